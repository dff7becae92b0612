/*
 * Unit tests for PluginAppnext under Robolectric that observe it only through ShadowLog. Appnext
 * lines come from the ads as they load and show, NativeBridge lines are the events emitted to
 * native code, and AbstractAdUnit lines are the play results given to the framework. Each test
 * gets a fresh plug-in from setUp, feeds it a config and idles the main looper so posted callbacks
 * run. It then clears the log before the step it checks.
 */
package com.aldelia.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PluginAppnextTest {
    /**
     * One entry of each type the plug-in loads; org.json's lenient tokener accepts the unquoted
     * keys and single quotes.
     */
    private static final String ADS = "{ads:{inter:{type:'interstitial',id:'p-i'},"
            + "full:{type:'fullscreen',id:'p-f'},reward:{type:'reward',id:'p-r'}}}";

    private PluginAppnext plugin;

    @Before
    public void setUp() {
        plugin = new PluginAppnext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void nativeInitLoadsKnownTypesInAnyCaseAndSkipsOthers() throws Exception {
        assertFalse(plugin.nativeInit(null));
        // Types match in any case; banner and the entry with no type are expected to be skipped
        // while the call still returns true.
        assertTrue(plugin.nativeInit(JSON.parse("{ads:{inter:{type:'Interstitial',id:'p-i'},"
                + "full:{type:'FULLSCREEN',id:'p-f'},reward:{type:'reward',id:'p-r'},"
                + "banner:{type:'banner',id:'p-b'},untyped:{id:'p-u'}}}")));
        // Nothing posted to the main looper has run yet, and the interstitial is not expected to
        // be ready until it has.
        assertFalse(plugin.isAdReady());
        idle();

        assertTrue(plugin.isAdReady());
        assertTrue(plugin.isVideoReady("full"));
        assertTrue(plugin.isVideoReady("reward"));
        assertFalse(plugin.isVideoReady("banner"));
        assertFalse(plugin.isVideoReady("untyped"));
        // Ad.loadAd logs its placement id, so no line containing p-b or p-u means no ad was loaded
        // for those entries.
        for (String line : logs("Appnext")) {
            assertFalse(line, line.contains("p-b") || line.contains("p-u"));
        }
    }

    @Test
    public void showAdEmitsOpenedAndClosedWithoutNameAndRefreshAdsReloads() throws Exception {
        plugin.nativeInit(JSON.parse(ADS));
        idle();
        ShadowLog.clear();

        plugin.showAd();
        idle();
        // NativeBridge.emit prints the public getters sorted by name, hence AdName, Error, Type;
        // the interstitial's AdName is empty.
        assertEquals(Arrays.asList("PluginAppnextEvent AdName= Error= Type=1",
                "PluginAppnextEvent AdName= Error= Type=3"), logs("NativeBridge"));
        // A shown ad stays unready until reloaded, as Ad.showAd clears its loaded flag.
        assertFalse(plugin.isAdReady());

        plugin.refreshAds();
        idle();
        assertTrue(plugin.isAdReady());

        // The native emit drops interstitial names, but the listener is told which entry opened.
        final List<String> opened = new ArrayList<String>();
        Field field = PluginAppnext.class.getDeclaredField("mListener");
        field.setAccessible(true);
        field.set(plugin, new AldeLiaAppnextListener() {
            @Override
            public void onAdOpened(String name) {
                opened.add(name);
            }
        });
        plugin.showAd();
        idle();
        assertEquals(Arrays.asList("inter"), opened);
    }

    @Test
    public void showVideoEmitsOpenedEndedClosedOnlyForReadyVideos() throws Exception {
        plugin.nativeInit(JSON.parse(ADS));
        idle();
        ShadowLog.clear();

        // inter is not a video, and the second full call finds it already shown, so all three
        // expected events come from one show.
        plugin.showVideo("inter");
        plugin.showVideo("full");
        idle();
        plugin.showVideo("full");
        idle();
        assertEquals(Arrays.asList("PluginAppnextEvent AdName=full Error= Type=6",
                "PluginAppnextEvent AdName=full Error= Type=9",
                "PluginAppnextEvent AdName=full Error= Type=8"), logs("NativeBridge"));
        assertFalse(plugin.isVideoReady("full"));

        plugin.refreshVideo("full");
        assertTrue(plugin.isVideoReady("full"));
    }

    @Test
    public void rewardDetailsReachOnlyAnExistingRewardedVideo() throws Exception {
        // Set before nativeInit creates the rewarded video, so transactionId is expected not to
        // appear among the rewards.
        plugin.setRewardsTransactionId("early");
        plugin.nativeInit(JSON.parse(ADS));
        plugin.setRewardsUserId("u1");
        plugin.setRewardsRewardTypeCurrency("coins");
        plugin.setRewardsAmountRewarded("5");
        plugin.setRewardsCustomParameter("c1");
        idle();

        plugin.showVideo("reward");
        idle();
        // RewardedVideo prints its rewards in setter-call order, which fixes the order in the
        // expected line.
        assertTrue(logs("Appnext").contains("RewardedVideo p-r rewards {userId=u1, currency=coins, "
                + "amountRewarded=5, customParameter=c1} showAd"));
    }

    @Test
    public void configSettingsReachTheAppnextConfigs() throws Exception {
        // Snake-case keys map to setters and some values are normalised: creative_type VIDEO
        // becomes video while gif is not set, progress_type Bar becomes bar while spiral is
        // dropped, and video_lenght SHORT, medium and long become 15, default and 30.
        plugin.nativeInit(JSON.parse("{ads:{"
                + "a:{type:'interstitial',id:'p-a',button_text:'Get',button_color:'#fff',categories:'Games',"
                + "postback:'pb',can_close:true,skip_text:'Skip',mute:false,autoplay:true,creative_type:'VIDEO'},"
                + "b:{type:'interstitial',id:'p-b',creative_type:'gif'},"
                + "f:{type:'fullscreen',id:'p-f',progress_type:'Bar',progress_color:'#000',show_close_button:true,"
                + "video_lenght:'SHORT'},"
                + "g:{type:'fullscreen',id:'p-g',progress_type:'spiral',video_lenght:'medium'},"
                + "r:{type:'reward',id:'p-r',video_lenght:'long'}}}"));
        idle();

        // Configuration prints settings in the order their setters ran, so these lines also pin
        // the plug-in's setter order.
        List<String> logs = logs("Appnext");
        assertTrue(logs.contains("Interstitial p-a loadAd {buttonText=Get, buttonColor=#fff, categories=Games, "
                + "postback=pb, backButtonCanClose=true, skipText=Skip, mute=false, autoPlay=true, creativeType=video}"));
        assertTrue(logs.contains("Interstitial p-b loadAd {}"));
        assertTrue(logs.contains("FullScreenVideo p-f loadAd {progressType=bar, progressColor=#000, showClose=true, "
                + "videoLength=15}"));
        assertTrue(logs.contains("FullScreenVideo p-g loadAd {videoLength=default}"));
        assertTrue(logs.contains("RewardedVideo p-r rewards {} loadAd {videoLength=30}"));
    }

    @Test
    public void adUnitReportsResultsAndReloadsAfterEachPlay() throws Exception {
        plugin.configure(JSON.parse(ADS));
        idle();
        assertEquals(Arrays.asList("full LOADED", "reward LOADED", "inter LOADED"), results());
        assertTrue(plugin.available("full"));
        // An unknown location counts as available; playing it below yields inter results, so it
        // falls to the interstitial, as does play() with no arguments.
        assertTrue(plugin.available("anywhere"));

        assertTrue(plugin.play("full", null));
        idle();
        assertEquals(Arrays.asList("full AD_ENDED", "full LOADED"), results());
        plugin.play("anywhere", null);
        idle();
        plugin.play();
        idle();
        assertEquals(Arrays.asList("inter AD_ENDED", "inter LOADED", "inter AD_ENDED", "inter LOADED"), results());
    }

    @Test
    public void adUnitReportsErrorsAndClicksAndReloadsOnlyFailedVideos() throws Exception {
        plugin.configure(JSON.parse(ADS));
        idle();
        ShadowLog.clear();
        Field field = PluginAppnext.class.getDeclaredField("mListener");
        field.setAccessible(true);
        // Ad never calls its click or error callbacks, so the test drives the plug-in's own
        // listener directly.
        AldeLiaAppnextListener listener = (AldeLiaAppnextListener) field.get(plugin);

        listener.onAdError("inter", "no fill");
        idle();
        // An interstitial error reports LOAD_FAILED without any reload.
        assertTrue(logs("Appnext").isEmpty());
        assertEquals(Arrays.asList("inter LOAD_FAILED"), results());

        listener.onVideoError("full", "no fill");
        listener.onAdClicked("inter");
        listener.onVideoClicked("reward");
        idle();
        // Only the failed video reloads; its LOADED comes last because the load callback is
        // posted, and logs must be read before results clears them.
        assertEquals(Arrays.asList("FullScreenVideo p-f loadAd {}"), logs("Appnext"));
        assertEquals(Arrays.asList("full LOAD_FAILED", "inter CLICKED", "reward CLICKED", "full LOADED"), results());
    }

    /** The play results handed to the framework since the last call. */
    private List<String> results() {
        List<String> results = logs("AbstractAdUnit");
        // ShadowLog.clear drops every tag, so callers read other tags before calling this.
        ShadowLog.clear();
        return results;
    }

    private static List<String> logs(String tag) {
        List<String> lines = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            lines.add(item.msg);
        }
        return lines;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
