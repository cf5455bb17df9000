package cn.quarazo.android.pokeraboXY.apis;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
