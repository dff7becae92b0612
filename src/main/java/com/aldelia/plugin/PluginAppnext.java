/*
 * Loads Appnext interstitial, fullscreen-video and rewarded-video ads from the "ads" object of a
 * JSON config and exposes them through the ad unit methods configure, available and play.
 * configure swaps in an ad-unit listener and calls nativeInit, which records each recognised item
 * by name and immediately creates and loads its SDK object. Only one SDK object is kept per ad
 * kind, in mInterstitialAd, mFullscreenAd and mRewardedAd, so a later item of the same kind
 * replaces the earlier one. SDK callbacks are forwarded by item name to mListener. Interstitial
 * creation and every show run on the main thread.
 */
package com.aldelia.plugin;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.appnext.ads.fullscreen.FullScreenVideo;
import com.appnext.ads.fullscreen.FullscreenConfig;
import com.appnext.ads.fullscreen.RewardedConfig;
import com.appnext.ads.fullscreen.RewardedVideo;
import com.appnext.ads.fullscreen.VideoConfig;
import com.appnext.ads.interstitial.Interstitial;
import com.appnext.ads.interstitial.InterstitialConfig;
import com.appnext.core.Configuration;
import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;
import com.appnext.core.callbacks.OnVideoEnded;

import java.util.HashMap;
import java.util.Map;

/**
 * Bridges Appnext interstitial, fullscreen video and rewarded video ads to the AldeLia ad unit API,
 * keyed by the names under "ads" in the config.
 */
public class PluginAppnext extends AbstractAdUnit implements PluginListener {
    public final static String PLUGIN_TAG = "PluginAppnext";

    /**
     * Kind of an ad item, chosen from its "type" string. It selects which SDK class and which
     * readiness check serve the item.
     */
    private enum AppNextItemType {
        INTERSTITIAL,
        FULLSCREEN,
        REWARD,
    }

    /**
     * Per-name record built by nativeInit. It holds the SDK placement id from "id", the kind, and
     * the raw item JSON later read by the config builders.
     */
    private class AppnextAdItem {
        public String                        placementid; // ad unit id
        public AppNextItemType               type;
        /**
         * Set to true for every recognised item in nativeInit, which then loads it right away.
         */
        public boolean                       cache = false;
        public JSON                          config;

        public AppnextAdItem(AppNextItemType type, String placementid) {
            this.type = type;
            this.placementid = placementid;
        }
    }

    private static String kId                       = "id";
    private static String kItemType                 = "type";
    private static String kItemTypeFullScreen       = "fullscreen";
    private static String kItemTypeReward           = "reward";
    private static String kItemTypeInterstitial     = "interstitial";
    private static String kDefaultAd                = "default";
    private static String kButtonText               = "button_text";
    private static String kButtonColor              = "button_color";
    private static String kCategories               = "categories";
    private static String kPostback                 = "postback";
    private static String kProgressType             = "progress_type";
    private static String kProgressColor            = "progress_color";
    private static String kCanClose                 = "can_close";
    private static String kShowClose                = "show_close_button";
    /**
     * Key spelled as shown. Configs must use this exact spelling for the video length to be read.
     */
    private static String kVideoLength              = "video_lenght";
    private static String kSkipText                 = "skip_text";
    private static String kMute                     = "mute";
    private static String kAutoPlay                 = "autoplay";
    private static String kCreativeType             = "creative_type";

    /**
     * Top-level config key holding an object that maps item names to item settings.
     */
    private static String kItems                    = "ads";
    private static String kCache                    = "cache";

    private Context            mContext;
    private AldeLiaAppnextListener mListener;

    private Interstitial mInterstitialAd = null;
    /**
     * Item name of the interstitial currently held. showAd reports it with the opened event.
     */
    private String mInterstitialName = null;
    private FullScreenVideo mFullscreenAd = null;
    private RewardedVideo mRewardedAd = null;

    private boolean mDebug = false;
    /**
     * Item name to record. Filled only by nativeInit and read by every readiness and show check.
     */
    private Map<String, AppnextAdItem> mAdItems = new HashMap<String, AppnextAdItem>();    

    public PluginAppnext(Context ctx) {
        super(ctx);
        mContext = ctx;
        mListener = new AldeLiaAppnextListener();
    }

