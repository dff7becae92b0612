package com.aldelia.plugin;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the AldeLia framework's thread helpers. There is no game GL thread here, so both
 * post to the main looper.
 */
public class AldeLia {
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    public static void runOnMainThread(Runnable runnable) {
        sMainHandler.post(runnable);
    }

    public static void runOnGLThread(Runnable runnable) {
        sMainHandler.post(runnable);
    }
}
