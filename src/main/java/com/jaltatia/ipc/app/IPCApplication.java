/*
 * Acts as the process-wide application object: it boots shared services and records every created
 * activity in creation order, so callers can check which screens are open, finish groups of them
 * and restart into login or guide screens. onCreate does the setup that is always needed: logging,
 * the shared font, the lifecycle tracker, a Wi-Fi network request, share platforms, notification
 * channels and the WeChat API. startAppServices is a separate, later call that needs the core
 * service built in onCreate and starts data preloads, stats collectors, network receivers, event
 * recording, the push service and crash reporting. The inner tracker shares the activity list,
 * started-activity count, background flag and pending-check flag with the outer class, and decides
 * what to tear down when the last activity is destroyed.
 */
package com.jaltatia.ipc.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.ArrayRes;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.TPSourceInfo;
import com.jaltatia.ipc.core.IPCAppContext;
import com.jaltatia.ipc.service.CoreService;
import com.jaltatia.ipc.service.PushService;
import com.jaltatia.ipc.service.ServiceManager;
import com.jaltatia.ipc.ui.account.AccountLoginActivity;
import com.jaltatia.ipc.ui.cloudstorage.coupon.CloudStorageMainActivity;
import com.jaltatia.ipc.ui.cloudstorage.order.CloudServiceActivity;
import com.jaltatia.ipc.ui.deposit.helper.DepositHelper;
import com.jaltatia.ipc.ui.device.add.DeviceAddBaseActivity;
import com.jaltatia.ipc.ui.deviceSetting.BaseSettingActivity;
import com.jaltatia.ipc.ui.deviceSetting.alarm.AlarmSettingManager;
import com.jaltatia.ipc.ui.doorbell.DoorbellCallActivity;
import com.jaltatia.ipc.ui.guide.AppGuideActivity;
import com.jaltatia.ipc.ui.main.AppBootActivity;
import com.jaltatia.ipc.util.DataRecordUtils;
import com.jaltatia.ipc.util.PermissionUtils;
import com.jaltatia.ipc.util.TimeUtils;
import com.jaltatia.tpcrashreport.TPCrashReport;
import com.jaltatia.tpcrashreport.collector.CollectConfig;
import com.jaltatia.tpcrashreport.collector.ReportField;
import com.jaltatia.tpcrashreport.exceptionhandler.NativeCrashCallback;
import com.jaltatia.tpcrashreport.exceptionhandler.UncaughtExceptionCallback;

import lib.common.engine.core.EngineManager;
import lib.common.share.ShareManager;
import lib.common.share.config.PlatformConfig;
import lib.common.share.config.SharePlatform;
import lib.common.stats.collect.app.AppStatsCollector;
import lib.common.stats.collect.cloud.CloudStatsCollector;
import lib.common.stats.collect.device.DeviceStatsCollector;
import lib.common.util.DisplayUtils;
import lib.common.util.Logger;
import lib.common.util.NetworkHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Extends MultiDexApplication, and also installs MultiDex itself in attachBaseContext; static
 * fields become usable only after onCreate has run.
 */
public class IPCApplication extends MultiDexApplication {

    /**
     * Assigned right after super.onCreate, so it is null before the application is created; the
     * crash callbacks use it to finish activities.
     */
    public static IPCApplication instance;
    public static Typeface fontTypeface;
    /**
     * Created empty in onCreate and cleared when the last activity is finished while auto-login
     * keeps the app running.
     */
    public static HashMap<Long,Boolean> pendingCallbacks;

