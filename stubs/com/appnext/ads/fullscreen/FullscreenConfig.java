package com.appnext.ads.fullscreen;

/** Stand-in for the Appnext ad SDK, which no registry here serves: the settings of a fullscreen video. */
public class FullscreenConfig extends VideoConfig {
}
