package com.esri.webops.UC2012;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
