/*
 * Application subclass that, in the main process only, builds the shared app state, runs staged
 * startup tasks, tracks every activity through lifecycle callbacks, and turns those callbacks into
 * foreground and background transitions that reconnect or pause robot, pipe and message services.
 * The activities list, activityStartCount, inBackground and topActivityRef are written by
 * ActivityLifecycleTracker and read by the many stack-scanning queries and navigation helpers, so
 * onCreate must have created them before any of those run; in the ":permission" and ":pushservice"
 * processes onCreate returns early and they stay null. registerNetworkCallbacks sets
 * connectivityManager and the two callbacks that feed networkStatus, the event bus and network
 * analytics, and releaseAllResources unregisters them. Java crashes, native crashes and explicit
 * kill requests all end in onDeviceChanged, which records an event, finishes every activity,
 * releases resources and kills the process.
 */
package com.jaltatia.superapp.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import launch.datarecord.AppLaunchDataRecordFactory;

import launch.datarecord.ChannelPlayerRatio;

import app.robot.RobotMapManager;

import com.jaltatia.apkdownload.ApkDownloadManager;
import com.jaltatia.constant.NetworkConnectedStatus;
import com.jaltatia.crash.TPCrashReport;
import com.jaltatia.crash.bean.TPNativeConfigBean;
import com.jaltatia.crash.collector.TPCollectConfiguration;
import com.jaltatia.crash.collector.TPCollectField;
import com.jaltatia.devicedetailimplmodule.detail.DeviceDetailActivity;
import com.jaltatia.devmanager.ui.devicelist.NVROverviewActivity;
import com.jaltatia.filemanager.TPFileUtils;
import com.jaltatia.ipc.R;
import com.jaltatia.log.TPLog;
import com.jaltatia.phone.network.TPNetworkUtils;
import com.jaltatia.push.core.TPMsgPushManager;
import com.jaltatia.storage.SPUtils;
import com.jaltatia.superapp.ui.guide.AppGuideActivity;
import com.jaltatia.superapp.ui.main.AppBootActivity;
import com.jaltatia.superapp.ui.main.MainActivity;
import com.jaltatia.thread.TPThreadUtils;
import com.jaltatia.tpaccountimplmodule.router.StartAccountActivityImpl;
import com.jaltatia.tpalbumimplmodule.core.AlbumManagerImpl;
import com.jaltatia.tpdatastatistics.DataRecordUtils;
import com.jaltatia.tpdepositimplmodule.ui.DepositMainActivity;
import com.jaltatia.tpdevicesettingimplmodule.ui.BaseSettingActivity;
import com.jaltatia.tpdevicesettingimplmodule.ui.NVRDetectActivity;
import com.jaltatia.tplibcomm.app.BaseApplication;
import com.jaltatia.tplibcomm.bean.PushMsgBean;
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants;
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity;
import com.jaltatia.tpmineimplmodule.mine.MineAdviceActivity;
import com.jaltatia.superapp.ui.main.tool.MineToolListActivity;
import com.jaltatia.tpmsgimplmodule.MessageManagerProxyImp;
import com.jaltatia.tpnetworkutil.TPNetworkContext;
import com.jaltatia.tppipemanager.TPPipeManagerContext;
import com.jaltatia.tpplayimplement.ui.preview.DoorbellCallActivity;
import com.jaltatia.tpplayimplement.ui.videocall.ScreenIPCVideoCallActivity;
import com.jaltatia.tpplayimplement.ui.videocall.VideoCallActivity;
import com.jaltatia.tpserviceimplmodule.cloudnotification.CloudReminderServiceActivity;
import com.jaltatia.tpserviceimplmodule.cloudstorage.CloudServiceActivity;
import com.jaltatia.tpserviceimplmodule.coupon.CloudStorageCouponActivity;
import com.jaltatia.tpserviceimplmodule.coupon.CloudStorageMainActivity;
import com.jaltatia.uifoundation.toast.ToastManager;
import com.jaltatia.util.ProcessUtils;
import com.jaltatia.util.TPTimeUtils;

import app.push.PushNotificationManager;

import app.startup.StartupTaskConfig;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.mine.MineManagerImpl;
import app.mine.RequestCallback;

import app.mine.tool.MineToolNavigator;

import app.async.Action;

import app.async.ResponseCallback;

import app.constants.StoragePaths;

import app.monitor.BatteryOptimizeManager;
import app.monitor.CpuMonitorManager;
import app.monitor.CurrentMonitorManager;
import app.monitor.FdMonitorManager;

import app.trace.NoOpTracer;

import app.res.attr.DepositManagerImpl;

import account2.AccountManager;

import norlalio.StartPage;

import tracelog.MethodTrace;

import startup.ContextInstaller;

import config.AppConfig;

import com.jaltatia.applibs.AppLibsNative;

/**
 * Most of the static helpers below take the application explicitly and only read or write one
 * field or forward one call; the inner tracker class and the anonymous callbacks go through them
 * instead of touching the fields directly.
 */
public class IPCApplication extends BaseApplication {

    
    /**
     * Eleven entries: a leading 0 followed by five 2000/1000 pairs, assigned once in the static
     * block below.
     */
    public static final long [] pollIntervals;

    
    static {
        MethodTrace.enter(48612);
        // Loads the shared C++ runtime when the class is first initialized, which happens before
        // the constructor, attachBaseContext and onCreate, so it is loaded in every process that
        // creates this application.
        AppLibsNative.loadLibrary("c++_shared");
        pollIntervals = new long[]{ 0L, 2000L, 1000L, 2000L, 1000L, 2000L, 1000L, 2000L, 1000L, 2000L, 1000L };
        MethodTrace.exit(48612);
    }

    /**
     * 默认网络状态监听回调，系统网络切换时更新网络状态。
     */
    public ConnectivityManager.NetworkCallback defaultNetworkCallback;

    /**
     * WiFi 网络状态回调，处理 WiFi 切换/绑定逻辑。
     */
    public ConnectivityManager.NetworkCallback wifiNetworkCallback;

    /**
     * Set only in the main-process branch of onCreate, alongside BaseApplication.instance; in the
     * ":permission" and ":pushservice" processes it stays null.
     */
    @SuppressLint("StaticFieldLeak")
    public static IPCApplication instance2;
    /**
     * Created in onCreate; initDownloadService, isFaceRecognitionEnabled and releaseAllResources
     * dereference it, so they must not run before onCreate or in the secondary processes.
     */
    public ApkDownloadManager downloadManager;

    /**
     * 已打开的 Activity 列表，基于{@link ActivityLifecycleTracker}管理。
     */
    public CopyOnWriteArrayList<Activity> activities;

    /**
     * 记录当前可见的 Activity 弱引用。
     */
    public WeakReference<Activity> topActivityRef;

    /**
     * 记录当前已启动的 Activity 数量。
     */
    public int activityStartCount;

    /**
     * 标记当前 App 是否处于后台。
     */
    public boolean inBackground;
    /**
     * Created in onCreate; onActivityStarted asks it for an active call push when the app returns
     * to the foreground, and getPreferenceStore returns it.
     */
    public PushNotificationManager pushCache;
    /**
     * Starts as UNAVAILABLE_NETWORK in onCreate and only changes when the default-network callback
     * reports onAvailable or onLost, so it stays unavailable if registerNetworkCallbacks is never
     * called.
     */
    public NetworkConnectedStatus networkStatus;
    /**
     * Null until registerNetworkCallbacks finds the connectivity service; releaseAllResources,
     * setDebugMode and sendForegroundEvent each check it for null first.
     */
    public ConnectivityManager connectivityManager;
    /**
     * Keeps the registered callbacks object referenced by the application after onCreate.
     */
    public ActivityLifecycleTracker lifecycleTracker;
    /**
     * Written by setPrivacyFlags and read once by initCrashReport; a value set after
     * initCrashReport has run does not reach the crash reporter.
     */
    public TPNativeConfigBean nativeConfig;
    /**
     * Set by onAppExit and not cleared there; while true, onActivityDestroyed does not release
     * resources when the last activity goes away, so finishing the old stack during the relaunch
     * to AppBootActivity does not tear down network callbacks and services.
     */
    public boolean restarting;
    /**
     * Only read and written through isPendingBoot and setPendingBoot in this file.
     */
    public boolean pendingBoot;
    /**
     * When true, isActivityVisible answers false for every activity; isActivityRunning returns it
     * directly.
     */
    public boolean skipCheck;
    /**
     * Handle of the network last reported by applyNetworkCapabilities; 0 initially and after a
     * loss, so a later network with a different handle produces a new event.
     */
    public long lastNetworkHandle;
    /**
     * Loaded from the "wifiBindConfig" preference in onCreate and changed in memory by
     * setDebugMode; it decides whether the WiFi callback passes a newly available WiFi network to
     * TPNetworkUtils.bindNetwork.
     */
    public boolean wifiBindEnabled;
    /**
     * Created lazily by registerCloseDialogReceiver and unregistered by releaseAllResources when
     * non-null.
     */
    public BroadcastReceiver closeDialogReceiver;
    public final String tag;
    public final String anchorsTestTag;