    /**
     * Gated by the "debug" flag read in nativeInit. Before that call nothing is logged.
     */
    private void LogD(final String msg) {
        if (mDebug) {
            Log.d(PLUGIN_TAG, msg);
        }
    }

    /**
     * Returns false only for a null config. Otherwise it returns true, even when no item is
     * recognised.
     */
    public boolean nativeInit(JSON config) {
        if (null == config) {
            AldeliaLog.w(PLUGIN_TAG, "config json is null");
            return false;
        }

        // The flag is read only when get does not return JSON.EmptyJSON; otherwise it stays false.
        if (config.get("debug") != JSON.EmptyJSON) {
            mDebug = config.get("debug").getBooleanValue();
        }

        Map<String, JSON> ads = config.get(kItems).getObjectElements();
        for (Map.Entry<String, JSON> entry : ads.entrySet()) {
            final String name = entry.getKey();
            final JSON itemConfig = entry.getValue();
            final String itemType = itemConfig.get(kItemType).getStringValue();
            AppnextAdItem tmpItem = null;
            // Type matching ignores case, so "Reward" and "REWARD" both map to REWARD. An item
            // with any other type gets no record and is skipped without a log.
            if (itemType.equalsIgnoreCase(kItemTypeInterstitial)) {
                tmpItem = new AppnextAdItem(AppNextItemType.INTERSTITIAL, itemConfig.get(kId).getStringValue());
            } else if (itemType.equalsIgnoreCase(kItemTypeFullScreen)) {
                tmpItem = new AppnextAdItem(AppNextItemType.FULLSCREEN, itemConfig.get(kId).getStringValue());
            } else if (itemType.equalsIgnoreCase(kItemTypeReward)) {
                tmpItem = new AppnextAdItem(AppNextItemType.REWARD, itemConfig.get(kId).getStringValue());
            }
            if (null != tmpItem) {
                tmpItem.cache = true;
                tmpItem.config = itemConfig;
                mAdItems.put(name, tmpItem);
                // Interstitials go through cacheAd, which posts creation to the main thread.
                // Videos are created and loaded on the current thread.
                if (tmpItem.cache) {
                    if (tmpItem.type == AppNextItemType.INTERSTITIAL) {
                        cacheAd(name);
                    } else {
                        cacheVideo(name);
                    }
                }
            }
        }

        return true;
    }

