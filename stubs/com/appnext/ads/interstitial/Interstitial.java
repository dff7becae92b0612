package com.appnext.ads.interstitial;

import android.content.Context;

import com.appnext.core.Ad;

/** Stand-in for the Appnext ad SDK, which no registry here serves: an interstitial ad. */
public class Interstitial extends Ad {
    public Interstitial(Context context, String placementId, InterstitialConfig config) {
        super(context, placementId, config);
    }
}
