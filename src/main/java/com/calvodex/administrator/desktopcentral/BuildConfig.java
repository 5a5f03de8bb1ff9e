package com.calvodex.administrator.desktopcentral;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.calvodex.desktopcentral";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "desktopcentral";
  public static final int VERSION_CODE = 77;
  public static final String VERSION_NAME = "24.07.02";
}
