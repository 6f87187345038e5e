package com.norlavan;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "so.tweek.android";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 419;
  public static final String VERSION_NAME = "2.30.8";
  public static final String REACT_APP_API_URL = "https://api.example";
  public static final String REACT_APP_API_URL1 = "https://dev.example";
  public static final String GOOGLE_WEB_APP_CLIENT_ID = "YOUR_GOOGLE_WEB_APP_CLIENT_ID";
  public static final String GCAL_CLIENT_ID = "YOUR_GCAL_CLIENT_ID";
  public static final String GOOGLE_WEB_APP_CLIENT_ID1 = "YOUR_DEV_GOOGLE_CLIENT_ID";
  public static final String GCAL_CLIENT_ID1 = "YOUR_DEV_GOOGLE_CLIENT_ID";
  public static final String GCAL_ISSUER = "https://accounts.google.com";
  public static final String GCAL_REDIRECT_URL = "so.tweek://";
  public static final String APP_SCHEME = "prod";
  public static final String SEARCH_API_URL = "search.example";
  public static final boolean IS_HERMES_ENABLED = true;
  public static final boolean IS_NEW_ARCHITECTURE_ENABLED = false;
}
