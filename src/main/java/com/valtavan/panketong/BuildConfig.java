package com.valtavan.panketong;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
