package cn.com.syvovik;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
