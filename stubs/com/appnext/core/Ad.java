package com.appnext.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;
import com.appnext.core.callbacks.OnVideoEnded;

/**
 * Stand-in for the Appnext ad SDK, which no registry here serves: what the interstitial and the
 * videos share. There is no ad server: loadAd logs the settings and loads at once; showAd logs the
 * show and then reports the ad as watched to its end and closed. It makes no clicks and no errors.
 */
public abstract class Ad {
    protected static final String TAG = "Appnext";

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final String mPlacementId;
    private final Configuration mConfig;
    private boolean mLoaded = false;
    private OnAdLoaded mOnAdLoaded;
    private OnAdClosed mOnAdClosed;
    protected OnVideoEnded mOnVideoEnded;

    protected Ad(Context context, String placementId, Configuration config) {
        mPlacementId = placementId;
        mConfig = config;
    }

    public void setOnAdLoadedCallback(OnAdLoaded callback) {
        mOnAdLoaded = callback;
    }

    public void setOnAdClickedCallback(OnAdClicked callback) {
    }

    public void setOnAdClosedCallback(OnAdClosed callback) {
        mOnAdClosed = callback;
    }

    public void setOnAdErrorCallback(OnAdError callback) {
    }

    public void loadAd() {
        Log.d(TAG, describe() + " loadAd " + mConfig);
        mLoaded = true;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mOnAdLoaded.adLoaded();
            }
        });
    }

    public boolean isAdLoaded() {
        return mLoaded;
    }

    public void showAd() {
        if (!mLoaded) {
            return;
        }
        Log.d(TAG, describe() + " showAd");
        mLoaded = false;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnVideoEnded != null) {
                    mOnVideoEnded.videoEnded();
                }
                mOnAdClosed.onAdClosed();
            }
        });
    }

    protected String describe() {
        return getClass().getSimpleName() + " " + mPlacementId;
    }
}
