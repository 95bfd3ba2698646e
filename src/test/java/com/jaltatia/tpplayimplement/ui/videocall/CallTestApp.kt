package com.jaltatia.tpplayimplement.ui.videocall

import android.app.Activity
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import app.async.Action
import app.async.ResponseCallback
import app.push.PushNotificationManager
import com.jaltatia.apkdownload.ApkDownloadManager
import com.jaltatia.constant.NetworkConnectedStatus
import com.jaltatia.tplibcomm.app.BaseApplication
import launch.datarecord.ChannelPlayerRatio

/**
 * Test host (IPCApplication is not built yet): sets BaseApplication.instance as it is created,
 * before the screens, their view models or PushNotificationManager read it.
 */
open class CallTestApp : BaseApplication() {
    /**
     * Init blocks and property initializers run in the order they are declared. This block comes
     * first, so instance is set before preferenceStore or any other member can be read.
     */
    init { instance = this }

    override val isLoginRequired = false
    override val isAppInForeground = true
    override val isNetworkAvailable = true
    override val isDeviceOnline = true
    override val isCloudAccountLogin = false
    override val isPushEnabled = false
    override val isAutoUpdateEnabled = false
    override val isFaceRecognitionEnabled = false
    override val isMultiLanguage = false
    override val isDarkMode = false
    override val isTablet = false
    override val isActivityRunning = true
    override val isWifiConnected = true
    /**
     * Because of lazy, the PushNotificationManager is built on the first read, and that read can
     * only come after instance has been set.
     */
    override val preferenceStore by lazy { PushNotificationManager() }
    /**
     * These getters throw NotImplementedError on every read. A screen that asks for the top or
     * last activity fails with that error; it does not get null.
     */
    override val topActivity: Activity get() = TODO()
    override val lastActivity: Activity get() = TODO()
    override val activityStack: List<Activity> = emptyList()
    /**
     * Reading the download manager throws in the same way, so tests must keep off update-download
     * paths.
     */
    override val apkDownloadManager: ApkDownloadManager get() = TODO()
    override val launchIntent: Intent? = null
    override fun onAppExit() {}
    override fun clearCache() {}
    /**
     * The callback is never invoked, so code that waits on a device state gets no answer at all,
     * neither success nor failure.
     */
    override fun requestDeviceState(deviceId: String, callback: ResponseCallback<Int>) {}
    override fun setThemeMode(themeMode: Int) {}
    override fun setPrivacyFlags(firstFlag: Boolean, secondFlag: Boolean, thirdFlag: Boolean, fourthFlag: Boolean) {}
    override fun setDebugMode(enabled: Boolean) {}
    override fun setTokenExpiredHandler(action: Action) {}
    override fun setActivityOrientation(activity: Activity, isLandscape: Boolean) {}
    override fun enterFullScreen(activity: Activity) {}
    override fun exitFullScreen(activity: Activity) {}
    override fun applyWindowFlags(activity: Activity, addFlags: Boolean, flags: Int) {}
    override fun keepScreenOn(activity: Activity) {}
    override fun setStatusBarVisible(activity: Activity, isVisible: Boolean) {}
    override fun showActivityTitle(activity: Activity, title: String) {}
    override fun clearLoginState() {}
    override fun syncPipeBackgroundState() {}
    override fun refreshSession() {}
    override fun attachActivity(activity: AppCompatActivity) {}
    override fun initializeSdk() {}
    override fun startBackgroundSync() {}
    override fun detachActivity(activity: AppCompatActivity) {}
    /**
     * As with requestDeviceState, a network-status query never calls back. Synchronous callers get
     * their answer from getNetworkStatus instead.
     */
    override fun queryNetworkStatus(callback: ResponseCallback<Int>) {}
    override fun getClientUuid() = "client"
    /**
     * Wi-Fi, which matches isWifiConnected and isNetworkAvailable above.
     */
    override fun getNetworkStatus(): NetworkConnectedStatus = NetworkConnectedStatus.AVAILABLE_WIFI
    /**
     * Any lookup of device info throws, so tests that reach it must use a subclass or a different
     * host.
     */
    override fun getDeviceInfo(deviceId: String): ChannelPlayerRatio = TODO()
    override fun getDeviceName(deviceId: String) = ""
    /**
     * Every feature key reports unsupported, and isDeviceCapable is false for any device and
     * channel.
     */
    override fun isFeatureSupported(featureKey: String) = false
    override fun isDeviceCapable(deviceInfo: ChannelPlayerRatio, channel: Int) = false
    override fun isUpgrading() = false
    /** False: the process came up through the boot screen, so no screen is recovered and finished at creation. */
    override fun isActivityVisible(activity: AppCompatActivity) = false
}
