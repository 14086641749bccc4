package com.elsadex.app;

/**
 * Constantes de build geradas pelo Android Gradle Plugin.
 */
public final class BuildConfig {

    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.elsadex.app";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 9;
    public static final String VERSION_NAME = "1.0.8";

}
