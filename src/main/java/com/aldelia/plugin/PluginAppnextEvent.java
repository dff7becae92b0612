/*
 * Value handed to native code by NativeBridge.emit, carrying the event kind, the ad name and the
 * error text.
 */
package com.aldelia.plugin;

public class PluginAppnextEvent {
    public enum EventType {
        onAdLoaded,
        onAdOpened,
        onAdClicked,
        onAdClosed,
        onAdError,
        onVideoLoaded,
        onVideoOpened,
        onVideoClicked,
        onVideoClosed,
        onVideoEnded,
        onVideoError,
    }
    public PluginAppnextEvent(EventType type,String adName,String error) {
        m_adName = adName;
        m_type = type;
        m_error = error;
    }

    /**
     * Returns the ordinal, so reordering or inserting EventType constants changes the numbers
     * native code receives.
     */
    public int getType() {
        return m_type.ordinal();
    }

    public String getAdName() {
        return m_adName;
    }

    public String getError() {
        return m_error;
    }

    private String m_adName;
    private EventType m_type;
    private String m_error;
};
