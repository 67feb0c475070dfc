package com.cs.csgamesdk.sdk;

import android.content.Context;

import com.cs.csgamesdk.entity.GameParams;
import com.cs.csgamesdk.http.response.LoginResponse;
import com.cs.csgamesdk.util.CommonUtil;

/**
 * Process-wide state of the game SDK that the login pages share.
 */
public class CSGameSDK {
    private static final CSGameSDK INSTANCE = new CSGameSDK();

    public static Context mContext;
    public static GameParams mGameParams;
    public static String userName;
    public static String user_id;
    public static boolean isLogined;
    public static boolean isMobileLogout;
    /**
     * True opens the account list instead of the register page on a first start.
     */
    public static boolean isAcountType;
    public static boolean hasWechatLogin;
    public static boolean hasDouyinLogin;
    public static CSCallback<LoginResponse> loginResponseCSCallback;

    public static CSGameSDK defaultSDK() {
        return INSTANCE;
    }

    /**
     * The channel (referer) the package was built for, from the "referer" meta-data.
     */
    public String getChannel(Context context) {
        return String.valueOf(CommonUtil.getMetaValueByKey(context, "referer", ""));
    }

    /**
     * The minor-protection notice has no window of its own in this build, so nothing is open.
     */
    public void dismissUnAdultDialog() {
    }
}