    /**
     * Created lazily by getAppContext and set back to null when the app is fully stopped, so every
     * user of it here checks for null first.
     */
    private IPCAppContext appContext;
    /**
     * Ordered from oldest to newest by creation: the tracker appends in onActivityCreated and
     * removes in onActivityDestroyed, so the last element is the most recently created live
     * activity.
     */
    private LinkedList<Activity> activityStack;
    private ServiceManager serviceManager;
    IWXAPI wxApi;
    private ActivityLifecycleTracker lifecycleTracker;
    /**
     * Set only through notifyEnterBackground and notifyEnterForeground, not by the lifecycle
     * callbacks, so it reflects whatever the callers report.
     */
    private boolean inBackground;
    /**
     * Rises by one on each activity start and falls by one on each stop; zero means no activity is
     * currently started.
     */
    private int startedActivityCount;
    private CoreService coreService;
    /**
     * Set to true only when a stop brings the started count to zero; the next start consumes it
     * once the user is logged in and the app is started.
     */
    private boolean pendingAutoLoginCheck;
    private final String TAG = IPCApplication.class.getName();
    /**
     * Uses the Android pattern format of a first delay followed by alternating on and off times in
     * milliseconds: no initial delay, then five 2000 ms pulses, each followed by a 1000 ms pause,
     * 15 seconds in all.
     */
    public static final long[] vibrationPattern = {0, 2000, 1000, 2000, 1000, 2000, 1000, 2000, 1000, 2000, 1000};

    /**
     * Created by playDoorbellRing and released and nulled by releaseSoundPool; the load listener
     * reads this field rather than its own argument to see whether a release happened.
     */
    private SoundPool soundPool;

    @Override
    protected void attachBaseContext(Context context){
        super.attachBaseContext(context);
        // Runs before onCreate, so classes from the secondary dex files can be loaded before any
        // application code touches them.
        MultiDex.install(this);
    }

    public IWXAPI getWxApi() {
        return wxApi;
    }

    /**
     * Must run after onCreate because coreService is built there; it is expected once per process,
     * since the two receivers it registers are unregistered in onTerminate.
     */
    @SuppressLint("MissingPermission")
    public void startAppServices() {
        // Called for its side effect: it makes sure appContext exists before the preloads,
        // services and receivers that depend on it start.
        getAppContext();

        IPCAppProvider.getInstance().preload();

        AlarmSettingManager.getInstance().preload();

        DeviceStatsCollector.getInstance().start();
        CloudStatsCollector.getInstance().start();
        AppStatsCollector.getInstance().start();

        coreService.start();

        //注册网络监听广播接收者
        IntentFilter connectivityFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // Without this receiver, connectivity changes would never update the app context's network
        // type or trigger pipe optimisation.
        registerReceiver(connectivityReceiver, connectivityFilter);

        //注册Wifi状态监听广播接收者
        IntentFilter wifiFilter = new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        registerReceiver(wifiStateReceiver,wifiFilter);

        String sessionID = TimeUtils.createSessionId();
        String appKey;
        String appSecretKey;
        // Picks one of three key pairs by comparing a fixed lowercase literal, ignoring case, with
        // brand string resources; the first match wins and the third pair is the fallback when
        // neither matches.
        if ("tplink".equalsIgnoreCase(getString(R.string.brand_type_mercury))) {
            appKey = "YOUR_DATA_RECORD_APP_KEY_1";
            appSecretKey = "YOUR_DATA_RECORD_APP_SECRET_1";
        } else if ("tplink".equalsIgnoreCase(getString(R.string.brand_type_fast))) {
            appKey = "YOUR_DATA_RECORD_APP_KEY_2";
            appSecretKey = "YOUR_DATA_RECORD_APP_SECRET_2";
        } else {
            appKey = "YOUR_DATA_RECORD_APP_KEY_3";
            appSecretKey = "YOUR_DATA_RECORD_APP_SECRET_3";
        }
        // The screen field joins the first and second elements of getScreenSize with an asterisk,
        // so [1080, 2340] gives "1080*2340"; the last four fields are left empty.
        TPSourceInfo info = new TPSourceInfo(DisplayUtils.getAppName(this),
                DisplayUtils.getAppVersion(this), "android",
                TimeUtils.format(DisplayUtils.getSystemVersion()), Build.MODEL,
                String.valueOf(DisplayUtils.getScreenSize(this)[0] ) + "*" + String.valueOf(DisplayUtils.getScreenSize(this)[1]), "", "", "", "");
        // Records are kept under the app's private files directory in a DataRecord folder, and the
        // set from buildEnidSet is handed to the recorder with the chosen key pair.
        DataRecordUtils.init(info, sessionID, getFilesDir().getPath() + File.separator + "DataRecord", 0, true, appKey, appSecretKey, buildEnidSet());
        startPushService();

        /**
         * 默认记录的event在这里记录
         */
        initCrashReport();
        // The launch event name is also one of the literals added in buildEnidSet, and it is
        // recorded only after crash reporting is set up.
        DataRecordUtils.recordEvent("App.Launch", "", "", new HashMap<String, String>());
    }

