package com.syrafen.tinpho;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
