package com.altero.pugpigbolt.app;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.samplegazette.app";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 1723752090;
  public static final String VERSION_NAME = "3.2";
}
