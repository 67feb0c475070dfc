/*
 * Reads the app, channel and dealer ids from the manifest meta-data and the version name from the
 * package info, both through the context held by ContextManager. It also keeps an effect id that
 * callers set. Each getter that reads the manifest or the package info returns an empty string
 * instead of throwing when the data is missing or the lookup fails.
 */
package com.sy.log.manager;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Package fields of the log parameters; the ids come from the manifest meta-data of the same names.
 */
public class PackagerManager {
    private static final PackagerManager INSTANCE = new PackagerManager();
    private String effectId = "";

    public static PackagerManager getInstance() {
        return INSTANCE;
    }

    /**
     * Meta-data is read again on every call. Values pass through String.valueOf, so a numeric
     * entry such as 1001 comes back as "1001".
     */
    private String meta(String key) {
        try {
            Context context = ContextManager.getInstance().getContext();
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle data = info.metaData;
            Object value = data == null ? null : data.get(key);
            return value == null ? "" : String.valueOf(value);
        } catch (Exception e) {
            // This catch also covers a null context before init, because the NullPointerException
            // is an Exception.
            return "";
        }
    }

    public String getAppId() {
        return meta("app_id");
    }

    public String getChannelId() {
        return meta("channel_id");
    }

    public String getSubChannelId() {
        return meta("sub_channel_id");
    }

    public String getChannelDealerId() {
        return meta("master_id");
    }

    public String getChannelDealer() {
        return meta("master_name");
    }

    public String getVersionName() {
        try {
            Context context = ContextManager.getInstance().getContext();
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    public String getEffectId() {
        return effectId;
    }

    public void setEffectId(String effectId) {
        // Unlike AccountManager this does no null check, so getEffectId can return null.
        this.effectId = effectId;
    }
}
