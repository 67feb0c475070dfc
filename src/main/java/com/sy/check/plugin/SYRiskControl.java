/*
 * Sets up and drives a client-side risk-control session through one shared SYRiskControl instance.
 * init stores the caller's context and extraId and starts the anti-memory-hack guard. On first use
 * it also records the application context, runs InitTask on a single-thread executor and registers
 * a battery-change receiver. It then hooks a touch listener onto the Activity window and queues a
 * DeviceInfoTask and an init HttpRequest on the shared WorkerPool, whose answer goes to
 * ResultCallback. setRoleInfo caches role details and, once RiskState is initialized and holds a
 * secret, starts or stops a periodic ReportTask Timer, which unDataAcquisition also stops.
 */
package com.sy.check.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.sy.check.plugin.core.HttpRequest;
import com.sy.check.plugin.core.InitTask;
import com.sy.check.plugin.core.ParamBuilder;
import com.sy.check.plugin.core.TouchListener;
import com.sy.check.plugin.core.TouchMonitor;
import com.sy.check.plugin.core.DeviceInfoTask;
import com.sy.check.plugin.core.ResultCallback;
import com.sy.check.plugin.core.ReportTask;
import com.sy.check.plugin.core.RiskState;
import com.sy.check.plugin.core.SdkConfig;
import com.sy.check.plugin.core.RoleInfoHolder;
import com.sy.check.plugin.core.WorkerPool;
import com.sy.check.plugin.core.AppContextHolder;
import com.sy.check.plugin.broadcast.BatteryBroadcastReceiver;
import com.sy.check.plugin.callback.SYCallback;
import com.sy.check.plugin.entity.StatusInfo;
import com.sy.check.plugin.entity.RoleInfo;
import com.sy.check.plugin.utils.AntiMemHack;

