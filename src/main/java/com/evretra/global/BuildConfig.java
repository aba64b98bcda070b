package com.evretra.global;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
