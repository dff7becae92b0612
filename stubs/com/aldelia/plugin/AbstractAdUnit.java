package com.aldelia.plugin;

import android.content.Context;

import com.aldelia.reflect.AdActionType;

/**
 * Stand-in for the AldeLia ads framework's ad unit base class; the framework itself is not here.
 * A play result is handed to the framework, which this stand-in does by logging it.
 */
public abstract class AbstractAdUnit {
    private static final String TAG = "AbstractAdUnit";

    protected JSON _adunit_config;

    public AbstractAdUnit(Context ctx) {
    }

    public void configure(JSON config) {
        _adunit_config = config;
    }

    public void notifyPlayAdResult(String location, AdActionType type, JSON result) {
        AldeliaLog.d(TAG, location + " " + type);
    }

    public abstract boolean available(String location);

    public abstract boolean play(String location, JSON options);

    public abstract void play();

    public abstract void cacheControl(JSON cache);

    public abstract String identify();

    public abstract String getId();
}