    /**
     * Shows only when the held interstitial reports loaded. The opened event is sent right after
     * showAd is called, not from an SDK callback.
     */
    public void showAd() {
        if (isAdReady()) {
            try {
                AldeLia.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        mInterstitialAd.showAd();
                        mListener.onAdOpened(mInterstitialName);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reloads the held interstitial, which must already have been created by cacheAd.
     */
    public void refreshAds() {
        mInterstitialAd.loadAd();
    }

    public void cacheAd(final String name) {
        try {
            AldeLia.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    createInterstitialAd(name);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Readiness is per kind: any loaded interstitial counts, whichever item name created it.
     */
    public boolean isAdReady() {
        return mInterstitialAd != null && mInterstitialAd.isAdLoaded();
    }

    /**
     * The reward setters apply only to the rewarded video currently held and do nothing before one
     * is created.
     */
    public void setRewardsTransactionId(String transactionId) {
        if (mRewardedAd != null) {
            mRewardedAd.setRewardsTransactionId(transactionId);
        }
    }

    public void setRewardsUserId(String userId) {
        if (mRewardedAd != null) {
            mRewardedAd.setRewardsUserId(userId);
        }
    }

    public void setRewardsRewardTypeCurrency(String currency) {
        if (mRewardedAd != null) {
            mRewardedAd.setRewardsRewardTypeCurrency(currency);
        }
    }

    public void setRewardsAmountRewarded(String amountRewarded) {
        if (mRewardedAd != null) {
            mRewardedAd.setRewardsAmountRewarded(amountRewarded);
        }
    }

    public void setRewardsCustomParameter(String customParameter) {
        if (mRewardedAd != null) {
            mRewardedAd.setRewardsCustomParameter(customParameter);
        }
    }

    /**
     * Reloads the existing object for the name's kind without rebuilding it, so the item's config
     * is not read again. Unknown names and objects not yet created are ignored.
     */
    public void refreshVideo(final String name) {
        if (isFullscreenVideo(name) && mFullscreenAd != null) {
            mFullscreenAd.loadAd();            
        } else if (isRewardVideo(name) && mRewardedAd != null) {
            mRewardedAd.loadAd();
        }
    }

    /**
     * Builds a fresh SDK object for the name, replacing any earlier one of that kind, and starts
     * its load. Interstitial and unknown names do nothing here.
     */
    public void cacheVideo(final String name) {
        if (isFullscreenVideo(name)) {
            createFullscreenVideo(name);
        } else if (isRewardVideo(name)) {
            createRewardVideo(name);
        }
    }

    /**
     * Returns without effect if the video is not ready. The kind is checked again inside the
     * posted task before showing.
     */
    public void showVideo(final String name) {
        if (!isVideoReady(name)) {
            return;
        }
        AldeLia.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (isFullscreenVideo(name)) {
                    mFullscreenAd.showAd();
                    mListener.onVideoOpened(name);                 
                } else if (isRewardVideo(name)) {
                    mRewardedAd.showAd();
                    mListener.onVideoOpened(name);
                }
            }
        });

    }

    /**
     * True when the name is a fullscreen item and the held fullscreen video is loaded, or a reward
     * item and the held rewarded video is loaded. For example, with reward items A and B, once B
     * is created, a loaded B makes A report ready too, since both share mRewardedAd.
     */
    public boolean isVideoReady(String name) {
        return (isFullscreenVideo(name) 
            && mFullscreenAd != null 
            && mFullscreenAd.isAdLoaded()) || (
            isRewardVideo(name)
            && mRewardedAd != null
            && mRewardedAd.isAdLoaded());
    }

    /**
     * Unknown names return false here and in isRewardVideo, so available and play fall back to the
     * interstitial path for them.
     */
    private boolean isFullscreenVideo(String name) {
        return mAdItems.containsKey(name) && mAdItems.get(name).type == AppNextItemType.FULLSCREEN;
    }

    private boolean isRewardVideo(String name) {
        return mAdItems.containsKey(name) && mAdItems.get(name).type == AppNextItemType.REWARD; 
    }

    /**
     * Reached through cacheAd, which posts it to the main thread. All callbacks are attached
     * before loadAd starts the request, and each captures the item name so events report the name
     * that created this object.
     */
    private void createInterstitialAd(final String name) {
        if  (!mAdItems.containsKey(name)) {
            AldeliaLog.w(PLUGIN_TAG, "can't find ad for " + name);
        } else {
            AppnextAdItem item = mAdItems.get(name);
            InterstitialConfig config = new InterstitialConfig();
            updateInterstitialConfig(config, item.config);
            // Replaces any interstitial created for an earlier item.
            mInterstitialAd = new Interstitial(mContext, item.placementid, config);
            mInterstitialName = name;
            mInterstitialAd.setOnAdLoadedCallback(new OnAdLoaded() {
              
              @Override
              public void adLoaded() {
                // Callbacks read mListener when they fire, so a listener swapped in by configure
                // receives them.
                mListener.onAdLoaded(name);
                  
              }
            });
            mInterstitialAd.setOnAdClickedCallback(new OnAdClicked() {
              
              @Override
              public void adClicked() {
                mListener.onAdClicked(name);
              }
            });

            mInterstitialAd.setOnAdClosedCallback(new OnAdClosed() {
              
              @Override
              public void onAdClosed() {
                mListener.onAdClosed(name);
              }
            });
            
            mInterstitialAd.setOnAdErrorCallback(new OnAdError(){
              
              @Override
              public void adError(String error) {
                mListener.onAdError(name, error);
              }
            });

            mInterstitialAd.loadAd();
        }
    }

    /**
     * Same wiring as createInterstitialAd but with video events, plus videoEnded. It runs on the
     * caller's thread.
     */
    private void createFullscreenVideo(final String name) {
                if  (!mAdItems.containsKey(name)) {
            AldeliaLog.w(PLUGIN_TAG, "can't find fullscreen video for " + name);
        } else {
            AppnextAdItem item = mAdItems.get(name);
            mFullscreenAd = new FullScreenVideo(mContext, item.placementid, createFullscreenConfig(item.config));
            mFullscreenAd.setOnAdLoadedCallback(new OnAdLoaded() {
              
              @Override
              public void adLoaded() {
                mListener.onVideoLoaded(name);
              }
            });

            mFullscreenAd.setOnAdClickedCallback(new OnAdClicked() {
              
              @Override
              public void adClicked() {
                mListener.onVideoClicked(name);
              }
            });

            mFullscreenAd.setOnAdClosedCallback(new OnAdClosed() {
              
              @Override
              public void onAdClosed() {
                mListener.onVideoClosed(name);
              }
            });

            mFullscreenAd.setOnAdErrorCallback(new OnAdError() {
              
              @Override
              public void adError(String error) {
                mListener.onVideoError(name, error);
              }
            });

            mFullscreenAd.setOnVideoEndedCallback(new OnVideoEnded() {
              
              @Override
              public void videoEnded() {
                mListener.onVideoEnded(name);
              }
            });

            mFullscreenAd.loadAd();
        } 
    }

    /**
     * Mirrors createFullscreenVideo for the rewarded kind, built with a RewardedConfig.
     */
    void createRewardVideo(final String name) {
      if  (!mAdItems.containsKey(name)) {
            AldeliaLog.w(PLUGIN_TAG, "can't find fullscreen video for-" + name);
        } else {
            AppnextAdItem item = mAdItems.get(name);
            mRewardedAd = new RewardedVideo(mContext, item.placementid, createRewardedConfig(item.config));
            mRewardedAd.setOnAdLoadedCallback(new OnAdLoaded() {
              
              @Override
              public void adLoaded() {
                  mListener.onVideoLoaded(name);
              }
            });

            mRewardedAd.setOnAdClickedCallback(new OnAdClicked() {
              
              @Override
              public void adClicked() {
                mListener.onVideoClicked(name);
              }
            });

            mRewardedAd.setOnAdClosedCallback(new OnAdClosed() {
              
              @Override
              public void onAdClosed() {
                mListener.onVideoClosed(name);
              }
            });

            mRewardedAd.setOnAdErrorCallback(new OnAdError() {
              
              @Override
              public void adError(String error) {
               mListener.onVideoError(name, error);
              }
            });

            mRewardedAd.setOnVideoEndedCallback(new OnVideoEnded() {
              
              @Override
              public void videoEnded() {
                 mListener.onVideoEnded(name);
              }
            });

            mRewardedAd.loadAd();
        } 
      }


    /**
     * Fullscreen and rewarded configs share the video settings applied by updateVideoConfig.
     */
    private FullscreenConfig createFullscreenConfig(JSON config) {
        FullscreenConfig fullscreenConfig = new FullscreenConfig();
        updateVideoConfig(fullscreenConfig, config);
        return fullscreenConfig;
    }

    private RewardedConfig createRewardedConfig(JSON config) {
        RewardedConfig rewardedConfig = new RewardedConfig();
        updateVideoConfig(rewardedConfig, config);
        return rewardedConfig;
    }

    /**
     * Holds the settings shared by every kind. Each key is applied only when present, so absent
     * keys leave the SDK defaults. can_close sets whether the back button closes the ad.
     */
    private void updateConfig(Configuration config, JSON item) {
        if (item.get(kButtonText) != JSON.EmptyJSON){
            config.setButtonText(item.get(kButtonText).getStringValue());
        }

        if (item.get(kButtonColor) != JSON.EmptyJSON) {
            config.setButtonColor(item.get(kButtonColor).getStringValue());
        }

        if (item.get(kCategories) != JSON.EmptyJSON) {
            config.setCategories(item.get(kCategories).getStringValue());
        }

        if (item.get(kPostback) != JSON.EmptyJSON) {
            config.setPostback(item.get(kPostback).getStringValue());
        }
        if (item.get(kCanClose) != JSON.EmptyJSON) {
            config.setBackButtonCanClose(item.get(kCanClose).getBooleanValue());
        }
    }

    private void updateInterstitialConfig(InterstitialConfig config, JSON item) { 
        updateConfig(config, item);
        if (item.get(kSkipText) != JSON.EmptyJSON) {
            config.setSkipText(item.get(kSkipText).getStringValue());
        }
        if (item.get(kMute) != JSON.EmptyJSON) {
            config.setMute(item.get(kMute).getBooleanValue());
        }
        if (item.get(kAutoPlay) != JSON.EmptyJSON) {
            config.setAutoPlay(item.get(kAutoPlay).getBooleanValue());
        }
        // Accepted values, in any case, are managed, video and static, passed on in lower case.
        // Anything else is logged and leaves the creative type unset.
        if (item.get(kCreativeType) != JSON.EmptyJSON) { 
            String typeStr = item.get(kCreativeType).getStringValue();
            if (typeStr.equalsIgnoreCase("managed")) {
                config.setCreativeType("managed");
            } else if (typeStr.equalsIgnoreCase("video")) {
                config.setCreativeType("video");
            } else if (typeStr.equalsIgnoreCase("static")) {
                config.setCreativeType("static");
            } else {
                AldeliaLog.d(PLUGIN_TAG, kCreativeType + " :invalid type: " + typeStr);
            }
        }     
    }

    private void updateVideoConfig(VideoConfig config, JSON item) { 
        updateConfig(config, item);
        // Accepts clock, bar or none in any case. Other values are logged and not applied.
        if (item.get(kProgressType) != JSON.EmptyJSON) {
            String progressStr = item.get(kProgressType).getStringValue();
            if (progressStr.equalsIgnoreCase("clock")) {
                config.setProgressType("clock");
            } else if (progressStr.equalsIgnoreCase("bar")) {
                config.setProgressType("bar");
            } else if (progressStr.equalsIgnoreCase("none")) {
                config.setProgressType("none");
            } else {
                AldeliaLog.d(PLUGIN_TAG, kProgressType + " :invalid value: " + progressStr);
            }
        }

        if (item.get(kProgressColor) != JSON.EmptyJSON) {
            config.setProgressColor(item.get(kProgressColor).getStringValue());
        }

        if (item.get(kShowClose) != JSON.EmptyJSON) {
            config.setShowClose(item.get(kShowClose).getBooleanValue());
        }

        // Maps the word to seconds as a string: "short" gives "15" and "long" gives "30". Any
        // other text, such as "medium", gives "default".
        if (item.get(kVideoLength) != JSON.EmptyJSON) {
            String vlengthStr = item.get(kVideoLength).getStringValue();
            if (vlengthStr.equalsIgnoreCase("short")) {
                config.setVideoLength("15");
            } else if (vlengthStr.equalsIgnoreCase("long")) {
                config.setVideoLength("30");
            } else {
                config.setVideoLength("default");
            }
        }
    }

    /**
     * The lifecycle hooks below do nothing, so ads are not paused, resumed or released here.
     */
    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public boolean onBackPressed() {

        return false;
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {

        return false;
    }

    // override functions in AdUnit
    @Override
    public void configure (JSON config) {
        // The base configure runs first. The listener is then replaced, so SDK callbacks go to the
        // ad-unit listener instead of raw native events, before nativeInit creates and loads the
        // ads.
        super.configure(config);
        mListener = new PluginAppnextAdUnitListener(this);
        nativeInit(config);
        _adunit_config = config;
    }

    @Override
    public boolean available (String location) {
        // A name recorded as a video uses that video kind's readiness. Any other name, including
        // unknown ones, checks the held interstitial.
        if(isRewardVideo(location) || isFullscreenVideo(location)) {
            return isVideoReady(location);
        }
        
        return isAdReady();
    }

    @Override
    public boolean play (String location, JSON options) {
        // Returns true whether or not anything is shown, since the show methods return quietly
        // when nothing is loaded. options is not read.
        if(isRewardVideo(location) || isFullscreenVideo(location)) {
            showVideo(location);
        } else {
            showAd();
        }

        return true;
    }

    @Override
    public void play () {
        // Without a location only the interstitial path is taken.
        showAd();
    }

    @Override
    public void cacheControl(JSON cache) {
    }

    @Override
    public String identify () {
        return "Appnext 1.3";
    }

    @Override
    public String getId () {
        return "Appnext";
    }
}
