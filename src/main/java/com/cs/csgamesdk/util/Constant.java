/*
 * Server addresses, each built by joining a path onto HOST. The /api/ entries are interfaces, such
 * as REGISTER posted by RegisterRequest; the /page/ entries are web pages, such as SERVICE loaded
 * in CSServerActivity and AGREEMENT in the agreement dialog.
 */
package com.cs.csgamesdk.util;

/**
 * Addresses of the SDK server's interfaces.
 */
public class Constant {
    /**
     * Every address is a compile-time constant built from HOST, so Java copies the values into the
     * classes that use them; changing HOST needs those classes compiled again too.
     */
    public static final String HOST = "https://sdk-api.example";

    public static final String LOGIN = HOST + "/api/user/login";
    public static final String LOCAL_MOBILE_LOGIN = HOST + "/api/user/mobile_login";
    public static final String WECHAT_LOGIN = HOST + "/api/user/third_login";
    public static final String QR_LOGIN_REGUEST = HOST + "/api/wechat/qr_ticket";
    public static final String ANTI_ADDICTION_CONFIG = HOST + "/api/anti_addiction/config";
    public static final String USER_NOTIFY = HOST + "/api/user/notify";
    public static final String SDK_LAUNCH_NOTICE = HOST + "/api/notice/launch";
    public static final String SDK_API_DATA = HOST + "/api/sdk/api_data";
    public static final String FORCE_REAL_NAME_AUTH = HOST + "/api/sdk/force_real_name";
    public static final String TOUTIAO_SDK_SPECIAL_REPORT = HOST + "/api/report/toutiao_special";
    public static final String REGISTER = HOST + "/api/user/register";
    public static final String SEND_SMS = HOST + "/api/sms/send";
    public static final String TIME_HEART = HOST + "/api/user/heart";
    public static final String AGREEMENT = HOST + "/page/agreement";
    public static final String FIND_PASSWORD = HOST + "/page/find_password";
    public static final String BIND_MOBILE = HOST + "/page/bind_mobile";
    public static final String REAL_NAME = HOST + "/page/real_name";
    public static final String GIFT_CODE = HOST + "/page/gift_code";
    public static final String SERVICE = HOST + "/page/service";
    public static final String USER_CENTER = HOST + "/page/user_center";
    public static final String SDK_SPECIAL_REPORT_DEVICE_MODEL = HOST + "/api/report/device_models";
}
