package com.aldelia.plugin;

import android.content.Intent;

/**
 * Stand-in for the AldeLia framework's interface through which the host activity's lifecycle
 * reaches a plug-in.
 */
public interface PluginListener {
    void onStart();

    void onStop();

    void onResume();

    void onPause();

    void onDestroy();

    boolean onBackPressed();

    boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
