package code.sdk.core;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "code.sdk.core";
    public static final String BUILD_TYPE = "release";
    
    public static final String SDK_NAME = "Vest-SDK";
    
    public static final String BUILD_NUMBER = "202401291904";
    
    public static final String HOME_PAGE = "https://project-home.example/sdk";
    
    public static final String EMAIL = "contact@mail.example";
    

    public static final String SDK_VERSION = "0.10.14";
}
