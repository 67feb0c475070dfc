/*
 * Builds the string parameter maps for the logging SDK's HTTP requests. createNormalMap takes the
 * caller's entries and adds common time, device, package, account and network fields read from
 * manager singletons. createInitMap puts those common fields over the caller's entries and adds a
 * signature computed over the combined map. createReportMap builds a fixed crash-report body and
 * signs it. In both signed maps the signature is added last, so it covers every other field but
 * not itself.
 */
package com.sy.log.net;

import android.content.Context;
import android.os.Build;

import com.sy.log.SyLogConfigs;
import com.sy.log.manager.AccountManager;
import com.sy.log.manager.ContextManager;
import com.sy.log.manager.DeviceManager;
import com.sy.log.manager.NetManager;
import com.sy.log.manager.PackagerManager;
import com.sy.log.utils.EmulatorUtils;
import com.sy.log.utils.TimeUtils;

import java.util.HashMap;
import java.util.Map;

public class HttpParamsMap {
    public static Map<String,String> createNormalMap(Context context, Map<String,String> map){
        Map<String,String> ret = new HashMap<>();
        if(map != null){
            ret.putAll(map);
        }
        // The caller's entries are copied in first, so any caller key that matches one of the
        // common keys below is overwritten by the common value.
        ret.put("ts", String.valueOf(TimeUtils.getCurrentTs()));
        // ts and client_ts come from two separate getCurrentTs calls, so they can differ if the
        // clock ticks between them.
        ret.put("client_ts", String.valueOf(TimeUtils.getCurrentTs()));
        ret.put("server_dev_str", DeviceManager.getInstance().getAndroidID());
        ret.put("account_id", AccountManager.getInstance().getAccountId());
        ret.put("app_id", PackagerManager.getInstance().getAppId());
        ret.put("channel_id", PackagerManager.getInstance().getChannelId());
        ret.put("sub_channel_id", PackagerManager.getInstance().getSubChannelId());
        ret.put("master_id", PackagerManager.getInstance().getChannelDealerId());
        // master_name and channel_source both hold the same upper-cased channel dealer value.
        ret.put("master_name", PackagerManager.getInstance().getChannelDealer().toUpperCase());
        ret.put("app_version", PackagerManager.getInstance().getVersionName());
        ret.put("extra_app_id", PackagerManager.getInstance().getEffectId());
        ret.put("cpu_framework", DeviceManager.getInstance().getPrimaryAbi());
        // game_id repeats the app_id value.
        ret.put("game_id", PackagerManager.getInstance().getAppId());
        ret.put("os_type", "1");
        ret.put("os_version", Build.VERSION.RELEASE);
        ret.put("device_model", DeviceManager.getInstance().getSystemModel());
        ret.put("device_brand", DeviceManager.getInstance().getManufacturer());
        ret.put("channel_source", PackagerManager.getInstance().getChannelDealer().toUpperCase());
        ret.put("network_type", NetManager.getNetworkTypeName(context));
        ret.put("crash_plugin_ver", SyLogConfigs.sdkVer);
        ret.put("operator_name", NetManager.getCarrierName(context));
        // The emulator check is sent as "1" or "0", not as a boolean string.
        ret.put("is_emulator", EmulatorUtils.isEmulator(context)? "1" : "0");
        ret.put("sdk_ver", SyLogConfigs.sdkVer);
        return ret;
    }
    public static Map<String,String> createInitMap(Context context,Map<String,String> map){
        Map<String,String> initMap = new HashMap<>();
        if(map != null){
            initMap.putAll(map);
        }
        // The common fields are merged after the caller's entries, so they win on any shared key.
        initMap.putAll(createNormalMap(context, null));
        // The signature is computed before "sign" is inserted, so a caller-supplied "sign" entry
        // is part of the signed input and is then replaced.
        String sign = SignManager.getInstance().getSign(context,initMap);
        initMap.put("sign",sign);
        return initMap;
    }
    public static Map<String,String> createReportMap(String short_log, String stack_info){
        Map<String,String> reportMap = new HashMap<>();
        reportMap.put("content", "");
        reportMap.put("game_id", PackagerManager.getInstance().getAppId());
        reportMap.put("account_id", AccountManager.getInstance().getAccountId());
        reportMap.put("extra_app_id", PackagerManager.getInstance().getEffectId());
        reportMap.put("singular_name", short_log);
        reportMap.put("singular_explain", stack_info);
        reportMap.put("expand", "");
        reportMap.put("duration_time", "0");
        // This method takes no Context, so signing uses the context held by ContextManager.
        String sign = SignManager.getInstance().getSign(ContextManager.getInstance().getContext(),reportMap);
        reportMap.put("sign", sign);
        return reportMap;
    }
}
