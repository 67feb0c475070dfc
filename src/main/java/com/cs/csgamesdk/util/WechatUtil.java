/*
 * Registers the app with the WeChat OpenSDK and starts WeChat login authorisation. regToWx reads
 * the app id and secret through CommonUtil. Only when the red-bag feature is on in
 * CSGameSDK.mGameParams and both values are non-empty does it create the shared IWXAPI and set
 * OPEN. login does nothing until that has happened. getProperties reads and decrypts one value
 * from the sdk.properties asset, and isWxInstalled checks for the app without registering.
 */
package com.cs.csgamesdk.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.cs.csgamesdk.sdk.CSGameSDK;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class WechatUtil {

    private static IWXAPI api;
    /**
     * Set by regToWx; login uses api only while this is true.
     */
    public static boolean OPEN=false;

    //注册到微信
    public static void regToWx(Context context) {
        String appid = CommonUtil.getValueFromProAndManif(context,"wechatAppID","");
        String secrt = CommonUtil.getValueFromProAndManif(context,"wechatAppSecret","");
        // The secret is only checked for presence; it is not passed to the SDK.
        if (CSGameSDK.mGameParams.isSdk_red_bag_open()&&!TextUtils.isEmpty(appid)&&!TextUtils.isEmpty(secrt)) {
            Log.e("stat","Wechat init not null");
            OPEN=true;
            api = WXAPIFactory.createWXAPI(context, appid, true);
            api.registerApp(appid);
            System.out.println("Wechat init success");
        }else{
            Log.e("stat","Wechat init  null");
            OPEN=false;
        }
    }

    //进行微信登录授权
    public static void login() {
        if(OPEN){
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test";
            api.sendReq(req);
        }
    }

    //读取key对应的value
    public static String getProperties(Context context,String key) {
        //读取sdk.properties配置文件
        Properties pro = new Properties();
        try {
            // A missing asset or a read error returns null.
            InputStream is = context.getAssets().open("sdk.properties");
            pro.load(is);
            is.close();
        } catch (IOException e) {
            return null;
        }
        // A blank or absent value returns null; otherwise the trimmed value is passed through
        // DecryptUtil.decrypt.
        if (TextUtils.isEmpty(pro.getProperty(key, "").trim())) {
            return null;
        }
        return DecryptUtil.decrypt(pro.getProperty(key, "").trim());
    }

    //是否安装微信app
    public static boolean isWxInstalled(Context context) {
        // A separate local api with an empty app id is used, so this check works before regToWx.
        IWXAPI api = WXAPIFactory.createWXAPI(context, "");
        boolean installed = api.isWXAppInstalled();
        return installed;
    }

}
