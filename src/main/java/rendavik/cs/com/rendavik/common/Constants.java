/*
 * Holds shared settings: the gateway base URLs, endpoint paths, absolute service addresses,
 * payment channel IDs for the web page and game page flows, and a few runtime values. Fields
 * without final are plain static variables, so other code may reassign them at runtime.
 */
package rendavik.cs.com.rendavik.common;

public class Constants {

    public static boolean ISH5PAGESDK = true;     // 用于区分是手机SDK还是网页SDK
    public final static String BASE_URL_1 = "https://gateway-a.example";
    public final static String BASE_URL_2 = "https://gateway-b.example";
    public final static String BASE_URL_3 = "https://gateway-c.example";
    /**
     * Array order is the fallback order: index 0 is the default first attempt in CSHttpAsyTask,
     * and later entries are tried in sequence.
     */
    public final static String[] BASE_URLS = new String[]{
                                                    BASE_URL_1, BASE_URL_2, BASE_URL_3};
    public static String CHANNID = "";
    public static String SERVICE_URL = "";
    public static int LOGIN_TYPE = 0;
    /**
     * Paths starting with "/" are relative and need a base URL in front; those ending in "?"
     * expect a query string to be appended.
     */
    public static String ALIPAYURL = "/h5/pay.php";
    public static String TESTPAYURL = "http://paytest.example/h5/pay.php";
    public static String URL_COMMIT_LOG = "/h5/form/submit.php?";
    public static String URL_GET_GAMEURL = "/h5/api/sdk.php?";
    public static String URL_ACTIVE = "/h5/api/tj.php?";
    public static String BULLETIN = "https://portal.example/api/sdk.php";
    public static String URL_PAGE_EXIT_GAME = "https://portal.example/api/sdk.php?";
    public final static String PAGE_URL = "/h5/";
    public static int WRITE_PERMISSION = 0;

    public final static String QQ_GROUP = "https://portal.example/api/qq_group.php";
    public final static String REQUEST_GIT_CODE = "https://portal.example/api/sdk.php?";
    public final static String GET_GIT_CODE = "https://portal.example/getcard_content_data.php?";

    // 网页支付ID
    public static String H5PAGE_WXID = "85";
    public static String H5PAGE_ALIPAYID = "67";

    // 游戏页支付ID
    public static String GAMEPAGE_WXID = "176";
    public static String GAMEPAGE_ALIPAYID = "30";

    /**
     * 5 * 60 * 1000 = 300000 ms, five minutes; the l suffix makes the product a long before boxing
     * to Long.
     */
    public static Long INTERVAL_MILLIS_CHECK_ORDER = 5 * 60 * 1000l;

    public static String SDK_ORDER_REPORT = "https://report.example/api/sdk_order_report.php";
}
