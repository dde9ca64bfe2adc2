package yf.mws;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
