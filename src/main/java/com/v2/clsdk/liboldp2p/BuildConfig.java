package com.v2.clsdk.liboldp2p;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = true;
  public static final String LIBRARY_PACKAGE_NAME = "com.v2.clsdk.liboldp2p";
  public static final String BUILD_TYPE = "debug";
}