    /**
     * Reflects tracked activities that are not yet destroyed, including ones that are finishing
     * but still alive.
     */
    public boolean hasActivities() {
        return !activityStack.isEmpty();
    }

    public boolean isAppLoggedIn() {
        return appContext != null && appContext.appIsLogin();
    }

    /**
     * Uses instanceof, so subclasses of CloudServiceActivity count as matches too; the three
     * checks below work the same way for their own activity types.
     */
    public boolean hasCloudServiceActivity() {
        for (int i = 0; i < activityStack.size(); i++) {
            Activity activity = activityStack.get(i);
            if (activity instanceof CloudServiceActivity) {
                return true;
            }
        }
        return false;
    }

    public boolean hasCloudStorageMainActivity() {
        for (int i = 0; i < activityStack.size(); i++) {
            Activity activity = activityStack.get(i);
            if (activity instanceof CloudStorageMainActivity) {
                return true;
            }
        }
        return false;
    }

    public boolean hasBaseSettingActivity() {
        for (int i = 0; i < activityStack.size(); i++) {
            Activity activity = activityStack.get(i);
            if (activity instanceof BaseSettingActivity) {
                return true;
            }
        }
        return false;
    }

    public boolean hasDoorbellCallActivity() {
        for (int i = 0; i < activityStack.size(); i++) {
            Activity activity = activityStack.get(i);
            if (activity instanceof DoorbellCallActivity) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only sets the background flag through the tracker; nothing here calls it, so the code that
     * detects background transitions must call it.
     */
    public void notifyEnterBackground() {
        lifecycleTracker.enterBackground();
    }

    /**
     * Besides clearing the flag, the tracker may release the app context if no activities remain.
     */
    public void notifyEnterForeground() {
        lifecycleTracker.enterForeground();
    }

    /**
     * Each call builds a new single-stream pool on the ring audio stream; loading is asynchronous,
     * so playback starts in the load listener rather than after load returns.
     */
    public void playDoorbellRing() {
        soundPool = new SoundPool(1, AudioManager.STREAM_RING, 0);
        final int soundId = soundPool.load(this, R.raw.doorbell_ring, 1);
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                // A status of 0 means the sample loaded; the null check skips playback if
                // releaseSoundPool ran before loading finished.
                if (status == 0 && IPCApplication.this.soundPool != null) {//加载成功
                    // A loop value of -1 repeats the ring forever at full volume, until
                    // releaseSoundPool releases the pool.
                    IPCApplication.this.soundPool.play(soundId, 1.0f, 1.0f, 1, -1, 1.0f);
                }
            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so static access to the application works for everything created below.
        instance = this;
        Logger.init(AppPaths.LOG_DIR, DisplayUtils.isLogEnabled(this));
        fontTypeface = Typeface.createFromAsset(getAssets(), "fonts/osdsong.ttf");

        // These fields must exist before the tracker is registered, because its callbacks read
        // activityStack, the started count and the pending flag.
        pendingCallbacks = new HashMap<>();
        serviceManager = new ServiceManager();
        coreService = new CoreService(this);
        activityStack = new LinkedList<>();
        startedActivityCount = 0;
        pendingAutoLoginCheck = false;

        lifecycleTracker = new ActivityLifecycleTracker();
        registerActivityLifecycleCallbacks(lifecycleTracker);
        // Requests an internet-capable Wi-Fi network with an empty callback; requestNetwork throws
        // SecurityException when the network-change permission is missing, and that case is
        // silently ignored so startup continues.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkRequest.Builder builder = new NetworkRequest.Builder();
            builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
            try {
                if (connectivityManager != null){
                    connectivityManager.requestNetwork(builder.build(), new ConnectivityManager.NetworkCallback() {
                    });
                }
            } catch (SecurityException ex) {
            }
        }

        initShareSdk();
        createNotificationChannels();
        // The API object is created with a null app id and registered separately on the next line;
        // getWxApi returns it.
        wxApi = WXAPIFactory.createWXAPI(this, null);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    /***
     * 当终止应用程序对象时调用，不保证一定被调用。
     * 当后台进程被当前前台进程关闭作为需要资源恢复，则该方法不会被调用，该进程将简单退出。
     */
    @Override
    public void onTerminate() {
        // Precondition: startAppServices registered both receivers, since unregistering a receiver
        // that was never registered throws IllegalArgumentException.
        super.onTerminate();
        coreService.stop();
        NetworkHelper.release();
        unregisterReceiver(connectivityReceiver);
        unregisterReceiver(wifiStateReceiver);
        releaseSoundPool();
    }

    /**
     * Releasing an initialised engine first means init always runs on a fresh engine rather than
     * on top of an existing one.
     */
    public void reinitLibrary() {
        if (EngineManager.getInstance().isInitialized()) {//如果已经初始化，先反初始化
            EngineManager.getInstance().release();
        }
        EngineManager.getInstance().init(this);
    }

    /**
     * finish only schedules destruction, so the tracker removes activities later and this index
     * loop still sees the full list; boot activities are kept alive.
     */
    public void restartToLogin() {
        for (int i = 0; i < activityStack.size(); i++) {
            Activity a = activityStack.get(i);
            if (!(a instanceof AppBootActivity)) {
                a.finish();
            }
        }
        Intent intent = new Intent(this, AccountLoginActivity.class);
        // NEW_TASK is needed because the activity is started from the application context;
        // CLEAR_TOP with SINGLE_TOP reuses an existing login screen instead of stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Passes the fixed origin code 102, whereas restartToLoginWithAccount passes the caller's
        // value.
        intent.putExtra("account_start_from_activity", 102);
        startActivity(intent);
    }

    /**
     * Same finish-and-restart pattern as restartToLogin, but it opens the guide screen with the
     * same origin extra.
     */
    public void restartToGuide() {
        for (int i = 0; i < activityStack.size(); i++) {
            Activity a = activityStack.get(i);
            if (!(a instanceof AppBootActivity)) {
                a.finish();
            }
        }
        Intent intent = new Intent(this, AppGuideActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("account_start_from_activity", 102);
        startActivity(intent);
    }

    public void startPushService() {
        // From API 26 a service started while the app may be in the background has to use
        // startForegroundService, and that service must then call startForeground within the
        // system's time limit.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(new Intent(getApplicationContext(), PushService.class));
        } else {
            startService(new Intent(getApplicationContext(), PushService.class));
        }
    }

    /**
     * Nulling the field makes repeated calls do nothing and lets a pending load listener see that
     * the pool is gone.
     */
    public void releaseSoundPool() {
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
    }

    public void releaseLibrary() {
        EngineManager.getInstance().release();
    }

    /**
     * Protected factory that a subclass can override; it is only reached through the lazy path in
     * getAppContext.
     */
    protected IPCAppContext createAppContext() {
        return new IPCAppContext();
    }

    /**
     * The enhanced for loop does not fail here because finish does not remove from activityStack
     * synchronously; removal happens later in onActivityDestroyed.
     */
    public void finishAllActivities() {
        for (Activity activity : activityStack) {
            activity.finish();
        }
    }

    public LinkedList<Activity> getActivityStack() {
        return activityStack;
    }

    /**
     * Precondition: at least one tracked activity, because LinkedList.getLast throws
     * NoSuchElementException on an empty list.
     */
    public Activity getTopActivity() {
        return activityStack.getLast();
    }

    public CoreService getCoreService() {
        return coreService;
    }

    /**
     * Lazy and unsynchronised; after the tracker sets appContext to null, the next call builds a
     * fresh context through createAppContext.
     */
    public IPCAppContext getAppContext() {
        if (appContext == null) {
            appContext = createAppContext();
        }
        return appContext;
    }

    public ServiceManager getServiceManager(){
        return serviceManager;
    }

    /**
     * Ignores broadcasts while no app context exists; otherwise it refreshes the stored network
     * type before announcing the change, so listeners see the new type.
     */
    BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (appContext != null){
                appContext.setCurrentNetworkType();
                appContext.appConnectivityChanged();

                if (DisplayUtils.shouldOptimizeNetwork(getApplicationContext())) {
                    appContext.optimizeAllNetworkPipes();
                }
            }
        }
    };

