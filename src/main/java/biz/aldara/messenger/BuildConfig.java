package biz.aldara.messenger;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "biz.aldara.phoenix";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "full";
    public static final int VERSION_CODE = 36910;
    public static final String VERSION_NAME = "3.6.10";
    public static final int VK_API_APP_ID = 0;
    public static final String VK_CLIENT_SECRET = "YOUR_VK_CLIENT_SECRET";
    public static final String SERVICE_TOKEN = "YOUR_SERVICE_TOKEN";
    public static final String GCM_SENDER_ID = "YOUR_GCM_SENDER_ID";
    public static final boolean FULL_APP = true;
}