    /**
     * Only plain flags are set here; the activity list, managers and network status are created in
     * onCreate's main-process branch, since the constructor runs in every process, before a base
     * context is attached.
     */
    public IPCApplication() {
        MethodTrace.enter(47841);
        this.tag = IPCApplication.class.getName();
        this.anchorsTestTag = "AnchorsTest";
        this.restarting = false;
        this.pendingBoot = false;
        this.skipCheck = false;
        this.lastNetworkHandle = 0L;
        this.wifiBindEnabled = false;
        this.closeDialogReceiver = null;
        MethodTrace.exit(47841);
    }

    /**
     * 监听各个 Activity 的生命周期，
     * 用于监测各个 Activity 的生命周期判断前后台切换。
     */
    public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

        /**
         * Runs for every activity created in this process after registration in onCreate; the list
         * keeps creation order, which getLastActivity and initializeSdk rely on, and the pushed
         * path is popped again in onActivityDestroyed.
         */
        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
            MethodTrace.enter(47821);
            IPCApplication.getActivities(IPCApplication.this).add(activity);
            DataRecordUtils.INSTANCE.pushPath(activity.getClass().getSimpleName());
            MethodTrace.exit(47821);
        }

        /**
         * The start count is raised before the check, and inBackground is only true after
         * onActivityStopped brought the count to 0, so the block below runs on a return from the
         * background, not on the first launch where inBackground starts false.
         */
        @Override
        public void onActivityStarted(Activity activity) {
            MethodTrace.enter(47840);
            IPCApplication.incrementActivityStartCount(IPCApplication.this);
            if (IPCApplication.isInBackground(IPCApplication.this)) {
                // Clearing the flag first means a second activity starting during the same return
                // sees inBackground false and does not repeat the reconnect and sync work.
                IPCApplication.setInBackground(IPCApplication.this, false);
                IPCApplication.updateBackgroundState(IPCApplication.this, false);
                // The robot reconnect is attempted only when some implementer is registered with
                // RobotMapManager.
                RobotMapManager robotMapManager = RobotMapManager.INSTANCE;
                if (robotMapManager.hasImplementer()) {
                    robotMapManager.tryConnectToRobot();
                }
                if (AccountManager.INSTANCE.isAccountValid()) {
                    DepositManagerImpl.INSTANCE.updateDepositInfo(true);
                    MessageManagerProxyImp.Companion.getInstance().restartSyncMessages2();
                }
                IPCApplication.reportForegroundEvent(IPCApplication.this);
                // Only a MainActivity that is itself the activity being started is asked to
                // refresh its device list.
                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).refreshDeviceListIfStale();
                }
                // A pending call push is handed to the activity coming to the foreground after its
                // ringing is stopped; if that activity is not a CommonBaseActivity or is the boot
                // screen, nothing is stopped and the push stays in the cache.
                PushMsgBean activePush = IPCApplication.getPushCache(IPCApplication.this).getActivePush();
                if (activePush != null && (activity instanceof CommonBaseActivity) && !(activity instanceof AppBootActivity)) {
                    IPCApplication.getPushCache(IPCApplication.this).stopRing();
                    ((CommonBaseActivity) activity).handleCallPush(activePush);
                }
            }
            MethodTrace.exit(47840);
        }

        /**
         * Every resume overwrites the reference, so it follows the most recently resumed activity;
         * holding it weakly lets a destroyed activity be collected even if no later resume
         * replaces it.
         */
        @Override
        public void onActivityResumed(Activity activity) {
            MethodTrace.enter(47845);
            IPCApplication.setTopActivityRef(IPCApplication.this, new WeakReference(activity));
            MethodTrace.exit(47845);
        }

        /**
         * Only a finishing activity that is still the recorded top clears the reference. Example:
         * A is top and starts B; A pauses without finishing, so the reference stays on A until B's
         * resume replaces it, and getTopActivity briefly returns A.
         */
        @Override
        public void onActivityPaused(Activity activity) {
            MethodTrace.enter(47851);
            if (activity.isFinishing() && IPCApplication.getTopActivityRef(IPCApplication.this) != null && IPCApplication.getTopActivityRef(IPCApplication.this).get() == activity) {
                IPCApplication.setTopActivityRef(IPCApplication.this, null);
            }
            MethodTrace.exit(47851);
        }

        /**
         * Start and stop callbacks interleave so the count only reaches 0 when no activity is
         * started. Example: A starts (1), A opens B which starts (2), A stops (1, still
         * foreground); pressing home stops B (0) and marks the app as in the background.
         */
        @Override
        public void onActivityStopped(Activity activity) {
            MethodTrace.enter(47870);
            IPCApplication.decrementActivityStartCount(IPCApplication.this);
            IPCApplication.setInBackground(IPCApplication.this, IPCApplication.getActivityStartCount(IPCApplication.this) == 0);
            if (IPCApplication.isInBackground(IPCApplication.this)) {
                NoOpTracer.INSTANCE.stop();
                RobotMapManager.INSTANCE.disconnectRobot();
                // Analytics and the message query are skipped when the only tracked activity is
                // AppBootActivity.
                if (!IPCApplication.isSingleBootActivity(IPCApplication.this)) {
                    DataRecordUtils dataRecordUtil = DataRecordUtils.INSTANCE;
                    dataRecordUtil.trackEventById(IPCApplication.this.getString(R.string.operands_application_in_background));
                    dataRecordUtil.flushCache();
                    // On success the returned integer is passed to setThemeMode, which launches a
                    // device message refresh with it; on any other code the result is dropped.
                    IPCApplication.this.queryNetworkStatus(new ResponseCallback<Integer>() {
                        // data is unboxed only when errorCode is 0, so a null Integer on failure
                        // does not throw.
                        public void handleResult(int errorCode, Integer data, String error) {
                            MethodTrace.enter(47814);
                            if (errorCode == 0) {
                                IPCApplication.this.setThemeMode(data.intValue());
                            }
                            MethodTrace.exit(47814);
                        }

                        @Override
                        public void callback(int errorCode, Integer data, String error) {
                            MethodTrace.enter(47816);
                            handleResult(errorCode, data, error);
                            MethodTrace.exit(47816);
                        }

                        @Override
                        public void onRequest() {
                        }
                    });
                }
                // The pipe background state is pushed only when the StartPage window is not
                // showing; the in-background flag above is set either way.
                if (!StartPage.Companion.getInstance().isWindowShowing()) {
                    IPCApplication.updateBackgroundState(IPCApplication.this, true);
                }
            }
            MethodTrace.exit(47870);
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        }

        /**
         * Removal and popPath mirror onActivityCreated. Resources are released only when the list
         * became empty because an activity finished, not for a configuration-change destroy and
         * not during a restart from onAppExit; isExiting is false, so the network context and
         * album manager stay initialized.
         */
        @Override
        public void onActivityDestroyed(Activity activity) {
            MethodTrace.enter(47879);
            IPCApplication.getActivities(IPCApplication.this).remove(activity);
            DataRecordUtils.INSTANCE.popPath(activity.getClass().getSimpleName());
            if (IPCApplication.getActivities(IPCApplication.this).isEmpty() && activity.isFinishing() && !IPCApplication.isExitRequested(IPCApplication.this)) {
                IPCApplication.releaseResourcesFor(IPCApplication.this, false);
                // With the stack empty the flag is reset, so the next onActivityStarted skips the
                // foreground-return block.
                IPCApplication.setInBackground(IPCApplication.this, false);
            }
            MethodTrace.exit(47879);
        }
    }

    /**
     * Returns the value it assigns; used by the default-network callback.
     */
    public static NetworkConnectedStatus setNetworkStatus(IPCApplication application, NetworkConnectedStatus networkConnectedStatus) {
        application.networkStatus = networkConnectedStatus;
        return networkConnectedStatus;
    }

    /**
     * Forwards a capabilities change to applyNetworkCapabilities; onLost passes 0 and null through
     * it to reset the recorded network.
     */
    public static void onNetworkCapabilitiesChanged(IPCApplication application, long networkHandle, NetworkCapabilities networkCapabilities) {
        MethodTrace.enter(48552);
        application.applyNetworkCapabilities(networkHandle, networkCapabilities);
        MethodTrace.exit(48552);
    }

    public static PushNotificationManager getPushCache(IPCApplication application) {
        return application.pushCache;
    }

    /**
     * Returns the raw reference, which may be null; a non-null reference may also hold a cleared
     * referent.
     */
    public static WeakReference getTopActivityRef(IPCApplication application) {
        return application.topActivityRef;
    }

    public static WeakReference setTopActivityRef(IPCApplication application, WeakReference activityRef) {
        application.topActivityRef = activityRef;
        return activityRef;
    }

    public static boolean isSingleBootActivity(IPCApplication application) {
        MethodTrace.enter(48588);
        boolean isOnlyBootActivityShown = application.isOnlyBootActivityShown();
        MethodTrace.exit(48588);
        return isOnlyBootActivityShown;
    }

    /**
     * Reads restarting, which only onAppExit and setRestarting change.
     */
    public static boolean isExitRequested(IPCApplication application) {
        return application.restarting;
    }

    /**
     * Called with false from onActivityDestroyed, so only the non-exit part of releaseAllResources
     * runs.
     */
    public static void releaseResourcesFor(IPCApplication application, boolean isExiting) {
        MethodTrace.enter(48593);
        application.releaseAllResources(isExiting);
        MethodTrace.exit(48593);
    }

    public static void reportCrashFileFor(IPCApplication application, boolean isSuccess, File file, String reason) {
        MethodTrace.enter(48597);
        application.reportCrashFile(isSuccess, file, reason);
        MethodTrace.exit(48597);
    }

    public static String getTag(IPCApplication application) {
        return application.tag;
    }

    public static boolean isWifiBindEnabled(IPCApplication application) {
        return application.wifiBindEnabled;
    }

    public static ConnectivityManager getConnectivityManager(IPCApplication application) {
        return application.connectivityManager;
    }

    public static void onWifiChanged(IPCApplication application, boolean isAvailable, Network network) {
        MethodTrace.enter(48558);
        application.recordWifiChange(isAvailable, network);
        MethodTrace.exit(48558);
    }

    public static CopyOnWriteArrayList getActivities(IPCApplication application) {
        return application.activities;
    }

    public static int getActivityStartCount(IPCApplication application) {
        return application.activityStartCount;
    }

    /**
     * Post-increment returns the old value: with a count of 0 the call returns 0 and leaves 1;
     * callers ignore the result.
     */
    public static int incrementActivityStartCount(IPCApplication application) {
        return application.activityStartCount++;
    }

    /**
     * Post-decrement, returning the old value like incrementActivityStartCount; the tracker reads
     * the new value separately through getActivityStartCount.
     */
    public static int decrementActivityStartCount(IPCApplication application) {
        return application.activityStartCount--;
    }

    public static boolean isInBackground(IPCApplication application) {
        return application.inBackground;
    }

    public static boolean setInBackground(IPCApplication application, boolean inBackground) {
        application.inBackground = inBackground;
        return inBackground;
    }

    public static void updateBackgroundState(IPCApplication application, boolean isBackground) {
        MethodTrace.enter(48570);
        application.updatePipeBackground(isBackground);
        MethodTrace.exit(48570);
    }

    public static void reportForegroundEvent(IPCApplication application) {
        MethodTrace.enter(48573);
        application.sendForegroundEvent();
        MethodTrace.exit(48573);
    }

    /**
     * Returns a copy, so callers can iterate or finish activities without affecting the tracked
     * list; later creations and destroys are not reflected in the copy.
     */
    @Override
    public List<Activity> getActivityStack() {
        MethodTrace.enter(48081);
        ArrayList activityStack = new ArrayList(this.activities);
        MethodTrace.exit(48081);
        return activityStack;
    }

    /**
     * Null when no activity has resumed yet, after onActivityPaused cleared the reference for a
     * finishing top activity, or after the activity was garbage-collected.
     */
    @Override
    public Activity getTopActivity() {
        Activity activity;
        MethodTrace.enter(48091);
        WeakReference<Activity> weakReference = this.topActivityRef;
        if (weakReference != null) {
            activity = weakReference.get();
        } else {
            activity = null;
        }
        MethodTrace.exit(48091);
        return activity;
    }

    /**
     * Returns the most recently created activity that is still alive; with an empty list it calls
     * get(-1), which throws IndexOutOfBoundsException.
     */
    @Override
    public Activity getLastActivity() {
        MethodTrace.enter(48085);
        CopyOnWriteArrayList<Activity> activityList = this.activities;
        Activity activity = activityList.get(activityList.size() - 1);
        MethodTrace.exit(48085);
        return activity;
    }

    /**
     * Returns the inBackground flag maintained by the lifecycle tracker;
     * NativeCrashHandler.isAppBackground and both crash recorders use this result to choose a
     * background crash event.
     */
    @Override
    public boolean isWifiConnected() {
        return this.inBackground;
    }

    /**
     * AppBootActivity is never reported visible; any other activity is, unless skipCheck is set or
     * an AppBootActivity is anywhere in the stack as found by isUpgrading.
     */
    @Override
    public boolean isActivityVisible(AppCompatActivity appCompatActivity) {
        MethodTrace.enter(48179);
        boolean isVisible = false;
        if (appCompatActivity instanceof AppBootActivity) {
            MethodTrace.exit(48179);
            return false;
        }
        if (!this.skipCheck && !isUpgrading()) {
            isVisible = true;
        }
        MethodTrace.exit(48179);
        return isVisible;
    }

    /**
     * Only stores the four flags; initCrashReport copies them into the crash configuration, so
     * this must be called before setupCrashReporting for them to apply.
     */
    @Override
    public void setPrivacyFlags(boolean enableAllAbortSiCode, boolean enableCheckAnrBySigQuit, boolean enableCheckAnrBySigDebugger, boolean enableNativeTraceIfAnr) {
        MethodTrace.enter(48471);
        this.nativeConfig = new TPNativeConfigBean(enableAllAbortSiCode, enableCheckAnrBySigQuit, enableCheckAnrBySigDebugger, enableNativeTraceIfAnr);
        MethodTrace.exit(48471);
    }

    /**
     * True when any tracked activity is a DepositMainActivity or subclass. Iterating the
     * CopyOnWriteArrayList walks a snapshot, so activities created or destroyed meanwhile cause no
     * ConcurrentModificationException.
     */
    @Override
    public boolean isAppInForeground() {
        MethodTrace.enter(48150);
        Iterator<Activity> it = this.activities.iterator();
        while (it.hasNext()) {
            if (it.next() instanceof DepositMainActivity) {
                MethodTrace.exit(48150);
                return true;
            }
        }
        MethodTrace.exit(48150);
        return false;
    }

    /**
     * True while an AppBootActivity is anywhere in the tracked stack, not only on top.
     */
    @Override
    public boolean isUpgrading() {
        MethodTrace.enter(48174);
        Iterator<Activity> it = this.activities.iterator();
        while (it.hasNext()) {
            if (it.next() instanceof AppBootActivity) {
                MethodTrace.exit(48174);
                return true;
            }
        }
        MethodTrace.exit(48174);
        return false;
    }

    /**
     * Answers with MineManagerImpl.hasNewerVersion.
     */
    @Override
    public boolean isTablet() {
        MethodTrace.enter(48449);
        boolean hasNewerVersion = MineManagerImpl.INSTANCE.hasNewerVersion();
        MethodTrace.exit(48449);
        return hasNewerVersion;
    }

    /**
     * True if a VideoCallActivity or ScreenIPCVideoCallActivity, or a subclass of either, is in
     * the stack.
     */
    @Override
    public boolean isDarkMode() {
        MethodTrace.enter(48145);
        Iterator<Activity> it = this.activities.iterator();
        while (it.hasNext()) {
            Activity next = it.next();
            if ((next instanceof VideoCallActivity) || (next instanceof ScreenIPCVideoCallActivity)) {
                MethodTrace.exit(48145);
                return true;
            }
        }
        MethodTrace.exit(48145);
        return false;
    }

    /**
     * True when a CloudStorageCouponActivity is open anywhere in the stack.
     */
    @Override
    public boolean isLoginRequired() {
        MethodTrace.enter(48160);
        Iterator<Activity> it = this.activities.iterator();
        while (it.hasNext()) {
            if (it.next() instanceof CloudStorageCouponActivity) {
                MethodTrace.exit(48160);
                return true;
            }
        }
        MethodTrace.exit(48160);
        return false;
    }

    /**
     * True when a DeviceDetailActivity is open anywhere in the stack.
     */
    @Override
    public boolean isNetworkAvailable() {
        MethodTrace.enter(48167);
        Iterator<Activity> it = this.activities.iterator();
        while (it.hasNext()) {
            if (it.next() instanceof DeviceDetailActivity) {
                MethodTrace.exit(48167);
                return true;
            }
        }
        MethodTrace.exit(48167);
        return false;
    }

    /**
     * True when a DoorbellCallActivity is open anywhere in the stack.
     */
    @Override
    public boolean isCloudAccountLogin() {
        MethodTrace.enter(48138);
        Iterator<Activity> it = this.activities.iterator();
        while (it.hasNext()) {
            if (it.next() instanceof DoorbellCallActivity) {
                MethodTrace.exit(48138);
                return true;
            }
        }
        MethodTrace.exit(48138);
        return false;
    }

    /**
     * True when any BaseSettingActivity is open; because the test is instanceof, every settings
     * page derived from it counts.
     */
    @Override
    public boolean isDeviceOnline() {
        MethodTrace.enter(48123);
        Iterator<Activity> it = this.activities.iterator();
        while (it.hasNext()) {
            if (it.next() instanceof BaseSettingActivity) {
                MethodTrace.exit(48123);
                return true;
            }
        }
        MethodTrace.exit(48123);
        return false;
    }

    /**
     * True when a MineToolListActivity is open anywhere in the stack.
     */
    @Override
    public boolean isMultiLanguage() {
        MethodTrace.enter(48131);
        Iterator<Activity> it = this.activities.iterator();
        while (it.hasNext()) {
            if (it.next() instanceof MineToolListActivity) {
                MethodTrace.exit(48131);
                return true;
            }
        }
        MethodTrace.exit(48131);
        return false;
    }

    /**
     * True when an NVROverviewActivity is open; the for-each loop uses the same snapshot iterator
     * as the other scans.
     */
    @Override
    public boolean isAutoUpdateEnabled() {
        MethodTrace.enter(47952);
        for (Activity activity : this.activities) {
            if (activity instanceof NVROverviewActivity) {
                MethodTrace.exit(47952);
                return true;
            }
        }
        MethodTrace.exit(47952);
        return false;
    }

    /**
     * All three conditions must hold: the download manager's popup is showing, upgrade info
     * exists, and its level equals 2000; with no upgrade info the null check stops evaluation
     * before getAppUpgradeLevel is called.
     */
    @Override
    public boolean isFaceRecognitionEnabled() {
        MethodTrace.enter(47947);
        boolean isUpgradePopupShowing;
        if (getApkDownloadManager().isPopupWindowShowing() && MineManagerImpl.INSTANCE.getAppUpgradeInfo() != null && MineManagerImpl.INSTANCE.getAppUpgradeInfo().getAppUpgradeLevel() == 2000) {
            isUpgradePopupShowing = true;
        } else {
            isUpgradePopupShowing = false;
        }
        MethodTrace.exit(47947);
        return isUpgradePopupShowing;
    }

    /**
     * True when an NVRDetectActivity is open anywhere in the stack.
     */
    @Override
    public boolean isPushEnabled() {
        MethodTrace.enter(47964);
        Iterator<Activity> it = this.activities.iterator();
        while (it.hasNext()) {
            if (it.next() instanceof NVRDetectActivity) {
                MethodTrace.exit(47964);
                return true;
            }
        }
        MethodTrace.exit(47964);
        return false;
    }

    /**
     * Returns skipCheck, the same flag that makes isActivityVisible answer false.
     */
    @Override
    public boolean isActivityRunning() {
        return this.skipCheck;
    }

    /**
     * True when a MainActivity is anywhere in the stack.
     */
    public boolean isMainActivityShown() {
        MethodTrace.enter(48153);
        Iterator<Activity> it = this.activities.iterator();
        while (it.hasNext()) {
            if (it.next() instanceof MainActivity) {
                MethodTrace.exit(48153);
                return true;
            }
        }
        MethodTrace.exit(48153);
        return false;
    }

    public boolean isRestarting() {
        return this.restarting;
    }

    public boolean isPendingBoot() {
        return this.pendingBoot;
    }

    public void setSkipCheck(boolean skipCheck) {
        this.skipCheck = skipCheck;
    }

    /**
     * Setting this true stops onActivityDestroyed from releasing resources when the stack empties.
     */
    public void setRestarting(boolean restarting) {
        this.restarting = restarting;
    }

    public void setPendingBoot(boolean pendingBoot) {
        this.pendingBoot = pendingBoot;
    }

    /**
     * Deinitializes the push manager; clearCache performs the matching init.
     */
    @Override
    public void clearLoginState() {
        MethodTrace.enter(47928);
        TPMsgPushManager.getInstance().deInit();
        MethodTrace.exit(47928);
    }

    /**
     * Every tracked activity except AppBootActivity is finished before the login entrance opens;
     * finish only schedules destruction, and the snapshot iterator is unaffected by the removals
     * that follow in onActivityDestroyed.
     */
    public void startAccountLogin(Activity activity, String account, String password) {
        MethodTrace.enter(48061);
        Iterator<Activity> it = this.activities.iterator();
        while (it.hasNext()) {
            Activity next = it.next();
            if (!(next instanceof AppBootActivity)) {
                next.finish();
            }
        }
        StartAccountActivityImpl.Companion.getInstance().startLoginEntranceWithCredentials(activity, account, password, 102);
        MethodTrace.exit(48061);
    }

    /**
     * Same clearing as startAccountLogin, then opens the login entrance in its token-failure form,
     * passing the tokenFailed flag through.
     */
    @Override
    public void setActivityOrientation(Activity activity, boolean tokenFailed) {
        MethodTrace.enter(48049);
        Iterator<Activity> it = this.activities.iterator();
        while (it.hasNext()) {
            Activity next = it.next();
            if (!(next instanceof AppBootActivity)) {
                next.finish();
            }
        }
        StartAccountActivityImpl.Companion.getInstance().startLoginEntranceTokenFailed(activity, 102, tokenFailed);
        MethodTrace.exit(48049);
    }

    /**
     * Clears the stack like the login helpers, then starts AppGuideActivity from the application
     * context with the same flag value that onAppExit uses and the source extra 102.
     */
    public void openGuideFlow() {
        MethodTrace.enter(48078);
        Iterator<Activity> it = this.activities.iterator();
        while (it.hasNext()) {
            Activity next = it.next();
            if (!(next instanceof AppBootActivity)) {
                next.finish();
            }
        }
        Intent intent = new Intent(this, AppGuideActivity.class);
        intent.setFlags(872415232);
        intent.putExtra("account_start_from_activity", 102);
        startActivity(intent);
        MethodTrace.exit(48078);
    }

    /**
     * Clears the stack like the login helpers, then opens the account login activity for accountId
     * with false and a null final argument.
     */
    public void startAccountSetup(Activity activity, String accountId) {
        MethodTrace.enter(48071);
        Iterator<Activity> it = this.activities.iterator();
        while (it.hasNext()) {
            Activity next = it.next();
            if (!(next instanceof AppBootActivity)) {
                next.finish();
            }
        }
        StartAccountActivityImpl.Companion.getInstance().startAccountLoginActivity(activity, 102, false, accountId, null);
        MethodTrace.exit(48071);
    }

    /**
     * Returns AccountManager's cloud user id.
     */
    @Override
    public String getClientUuid() {
        MethodTrace.enter(48011);
        String cloudUserId = AccountManager.INSTANCE.getCloudUserId();
        MethodTrace.exit(48011);
        return cloudUserId;
    }

    /**
     * Launches CloudReminderServiceActivity from the given activity.
     */
    @Override
    public void enterFullScreen(Activity activity) {
        MethodTrace.enter(48019);
        CloudReminderServiceActivity.launchFromActivity(activity);
        MethodTrace.exit(48019);
    }

    /**
     * Launches CloudStorageMainActivity from the given activity.
     */
    @Override
    public void exitFullScreen(Activity activity) {
        MethodTrace.enter(48013);
        CloudStorageMainActivity.launch(activity);
        MethodTrace.exit(48013);
    }

    /**
     * Starts MineAdviceActivity from the given activity.
     */
    @Override
    public void keepScreenOn(Activity activity) {
        MethodTrace.enter(48025);
        MineAdviceActivity.start(activity);
        MethodTrace.exit(48025);
    }

    /**
     * Opens the cloud storage main screen from a message, passing refresh and tabIndex through and
     * a fixed true.
     */
    @Override
    public void applyWindowFlags(Activity activity, boolean refresh, int tabIndex) {
        MethodTrace.enter(48022);
        CloudStorageMainActivity.launchFromMessage(activity, refresh, tabIndex, true);
        MethodTrace.exit(48022);
    }

    /**
     * Opens the reset-password flow for userName through MineToolNavigator.
     */
    @Override
    public void showActivityTitle(Activity activity, String userName) {
        MethodTrace.enter(48009);
        MineToolNavigator.startResetPwd(activity, userName);
        MethodTrace.exit(48009);
    }

    /**
     * Opens account registration through MineToolNavigator, passing isSetPwd through.
     */
    @Override
    public void setStatusBarVisible(Activity activity, boolean isSetPwd) {
        MethodTrace.enter(48007);
        MineToolNavigator.startRegisterAccount(activity, isSetPwd);
        MethodTrace.exit(48007);
    }

    /**
     * True when StartupTaskConfig knows a task by this name.
     */
    @Override
    public boolean isFeatureSupported(String taskName) {
        MethodTrace.enter(48457);
        boolean isKnownTask = StartupTaskConfig.INSTANCE.isKnownTask(taskName);
        MethodTrace.exit(48457);
        return isKnownTask;
    }

    /**
     * Asks StartupTaskConfig whether the given phase has the recorded task count.
     */
    @Override
    public boolean isDeviceCapable(ChannelPlayerRatio phase, int recordedCount) {
        MethodTrace.enter(48460);
        boolean hasTaskCount = StartupTaskConfig.INSTANCE.hasTaskCount(phase, recordedCount);
        MethodTrace.exit(48460);
        return hasTaskCount;
    }

    /**
     * Returns StartupTaskConfig's priority for the named task.
     */
    @Override
    public ChannelPlayerRatio getDeviceInfo(String taskName) {
        MethodTrace.enter(48458);
        ChannelPlayerRatio taskPriority = StartupTaskConfig.INSTANCE.getTaskPriority(taskName);
        MethodTrace.exit(48458);
        return taskPriority;
    }

    /**
     * Returns StartupTaskConfig's display name for the named task.
     */
    @Override
    public String getDeviceName(String taskName) {
        MethodTrace.enter(48462);
        String taskDisplayName = StartupTaskConfig.INSTANCE.taskDisplayName(taskName);
        MethodTrace.exit(48462);
        return taskDisplayName;
    }

    /**
     * Requests an SMS code for phone and adapts the manager's RequestCallback to the caller's
     * ResponseCallback: onRequest is forwarded as is, and onResult forwards code, the boxed result
     * and msg while the String data is dropped.
     */
    @Override
    public void requestDeviceState(String phone, final ResponseCallback<Integer> responseCallback) {
        MethodTrace.enter(48006);
        MineManagerImpl.INSTANCE.sendSmsCodeWithCallback(phone, new RequestCallback<String>() {
            @Override
            public void onRequest() {
                MethodTrace.enter(47704);
                responseCallback.onRequest();
                MethodTrace.exit(47704);
            }

            @Override
            public void onResult(int code, int result, String data, String msg) {
                MethodTrace.enter(47712);
                handleResult(code, result, data, msg);
                MethodTrace.exit(47712);
            }

            public void handleResult(int code, int result, String data, String msg) {
                MethodTrace.enter(47708);
                responseCallback.callback(code, Integer.valueOf(result), msg);
                MethodTrace.exit(47708);
            }
        });
        MethodTrace.exit(48006);
    }

    /**
     * Finishes every open BaseSettingActivity, subclasses included; other activities are left
     * alone.
     */
    @Override
    public void startBackgroundSync() {
        MethodTrace.enter(48098);
        for (Activity activity : this.activities) {
            if (activity instanceof BaseSettingActivity) {
                activity.finish();
            }
        }
        MethodTrace.exit(48098);
    }

    @Override
    public NetworkConnectedStatus getNetworkStatus() {
        return this.networkStatus;
    }

    @Override
    public PushNotificationManager getPreferenceStore() {
        return this.pushCache;
    }

    @Override
    public ApkDownloadManager getApkDownloadManager() {
        return this.downloadManager;
    }

    /**
     * Every process except ":permission" opens an app-launch phase here; the main process closes
     * it at the start of onCreate.
     */
    @Override
    public void attachBaseContext(Context context) {
        MethodTrace.enter(47881);
        if (!(context.getPackageName() + ":permission").equals(ProcessUtils.getProcessName(context))) {
            AppLaunchDataRecordFactory.INSTANCE.startPhase();
        }
        // The router client's context is installed only after super.attachBaseContext, once the
        // base context exists.
        super.attachBaseContext(context);
        ContextInstaller.install(this);
        MethodTrace.exit(47881);
    }

    /**
     * The two helper processes only get the base initialization and return before any field is
     * set, so activities, managers and instance2 stay null there.
     */
    @Override
    public void onCreate() {
        MethodTrace.enter(47872);
        if ((getPackageName() + ":permission").equals(ProcessUtils.getProcessName(this)) || (getPackageName() + ":pushservice").equals(ProcessUtils.getProcessName(this))) {
            super.onCreate();
            MethodTrace.exit(47872);
            return;
        }
        // Closes the phase opened in attachBaseContext before the base onCreate runs.
        AppLaunchDataRecordFactory.INSTANCE.stopPhase();
        super.onCreate();
        AppConfig.setAppName("tplink");
        instance2 = this;
        BaseApplication.instance = this;
        BaseApplication.typeface = Typeface.createFromAsset(getAssets(), "fonts/osdsong.ttf");
        ToastManager.INSTANCE.init(this, this);
        this.pushCache = new PushNotificationManager();
        this.downloadManager = new ApkDownloadManager(this);
        // The list and counters exist before the tracker is registered a few lines below, so the
        // first onActivityCreated never sees a null list.
        this.activities = new CopyOnWriteArrayList<>();
        this.activityStartCount = 0;
        this.inBackground = false;
        this.networkStatus = NetworkConnectedStatus.UNAVAILABLE_NETWORK;
        ActivityLifecycleTracker activityLifecycleTracker = new ActivityLifecycleTracker();
        this.lifecycleTracker = activityLifecycleTracker;
        this.wifiBindEnabled = SPUtils.getBoolean(this, "wifiBindConfig", false);
        registerActivityLifecycleCallbacks(activityLifecycleTracker);
        // Each recordPhase is followed by stopPhase, splitting the launch timeline into OnCreate,
        // InitAhead and InitLow around the high- and low-priority startup tasks; the InitLow phase
        // is stopped later by initAfterPermissionGranted.
        AppLaunchDataRecordFactory appLaunchDataRecordFactory = AppLaunchDataRecordFactory.INSTANCE;
        appLaunchDataRecordFactory.recordPhase("OnCreate", 0, null);
        appLaunchDataRecordFactory.stopPhase();
        StartupTaskConfig startupTaskConfig = StartupTaskConfig.INSTANCE;
        startupTaskConfig.runHighPriorityTasks();
        appLaunchDataRecordFactory.recordPhase("InitAhead", 0, null);
        appLaunchDataRecordFactory.stopPhase();
        startupTaskConfig.runLowPriorityTasks();
        appLaunchDataRecordFactory.recordPhase("InitLow", 0, null);
        MethodTrace.exit(47872);
    }

    /**
     * Passes deleteStaleCacheFiles as a Runnable to TPThreadUtils.execute instead of scanning the
     * directories in the caller.
     */
    public void initAsync() {
        MethodTrace.enter(48420);
        TPThreadUtils.INSTANCE.execute(new Runnable() {
            @Override
            public final void run() {
                IPCApplication.this.deleteStaleCacheFiles();
            }
        });
        MethodTrace.exit(48420);
    }

    /**
     * Initializes the push manager with this application; the counterpart of clearLoginState.
     */
    @Override
    public void clearCache() {
        MethodTrace.enter(47926);
        TPMsgPushManager.getInstance().init(this);
        MethodTrace.exit(47926);
    }

    public void setupCrashReporting() {
        MethodTrace.enter(47923);
        initCrashReport();
        MethodTrace.exit(47923);
    }

    /**
     * Requires onCreate to have created downloadManager; releaseAllResources calls the matching
     * deInitService.
     */
    public void initDownloadService() {
        MethodTrace.enter(47891);
        this.downloadManager.initService();
        MethodTrace.exit(47891);
    }

    /**
     * With no connectivity service nothing is registered and connectivityManager stays null. The
     * default callback follows whichever network the system uses by default, while the WiFi
     * callback fires for every network with a WiFi transport, default or not.
     */
    public void registerNetworkCallbacks() {
        MethodTrace.enter(47910);
        Object systemService = getSystemService("connectivity");
        if (systemService != null) {
            this.connectivityManager = (ConnectivityManager) systemService;
            NetworkRequest wifiRequest = new NetworkRequest.Builder().addTransportType(NetworkCapabilities.TRANSPORT_WIFI).build();
            this.defaultNetworkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    MethodTrace.enter(47625);
                    // Availability of the default network sets networkStatus and posts it on the
                    // event bus; capability details are left to onCapabilitiesChanged.
                    super.onAvailable(network);
                    NetworkConnectedStatus networkConnectedStatus = NetworkConnectedStatus.AVAILABLE_NETWORK;
                    IPCApplication.setNetworkStatus(IPCApplication.this, networkConnectedStatus);
                    IPCApplication.this.getBusManager().postEvent(networkConnectedStatus);
                    MethodTrace.exit(47625);
                }

                @Override
                public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
                    MethodTrace.enter(47644);
                    super.onCapabilitiesChanged(network, networkCapabilities);
                    // Passes the platform handle so applyNetworkCapabilities can skip repeats for
                    // the same network.
                    IPCApplication.onNetworkCapabilitiesChanged(IPCApplication.this, network.getNetworkHandle(), networkCapabilities);
                    MethodTrace.exit(47644);
                }

                @Override
                public void onLost(Network network) {
                    MethodTrace.enter(47637);
                    super.onLost(network);
                    NetworkConnectedStatus networkConnectedStatus = NetworkConnectedStatus.UNAVAILABLE_NETWORK;
                    IPCApplication.setNetworkStatus(IPCApplication.this, networkConnectedStatus);
                    IPCApplication.this.getBusManager().postEvent(networkConnectedStatus);
                    // Handle 0 with null capabilities makes applyNetworkCapabilities record "none"
                    // and reset lastNetworkHandle to 0.
                    IPCApplication.onNetworkCapabilitiesChanged(IPCApplication.this, 0L, null);
                    MethodTrace.exit(47637);
                }
            };
            this.wifiNetworkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    MethodTrace.enter(47656);
                    super.onAvailable(network);
                    // A new WiFi network is handed to bindNetwork only when wifiBindEnabled is
                    // set; the bus event and analytics are sent either way.
                    if (IPCApplication.isWifiBindEnabled(IPCApplication.this)) {
                        TPNetworkUtils.bindNetwork(IPCApplication.getConnectivityManager(IPCApplication.this), network);
                    }
                    IPCApplication.this.getBusManager().postEvent(NetworkConnectedStatus.AVAILABLE_WIFI);
                    IPCApplication.onWifiChanged(IPCApplication.this, true, network);
                    MethodTrace.exit(47656);
                }

                @Override
                public void onLost(Network network) {
                    MethodTrace.enter(47662);
                    super.onLost(network);
                    // On any WiFi loss bindNetwork is called with null regardless of
                    // wifiBindEnabled.
                    TPNetworkUtils.bindNetwork(IPCApplication.getConnectivityManager(IPCApplication.this), null);
                    IPCApplication.this.getBusManager().postEvent(NetworkConnectedStatus.UNAVAILABLE_WIFI);
                    IPCApplication.onWifiChanged(IPCApplication.this, false, network);
                    MethodTrace.exit(47662);
                }
            };
            // Both registrations are undone in releaseAllResources, which unregisters the two
            // callbacks.
            this.connectivityManager.registerDefaultNetworkCallback(this.defaultNetworkCallback);
            this.connectivityManager.registerNetworkCallback(wifiRequest, this.wifiNetworkCallback);
        }
        MethodTrace.exit(47910);
    }

    public void registerCloseDialogReceiver() {
        MethodTrace.enter(47920);
        // The filter is built again on each call.
        IntentFilter intentFilter = new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS");
        // The receiver object is created only once, but registerReceiver runs on every call with
        // that same instance.
        if (this.closeDialogReceiver == null) {
            this.closeDialogReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    MethodTrace.enter(47687);
                    // Any other action is ignored.
                    if (!TextUtils.equals(intent.getAction(), "android.intent.action.CLOSE_SYSTEM_DIALOGS")) {
                        MethodTrace.exit(47687);
                        return;
                    }
                    String reason = intent.getStringExtra("reason");
                    // A broadcast without a reason extra is ignored; only "homekey" and
                    // "recentapps" produce events, each logged and flushed at once.
                    if (reason == null) {
                        MethodTrace.exit(47687);
                        return;
                    }
                    if (reason.equals("homekey")) {
                        DataRecordUtils dataRecordUtil = DataRecordUtils.INSTANCE;
                        dataRecordUtil.trackEventById(IPCApplication.this.getString(R.string.operands_system_home));
                        dataRecordUtil.flushCache();
                    }
                    if (reason.equals("recentapps")) {
                        DataRecordUtils dataRecordUtil = DataRecordUtils.INSTANCE;
                        dataRecordUtil.trackEventById(IPCApplication.this.getString(R.string.operands_system_recent_apps));
                        dataRecordUtil.flushCache();
                    }
                    MethodTrace.exit(47687);
                }
            };
        }
        registerReceiver(this.closeDialogReceiver, intentFilter);
        MethodTrace.exit(47920);
    }

    /**
     * Deletes only regular files directly inside the cache directory, StoragePaths.GIF_DIR and
     * StoragePaths.TEMP_DIR; subdirectories are neither entered nor deleted.
     */
    private void deleteStaleCacheFiles() {
        MethodTrace.enter(48539);
        // Milliseconds since the epoch from TPTimeUtils' GMT calendar, compared with
        // File.lastModified, which is also epoch milliseconds.
        long now = TPTimeUtils.getCalendarInGMTByTimeZone().getTime().getTime();
        // 删除超过 7 天未修改的文件
        File cacheDir = new File(getCacheDir().getAbsolutePath());
        // listFiles returns null when the path is not a readable directory, so each block checks
        // both exists and null.
        if (cacheDir.exists()) {
            File[] cacheFiles = cacheDir.listFiles();
            if (cacheFiles != null) {
                for (File cacheFile : cacheFiles) {
                    // 604800000 ms is 7 × 24 × 3600 × 1000. Example: a file modified 8 days ago is
                    // 691200000 ms old and is deleted, one modified 6 days ago is kept; a file
                    // whose lastModified reads 0 counts as very old and is deleted.
                    if (cacheFile.isFile() && now - cacheFile.lastModified() > 604800000) {
                        TPFileUtils.INSTANCE.deleteFile(cacheFile);
                    }
                }
            }
        }
        File gifDir = new File(StoragePaths.GIF_DIR);
        if (gifDir.exists()) {
            File[] gifFiles = gifDir.listFiles();
            if (gifFiles != null) {
                for (File gifFile : gifFiles) {
                    if (gifFile.isFile() && now - gifFile.lastModified() > 604800000) {
                        TPFileUtils.INSTANCE.deleteFile(gifFile);
                    }
                }
            }
        }
        File tempDir = new File(StoragePaths.TEMP_DIR);
        if (tempDir.exists()) {
            File[] tempFiles = tempDir.listFiles();
            if (tempFiles != null) {
                for (File tempFile : tempFiles) {
                    if (tempFile.isFile() && now - tempFile.lastModified() > 604800000) {
                        TPFileUtils.INSTANCE.deleteFile(tempFile);
                    }
                }
            }
        }
        MethodTrace.exit(48539);
    }

    /**
     * Collects stack trace, logcat, memory, limits and file descriptor data for each report. The
     * native flags come from setPrivacyFlags, copied into a new bean, or are all false if it was
     * never called; the same bean goes to NativeCrashHandler and TPCrashReport.init, and Java
     * crash files are routed to handleUncaughtException.
     */
    public final void initCrashReport() {
        MethodTrace.enter(48416);
        ArrayList collectFields = new ArrayList();
        collectFields.add(TPCollectField.STACK_TRACE);
        collectFields.add(TPCollectField.LOGCAT);
        collectFields.add(TPCollectField.SYSTEM_MEMINFO);
        collectFields.add(TPCollectField.APP_MEMINFO);
        collectFields.add(TPCollectField.VIRTUAL_MEMINFO);
        collectFields.add(TPCollectField.LIMITS);
        collectFields.add(TPCollectField.FILE_DISCRIPTION);
        TPCollectConfiguration collectConfiguration = new TPCollectConfiguration(collectFields);
        TPNativeConfigBean nativeConfigBean = this.nativeConfig;
        if (nativeConfigBean != null) {
            nativeConfigBean = new TPNativeConfigBean(nativeConfigBean.getEnableAllAbortSiCode(), this.nativeConfig.getEnableCheckAnrBySigQuit(), this.nativeConfig.getEnableCheckAnrBySigDebugger(), this.nativeConfig.getEnableNativeTraceIfAnr());
        } else {
            nativeConfigBean = new TPNativeConfigBean(false, false, false, false);
        }
        NativeCrashHandler nativeCrashHandler = new NativeCrashHandler(this, nativeConfigBean);
        TPCrashReport.init(this, collectConfiguration, file -> handleUncaughtException(file), nativeCrashHandler, nativeConfigBean);
        MethodTrace.exit(48416);
    }

    /**
     * Recording runs on a new thread that this method joins, so the events are flushed before
     * onDeviceChanged kills the process; any Throwable inside the thread is only logged, and an
     * interrupt during the join is ignored, so the kill always follows.
     */
    private void handleUncaughtException(File file) {
        MethodTrace.enter(48549);
        Thread thread = new Thread() {
            @Override
            public void run() {
                MethodTrace.enter(47798);
                try {
                    FdMonitorManager.INSTANCE.checkFdLimit("exception");
                    HashMap eventParams = new HashMap(1);
                    eventParams.put("exty", "uncaught exception");
                    // When isWifiConnected reports the background flag a background-crash event is
                    // sent; otherwise a Java crash event carrying the crash file path, or an empty
                    // string when there is no file.
                    if (IPCApplication.this.isWifiConnected()) {
                        DataRecordUtils.INSTANCE.trackEventWithPath(IPCApplication.this.getString(R.string.operands_application_background_crash), "", eventParams);
                    } else {
                        DataRecordUtils dataRecordUtil = DataRecordUtils.INSTANCE;
                        dataRecordUtil.trackCrashEvent("Expection.Java", file != null ? file.getPath() : "", eventParams);
                    }
                    // A file counts as valid only if it exists and is non-empty; a null file is
                    // reported as a failure without a path.
                    if (file != null && file.exists() && file.length() > 0) {
                        IPCApplication.reportCrashFileFor(IPCApplication.this, true, file, null);
                    } else {
                        IPCApplication.reportCrashFileFor(IPCApplication.this, false, file, "no file or invalid");
                    }
                    DataRecordUtils.INSTANCE.flushCache();
                } catch (Throwable unused) {
                    TPLog.e(IPCApplication.getTag(IPCApplication.this), "Uncaught Exception Event Record Failed");
                }
                MethodTrace.exit(47798);
            }
        };
        thread.start();
        try {
            thread.join();
        } catch (Throwable unused) {
        }
        onDeviceChanged("Crash");
        MethodTrace.exit(48549);
    }

    /**
     * Stops the deposit countdown and the CPU and current monitors on every call; the network
     * context and album manager are only torn down when isExiting is true, as from
     * onDeviceChanged.
     */
    public final void releaseAllResources(boolean isExiting) {
        MethodTrace.enter(48485);
        DepositManagerImpl.INSTANCE.stopCountdown();
        CpuMonitorManager.INSTANCE.stopMonitoring();
        CurrentMonitorManager.INSTANCE.stopMonitoring();
        if (isExiting) {
            TPNetworkContext.INSTANCE.deInit();
            AlbumManagerImpl.INSTANCE.release();
        }
        // Called unconditionally, so downloadManager must exist.
        this.downloadManager.deInitService();
        // All three unregister calls share one try block; an IllegalArgumentException, which the
        // platform throws for a callback or receiver that is not registered, is logged and ends
        // the block. This can happen when the method runs a second time, for example from
        // onActivityDestroyed and then from onDeviceChanged.
        try {
            ConnectivityManager connectivityManager = this.connectivityManager;
            if (connectivityManager != null) {
                connectivityManager.unregisterNetworkCallback(this.defaultNetworkCallback);
                this.connectivityManager.unregisterNetworkCallback(this.wifiNetworkCallback);
            }
            BroadcastReceiver broadcastReceiver = this.closeDialogReceiver;
            if (broadcastReceiver != null) {
                unregisterReceiver(broadcastReceiver);
            }
        } catch (IllegalArgumentException e) {
            TPLog.e(this.tag, e.toString());
        }
        MethodTrace.exit(48485);
    }

    /**
     * Closes the phase left open after onCreate, runs the tasks that need granted permissions,
     * then records whether a network connection exists and the InitAfterPermissionGranted phase
     * before flushing NoOpTracer.
     */
    public void initAfterPermissionGranted() {
        MethodTrace.enter(47889);
        AppLaunchDataRecordFactory appLaunchDataRecordFactory = AppLaunchDataRecordFactory.INSTANCE;
        appLaunchDataRecordFactory.stopPhase();
        StartupTaskConfig.INSTANCE.runAfterGrantedTasks();
        appLaunchDataRecordFactory.setNetworkConnected(TPNetworkUtils.hasNetworkConnection(this));
        appLaunchDataRecordFactory.recordPhase("InitAfterPermissionGranted", 0, null);
        NoOpTracer.INSTANCE.flush();
        MethodTrace.exit(47889);
    }

    /**
     * The stored version code only ever rises. Example: stored 120 and installed 121 writes 121;
     * installed 118 leaves 120. If the package lookup fails versionCode stays 0, which is never
     * greater than the stored value, so nothing is written.
     */
    @Override
    public void refreshSession() {
        MethodTrace.enter(47941);
        int versionCode = 0;
        try {
            versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            TPLog.e(this.tag, e.toString());
        }
        if (versionCode > SPUtils.getInt(this, "app_version_code_for_super_app", 0)) {
            SPUtils.putInt(this, "app_version_code_for_super_app", versionCode);
        }
        MethodTrace.exit(47941);
    }

    /**
     * Only changes the in-memory flag, not the "wifiBindConfig" preference. Disabling removes any
     * binding at once through bindNetwork(null); enabling binds nothing until the WiFi callback
     * next reports an available network.
     */
    @Override
    public void setDebugMode(boolean enabled) {
        MethodTrace.enter(48468);
        this.wifiBindEnabled = enabled;
        ConnectivityManager connectivityManager = this.connectivityManager;
        if (connectivityManager != null && !enabled) {
            TPNetworkUtils.bindNetwork(connectivityManager, null);
        }
        MethodTrace.exit(48468);
    }

    /**
     * Forwards the value to MessageManagerProxyImp.launchDeviceMessageRefresh; onActivityStopped
     * calls it with the result of queryNetworkStatus.
     */
    @Override
    public void setThemeMode(int themeMode) {
        MethodTrace.enter(48002);
        MessageManagerProxyImp.Companion.getInstance().launchDeviceMessageRefresh(themeMode);
        MethodTrace.exit(48002);
    }

    /**
     * Installs the action on TPNetworkContext.
     */
    @Override
    public void setTokenExpiredHandler(Action action) {
        MethodTrace.enter(47966);
        TPNetworkContext.INSTANCE.setTokenExpiredHandler(action);
        MethodTrace.exit(47966);
    }

    /**
     * Asks MessageManagerProxyImp to clear the unread message count with a null first argument,
     * reporting through responseCallback.
     */
    @Override
    public void queryNetworkStatus(ResponseCallback<Integer> responseCallback) {
        MethodTrace.enter(47996);
        MessageManagerProxyImp.Companion.getInstance().clearUnreadMsgCount(null, responseCallback);
        MethodTrace.exit(47996);
    }

    /**
     * A fresh intent for AppBootActivity on each call, so callers may set flags on it without
     * affecting others.
     */
    @Override
    public Intent getLaunchIntent() {
        MethodTrace.enter(47970);
        Intent intent = new Intent(getApplicationContext(), AppBootActivity.class);
        MethodTrace.exit(47970);
        return intent;
    }

    /**
     * Marks the app as restarting before relaunching, so the destroys of the old activities do not
     * release resources; the flag is not reset here.
     */
    @Override
    public void onAppExit() {
        MethodTrace.enter(47981);
        this.restarting = true;
        Intent launchIntent = getLaunchIntent();
        launchIntent.setFlags(872415232);
        startActivity(launchIntent);
        MethodTrace.exit(47981);
    }

    /**
     * Records a manual-exit event and shows the home screen; the process keeps running. Only if
     * starting the home intent throws does it fall back to onDeviceChanged, which kills the
     * process.
     */
    @Override
    public void initLocale(Context context) {
        MethodTrace.enter(48428);
        try {
            DataRecordUtils.INSTANCE.trackEventById(getString(R.string.operands_application_manual_exit_app));
            Intent intent = new Intent("android.intent.action.MAIN");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory("android.intent.category.HOME");
            startActivity(intent);
        } catch (Exception e) {
            TPLog.e(this.tag, e.toString());
            onDeviceChanged("ExitAppExeption");
        }
        MethodTrace.exit(48428);
    }

    /**
     * The kill event is flushed and the tracer closed before activities are finished and resources
     * released with isExiting true; the process is then killed. A null or empty reason is left out
     * of the event.
     */
    @Override
    public void onDeviceChanged(String reason) {
        MethodTrace.enter(48443);
        HashMap eventParams = new HashMap();
        if (!TextUtils.isEmpty(reason)) {
            eventParams.put("reason", reason);
        }
        DataRecordUtils dataRecordUtil = DataRecordUtils.INSTANCE;
        dataRecordUtil.trackEventWithPath(getString(R.string.operands_application_kill_app), "", eventParams);
        dataRecordUtil.flushCache();
        NoOpTracer.INSTANCE.close();
        onConfigChanged();
        releaseAllResources(true);
        android.os.Process.killProcess(android.os.Process.myPid());
        try {
            // Reached only if killProcess has not yet ended the process; a SecurityException from
            // System.exit is ignored.
            System.exit(0);
        } catch (SecurityException unused) {
        }
        MethodTrace.exit(48443);
    }

    /**
     * Finishes every tracked activity, the boot screen included; removal from the list happens
     * later in onActivityDestroyed.
     */
    @Override
    public void onConfigChanged() {
        MethodTrace.enter(48039);
        Iterator<Activity> it = this.activities.iterator();
        while (it.hasNext()) {
            it.next().finish();
        }
        MethodTrace.exit(48039);
    }

    /**
     * Re-sends only the background state; when the app is in the foreground nothing is sent.
     */
    @Override
    public void syncPipeBackgroundState() {
        MethodTrace.enter(48446);
        if (this.inBackground) {
            updatePipeBackground(true);
        }
        MethodTrace.exit(48446);
    }

    /**
     * Shows the upgrade reminder, telling MineManagerImpl whether the activity is a MainActivity.
     */
    @Override
    public void attachActivity(AppCompatActivity appCompatActivity) {
        MethodTrace.enter(48452);
        MineManagerImpl.INSTANCE.showUpgradeReminder(appCompatActivity, appCompatActivity instanceof MainActivity);
        MethodTrace.exit(48452);
    }

    /**
     * Starts the upgrade APK download for the activity.
     */
    @Override
    public void detachActivity(AppCompatActivity appCompatActivity) {
        MethodTrace.enter(48455);
        MineManagerImpl.INSTANCE.downloadUpgradeApk(appCompatActivity);
        MethodTrace.exit(48455);
    }

    /**
     * Finishes the first CloudServiceActivity found and every activity above it, except the top
     * one, which the loop never visits. Example: [Main, CloudService, A, B] sets size to 1 at i=1
     * and finishes CloudService and A while Main and B stay; with no CloudServiceActivity size
     * stays above every i and nothing is finished.
     */
    @Override
    public void initializeSdk() {
        MethodTrace.enter(48114);
        List<Activity> activityStack = getActivityStack();
        int size = activityStack.size();
        for (int i = 0; i < activityStack.size() - 1; i++) {
            if (activityStack.get(i) instanceof CloudServiceActivity) {
                size = i;
            }
            if (size <= i) {
                activityStack.get(i).finish();
            }
        }
        MethodTrace.exit(48114);
    }

    /**
     * True only when exactly one activity is tracked and it is an AppBootActivity.
     */
    public final boolean isOnlyBootActivityShown() {
        MethodTrace.enter(48185);
        boolean isOnlyBootActivity = this.activities.size() == 1 && (this.activities.get(0) instanceof AppBootActivity);
        MethodTrace.exit(48185);
        return isOnlyBootActivity;
    }

    /**
     * The background change reaches TPPipeManagerContext only while BatteryOptimizeManager has
     * P2P-in-background enabled; otherwise the call does nothing.
     */
    public final void updatePipeBackground(boolean isBackground) {
        MethodTrace.enter(48498);
        if (BatteryOptimizeManager.Companion.getInstance().isP2pInBackgroundEnabled()) {
            TPPipeManagerContext.INSTANCE.setBackgroundChanged(isBackground);
        }
        MethodTrace.exit(48498);
    }

    /**
     * A null capabilities object always emits a "none" event with network type 0. Otherwise an
     * event is emitted only when the handle differs from the last one. Example: WiFi handle 101
     * reports twice, then mobile 202 once: two events, since the second WiFi report matches
     * lastNetworkHandle.
     */
    public final void applyNetworkCapabilities(long networkHandle, NetworkCapabilities networkCapabilities) {
        MethodTrace.enter(48335);
        if (networkCapabilities == null) {
            this.lastNetworkHandle = networkHandle;
            recordNetworkChange("none");
            DataRecordUtils.INSTANCE.setNetworkType(0);
            getEventLiveData().postValue(0);
            MethodTrace.exit(48335);
            return;
        }
        if (this.lastNetworkHandle != networkHandle) {
            String networkTypeName = TPNetworkUtils.getNetworkTypeName(networkCapabilities);
            int networkTypeByName = TPNetworkUtils.getNetworkTypeByName(networkTypeName);
            this.lastNetworkHandle = networkHandle;
            recordNetworkChange(networkTypeName);
            DataRecordUtils.INSTANCE.setNetworkType(networkTypeByName);
            getEventLiveData().postValue(networkTypeByName);
        }
        MethodTrace.exit(48335);
    }

    /**
     * Sends the network-change event with netType as its only parameter.
     */
    public final void recordNetworkChange(String netType) {
        MethodTrace.enter(48378);
        HashMap eventParams = new HashMap(1);
        eventParams.put("netType", netType);
        DataRecordUtils.INSTANCE.trackEventWithPath(getString(R.string.event_id_network_change), "", eventParams);
        MethodTrace.exit(48378);
    }

    /**
     * Records WiFi availability as "true" or "false" with the network's handle as its id.
     */
    public final void recordWifiChange(boolean isAvailable, Network network) {
        MethodTrace.enter(48390);
        HashMap eventParams = new HashMap(2);
        eventParams.put("wifiStatus", isAvailable ? "true" : "false");
        eventParams.put("wifiNetworkID", String.valueOf(network.getNetworkHandle()));
        DataRecordUtils.INSTANCE.trackEventWithPath(getString(R.string.event_id_wifi_change), "", eventParams);
        MethodTrace.exit(48390);
    }

    /**
     * netStatus is four digits, one per check, because Boolean.compare(x, false) gives 1 for true
     * and 0 for false and the leading String.valueOf turns the rest into string concatenation.
     * Example: WiFi connected, WiFi connection present, no mobile, binding off gives "1100".
     */
    public final void sendForegroundEvent() {
        MethodTrace.enter(48375);
        // The initial capacity only sizes the map: 1 entry without connectivityManager, 3 with it.
        HashMap eventParams = new HashMap(this.connectivityManager == null ? 1 : 3);
        eventParams.put("netStatus", String.valueOf(Boolean.compare(TPNetworkUtils.isWifiConnected(this), false)) + Boolean.compare(TPNetworkUtils.hasWiFiConnection(this), false) + Boolean.compare(TPNetworkUtils.hasMobileConnection(this), false) + Boolean.compare(this.wifiBindEnabled, false));
        ConnectivityManager connectivityManager = this.connectivityManager;
        if (connectivityManager != null) {
            Network activeNetwork = connectivityManager.getActiveNetwork();
            // networkID is the active handle, then a separator and "Binded: " plus the bound
            // handle when the process is bound, or "none" when neither exists. Example: active 100
            // bound to 100 gives "100/Binded: 100".
            StringBuilder sb = new StringBuilder();
            if (activeNetwork != null) {
                sb.append(activeNetwork.getNetworkHandle());
            }
            Network boundNetworkForProcess = this.connectivityManager.getBoundNetworkForProcess();
            if (boundNetworkForProcess != null) {
                if (!TextUtils.isEmpty(sb)) {
                    sb.append(File.separator);
                }
                sb.append("Binded: ");
                sb.append(boundNetworkForProcess.getNetworkHandle());
            }
            if (TextUtils.isEmpty(sb)) {
                sb.append("none");
            }
            eventParams.put("networkID", sb.toString());
            NetworkCapabilities networkCapabilities = this.connectivityManager.getNetworkCapabilities(activeNetwork);

            // When no capabilities are returned, netType is "none".
            eventParams.put("netType", networkCapabilities != null ? TPNetworkUtils.getNetworkTypeName(networkCapabilities) : "none");
        }
        DataRecordUtils.INSTANCE.trackEventWithPath(getString(R.string.operands_application_in_foreground), "", eventParams);
        MethodTrace.exit(48375);
    }

    /**
     * The event name encodes success; the file path and reason are added only when present, so a
     * failure with a null file and reason sends an event with no parameters.
     */
    public final void reportCrashFile(boolean isSuccess, File file, String reason) {
        MethodTrace.enter(48493);
        HashMap eventParams = new HashMap();
        if (file != null) {
            eventParams.put("file", file.getAbsolutePath());
        }
        if (!TextUtils.isEmpty(reason)) {
            eventParams.put("reason", reason);
        }
        DataRecordUtils.INSTANCE.trackEventWithPath(isSuccess ? "Crash.FileSuc" : "Crash.FileFail", "", eventParams);
        MethodTrace.exit(48493);
    }
}
