/*
 * Reads the config file named by the config system property and drives the plug-in under
 * Robolectric along two paths, each on its own instance. The first path makes the native-code
 * calls: nativeInit, isVideoReady, showVideo, isAdReady and showAd. The second makes the ad-unit
 * calls: configure, available and play. After every step it drains the main looper, where the
 * thread helpers and the ads post their load, end and close callbacks, so nothing reports back
 * until idle runs.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.util.Log;

import com.aldelia.plugin.JSON;
import com.aldelia.plugin.PluginAppnext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Set;

/**
 * Does the host's part to start the plug-in, with Robolectric as the Android host: first as the
 * game's native code calls it, then as the AldeLia ads framework does. The config file is named by
 * -Dconfig (default example/appnext.json).
 */
@RunWith(RobolectricTestRunner.class)
public class AppnextExample {
    private static final String TAG = "AppnextExample";

    @Test
    public void start() throws Exception {
        String path = System.getProperty("config", "example/appnext.json");
        JSON config = JSON.parse(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
        // An absent or non-object ads value gives an empty set, so both loops then do nothing.
        Set<String> names = config.get("ads").getObjectElements().keySet();
        Application app = RuntimeEnvironment.getApplication();

        Log.d(TAG, "(a) as the game's native code: nativeInit, then show each ready entry");
        PluginAppnext game = new PluginAppnext(app);
        game.nativeInit(config);
        idle();
        for (String name : names) {
            // An entry without a type reads as the empty string, so it is shown only if
            // isVideoReady holds for it.
            String type = config.get("ads").get(name).get("type").getStringValue();
            if (game.isVideoReady(name)) {
                Log.d(TAG, "showVideo " + name);
                game.showVideo(name);
            } else if (type.equalsIgnoreCase("interstitial") && game.isAdReady()) {
                Log.d(TAG, "showAd for " + name);
                game.showAd();
            } else {
                Log.d(TAG, name + " is not ready");
            }
            idle();
        }

        Log.d(TAG, "(b) as the ads framework: configure, then available and play for each entry");
        // A new instance, so the framework path loads its own ads rather than finding those
        // already shown in (a).
        PluginAppnext unit = new PluginAppnext(app);
        unit.configure(config);
        idle();
        for (String name : names) {
            Log.d(TAG, "available " + name + ": " + unit.available(name));
            unit.play(name, null);
            idle();
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
