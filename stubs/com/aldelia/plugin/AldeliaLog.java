package com.aldelia.plugin;

import android.util.Log;

/**
 * Stand-in for the AldeLia framework's log, handed on to android.util.Log.
 */
public class AldeliaLog {
    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
