package com.appnext.ads.fullscreen;

import com.appnext.core.Configuration;

/** Stand-in for the Appnext ad SDK, which no registry here serves: the settings of a video ad. */
public class VideoConfig extends Configuration {
    public void setProgressType(String progressType) {
        settings.put("progressType", progressType);
    }

    public void setProgressColor(String progressColor) {
        settings.put("progressColor", progressColor);
    }

    public void setShowClose(boolean showClose) {
        settings.put("showClose", showClose);
    }

    public void setVideoLength(String videoLength) {
        settings.put("videoLength", videoLength);
    }
}
