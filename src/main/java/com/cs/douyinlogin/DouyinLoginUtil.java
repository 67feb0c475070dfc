/*
 * Wraps the Douyin Open SDK for signing in with Douyin. init configures the SDK, startTracker
 * starts its event tracker, login sends an authorization request, and onAuthResponse maps the
 * reply to a DouyinLoginCallback. The single shared instance keeps only the callback from the
 * latest login call, so a reply goes to that caller. A reply that arrives when no callback was set
 * is dropped. The expected order is init, then startTracker after consent, then login, then
 * onAuthResponse with the reply.
 */
package com.cs.douyinlogin;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.open.aweme.adapter.image.picasso.PicassoOpenImageServiceImpl;
import com.bytedance.sdk.open.aweme.adapter.okhttp.OpenNetworkOkHttpServiceImpl;
import com.bytedance.sdk.open.aweme.adapter.openevent.OpenTrackerManager;
import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.init.DouYinOpenSDKConfig;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;

import java.util.HashMap;
import java.util.UUID;

public class DouyinLoginUtil {
    /**
     * The field is volatile so the double-checked locking in getInstance never publishes a partly
     * built instance to another thread.
     */
    private static volatile DouyinLoginUtil instance;
    private DouyinLoginCallback douyinLoginCallback;

    public static DouyinLoginUtil getInstance() {
        if (instance == null) {
            synchronized (DouyinLoginUtil.class) {
                if (instance == null) {
                    instance = new DouyinLoginUtil();
                }
            }
        }
        return instance;
    }

    public void init(Context context, String clientKey, boolean autoStartTracker) {
        // Debug mode is switched on at every init, whatever the build type.
        DouYinOpenApiFactory.setDebuggable(true);

        //配置AppKey，网络请求、图片加载等
        DouYinOpenSDKConfig configuration = new DouYinOpenSDKConfig
                .Builder()
                .context(context)
                .clientKey(clientKey)
                .networkService(new OpenNetworkOkHttpServiceImpl())
                .imageService(new PicassoOpenImageServiceImpl())
                .autoStartTracker(autoStartTracker)
                .build();
        // Registers the configuration with the factory that login later uses to create the API
        // object, so init must come first.
        DouYinOpenApiFactory.initConfig(configuration);

    }

    /**
     * 当用户勾选同意《隐私政策》后，在点击登录前调用
     */
    public void startTracker() {
        OpenTrackerManager.start();
    }

    public void login(Activity activity, DouyinLoginCallback callback) {
        this.douyinLoginCallback = callback;
        //generate a global unique state for OpenAuth
        String host = UUID.randomUUID().toString();
        //build up an Authorization Request
        Authorization.Request request = new Authorization.Request();
        request.scope = "user_info";//scope required
        // The random UUID makes each request's state unique, and it comes back under "state" in
        // the success map so the caller can match reply to request.
        request.state = "Host=" + host;
        String packageName = activity.getPackageName();
        // The reply is routed to the package name plus ".douyinapi.DouYinEntryActivity", for
        // example com.example.game.douyinapi.DouYinEntryActivity, so an activity must exist at
        // that path.
        request.callerLocalEntry = packageName + ".douyinapi.DouYinEntryActivity";
        DouYinOpenApi douYinApi = DouYinOpenApiFactory.create(activity);
        // When the factory returns null nothing is sent and the stored callback is never called.
        if (douYinApi != null)
            douYinApi.authorize(request);

    }

    /**
     * 接收抖音返回的授权结果并回调
     */
    public void onAuthResponse(Authorization.Response response) {
        // The three branches are exclusive: anything that is neither success nor cancel is
        // reported as a failure with the SDK's error code and message.
        if (response.isSuccess()) {
            // 授权成功
            HashMap<String, String> respMap = new HashMap<>();
            respMap.put("code", response.authCode);
            respMap.put("grantedPermissions", response.grantedPermissions);
            // A null or empty state becomes "" so this key never holds null, while code and
            // grantedPermissions are passed as received.
            respMap.put("state", TextUtils.isEmpty(response.state) ? "" : response.state);
            if (douyinLoginCallback != null)
                douyinLoginCallback.onLoginDouyinSuccess(respMap);
        } else if (response.isCancel()) {
            // 用户主动取消授权
            if (douyinLoginCallback != null)
                douyinLoginCallback.onLoginDouyinCancel();
        } else {
            // 授权失败
            if (douyinLoginCallback != null)
                douyinLoginCallback.onLoginDouyinFailed(response.errorCode, response.errorMsg);
        }
    }
}
