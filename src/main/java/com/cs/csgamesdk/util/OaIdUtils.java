/*
 * Obtains the device's OAID and hands it to a CSOAIDCallBack, keeping the last value in a static
 * field that getOAID returns. initOAID first scans device info and answers "" on an emulator.
 * Otherwise it asks OaidHelper and starts a 700 ms timer, and whichever fires first decides. An
 * empty or timed-out result falls back to getCNOaid, which tries DeviceIdentifier and then
 * DeviceID's asynchronous getter. initOaid loads the msaoaidsec native library; getToutiaoOaid
 * reads an ID through reflection.
 */
package com.cs.csgamesdk.util;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.bun.miitmdid.interfaces.IdSupplier;
import com.cs.csgamesdk.sdk.CSOAIDCallBack;
import com.github.gzuliyujiang.oaid.DeviceID;
import com.github.gzuliyujiang.oaid.DeviceIdentifier;
import com.github.gzuliyujiang.oaid.IGetter;

import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicBoolean;

public class OaIdUtils {


    private static final String TAG = "cs:OaIdUtils";
    private static boolean isOaid = true;

    /**
     * Starts empty; each lookup overwrites it, even with an empty or null result.
     */
    private static String oaid = "";
    private static int count = 0;
    private static int tag = 0;

    public OaIdUtils() {
    }

    public static void initApplication(Context context) {

    }

    public static void initOaid(Context context) {
        try {
            Log.e("tag", "oaid初始化");
            // A missing library raises UnsatisfiedLinkError, which is caught and only printed, so
            // startup continues.
            System.loadLibrary("msaoaidsec");
        } catch (Exception | UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取OAID
     */
    public static void initOAID(final Context context, final CSOAIDCallBack callBack) {


        AntiAospUtil.startScanDeviceInfo(context);

        // Emulators get an empty OAID through the success callback, not through a failure call.
        if (AntiAospUtil.isEmulator(context)) {

            Log.e(TAG,"模拟器！！！！！！！！！！！！！！！！！！！！！！！");
            callBack.getOAIDSuccess("");
            return;
        }
        // Only the first of the helper's answer and the 700 ms timer goes on, so the callback gets
        // one answer.
        final AtomicBoolean answered = new AtomicBoolean();
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one, such as the main thread.
        try {
            OaidHelper oaidHelper = new OaidHelper(new OaidHelper.AppIdsUpdater() {

                /**
                 * 获取oaid 回调
                 * @param idSupplier
                 */
                @Override
                public void onIdsValid(IdSupplier idSupplier) {

                    if (answered.getAndSet(true)) {
                        return;
                    }
                    oaid = idSupplier.getOAID();
                    Log.e(TAG, "获取oaid260:" + oaid);
                    if (TextUtils.isEmpty(oaid)) {
                        getCNOaid(context, callBack);
                    } else {
                        callBack.getOAIDSuccess(oaid);
                    }
                }

            });
            // 700ms 后仍未获取到 oaid 时改用 getCNOaid
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    // After 700 ms the fallback lookup runs only if the helper has not answered and no
                    // OAID has been stored yet.
                    if (!answered.getAndSet(true) && TextUtils.isEmpty(oaid)) {
                        getCNOaid(context, callBack);
                    }


                }
            }, 700);

            Log.e("DemoHelper", "initOAID");
            oaidHelper.getDeviceIds(context, true, false, false);
        } catch (Exception e) {
            // Any exception here goes straight to getCNOaid.
            Log.e(TAG, "exception");
            getCNOaid(context, callBack);
        }
    }


    public static String getToutiaoOaid() {
        String oaid = null;
        try {
            // Loaded by reflection so this class compiles without ToutiaoSDKUtil; any failure
            // returns null.
            Class<?> clazz = Class.forName("com.cs.csgamesdk.util.ToutiaoSDKUtil");
            // newInstance needs a public no-argument constructor; getOaid is then invoked on that
            // instance with no arguments, and any failure leaves oaid null.
            Object object_toutiaooaid = clazz.newInstance();
            Method method_getoaid = clazz.getMethod("getOaid");
            oaid = (String) method_getoaid.invoke(object_toutiaooaid);
            Log.e("tag oaid 2.6.0 ", "测试：" + oaid);
        } catch (Exception e) {
            Log.e("tag", "异常：" + e.toString());
            e.printStackTrace();
        }

        return oaid;
    }


    /**
     * 对外提供调用 获取oaid
     *
     * @return
     */
    public static String getOAID() {
        // Returns whatever the last lookup stored, or "" before any lookup has stored a value.
        Log.d(TAG, "获取oaid260:" + oaid);
        return oaid;
    }

    private static void getCNOaid(Context context, final CSOAIDCallBack callBack) {


        // The synchronous lookup runs first; only an empty result starts the asynchronous DeviceID
        // request.
        oaid = DeviceIdentifier.getOAID(context);
        if (!TextUtils.isEmpty(oaid)) {

            callBack.getOAIDSuccess(oaid);
            Log.e(TAG, "获取getCNOaid:" + oaid);
            return;
        }

        DeviceID.getOAID(context, new IGetter() {
            @Override
            public void onOAIDGetComplete(String result) {

                oaid = result;
                callBack.getOAIDSuccess(oaid);
                Log.e(TAG, "获取getCNOaid:" + oaid);
            }

            @Override
            public void onOAIDGetError(Exception error) {
                // An error is reported as success with "", so the caller still gets one
                // getOAIDSuccess call; the static oaid keeps its previous value.
                callBack.getOAIDSuccess("");

            }
        });
    }


}
