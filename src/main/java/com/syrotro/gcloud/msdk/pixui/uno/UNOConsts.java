/*
 * Constants shared by the UNO web login flow: config keys with default page URLs, the intent extra
 * and query parameter names, the JavaScript bridge name, and the JSON keys of the page's result.
 */
package com.syrotro.gcloud.msdk.pixui.uno;

public class UNOConsts {
    /**
     * Looked up through IT.getConfig; the matching DEFAULT constant is used when the key is not
     * configured.
     */
    public final static String UNO_WEB_URL_KEY = "UNO_WEB_URL";
    public final static String UNO_WEB_DEFAULT_URL = "https://profile.studio.example/mobile/loginMobileGame";

    public final static String UNO_REGISTER_URL_KEY = "UNO_REGISTER_URL";
    public final static String UNO_REGISTER_DEFAULT_URL = "https://profile.studio.example/mobile/registerMobileGame";

    /**
     * Used both as the intent extra key for the access token and as the query parameter name added
     * to the register URL.
     */
    public final static String UNO_REGISTER_TOKEN_PARAM = "codmAccessToken";

    public final static String UNO_CHANNEL = "UNO";
    public final static int UNO_CHANNEL_ID = 18;


    /**
     * Pages call the bridge through this name, as MSDKUno.onResult(json).
     */
    public final static String MSDK_UNO_JS_CLASS = "MSDKUno";

    public final static String MSDK_UNO_INTENT_SEQ = "seq";

    /**
     * A result code equal to this makes onResult also read the id, id token and expiry fields.
     */
    public final static int MSDK_UNO_SUCCESS = 1;

    // json callback key
    public final static String MSDK_UNO_PROTOCOL_UID = "unoId";
    public final static String MSDK_UNO_PROTOCOL_TOKEN = "unoIdToken";
    public final static String MSDK_UNO_PROTOCOL_EXPIRE = "expire";
    public final static String MSDK_UNO_PROTOCOL_ACCESS_TOKEN = "accessToken";
    public final static String MSDK_UNO_PROTOCOL_RESTRICTIONS = "restrictions";


    public final static String MSDK_UNO_PROTOCOL_CODE = "code";
    public final static String MSDK_UNO_PROTOCOL_MSG = "msg";
}
