/*
 * Defines the abstract application base that the rest of the code reaches through a static
 * companion instance, while a subclass supplies app-state queries, window and activity control,
 * session handling and device lookups. Every companion accessor returns the same lateinit
 * instance, so reading any of them before instance is assigned throws
 * UninitializedPropertyAccessException. eventLiveData is one shared MutableLiveData<Int> for any
 * holder of the application to post to or observe. busManager fetches the TPBusManagerHandlerImpl
 * singleton and casts it on each read.
 */
package com.jaltatia.tplibcomm.app

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.multidex.MultiDexApplication
import launch.datarecord.ChannelPlayerRatio
import com.jaltatia.apkdownload.ApkDownloadManager
import com.jaltatia.busevent.TPBusManager
import com.jaltatia.busevent.TPBusManagerHandlerImpl
import com.jaltatia.constant.NetworkConnectedStatus
import com.jaltatia.uifoundation.toast.ToastManager
import app.push.PushNotificationManager
import app.async.Action
import app.async.ResponseCallback

/**
 * Abstract base class for the application.
 */
abstract class BaseApplication : MultiDexApplication(), ToastManager.ToastListener {
    /**
     * Created once per application object; observers follow the usual LiveData lifecycle rules.
     */
    val eventLiveData: MutableLiveData<Int> = MutableLiveData()

    // Abstract properties
    abstract val isLoginRequired: Boolean
    abstract val isAppInForeground: Boolean
    abstract val isNetworkAvailable: Boolean
    abstract val isDeviceOnline: Boolean
    abstract val isCloudAccountLogin: Boolean
    abstract val isPushEnabled: Boolean
    abstract val isAutoUpdateEnabled: Boolean
    abstract val isFaceRecognitionEnabled: Boolean
    abstract val isMultiLanguage: Boolean
    abstract val isDarkMode: Boolean

    // Abstract methods
    abstract fun onAppExit()
    abstract fun clearCache()
    /**
     * Asynchronous: the state arrives through ResponseCallback<Int>, not as a return value.
     */
    abstract fun requestDeviceState(deviceId: String, callback: ResponseCallback<Int>)
    abstract fun setThemeMode(themeMode: Int)
    /**
     * Four positional flags with no other names, so argument order is the only thing tying each
     * value to its meaning.
     */
    abstract fun setPrivacyFlags(firstFlag: Boolean, secondFlag: Boolean, thirdFlag: Boolean, fourthFlag: Boolean)
    abstract fun setDebugMode(enabled: Boolean)
    /** The token-expired handler under its other name. */
    open fun registerAction(action: Action) = setTokenExpiredHandler(action)
    /**
     * registerAction forwards here by default, so overriding this method alone changes both entry
     * points.
     */
    abstract fun setTokenExpiredHandler(action: Action)
    abstract fun setActivityOrientation(activity: Activity, isLandscape: Boolean)
    abstract fun enterFullScreen(activity: Activity)
    abstract fun exitFullScreen(activity: Activity)
    /**
     * flags is an Int bitmask, and addFlags picks the direction applied to it.
     */
    abstract fun applyWindowFlags(activity: Activity, addFlags: Boolean, flags: Int)
    abstract fun keepScreenOn(activity: Activity)
    abstract fun setStatusBarVisible(activity: Activity, isVisible: Boolean)
    abstract fun showActivityTitle(activity: Activity, title: String)
    abstract fun clearLoginState()
    abstract fun syncPipeBackgroundState()
    abstract fun refreshSession()
    // Open methods with default implementations
    open fun onDeviceChanged(deviceId: String?) {}
    /**
     * No-op by default, like onDeviceChanged and onConfigChanged; subclasses override only what
     * they need.
     */
    open fun initLocale(context: Context) {}
    open fun onConfigChanged() {}

    // TPBusManager instance
    val busManager: TPBusManager
        get() = TPBusManagerHandlerImpl.getInstance() as TPBusManager

    // Companion object for static properties
    companion object {
        /**
         * Must be assigned before any accessor below is read.
         */
        lateinit var instance: BaseApplication
        /**
         * This and every alias through getBaseInst simply return instance.
         */
        val BASEINSTANCE: BaseApplication get() = instance
        val appContext: Context get() = instance
        val context: Context get() = instance
        val app: BaseApplication get() = instance
        val baseApplication: BaseApplication get() = instance
        fun app(): BaseApplication = instance
        /**
         * On the JVM, the val app getter is already named getApp, so this renames the function for
         * Java to avoid the clash; getAppContext, getContext and getInstance are renamed the same
         * way for their matching properties.
         */
        @JvmName("appOf")
        fun getApp(): BaseApplication = instance
        @JvmName("appContextOf")
        fun getAppContext(): BaseApplication = instance
        /**
         * Also renamed for Java, to applicationOf.
         */
        @JvmName("applicationOf")
        fun getApplication(): BaseApplication = instance
        @JvmName("contextOf")
        fun getContext(): BaseApplication = instance
        @JvmName("instanceOf")
        fun getInstance(): BaseApplication = instance
        fun baseInstance(): BaseApplication = instance
        fun getBaseInst(): BaseApplication = instance
        /**
         * Also lateinit, so reading it before assignment throws.
         */
        lateinit var typeface: Typeface
    }

    abstract val isTablet: Boolean
    abstract fun attachActivity(activity: AppCompatActivity)
    abstract fun initializeSdk()
    abstract fun startBackgroundSync()
    abstract fun detachActivity(activity: AppCompatActivity)
    /**
     * Overrides a member inherited from a supertype, so the subclass's value also serves that
     * contract.
     */
    override abstract val topActivity: Activity
    abstract val activityStack: List<Activity>
    abstract val apkDownloadManager: ApkDownloadManager
    /**
     * Nullable, so callers must handle the absence of an intent.
     */
    abstract val launchIntent: Intent?
    abstract fun queryNetworkStatus(callback: ResponseCallback<Int>)

    abstract val lastActivity: Activity
    abstract fun getClientUuid(): String
    abstract val isActivityRunning: Boolean
    /**
     * Returns a NetworkConnectedStatus, while queryNetworkStatus reports an Int through a
     * callback.
     */
    abstract fun getNetworkStatus(): NetworkConnectedStatus
    abstract val preferenceStore: PushNotificationManager
    abstract fun getDeviceInfo(deviceId: String): ChannelPlayerRatio
    abstract fun getDeviceName(deviceId: String): String
    abstract fun isFeatureSupported(featureKey: String): Boolean
    /**
     * Takes a ChannelPlayerRatio such as the one getDeviceInfo returns, plus a channel number.
     */
    abstract fun isDeviceCapable(deviceInfo: ChannelPlayerRatio, channel: Int): Boolean
    abstract fun isUpgrading(): Boolean
    abstract val isWifiConnected: Boolean
    abstract fun isActivityVisible(activity: AppCompatActivity): Boolean
}
