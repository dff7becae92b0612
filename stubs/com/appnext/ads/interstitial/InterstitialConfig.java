package com.appnext.ads.interstitial;

import com.appnext.core.Configuration;

/** Stand-in for the Appnext ad SDK, which no registry here serves: the interstitial's settings. */
public class InterstitialConfig extends Configuration {
    public void setSkipText(String skipText) {
        settings.put("skipText", skipText);
    }

    public void setMute(boolean mute) {
        settings.put("mute", mute);
    }

    public void setAutoPlay(boolean autoPlay) {
        settings.put("autoPlay", autoPlay);
    }

    public void setCreativeType(String creativeType) {
        settings.put("creativeType", creativeType);
    }
}