import java.util.HashMap;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SYRiskControl {
    private static final String TAG = "SYRiskControl";
    /**
     * Lazily created in getInstance; with only a private constructor, this is the single instance.
     */
    private static SYRiskControl syRiskControl;
    /**
     * Kept from the last init call even when init then returns early, and setRoleInfo refuses to
     * work while it is null.
     */
    private Context context;
    private String extraId;

    private SYRiskControl() {
    }

    /**
     * Double-checked locking: the unlocked null test skips the lock once the instance exists, and
     * the second test inside the lock stops two threads that both saw null from creating two
     * instances.
     */
    public static SYRiskControl getInstance() {
        if (syRiskControl == null) {
            synchronized (SYRiskControl.class) {
                if (syRiskControl == null) {
                    syRiskControl = new SYRiskControl();
                }
            }
        }
        return syRiskControl;
    }

    /**
     * 数据采集
     */
    public void dataAcquisition(String data) {
        // The data is kept only after initialization and only when non-empty; a null, empty or
        // early value is dropped without notice, and a later call replaces an earlier value.
        RiskState riskState = RiskState.getInstance();
        if (riskState.initialized && !TextUtils.isEmpty(data)) {
            riskState.extraValue = data;
        }
    }

    public Context getContext(){
        return context;
    }

    public String getExtraId() {
        return extraId;
    }

    /**
     * The context must be an Activity, because it is cast to one below to reach its window, and
     * extraId must be non-empty.
     */
    public void init(Context context, String extraId, SYCallback callback) {
        this.context = context;
        this.extraId = extraId;
        // The guard is configured and started on every call, before the early-return checks, so it
        // runs even when the rest of init is skipped; its risk callback does nothing with the
        // level, type or description it gets.
        AntiMemHack.Config config = new AntiMemHack.Config();
        config.decoyCount = 12;
        config.updateInterval = 800;
        config.enableAntiDebug = true;

        boolean success = AntiMemHack.init(config);
        if (success) {
            AntiMemHack.setRiskCallback((riskLevel, typeName, description) -> {
            });
        }
        RiskState riskState = RiskState.getInstance();
        // Returns on a null context, an empty extraId or a session already marked initialized, so
        // a second init neither queues another request nor replaces the callback.
        if (context==null || TextUtils.isEmpty(extraId) || riskState.initialized){
            return;
        }
        // Done only while appContext is still null, so the executor is created and the battery
        // receiver registered once per process.
        if(AppContextHolder.appContext ==null){
            AppContextHolder.appContext = context.getApplicationContext();
            // 启动线程
            ExecutorService executorService = Executors.newSingleThreadExecutor();
            executorService.execute(new InitTask());
            //注册广播
            AppContextHolder.batteryReceiver = new BatteryBroadcastReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
            AppContextHolder.getAppContext().registerReceiver(AppContextHolder.batteryReceiver, intentFilter);
        }
        // Stored before the request is queued, so it is in place before any answer can come back
        // through ResultCallback, which is built from the same riskState.
        riskState.callback = callback;

        // Same double-checked creation as getInstance, here for the shared TouchMonitor.
        if (TouchMonitor.instance == null) {
            synchronized (TouchMonitor.class) {
                if (TouchMonitor.instance == null) {
                    TouchMonitor.instance = new TouchMonitor();
                }
            }
        }
        TouchMonitor touchMonitor = TouchMonitor.instance;
        // Throws ClassCastException for a non-Activity context; by then context and extraId are
        // stored and the one-time setup above has already run.
        Activity activity = (Activity) context;
        View decorView = activity.getWindow().getDecorView();
        // bindTopContentView runs before contentView is read, so the listener goes on the view it
        // chose, or on the decor view when contentView stays null.
        touchMonitor.bindTopContentView(decorView);
        // 优先监听内容视图，没有时监听DecorView
        View contentView = touchMonitor.contentView;
        (contentView != null ? contentView : decorView).setOnTouchListener(new TouchListener(touchMonitor));

        // The nested synchronized on the same class simply re-enters the lock already held.
        WorkerPool workerPool;
        synchronized (WorkerPool.class) {
            if (WorkerPool.instance == null) {
                synchronized (WorkerPool.class) {
                    if (WorkerPool.instance == null) {
                        WorkerPool.instance = new WorkerPool();
                    }
                }
            }
            workerPool = WorkerPool.instance;
        }
        DeviceInfoTask deviceInfoTask = new DeviceInfoTask(context);
        try {
            // If the thread is interrupted while queuing, the stack trace is printed, the
            // device-info task is not queued, and init carries on.
            workerPool.pendingTasks.put(deviceInfoTask);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        if (ParamBuilder.instance == null) {
            synchronized (ParamBuilder.class) {
                if (ParamBuilder.instance == null) {
                    ParamBuilder.instance = new ParamBuilder();
                }
            }
        }
        // The ParamBuilder instance is created first, though buildParams is then called statically
        // with the context and extraId just stored.
        HashMap params = ParamBuilder.buildParams(context, extraId);
        ResultCallback cb=new ResultCallback(riskState,context);

        // WorkerPool.instance already exists here, so this is the same pool, and the device-info
        // task and the init request are put on one queue one after the other.
        WorkerPool requestPool;
        synchronized (WorkerPool.class) {
            if (WorkerPool.instance == null) {
                synchronized (WorkerPool.class) {
                    if (WorkerPool.instance == null) {
                        WorkerPool.instance = new WorkerPool();
                    }
                }
            }
            requestPool = WorkerPool.instance;
        }
        // The request carries the built params and reports through cb, which holds riskState and
        // the context.
        HttpRequest request = new HttpRequest("https://developer-api.sdkvendor.example/api/plugin/init", params, cb);
        try {
            requestPool.pendingTasks.put(request);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only logs until init has stored a context; an init that returned early after storing it
     * still counts.
     */
    public void setRoleInfo(String roleId, String roleName, String serverId, String serverName, String roleLevel, String vipLevel) {
        if (context == null) {
            Log.e("AAA", "我是1");
            return;
        }
        if (RoleInfoHolder.instance == null) {
            synchronized (RoleInfoHolder.class) {
                if (RoleInfoHolder.instance == null) {
                    RoleInfoHolder.instance = new RoleInfoHolder();
                }
            }
        }
        RoleInfoHolder roleInfoHolder = RoleInfoHolder.instance;
        // The six values are joined without separators into a change key, and null values are
        // appended as the text null; e.g. 7, Ann, 2, S2, 10, null gives 7Ann2S210null.
        StringBuilder builder = new StringBuilder();
        builder.append(roleId);
        builder.append(roleName);
        builder.append(serverId);
        builder.append(serverName);
        builder.append(roleLevel);
        builder.append(vipLevel);
        // 角色信息变化时才更新
        if (!roleInfoHolder.lastKey.equals(builder.toString())) {
            String vip = TextUtils.isEmpty(vipLevel) ? "" : vipLevel;
            roleInfoHolder.roleInfo = new RoleInfo(roleId, roleName, serverId, serverName, roleLevel, vip);
            roleInfoHolder.lastKey = builder.toString();
        }
        RiskState riskState = RiskState.getInstance();
        // Any exception from the scheduling below is swallowed, so the role update above stays in
        // place even if scheduling fails.
        try {
            // Reporting is touched only after initialization and once a secret is present;
            // otherwise a warning is logged and a running timer is left as it is.
            if (!riskState.initialized) {
                Log.w("Operation", "no init");
            } else if (TextUtils.isEmpty(riskState.secret)) {
                Log.w("Operation", "no sectret");
            } else {
                StatusInfo statusInfo = riskState.statusInfo;
                // A schedule is set only when statusInfo exists and either checkState is off or
                // SdkConfig.getState() is non-zero; otherwise the timer is not touched.
                if (statusInfo != null && (!statusInfo.checkState || SdkConfig.getState() != 0)) {
                    // 按下发的间隔（秒）定时上报
                    if ((riskState.interval = riskState.statusInfo.reportInterval) > 0L) {
                        // The previous report task goes with its Timer, so repeated calls keep one
                        // task.
                        if (riskState.timer != null) {
                            riskState.timer.cancel();
                        }
                        // A new Timer is needed each time because a cancelled Timer cannot
                        // schedule again. For example, a reportInterval of 30 gives a first
                        // ReportTask after 5000 ms, then one every 30000 ms.
                        riskState.timer = new Timer();
                        riskState.timer.schedule(new ReportTask(riskState, context), 5000L, riskState.interval * 1000L);
                    } else {
                        // A zero or negative interval stops reporting and clears the timer, so a
                        // later positive interval starts fresh.
                        Timer timer = riskState.timer;
                        if (timer != null) {
                            timer.cancel();
                            riskState.timer = null;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Stops periodic reporting only; role info and the session stay, so a later setRoleInfo can
     * start a new timer.
     */
    public void unDataAcquisition() {
        RiskState riskState = RiskState.getInstance();
        if (riskState.timer!=null){
            riskState.timer.cancel();
            riskState.timer=null;
        }
    }
}