    /**
     * When Wi-Fi is connected the process is bound to the Wi-Fi network; otherwise passing null
     * clears the binding so traffic follows the default network again.
     */
    BroadcastReceiver wifiStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (appContext != null){
                if (DisplayUtils.isWifiConnected(getApplicationContext())){
                    DisplayUtils.bindWifiNetwork(getApplicationContext());
                }else {
                    DisplayUtils.bindProcessToNetwork(getApplicationContext(),null);
                }
            }
        }
    };

    private void initShareSdk() {
        Map<SharePlatform, PlatformConfig> platformConfig = new HashMap<>();
        platformConfig.put(SharePlatform.WEIXIN, new PlatformConfig("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET"));
        // The QQ id is the app id resource with the prefix resource removed; for example, an id of
        // "ab123" with a prefix of "ab" gives "123".
        platformConfig.put(SharePlatform.QQ, new PlatformConfig(getString(R.string.qqshare_appid).replace(getString(R.string.qq_share_prefix), ""), "YOUR_QQ_APP_KEY"));
        platformConfig.put(SharePlatform.SINA, new PlatformConfig("YOUR_SINA_APP_KEY", "YOUR_SINA_APP_SECRET", "http://sna.whalecloud.com/sina2/callback"));
        platformConfig.put(SharePlatform.DINGTALK, new PlatformConfig("YOUR_DINGTALK_APP_ID", ""));

        ShareManager.getInstance().init(this, "YOUR_UMENG_APP_KEY", "umeng", platformConfig);
    }

    /**
     * Finishes tracked activities that are BaseSettingActivity or a subclass and leaves all others
     * open.
     */
    public void finishSettingActivities() {
        for (int i = 0; i < activityStack.size(); i++) {
            Activity a = activityStack.get(i);
            if (a instanceof BaseSettingActivity) {
                a.finish();
            }
        }
    }

    /**
     * Registered in onCreate; it keeps activityStack and the started count in step with the system
     * lifecycle and releases or downgrades the app context when the last activity finishes.
     */
    class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            activityStack.addLast(activity);
            // Starts the push service unless the app is reported as in the background, the
            // activity is a boot activity, or a permission request is in progress for it.
            if (!inBackground && !(activity instanceof AppBootActivity) && !PermissionUtils.isPermissionRequesting(activity)) {
                startPushService();
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // A start with the count still at zero means the app is coming to the foreground, so a
            // data-record session begins for the logged-in user before the count is raised.
            if (startedActivityCount == 0 && appContext != null&&appContext.appIsLogin()) {//app进入前台
                DataRecordUtils.startSession(getApplicationContext(), appContext.getUsername());
            }

            startedActivityCount++;
            // Example: leaving the app stops the last activity, so the count goes from 1 to 0 and
            // the flag becomes true; on return the count goes from 0 to 1 and, if the user is
            // logged in and the app started, the flag is cleared and refresh(true) runs once.
            if (appContext != null && appContext.appIsLogin() && appContext.appIsStarted() && pendingAutoLoginCheck) {
                pendingAutoLoginCheck = false;
                DepositHelper.INSTANCE.refresh(true);
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            startedActivityCount--;
            // Overwritten on every stop, so a stop that leaves other activities started (for
            // example 2 to 1) clears any earlier pending check.
            pendingAutoLoginCheck = (startedActivityCount == 0);
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            activityStack.remove(activity);
            // Acts only when the last activity is really finishing; a destroy for recreation, such
            // as rotation, reports isFinishing false and is skipped.
            if (activityStack.isEmpty() && activity.isFinishing() && appContext != null) {
                pendingAutoLoginCheck = false;
                DepositHelper.INSTANCE.clear();
                // With auto-login enabled the app context stays alive: records are flushed,
                // pending callbacks are dropped, the window controller is torn down and a mode
                // change is requested instead of a full stop.
                if (appContext.appIsStarted() && appContext.AppConfigGetAutoLogin()) {
                    if (!inBackground) {
                        startPushService();
                    }
                    DataRecordUtils.flush();
                    pendingCallbacks.clear();
                    appContext.deInitWindowController();
                    appContext.appReqChangeMode(true);
                } else {
                    // Without auto-login, a backgrounded app only stops the push service; the
                    // context release is then done by enterForeground when the app returns with no
                    // activities.
                    if (inBackground) {
                        stopService(new Intent(getApplicationContext(), PushService.class));
                    } else {
                        appContext.appReqStop();
                        appContext.appRelease();
                        // Nulling the field makes the receivers ignore broadcasts and makes
                        // getAppContext build a new context next time.
                        appContext = null;
                    }
                }

            }
        }

        public void enterBackground() {
            inBackground = true;
        }

        public void enterForeground() {
            inBackground = false;
            // Completes a teardown that was deferred while in the background: with no activities
            // left, the context is stopped, released and dropped.
            if (activityStack.isEmpty() && appContext != null) {
                appContext.appReqStop();
                appContext.appRelease();
                appContext = null;
            }
        }
    }

    /**
     * Each crash callback records an event on a worker thread, joins that thread so the record is
     * flushed before the process ends, then finishes all activities and exits.
     */
    private void initCrashReport() {
        ArrayList<ReportField> fields = new ArrayList<>();
        fields.add(ReportField.STACK_TRACE);
        fields.add(ReportField.LOGCAT);
        fields.add(ReportField.SYSTEM_MEMINFO);
        fields.add(ReportField.APP_MEMINFO);
        fields.add(ReportField.VIRTUAL_MEMINFO);
        fields.add(ReportField.LIMITS);
        fields.add(ReportField.FILE_DISCRIPTION);
        TPCrashReport.init(this, new CollectConfig(fields),
                new UncaughtExceptionCallback() {
                    @Override
                    public void onUncaughtException(final File exceptionLogFile) {
                        Thread exceptionDataRecord = new Thread() {
                            @Override
                            public void run() {
                                try {
                                    Map<String, String> attributes = new HashMap<>();
                                    attributes.put("exty", "uncaught exception");
                                    // The event name must match the literal added in buildEnidSet
                                    // exactly; a missing log file is recorded as an empty value.
                                    DataRecordUtils.recordEvent("Expection.Java", "", exceptionLogFile == null ? "" : exceptionLogFile.getPath(), attributes);
                                    DataRecordUtils.flush();
                                } catch (Throwable ignore) {
                                    Logger.error(TAG, "Uncaught Exception Event Record Failed");
                                }
                            }
                        };
                        exceptionDataRecord.start();
                        try {
                            // Blocks the crash callback until the record thread finishes; if the
                            // join is interrupted, the process is killed directly as well as
                            // exited.
                            exceptionDataRecord.join();
                        } catch (Throwable ignore) {
                            //finish all activities, then kill the process
                            instance.finishAllActivities();
                            android.os.Process.killProcess(android.os.Process.myPid());
                            System.exit(0);
                        }
                        //finish all activities, then kill the process
                        instance.finishAllActivities();
                        System.exit(0);
                    }
                },
                new NativeCrashCallback() {
                    @Override
                    public void onNativeCrash(final File nativeCrashFile, final String nativeCrashStackTrace) {
                        Thread nativeCrashRecord = new Thread() {
                            @Override
                            public void run() {
                                try {
                                    Map<String, String> attributes = new HashMap<>();
                                    attributes.put("exty", "native crash");
                                    // The ternary applies to the whole concatenation, so a null
                                    // file gives an empty value and also drops the stack trace; a
                                    // file gives "path;trace".
                                    DataRecordUtils.recordEvent("Exception.Native", "", nativeCrashFile == null ? "" : nativeCrashFile.getPath() + ";" + nativeCrashStackTrace, attributes);
                                    DataRecordUtils.flush();
                                } catch (Throwable ignore) {
                                    Logger.error(TAG, "Native Crash Event Record Failed");
                                }
                            }
                        };
                        nativeCrashRecord.start();
                        try {
                            nativeCrashRecord.join();
                        } catch (Throwable ignore) {
                            //finish all activities, then kill the process
                            instance.finishAllActivities();
                            android.os.Process.killProcess(android.os.Process.myPid());
                            System.exit(0);
                        }
                        //finish all activities, then kill the process
                        instance.finishAllActivities();
                        android.os.Process.killProcess(android.os.Process.myPid());
                        System.exit(0);
                    }
                });
    }

    /**
     * 获取android8.0之后通知栏所需的渠道
     */
    private void createNotificationChannels() {
        // Channels exist only from API 26; once a channel id exists on a device, later calls here
        // cannot change its importance, vibration or sound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            List<NotificationChannel> channels = new ArrayList<>();
            //呼叫响铃渠道
            NotificationChannel ringChannel = new NotificationChannel("ring", getString(R.string.notification_channel_name_ring),
                    NotificationManager.IMPORTANCE_HIGH);
            ringChannel.enableVibration(true);
            ringChannel.setVibrationPattern(vibrationPattern);
            ringChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            ringChannel.setShowBadge(false);
            // A null sound makes the ring channel silent, so its notifications vibrate with the
            // five-pulse pattern without playing a tone.
            ringChannel.setSound(null, null);
            channels.add(ringChannel);

            //新消息渠道
            channels.add(new NotificationChannel("message", getString(R.string.notification_channel_name_message),
                    NotificationManager.IMPORTANCE_HIGH));

            //默认渠道
            NotificationChannel defaultChannel = new NotificationChannel("default", getString(R.string.notification_channel_name_default),
                    NotificationManager.IMPORTANCE_MIN);
            // Minimum importance, secret on the lock screen, no badge and no sound keep
            // default-channel notifications as unobtrusive as possible.
            defaultChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
            defaultChannel.setShowBadge(false);
            defaultChannel.setSound(null, null);
            channels.add(defaultChannel);
            manager.createNotificationChannels(channels);
        }
    }

    /**
     * Returns an empty set when the brand resource equals the fixed literal; otherwise it fills
     * the set from single resource names, dotted combinations such as state + "." + pay + "." +
     * click, fixed literals and string arrays, with duplicates collapsing.
     */
    private Set<String> buildEnidSet() {
        Set<String> enidSet = new HashSet<>();
        if (!"tplink".equalsIgnoreCase(getString(R.string.brand_type_tplink))) {
            enidSet.add(getString(R.string.cloud_storage_enid_device_list));
            enidSet.add(getString(R.string.cloud_storage_enid_setting));
            enidSet.add(getString(R.string.cloud_storage_enid_preview_1));
            enidSet.add(getString(R.string.cloud_storage_enid_preview_2));
            enidSet.add(getString(R.string.cloud_storage_enid_event_list));
            enidSet.add(getString(R.string.cloud_storage_enid_service_msg));
            enidSet.add(getString(R.string.cloud_storage_enid_device_msg_list));
            enidSet.add(getString(R.string.cloud_storage_enid_device_msg_detail));
            enidSet.add(getString(R.string.service_state) + "." + getString(R.string.operands_pay) + "." + getString(R.string.action_click));
            enidSet.add(getString(R.string.service_state) + "." + getString(R.string.operands_probation) + "." + getString(R.string.action_click));
            enidSet.add(getString(R.string.service_selection) + "." + getString(R.string.operands_wechat_pay) + "." + getString(R.string.action_click));
            enidSet.add(getString(R.string.service_selection) + "." + getString(R.string.operands_alipay) + "." + getString(R.string.action_click));
            enidSet.add(getString(R.string.service_pay_success) + "." + getString(R.string.action_show));
            enidSet.add(getString(R.string.service_state) + "." + getString(R.string.action_show));
            enidSet.add(getString(R.string.share_detail));
            enidSet.add(getString(R.string.online_share_friends_upgrade));
            enidSet.add(getString(R.string.preview_share_friends_upgrade));
            enidSet.add(getString(R.string.create_share_devices_upgrade));
            enidSet.add(getString(R.string.detail_share_friends_upgrade));
            enidSet.add(getString(R.string.friend_share_devices_upgrade));
            enidSet.add(getString(R.string.share_enid_service_msg));
            enidSet.add(getString(R.string.share_service_page) + "." + getString(R.string.operands_pay) + "." + getString(R.string.action_click));
            enidSet.add(getString(R.string.share_meal_select_page) + "." + getString(R.string.operands_wechat_pay) + "." + getString(R.string.action_click));
            enidSet.add(getString(R.string.share_meal_select_page) + "." + getString(R.string.operands_alipay) + "." + getString(R.string.action_click));
            enidSet.add(getString(R.string.share_pay_success) + "." + getString(R.string.action_show));
            enidSet.add(getString(R.string.share_service_page) + "." + getString(R.string.action_show));

            enidSet.add("Kernel.Preview");
            enidSet.add("Kernel.Playback");

            enidSet.add("App.Launch");

            enidSet.add("Expection.Java");
            enidSet.add("Exception.Native");

            addArrayToSet(enidSet, R.array.cloud_storage_enid);

            addArrayToSet(enidSet, R.array.events_need_cloud_storage_enid);

            addArrayToSet(enidSet, R.array.paid_share_service_enid);

            addArrayToSet(enidSet, R.array.events_need_share_enid);

            addArrayToSet(enidSet, R.array.ai_assistant_enid);

            addArrayToSet(enidSet, R.array.events_need_ai_assistant_enid);
        }

        return enidSet;
    }

    /**
     * Skips null and empty entries, so blank items in an array resource never enter the set.
     */
    private void addArrayToSet(Set<String> set, @ArrayRes int enidArrayResId) {
        String[] enidArray = getResources().getStringArray(enidArrayResId);
        List<String> enidList = Arrays.asList(enidArray);
        if (enidList != null && !enidList.isEmpty()) {
            for(String enidString : enidList) {
                if (enidString != null && !enidString.isEmpty()) {
                    set.add(enidString);
                }
            }
        }
    }

    /**
     * Carries the account id and password as extras along with the caller's origin code; finishing
     * and intent flags follow restartToLogin.
     */
    public void restartToLoginWithAccount(String accountID, String password, int from_activity) {
        for (int i = 0; i < activityStack.size(); i++) {
            Activity a = activityStack.get(i);
            if (!(a instanceof AppBootActivity)) {
                a.finish();
            }
        }
        Intent intent = new Intent(this, AccountLoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("account_id", accountID);
        intent.putExtra("account_pwd", password);
        intent.putExtra("account_start_from_activity", from_activity);
        startActivity(intent);
    }

    /**
     * Finishes DeviceAddBaseActivity instances and their subclasses; finish only schedules
     * removal, so the index loop covers every tracked activity.
     */
    public void finishDeviceAddActivities() {
        for (int i = 0; i < activityStack.size(); i++) {
            Activity a = activityStack.get(i);
            if (a instanceof DeviceAddBaseActivity) {
                a.finish();
            }
        }
    }
}
