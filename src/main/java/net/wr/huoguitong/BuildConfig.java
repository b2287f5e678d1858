package net.wr.huoguitong;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
