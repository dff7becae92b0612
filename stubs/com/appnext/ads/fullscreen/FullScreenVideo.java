package com.appnext.ads.fullscreen;

import android.content.Context;

import com.appnext.core.Ad;
import com.appnext.core.callbacks.OnVideoEnded;

/** Stand-in for the Appnext ad SDK, which no registry here serves: a fullscreen video ad. */
public class FullScreenVideo extends Ad {
    public FullScreenVideo(Context context, String placementId, FullscreenConfig config) {
        super(context, placementId, config);
    }

    public void setOnVideoEndedCallback(OnVideoEnded callback) {
        mOnVideoEnded = callback;
    }
}
