package app.naturals.naturalshome;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "app.naturals.naturalshome";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 3;
  public static final String VERSION_NAME = "1.0";
  // Fields from build type: release
  public static final String BASE_URL = "https://api.salon-app.example/v1/";
  public static final String PAYMENT_URL = "https://secure.ccavenue.com/transaction/initTrans";
  public static final boolean LOG_ENABLED = false;
}
