package com.ralrerio.msport;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
