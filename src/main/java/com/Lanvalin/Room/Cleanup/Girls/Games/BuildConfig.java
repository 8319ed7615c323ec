package com.Lanvalin.Room.Cleanup.Girls.Games;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.Lanvalin.Room.Cleanup.Girls.Games";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "mainFlavor";
  public static final int VERSION_CODE = 4;
  public static final String VERSION_NAME = "3.1";
}
