/*
 * Wraps the BDConvert conversion-tracking SDK behind static methods that the game SDK calls on
 * lifecycle, consent, login, registration, payment and role events. initToutiao stores the
 * context, turns on the shared switch_sdk flag and initialises the SDK. Every reporting method
 * checks that flag first, so calls made before init, or after openTTSwitch(false), do nothing.
 * Events go out either directly through ConvertReportHelper or through reportEvent, which turns a
 * map of String, Integer and Boolean values into a JSON object. trackReport separately posts
 * device and session identifiers to reportUrl through HttpUtil.
 */
package com.cs.csgamesdk.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.ads.convert.BDConvert;
import com.bytedance.ads.convert.config.BDConvertConfig;
import com.bytedance.ads.convert.event.ConvertReportHelper;
import com.bytedance.ads.convert.hume.readapk.HumeSDK;
import com.cs.csgamesdk.http.HttpUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ToutiaoSDKUtil {
    private static final String TAG = "toutiao";
    /**
     * Shared gate for all reporting; initToutiao sets it true and openTTSwitch overwrites it, so
     * whichever of those ran last decides.
     */
    public static boolean switch_sdk = false;
    /**
     * Only read by getOaid; nothing in this class assigns it.
     */
    public static String TT_OAID = "";
    private static String reportUrl = "https://ms.tracking.example/api/ad_tracking/v1/app_attribution";
    /**
     * Filled by initToutiao, or by the first reportAdOaid call if init has not stored one.
     */
    private static Context mContext;

    public static void startGame(Context mContext) {
    }

    //开启巨量引擎数据采集
    public static void initToutiao(Context context) {
        mContext = context;
        switch_sdk = true;
        BDConvertConfig bdConvertConfig = new BDConvertConfig();
        bdConvertConfig.setEnableLog(true);
        // The context is cast to Activity, so init must be given an Activity; any other Context
        // throws ClassCastException at this call.
        BDConvert.INSTANCE.init(context, bdConvertConfig, (Activity) context);
    }

    //巨量引擎 开启数据采集 激活数据
    public static void afterAgreeProtocol(Context context) {
        if (switch_sdk) {
            Log.e(TAG, "头条 用户授权后调用如下方法开始数据采集");
            // The launch event is sent only when init has enabled the switch, so consent given
            // before init reports nothing.
            BDConvert.INSTANCE.sendLaunchEvent(context);
        }
    }

    public static void toutiaoOnResume(Context context) {
        if (switch_sdk) {
            Log.e(TAG, "头条 onResume");
        }
    }

    public static void toutiaoOnPause(Context context) {
        if (switch_sdk) {
            Log.e(TAG, "头条 onPause");
        }
    }

    public static void openTTSwitch(boolean open) {
        Log.e(TAG, "头条 openTTSwitch:" + open);
        switch_sdk = open;
    }

    //登录 成功 数据采集
    public static void collectToutiaoLogin(String userid) {
        if (switch_sdk) {
            try {
                JSONObject properties = new JSONObject();
                // The user id is stored under the "method" key, and success is sent as the string
                // "yes" rather than a boolean.
                properties.put("method", userid);
                properties.put("is_success", "yes");
                ConvertReportHelper.onEventV3("log_in", properties);
            } catch (JSONException e) {

            }
        }
    }

    public static void setUserUniqueID(String userid) {
        if (switch_sdk) {
            Log.e(TAG, "统计头条setUserUniqueID:" + userid);
        }
    }

    public static void reportAdOaid(Context context, String oaid) {
        if (mContext == null) {
            mContext = context;
        }
        // This only logs, both when reporting is off and when no context was ever supplied; the
        // oaid argument is not used.
        if (!switch_sdk || mContext == null) {
            Log.e(TAG, "mContext is Null!!!");
        }
    }

    //注册 数据采集
    public static void collectToutiaoRegister(String userid) {
        if (switch_sdk) {
            Log.e(TAG, "统计头条注册:" + userid);
            // Registration is always reported as successful.
            ConvertReportHelper.onEventRegister(userid, true);
        }
    }

    //支付 数据采集
    public static int collectToutiaoPay(String product_name, String order_id, int product_count, String currency_type, String amount, int get_money) {
        // The purchase is reported only while get_money is negative, and 1 is then returned, so a
        // caller that keeps the result and passes it back reports each order once. For example, -1
        // reports and returns 1, and a later call with 1 skips and returns 1. With the switch off,
        // the input comes back unchanged.
        if (switch_sdk && get_money < 0) {
            get_money = 1;
            Log.e(TAG, "头条支付统计order_id：" + order_id + " , " + amount);
            // amount is parsed as a double and cast to int, so "6.99" is sent as 6, and a
            // non-numeric amount throws NumberFormatException to the caller. product_name fills
            // both of the first two arguments.
            ConvertReportHelper.onEventPurchase(product_name, product_name, order_id, product_count, currency_type, "¥", true, (int) Double.parseDouble(amount));
        }
        return get_money;
    }

    //角色升级 数据采集
    public static void roleUpdate(HashMap<String, Object> params) {
        if (switch_sdk) {
            try {
                // A missing role_level or role_id key makes toString throw NullPointerException,
                // and a non-integer level throws NumberFormatException. Both are caught below, so
                // steps after the failing one are not sent.
                String roleLevel = params.get("role_level").toString();
                int level = Integer.valueOf(roleLevel);
                Log.e(TAG, "头条角色升级：" + level);
                JSONObject properties = new JSONObject();
                properties.put("level", level);
                ConvertReportHelper.onEventV3("update_level", properties);


                // The same level is also handed to reportEvent, with level_value and item_type
                // fixed at 1 and the role id's string form as item_id; reportEvent drops
                // update_level, so it is sent once, above.
                String roleId = params.get("role_id").toString();
                HashMap<String, Object> objectHashMap = new HashMap<String, Object>();
                objectHashMap.put("level", level);
                objectHashMap.put("level_value", 1);
                objectHashMap.put("item_type", 1);
                objectHashMap.put("item_id", roleId);
                reportEvent("update_level", objectHashMap);
            } catch (Exception e) {
                Log.e(TAG, "角色升级上报异常" + e.toString());
            }


        }
    }

    //角色创建 数据统计
    public static void createRole(String role_id) {
        if (switch_sdk) {
            Log.e(TAG, "头条创角：" + role_id);
            JSONObject jsonObj = new JSONObject();
            try {
                jsonObj.put("gamerole_id", role_id);
                ConvertReportHelper.onEventV3("create_gamerole", jsonObj);
            } catch (JSONException e) {
                // Unlike the other event methods, a JSON failure here is rethrown to the caller as
                // RuntimeException.
                throw new RuntimeException(e);
            }
        }
    }

    //获取渠道包
    public static String getHumeChannel(Context context) {
        // Not gated by switch_sdk, so it works before init.
        String channel = HumeSDK.getChannel(context);
        Log.e(TAG, "头条 getHumeChannel：" + channel);
        return channel;
    }

    //上报oaid
    public static void trackReport(Context context, String gameId, String androidId, String refer, String companyId, String sessionId, String oaid) {
        if (switch_sdk) {
            // Identifiers are put in as given, nulls included, and the package name comes from the
            // application context.
            Map<String, Object> params = new HashMap();
            params.put("platform", "android");
            params.put("package_name", context.getApplicationContext().getPackageName());
            params.put("android_id", androidId);
            params.put("referer", refer);
            params.put("company_id", companyId);
            params.put("game_id", gameId);
            params.put("session_id", sessionId);
            params.put("oaid", oaid);
            // A successful response is only logged, and errors are ignored, so callers get no
            // result back.
            HttpUtil.sendPostRequest(reportUrl, params, new HttpCallbackListener() {
                @Override
                public void callbackSuccess(JSONObject response) {
                    Log.e(TAG, "头条 trackReport:" + response.toString());
                }

                @Override
                public void callbackError(String error) {
                }
            });
        }
    }


    public static String getOaid() {
        Log.e(TAG, "头条 getOaid：" + TT_OAID);
        return TT_OAID;
    }

    /**
     * 事件上报
     *
     * @param eventType  事件名称
     * @param parameters 扩展字段
     */
    public static void reportEvent(String eventType, Map<String, Object> parameters) {
        if (!switch_sdk) {
            return;
        }
        if (TextUtils.isEmpty(eventType)) {
            return;
        }
        if (eventType.equals("register") || eventType.equals("log_in") || eventType.equals("launch_app") || eventType.equals("create_gamerole") || eventType.equals("update_level")) {
            return;
        }

        // An entry is copied only if its key and value are non-null and the value is a String,
        // Integer or Boolean. Other types are logged and dropped, so {level=5, score=2L} sends
        // only level.
        if (parameters != null && !parameters.isEmpty()) {
            JSONObject paramsObj = new JSONObject();
            try {
                for (Map.Entry<String, Object> entry : parameters.entrySet()) {
                    String key = entry.getKey();
                    Object value = entry.getValue();
                    if (key == null) {
                        Log.e(TAG, "reportEvent Key is null");
                    } else {
                        if (value == null) {
                            Log.e(TAG, "reportEvent " + key + " == Value is null");
                        } else {
                            try {
                                if (value instanceof String) {
                                    String value1 = (String) value;
                                    Log.e(TAG, "reportEvent key:[" + key + "] ==:[" + value1 + "] 是 String 类型值");
                                    paramsObj.put(key, value1);
                                } else if (value instanceof Integer) {
                                    Integer value1 = (Integer) value;
                                    Log.e(TAG, "reportEvent key:[" + key + "] ==:[" + value1 + "] 是 Integer 类型值");
                                    paramsObj.put(key, value1);
                                } else if (value instanceof Boolean) {
                                    Boolean value1 = (Boolean) value;
                                    Log.e(TAG, "reportEvent key:[" + key + "] ==:[" + value1 + "] 是 Boolean 类型值");
                                    paramsObj.put(key, value1);
                                } else {
                                    Log.e(TAG, "reportEvent key:[" + key + "] == 传递过来的类型是其他类型的值 暂不支持 ");
                                }
                            } catch (Exception e) {
                                Log.e(TAG, "reportEvent key 读取map数据异常了 : " + e.toString());
                            }
                        }
                    }
                }
                Log.e(TAG, "reportEvent:" + eventType + ", paramsObj:" + paramsObj.toString());
                // The event is sent even if every entry was dropped, in which case it carries an
                // empty object.
                ConvertReportHelper.onEventV3(eventType, paramsObj);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "reportEvent 异常: " + e.toString());
            }
        } else {
            // A null or empty map still sends the event, with a single isBlank=true property.
            try {
                JSONObject blankObj = new JSONObject();
                blankObj.put("isBlank", true);
                ConvertReportHelper.onEventV3(eventType, blankObj);
            } catch (JSONException e) {
            }
        }
    }



}
