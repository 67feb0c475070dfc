/*
 * Shared helpers for toasts, input checks, setting lookup and the stored account lists. Settings
 * come from sdk.properties first and the manifest meta-data second. Account lists are read whole
 * from the preferences, changed in memory and written back whole, so each save or delete replaces
 * the type's JSON array. Most account methods use CSGameSDK.mContext, which must be set before
 * they run.
 */
package com.cs.csgamesdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.cs.csgamesdk.entity.Account;
import com.cs.csgamesdk.sdk.CSGameSDK;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Messages, settings lookup and the stored account lists. Each list is a JSON array in the
 * preferences under its type ("cslogin", "csregister", ...), oldest first.
 */
public class CommonUtil {

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showMessage(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * The application meta-data value of key, or defValue when absent.
     */
    public static Object getMetaValueByKey(Context context, String key, Object defValue) {
        try {
            // GET_META_DATA is needed for metaData to be filled; it stays null when the manifest
            // has no meta-data, hence the null check.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.containsKey(key)) {
                return info.metaData.get(key);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return defValue;
    }

    /**
     * The value of key from sdk.properties, else from the manifest meta-data, converted to the type
     * of defValue.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getValueFromProAndManif(Context context, String key, T defValue) {
        // A null from the properties file falls through to the meta-data, which already falls back
        // to defValue.
        Object value = WechatUtil.getProperties(context, key);
        if (value == null) {
            value = getMetaValueByKey(context, key, defValue);
        }
        // With an Integer default, a text value is parsed only if it is all digits: "12" gives 12,
        // while "abc" or "-3" gives defValue. A value that is already an Integer is returned as
        // is.
        if (defValue instanceof Integer && !(value instanceof Integer)) {
            String s = String.valueOf(value);
            return (T) (isNumeric(s) ? Integer.valueOf(s) : defValue);
        }
        if (defValue instanceof String) {
            // With a String default any value is turned to text, so meta-data stored as the number
            // 5 comes back as "5".
            return (T) String.valueOf(value);
        }
        return (T) value;
    }

    public static boolean isNumeric(String str) {
        // Only ASCII digits pass; empty, null, a sign or a decimal point all fail.
        return !TextUtils.isEmpty(str) && str.matches("\\d+");
    }

    public static String getGameId(Context context) {
        // The game id passed to the SDK wins; the manifest "game_id" is used otherwise, and ""
        // when neither is set.
        if (CSGameSDK.mGameParams != null && !TextUtils.isEmpty(CSGameSDK.mGameParams.getGameId())) {
            return CSGameSDK.mGameParams.getGameId();
        }
        return String.valueOf(getMetaValueByKey(context, "game_id", ""));
    }

    public static boolean checkPhone(Context context, String phone) {
        // String.matches needs the whole string to match: 11 digits starting with 1. A failure
        // already shows the toast, so callers only need to return.
        if (phone != null && phone.matches("1\\d{10}")) {
            return true;
        }
        showToast(context, "请输入正确的手机号");
        return false;
    }

    public static boolean checkAuthCode(Context context, String code) {
        // Four to six digits, nothing else.
        if (code != null && code.matches("\\d{4,6}")) {
            return true;
        }
        showToast(context, "请输入正确的验证码");
        return false;
    }

    public static void saveAccount(Account account, String type) {
        saveLoginAccount(CSGameSDK.mContext, account.getUserName(), account.getPassword(), type);
    }

    /**
     * Moves userName to the end of the type's list with the new password and the current game.
     */
    public static void saveLoginAccount(Context context, String userName, String password, String type) {
        List<Account> accounts = readAccounts(context, type);
        // Walking backwards keeps removal from skipping entries, and every copy of the name goes:
        // [a, b, a] saving a becomes [b, a].
        for (int i = accounts.size() - 1; i >= 0; i--) {
            if (userName.equals(accounts.get(i).getUserName())) accounts.remove(i);
        }
        Account account = new Account(userName, password);
        // Stamping the current game lets getLastAccountFormGameid pick accounts per game.
        account.setGameid(getGameId(context));
        accounts.add(account);
        writeAccounts(context, type, accounts);
    }

    public static void saveMobileLoginAccount(String userName, String password, String type, String loginType, String accessToken) {
        saveLoginAccount(CSGameSDK.mContext, userName, password, type);
        // Login type and token are single values, overwritten by each save rather than kept per
        // account.
        SharedPreferenceUtil.savePreference(CSGameSDK.mContext, "login_type", loginType);
        SharedPreferenceUtil.savePreference(CSGameSDK.mContext, "accessToken", accessToken);
    }

    public static void deleteLoginAccount(String userName, String type) {
        List<Account> accounts = readAccounts(CSGameSDK.mContext, type);
        for (int i = accounts.size() - 1; i >= 0; i--) {
            if (userName.equals(accounts.get(i).getUserName())) accounts.remove(i);
        }
        writeAccounts(CSGameSDK.mContext, type, accounts);
    }

    /**
     * The type's accounts, or null when none is stored.
     */
    public static List<Account> getAllAccount(String type) {
        List<Account> accounts = readAccounts(CSGameSDK.mContext, type);
        // Callers must handle null, not an empty list.
        return accounts.isEmpty() ? null : accounts;
    }

    /**
     * The most recent account of the type that belongs to the current game, or null.
     */
    public static Account getLastAccountFormGameid(String type) {
        String gameId = getGameId(CSGameSDK.mContext);
        List<Account> accounts = readAccounts(CSGameSDK.mContext, type);
        // Scanning from the end finds the newest match: with [a(g1), b(g2), c(g1)] and game g1, c
        // is returned.
        for (int i = accounts.size() - 1; i >= 0; i--) {
            if (gameId.equals(accounts.get(i).getGameid())) return accounts.get(i);
        }
        return null;
    }

    private static List<Account> readAccounts(Context context, String type) {
        List<Account> accounts = new ArrayList<>();
        try {
            // The "[]" default makes a missing key an empty list; bad JSON stops the loop and the
            // accounts read so far are returned.
            JSONArray array = new JSONArray((String) SharedPreferenceUtil.getPreference(context, type, "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                // optString fills a missing field with "", never null.
                Account account = new Account(o.optString("userName"), o.optString("password"));
                account.setGameid(o.optString("gameid"));
                accounts.add(account);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return accounts;
    }

    private static void writeAccounts(Context context, String type, List<Account> accounts) {
        JSONArray array = new JSONArray();
        try {
            for (Account account : accounts) {
                // The keys must stay the same as the ones readAccounts reads.
                array.put(new JSONObject().put("userName", account.getUserName())
                        .put("password", account.getPassword()).put("gameid", account.getGameid()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        SharedPreferenceUtil.savePreference(context, type, array.toString());
    }
}
