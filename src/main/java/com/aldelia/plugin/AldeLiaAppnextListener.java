/*
 * Turns Appnext ad and video callbacks into PluginAppnextEvent objects and emits them to native
 * code under the name "PluginAppnextEvent". Each emit is posted to the GL thread. Every public
 * callback funnels into callbackWrapper with a fixed event type.
 */
package com.aldelia.plugin;

import com.aldelia.jnibridge.NativeBridge;

public class AldeLiaAppnextListener {

    /**
     * Interstitial events carry an empty ad name. Only onAdError fills the message slot, and it
     * uses the SDK's error text.
     */
    public void onAdLoaded(String name) {
        callbackWrapper(PluginAppnextEvent.EventType.onAdLoaded, "", "");
    }

    public void onAdOpened(String name) {
        callbackWrapper(PluginAppnextEvent.EventType.onAdOpened, "", "");
    }

    public void onAdClicked(String name) {
        callbackWrapper(PluginAppnextEvent.EventType.onAdClicked, "", "");
    }

    public void onAdClosed(String name) {
        callbackWrapper(PluginAppnextEvent.EventType.onAdClosed, "", "");
    }

    public void onAdError(String name, String error) {
        callbackWrapper(PluginAppnextEvent.EventType.onAdError, "", error);
    }

    /**
     * Video events pass the item name through, so the receiver can tell which configured video
     * fired. onVideoError also carries the error text.
     */
    public void onVideoLoaded(String name) {
        callbackWrapper(PluginAppnextEvent.EventType.onVideoLoaded, name, "");
    }

    public void onVideoOpened(String name) {
        callbackWrapper(PluginAppnextEvent.EventType.onVideoOpened, name, "");
    }

    public void onVideoClicked(String name) {
        callbackWrapper(PluginAppnextEvent.EventType.onVideoClicked, name, "");
    }

    public void onVideoClosed(String name) {
        callbackWrapper(PluginAppnextEvent.EventType.onVideoClosed, name, "");
    }

    public void onVideoError(String name, String error) {
        callbackWrapper(PluginAppnextEvent.EventType.onVideoError, name, error);
    }

    public void onVideoEnded(String name) {
        callbackWrapper(PluginAppnextEvent.EventType.onVideoEnded, name, "");
    }

    /**
     * Builds the event on the calling thread and runs NativeBridge.emit on the GL thread.
     * PluginAppnextAdUnitListener overrides most callbacks and skips this path for them.
     */
    private void callbackWrapper(final PluginAppnextEvent.EventType evtType, String name, String msg) {

        final PluginAppnextEvent event = new PluginAppnextEvent(evtType, name, msg);
        AldeLia.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                NativeBridge.emit("PluginAppnextEvent", event);
            }
        });
    }
}
