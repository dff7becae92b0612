package vn.com.AldaRix;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
