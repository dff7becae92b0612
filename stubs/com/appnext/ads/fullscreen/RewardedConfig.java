package com.appnext.ads.fullscreen;

/** Stand-in for the Appnext ad SDK, which no registry here serves: the settings of a rewarded video. */
public class RewardedConfig extends VideoConfig {
}
