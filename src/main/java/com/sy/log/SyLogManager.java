/*
 * Acts as the singleton entry point of the logging SDK. init stores the context, configures the
 * web API and starts InitManager once a non-empty effect id exists. reportLog filters calls,
 * appends any extra parameters stored for the URL, and parses the error message as JSON. It
 * forwards to ReportManager when the code or state field is accepted by ScenarioManager. Extra
 * parameters stored with setExpandParamsMsg are keyed by normalized URL and removed at the end of
 * reportLog, so they apply to a single report. The map is a plain HashMap with no locking.
 */
package com.sy.log;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.sy.log.common.EnvironmentNum;
import com.sy.log.common.LogLevel;
import com.sy.log.common.SceneLevel;
import com.sy.log.manager.AccountManager;
import com.sy.log.manager.ContextManager;
import com.sy.log.manager.InitManager;
import com.sy.log.manager.PackagerManager;
import com.sy.log.manager.ReportManager;
import com.sy.log.manager.ScenarioManager;
import com.sy.log.net.HttpWebApi;
import com.sy.log.utils.NetWorkUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SyLogManager {
    private String TAG = "SyLog";

    /**
     * volatile is required for the double-checked locking in getInstance, so other threads never
     * see a partly built instance.
     */
    private static volatile SyLogManager instance;

    private Map<String, String> expandParamsMsgMap = null;

    private SyLogManager() {
    }

    public static SyLogManager getInstance() {
        if (instance == null) { // 第一次检查
            synchronized (SyLogManager.class) {
                if (instance == null) { // 第二次检查
                    instance = new SyLogManager();
                }
            }
        }
        return instance;
    }


    /**
     * When the effect id is empty, init returns without starting InitManager, but the context and
     * web configuration set before that check remain in place.
     */
    public void init( Context mContext, EnvironmentNum serverType) {
        try {
            if (mContext == null) {

                Log.e(TAG, "SyLogManager init failed context is null");
                return;
            }

            // 设置上下文管理器
            ContextManager.getInstance().setContext(mContext);

            HttpWebApi.initWebConfiguration(serverType);

            String effectId = PackagerManager.getInstance().getEffectId();

            if (TextUtils.isEmpty(effectId)) {
                Log.d(TAG, "SyLogManager init failed effectId is null");
                return;
            }

            // 开始初始化
            InitManager.getInstance().startInit(mContext);

        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "SyLogManager init error " + e.getMessage());
        }
    }

    public void reportLog(SceneLevel sceneLevel, LogLevel logLevel, String url, String params, String errorCode, String errorMesaage, String msg) {
        try {
            // This return and the two that follow skip clearExpandParamsMsg at the end, so any
            // extra parameters stored for the URL remain for a later call.
            if (!ReportManager.getInstance().checkInitialization()) {
                Log.d(TAG, "reportLog: not init......");
                return;
            }

            if (logLevel != null && logLevel.getValue().equals(LogLevel.HTTP_RESPONESE_NORMAL.getValue()) && ScenarioManager.isNormalAndGif(url)) {
                Log.d(TAG, "reportLog: response code 200，and is .gif url......");
                return;
            }

            // Exception logs are dropped while the network is unavailable.
            if (logLevel != null && logLevel.getValue().equals(LogLevel.EXCEPTION.getValue()) && !NetWorkUtils.getInstance().isNetworkAvailable(ContextManager.getInstance().getContext())) {
                return;
            }

            //扩展参数存储映射集合有值
            if (expandParamsMsgMap != null && expandParamsMsgMap.size() > 0) {
                // The empty-string concatenation turns a null normalized URL into the key "null".
                String urlKey = "" + ScenarioManager.normalizeUrl(url);
                String expandParamsMsg = expandParamsMsgMap.get(urlKey);
                if (!TextUtils.isEmpty(expandParamsMsg)) {
                    params += "\n\n=========================================其它渠道参数========================================================" + "\n" + expandParamsMsg + "\n";
                }
            }

            // errorMesaage must be a JSON object. A null or non-JSON message throws here and goes
            // to the outer catch, which reports once without any code filtering. optInt returns 0
            // when the field is missing.
            JSONObject jsonObject = new JSONObject(errorMesaage);
            int code = jsonObject.optInt("code");

            try {
                if (errorMesaage.contains("\\u")) {

                    StringBuilder sb = new StringBuilder(errorMesaage.length());
                    for (int i = 0; i < errorMesaage.length(); i++) {
                        char ch = errorMesaage.charAt(i);
                        if (ch == '\\' && i + 1 < errorMesaage.length() && errorMesaage.charAt(i + 1) == 'u') {
                            // 解析Unicode转义序列
                            String hex = errorMesaage.substring(i + 2, i + 6);
                            char unicodeChar = (char) Integer.parseInt(hex, 16);
                            sb.append(unicodeChar);
                            i += 5;  // 跳过转义序列剩余的5个字符
                        } else {
                            sb.append(ch);
                        }
                    }
                    errorMesaage = sb.toString();

                }
            } catch (Exception excecption) {
                excecption.printStackTrace();
            }
            // A non-empty errorCode passed in by the caller takes priority over the code parsed
            // from the JSON.
            String resCode;
            if (!TextUtils.isEmpty(errorCode)) {
                resCode = errorCode;
            } else {
                resCode = "" + code;
            }
            // Codes 0 and 1 are never reported. The code and state checks are independent, so one
            // call can send two reports.
            if (code != 0 && code != 1 && ScenarioManager.isContainCode(code)) {
                ReportManager.getInstance().reportLog(sceneLevel, logLevel, url, params, resCode, errorMesaage, msg);
            }

            int state = jsonObject.optInt("state");
            if (!TextUtils.isEmpty(errorCode)) {
                resCode = errorCode;
            } else {
                resCode = "" + state;
            }
            if (state != 0 && state != 1 && ScenarioManager.isContainCode(state)) {
                ReportManager.getInstance().reportLog(sceneLevel, logLevel, url, params, resCode, errorMesaage, msg);
            }

        } catch (Exception e) {
            Log.d(TAG, "reportLog: excecption " + e);
            e.printStackTrace();
            // This fallback sends the message without unicode decoding and passes the caller's
            // errorCode unchanged.
            ReportManager.getInstance().reportLog(sceneLevel, logLevel, url, params, errorCode, errorMesaage, msg);
        }

        // Runs after both the normal path and the exception path, so stored extra parameters are
        // used for at most one report.
        clearExpandParamsMsg(url);
    }

    public void setAccountId(String   userId) {

        AccountManager.getInstance().setAccountId(userId);
    }


    /**
     * The map is created on first use. Storing under an existing normalized URL replaces the
     * earlier text.
     */
    public void setExpandParamsMsg(String url,String expandParamsMsg) {
        try {

            String urlKey = ScenarioManager.normalizeUrl(url);

            if (expandParamsMsgMap != null) {
                expandParamsMsgMap.put(urlKey, expandParamsMsg);
            } else {
                expandParamsMsgMap = new HashMap<>();
                expandParamsMsgMap.put(urlKey, expandParamsMsg);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Removes the entry using the same normalized key that setExpandParamsMsg stored, and any
     * exception is caught and printed.
     */
    public void clearExpandParamsMsg(String url) {

        try {
            String urlKey = ScenarioManager.normalizeUrl(url);
            expandParamsMsgMap.remove(urlKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public String getTAG() {
        return TAG;
    }


}
