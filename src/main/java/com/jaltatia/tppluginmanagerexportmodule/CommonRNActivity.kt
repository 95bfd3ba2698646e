/*
 * Hosts a React Native screen and turns push messages and account events from the application bus
 * into notifications, in-app banners, call screens and React Native device events. onCreate
 * registers this activity and two listener objects with the bus and the preference store, and
 * onDestroy removes them. Each PushMsgBean goes through handlePushEvent, which handles device and
 * share subtypes, and then through handlePushMsg, which posts a system notification, opens a call
 * screen or passes the push to showPushPopup. showPushPopup and showPendingPush share
 * isPopupShowing, pendingPushMsgs and a main-thread runnable to batch pushes that arrive within
 * two seconds. Most handlers act only when this activity is BaseApplication's lastActivity.
 */
package com.jaltatia.tppluginmanagerexportmodule

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.Fragment
import app.async.ResponseCallback
import app.callback4.LoadingListener
import app.dialog2.PushBannerPresenter
import app.messagefilter.PushMsgPopup
import app.model2.DeviceId
import app.push.PushClickHandler
import app.zenvolio.DeviceEventSender
import app.zenvolio.ReactNativeSetup
import res.AnimRes
import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.react.bridge.WritableMap
import com.facebook.react.bridge.WritableNativeMap
import com.jaltatia.busevent.BusEvent
import com.jaltatia.log.TPLog
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.rnsdk.TPRNActivity
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.DepositChangeEvent
import com.jaltatia.tplibcomm.bean.PairDeviceListEvent
import com.jaltatia.tplibcomm.bean.PushMsgBean
import com.jaltatia.tplibcomm.bean.TokenExpiredEvent
import com.jaltatia.tplibcomm.bean.VideoConfigureBean
import com.jaltatia.tplibcomm.service.DepositService
import com.jaltatia.tplibcomm.service.QueryShareService
import com.jaltatia.tplibcomm.ui.dialog.CommonWithPicEditTextDialog
import com.jaltatia.uifoundation.dialog.SafeStateDialogFragment
import com.jaltatia.uifoundation.dialog.TipsDialog
import devicesetting.contract.FloatingPopup
import app.track2.TrackProxy
import plugin.launcher.MiscStringIds

/**
 * Besides hosting React Native, the class is the bus subscriber for PushMsgBean and implements
 * onPushClick. The deposit and token listeners are separate objects further down, so each event
 * type has its own subscriber.
 */
class CommonRNActivity : TPRNActivity(),View.OnClickListener, PushClickHandler, BusEvent<PushMsgBean> {

    companion object {
        private val TAG: String = CommonRNActivity::class.java.simpleName
    }

    /**
     * Resolved through ARouter only on first use, so an activity that takes the early-finish path
     * in onCreate never looks it up. The non-null `as` cast throws if the route returns null or
     * another type.
     */
    private val depositService: DepositService by lazy {
        ARouter.getInstance().build("/Deposit/DepositService").navigation() as DepositService
    }

    private val queryShareService: QueryShareService by lazy {
        ARouter.getInstance().build("/QueryShare/QueryShareService").navigation() as QueryShareService
    }

    /**
     * Set in onStart/onStop and onAttachedToWindow/onDetachedFromWindow. handlePushMsg shows
     * foreground pushes only while both are true.
     */
    private var isStarted = false
    private var isAttached = false
    /**
     * These hold the banner now on screen and the one it replaces. showPushPopup dismisses the
     * older one only after the new one is shown, and onDestroy dismisses either one when it is a
     * PushMsgPopup.
     */
    private var currentPopup: FloatingPopup? = null
    private var previousPopup: FloatingPopup? = null
    /**
     * True from the moment a popup is shown until showPendingRunnable fires two seconds later.
     * While it is true, showPushPopup queues pushes instead of showing them.
     */
    private var isPopupShowing = false
    /**
     * Marks the early-finish path of onCreate, so onDestroy skips unregistering things that were
     * never registered.
     */
    private var isRedirecting = false
    /**
     * Holds pushes during the two-second window. showPendingPush drains them all at once.
     */
    private val pendingPushMsgs = ArrayList<PushMsgBean>()

    /**
     * Uses the main looper so the delayed drain runs on the UI thread, and so onDestroy can cancel
     * it.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    private val showPendingRunnable = Runnable {
        showPendingPush()
    }

    /**
     * Runs two seconds after a popup was shown. It clears the busy flag first, so the
     * showPushPopup call below shows at once instead of queuing again. With one queued push, that
     * push is shown unchanged. With several, only the first is shown, rewritten as a summary.
     * Example: A is shown, then B and C arrive within the window. After two seconds B gets the
     * hint title, the prompt formatted with 2 and type -1, B is shown, and C is dropped when the
     * list is cleared.
     */
    private fun showPendingPush() {
        isPopupShowing = false
        if (pendingPushMsgs.isNotEmpty()) {
            val next = pendingPushMsgs[0]
            if (pendingPushMsgs.size > 1) {
                val hint = getString(MiscStringIds.hintResId)
                next.mPushTitle = hint
                val prompt = String.format(
                    application.getString(MiscStringIds.promptResId),
                    pendingPushMsgs.size
                )
                next.mPushMsg = prompt
                next.mPushType = -1
            }
            showPushPopup(next)
            // The list is cleared after the summary is shown, so this one summary uses up every
            // queued push. showPushPopup has already set the busy flag again and reposted the
            // runnable, so later pushes start a new queue.
            pendingPushMsgs.clear()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // This branch runs when BaseApplication reports no running activity and no upgrade. The
        // fallback create runs with no saved state, the activity finishes and the app exit hook is
        // called. None of the registrations below happen on this path.
        if (!BaseApplication.instance.isActivityRunning && !BaseApplication.instance.isUpgrading()) {
            super.onCreateFallback(null)
            isRedirecting = true
            this.finish()
            BaseApplication.instance.onAppExit()
            return
        }
        super.onCreate(savedInstanceState)
        // Each registration here pairs with an unregistration in onDestroy. The listener fields
        // are separate objects, so each must be removed with the same instance.
        BaseApplication.instance.preferenceStore.addHandler(this)
        BaseApplication.instance.busManager.register(PushMsgBean::class.java, this)
        BaseApplication.instance.busManager.register(DepositChangeEvent::class.java, depositChangeListener)
        BaseApplication.instance.busManager.register(TokenExpiredEvent::class.java, tokenExpiredListener)
    }

    override fun onDestroy() {
        // Matches the early return in onCreate, where nothing was registered.
        if (isRedirecting) {
            super.onDestroyFallback()
            return
        }
        super.onDestroy()
        // Cancels any pending drain, so showPendingPush cannot show a popup for a destroyed
        // activity. Only popups that are PushMsgPopup are dismissed; other FloatingPopup types are
        // left as they are.
        mainHandler.removeCallbacks(showPendingRunnable)
        (currentPopup as? PushMsgPopup)?.dismiss()
        (previousPopup as? PushMsgPopup)?.dismiss()
        BaseApplication.instance.busManager.unregister(PushMsgBean::class.java, this)
        BaseApplication.instance.busManager.unregister(
            DepositChangeEvent::class.java,
            depositChangeListener
        )
        BaseApplication.instance.busManager.unregister(
            TokenExpiredEvent::class.java,
            tokenExpiredListener
        )
        BaseApplication.instance.preferenceStore.removeHandler(this)
    }

    /**
     * These hooks are called from the device-message and deposit handling, but they do nothing
     * here.
     */
    fun onDeviceBound(deviceId: String?) {}

    fun onDeviceUnbound(deviceId: String?) {}

    fun onShareAccepted(deviceId: String?) {}

    override fun onReceiveEvent(event: PushMsgBean) {
        handlePushEvent(event)
    }

    /**
     * 判断是否是横屏
     *
     * @return true代表横屏
     */
    private val isLandscape: Boolean
        private get() = TPScreenUtils.isLandscape(this)

    /**
     * Entry point for each PushMsgBean from the bus. The steps run in order and do not exclude
     * each other: a device subtype, a type 6 event and a share subtype can all act on one message.
     * Only then does the popup check decide whether handlePushMsg runs.
     */
    fun handlePushEvent(event: PushMsgBean) {
        // The emptiness check guards the [0] index. Only the first subtype value is examined.
        if (event.messageSubType.isNotEmpty() && (event.messageSubType[0] == 35 || event.messageSubType[0] == 36 || event.messageSubType[0] == 37)) {
            handleDeviceMessage(event)
        }
        if (event.mPushType == 6) {
            // Only the front-most activity reposts, so other instances of this class do not post
            // the same event again.
            if (this == BaseApplication.instance.lastActivity) {
                if (event.mEventName == "pairDeviceList") {
                    BaseApplication.instance.busManager.postEvent(
                        PairDeviceListEvent(
                            event.mDeviceID
                        )
                    )
                } else if (event.mEventName == "callEvent") {
                    BaseApplication.instance.busManager
                        .postEvent(event.mVideoCallMsgPushEvent)
                }
            }
        }
        // firstOrNull gives null for an empty list, so no share query is made then. Values 12 to
        // 15 trigger a share-info refresh.
        val messageSubType: Int? = event.messageSubType.firstOrNull()
        if (messageSubType != null) {
            when (messageSubType) {
                12, 13, 14, 15 -> queryShareService.reqQueryShareInfo()
            }
        }
        if (!event.mIsNeedPopup) {
            TPLog.d(TAG, "push event doesn't need popup!")
            return
        }
        handlePushMsg(event)
    }

    /**
     * Returns true only when the foreground branch handled the push: a type 5 call, a type 7 push
     * that is consumed, or a popup. The isWifiConnected branch always returns false, even when it
     * posts a notification. The foreground branch also returns false when the activity is not both
     * started and attached.
     */
    fun handlePushMsg(pushInfoBean: PushMsgBean): Boolean {
        TPLog.d(TAG, "Handle push msg: " + pushInfoBean.mPushMsg)
        if (BaseApplication.instance.isWifiConnected) {
            TPLog.d(TAG, "App is in background, show notification")
            // Only the front-most activity refreshes the theme and posts the notification, so
            // other instances stay silent.
            if (this == BaseApplication.instance.lastActivity) {
                BaseApplication.instance.queryNetworkStatus(object : ResponseCallback<Int> {
                    override fun callback(errorCode: Int, result: Int, error: String) {
                        // The callback can arrive after the activity is gone. A non-zero errorCode
                        // leaves the theme unchanged.
                        if (isDestroyed) return
                        if (errorCode == 0) {
                            BaseApplication.instance.setThemeMode(result)
                        }
                    }

                    override fun onRequest() {}
                })
                if (pushInfoBean.mPushType == 5) {
                    BaseApplication.instance.preferenceStore.showRingNotification(pushInfoBean)
                } else {
                    BaseApplication.instance.preferenceStore
                        .showMessageNotification(pushInfoBean)
                }
            }
        } else {
            TPLog.d(TAG, "App is in foreground")
            if (isStarted && isAttached) {
                when (pushInfoBean.mPushType) {
                    // For type 5, subtype 1 opens the doorbell call and 2 or 4 opens a video call.
                    // Any other subtypes open nothing, but the method still returns true. Example:
                    // type 5 with subtypes [3] shows no popup and returns true.
                    5 -> if (pushInfoBean.messageSubType.contains(1)) {
                        openDoorBellCall(pushInfoBean)
                    } else if (pushInfoBean.messageSubType.contains(2) || pushInfoBean.messageSubType.contains(
                            4
                        )
                    ) {
                        openVideoCall(pushInfoBean)
                    }
                    // Type 7 is consumed without showing any UI.
                    7 -> return true
                    else -> showPushPopup(pushInfoBean)
                }
                return true
            }
        }
        return false
    }

    /**
     * Called when a shown push is clicked. It repeats the type 5 routing of handlePushMsg and adds
     * type 8, which opens the message record page. It returns false for any other combination,
     * including type 5 with none of subtypes 1, 2 or 4.
     */
    override fun onPushClick(pushInfoBean: PushMsgBean): Boolean {
        if (pushInfoBean.mPushType == 5) {
            if (pushInfoBean.messageSubType.contains(1)) {
                openDoorBellCall(pushInfoBean)
                return true
            } else if (pushInfoBean.messageSubType.contains(2) || pushInfoBean.messageSubType.contains(
                    4
                )
            ) {
                openVideoCall(pushInfoBean)
                return true
            }
        } else if (pushInfoBean.mPushType == 8) {
            openCenterControlMessageRecord(pushInfoBean)
            return true
        }
        return false
    }

    // While a popup is showing, later pushes are queued and merged after 2 seconds.
    private fun showPushPopup(bean: PushMsgBean) {
        if (isPopupShowing) {
            pendingPushMsgs.add(bean)
            return
        }
        // Keeps the outgoing popup so it can be dismissed after its replacement is on screen.
        if (currentPopup != null) {
            previousPopup = currentPopup
        }

        // While the activity is stopped, the push is dropped: nothing is shown, nothing is queued
        // and the busy flag stays false.
        if (!isStarted) {
            return
        }

        // With overlay permission, a PushBannerPresenter on the application context is used.
        // Without it, a PushMsgPopup tied to this activity is used.
        currentPopup = if (Settings.canDrawOverlays(this)) {
            PushBannerPresenter(applicationContext)
        } else {
            PushMsgPopup(this, false)
        }
        currentPopup!!.show(bean)
        if (previousPopup != null) {
            previousPopup!!.dismiss()
            previousPopup = null
        }
        isPopupShowing = true
        // Opens the two-second window in which further pushes are queued. The drain in
        // showPendingPush closes it.
        mainHandler.postDelayed(showPendingRunnable, 2000)
    }

    private fun openDoorBellCall(bean: PushMsgBean) {
        if (BaseApplication.instance.isCloudAccountLogin) {
            return
        }
        // In landscape the enter animation is turned off by clearing the flag on the bean itself,
        // so any later use of the same bean also sees it false.
        if (isLandscape) {
            bean.mIsShowAnimation = false
        }
        val config =
            VideoConfigureBean()
        config.setUpdateDatabase(false)
        config.setSupportSwitchWindowNum(false)
        config.setLockInSinglePage(true)
        // The call screen gets one device id, channel -1 and group "0", each as a single-element
        // array. It also gets the remaining ring time, the push time and the snapshot url from the
        // bean.
        var postcard = ARouter.getInstance().build("/Play/DoorBellCallActivity")
        postcard.extras.putStringArray("extra_device_id", arrayOf(bean.mDeviceID))
        postcard.extras.putIntArray("extra_channel_id", intArrayOf(-1))
        postcard.extras.putStringArray("extra_group_id", arrayOf("0"))
        postcard.withInt("extra_list_type", 0)
        postcard.withParcelable(
            "extra_video_config",
            config
        )
        postcard.withLong("left_time", bean.mLeftRingTime)
        postcard.withLong("timestamp", bean.mPushTime)
        postcard.withString("snapshot_url", bean.mSnapshotUrl)
        // NEW_TASK lets the screen start in its own task, and EXCLUDE_FROM_RECENTS keeps it out of
        // the recents list. All three routes opened from a push use the same flags.
        postcard.withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
        postcard.withTransition(if (bean.mIsShowAnimation) AnimRes.enterAnim else 0, 0)
        postcard.navigation(
            this,
            1702
        )
    }

    /**
     * 打开中控消息记录页
     */
    fun openCenterControlMessageRecord(pushInfoBean: PushMsgBean) {
        // Unlike the call screens, this route is started without a result request and without a
        // transition.
        var postcard = ARouter.getInstance().build("/Setting/CenterControlMessageRecordActivity")
        postcard.extras.putString("extra_device_id", pushInfoBean.mDeviceID)
        postcard.withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
        postcard.navigation()
    }

    private fun openVideoCall(bean: PushMsgBean) {
        if (BaseApplication.instance.isDarkMode) {
            return
        }
        if (isLandscape) {
            bean.mIsShowAnimation = false
        }
        // Subtype 2 wins over 4 when both are present. Subtype 2 opens the video call page keyed
        // by the caller uuid, and 4 opens the IPC page keyed by device and channel. Both start
        // with request code 3701.
        if (bean.messageSubType.contains(2)) {
            var postcard =
                ARouter.getInstance().build("/Play/VideoCallActivity")
            postcard.extras.putString(
                "extra_device_uuid",
                bean.mVideoCallInfo.srcUuid
            )
            postcard.extras.putInt(
                "extra_list_type",
                0
            )
            postcard.withSerializable(
                "extra_video_call_info",
                bean.mVideoCallInfo
            )
            postcard.withLong(
                "extra_video_call_timestamp",
                bean.mPushTime
            )
            postcard.withString(
                "extra_video_call_snapshot_url",
                bean.mSnapshotUrl
            )
            postcard.withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
            postcard.withTransition(if (bean.mIsShowAnimation) AnimRes.enterAnim else 0, 0)
            postcard.navigation(
                this,
                3701
            )
        } else if (bean.messageSubType.contains(4)) {
            var postcard = ARouter.getInstance()
                .build("/Play/ScreenIPCVideoCallActivity")
            postcard.extras.putString(
                "extra_device_id",
                bean.mDeviceID
            )
            postcard.extras.putInt(
                "extra_channel_id",
                bean.mChannelID
            )
            postcard.extras.putInt(
                "extra_list_type",
                0
            )
            postcard.withSerializable(
                "extra_video_call_info",
                bean.mVideoCallIpcInfo
            )
            postcard.withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
            postcard.withTransition(if (bean.mIsShowAnimation) AnimRes.enterAnim else 0, 0)
            postcard.navigation(
                this,
                3701
            )
        }
    }

    /**
     * Runs only for first subtypes 35, 36 and 37, and each branch acts only when this is the
     * front-most activity. Subtype 36 needs a non-empty device id; it then calls onDeviceBound,
     * verifies the deposit with false as the second argument and posts a DeviceId on the bus.
     * Subtypes 35 and 37 load deposit data first, then call onShareAccepted or onDeviceUnbound
     * only when the listener finishes with errorCode 0.
     */
    private fun handleDeviceMessage(b: PushMsgBean) {
        if (b.messageSubType[0] == 36) {
            if (!TextUtils.isEmpty(b.mDeviceID)) {
                if (this == BaseApplication.instance.lastActivity) {
                    onDeviceBound(b.mDeviceID)
                    depositService.verifyDeposit(b.mDeviceID, false)
                    BaseApplication.instance.busManager.postEvent(
                        DeviceId(b.mDeviceID)
                    )
                }
            }
        } else if (b.messageSubType[0] == 35) {
            if (this == BaseApplication.instance.lastActivity) {
                depositService.loadDepositStatus(b.mDeviceID, object : LoadingListener {
                    override fun onLoading() {}
                    override fun onFinish(errorCode: Int) {
                        if (errorCode == 0) {
                            onShareAccepted(b.mDeviceID)
                        }
                    }
                })
            }
        } else if (b.messageSubType[0] == 37) {
            if (this == BaseApplication.instance.lastActivity) {
                depositService.queryDepositInfo(b.mDeviceID, object : LoadingListener {
                    override fun onLoading() {}
                    override fun onFinish(errorCode: Int) {
                        if (errorCode == 0) {
                            onDeviceUnbound(b.mDeviceID)
                        }
                    }
                })
            }
        }
    }
    /**
     * Kept as a field so the same instance can be unregistered in onDestroy. It acts only for the
     * front-most activity and a non-empty cloudDeviceId. eventType 0 calls onDeviceBound and
     * verifies with the event's isOwner flag, 1 calls onDeviceUnbound, and any other type is
     * ignored.
     */
    private val depositChangeListener: BusEvent<DepositChangeEvent> = object : BusEvent<DepositChangeEvent> {
        override fun onReceiveEvent(event: DepositChangeEvent) {
            onDepositChange(event)
        }

        private fun onDepositChange(depositChangeEvent: DepositChangeEvent) {
            if (this@CommonRNActivity == BaseApplication.instance.lastActivity) {
                if (!TextUtils.isEmpty(depositChangeEvent.cloudDeviceId)) {
                    if (depositChangeEvent.eventType == 0) {
                        onDeviceBound(depositChangeEvent.cloudDeviceId)
                        depositService.verifyDeposit(
                            depositChangeEvent.cloudDeviceId,
                            depositChangeEvent.isOwner
                        )
                    } else if (depositChangeEvent.eventType == 1) {
                        onDeviceUnbound(depositChangeEvent.cloudDeviceId)
                    }
                }
            }
        }
    }

    /**
     * Kept as a field for unregistration. Only the front-most activity shows the logout dialog, so
     * one expiry does not stack a dialog on every instance.
     */
    private val tokenExpiredListener: BusEvent<TokenExpiredEvent> = object : BusEvent<TokenExpiredEvent> {
        override fun onReceiveEvent(event: TokenExpiredEvent) {
            onTokenExpired(event)
        }

        private fun onTokenExpired(tokenExpiredEvent: TokenExpiredEvent) {
            if (this@CommonRNActivity == BaseApplication.instance.lastActivity) {
                showLogoutDialog()
            }
        }
    }

    /**
     * The only button, id 2, dismisses the dialog, resets orientation through BaseApplication and
     * finishes this activity. The dialog is tagged with the class name.
     */
    private fun showLogoutDialog() {
        TipsDialog.newInstance(
            getString(R.string.main_token_lapse_title),
            getString(R.string.main_token_lapse_content), true, false
        )
            .addButton(2, getString(R.string.login_out))
            .setOnClickListener { _, dialog ->
                dialog.dismiss()
                BaseApplication.instance.setActivityOrientation(this@CommonRNActivity, true)
                this@CommonRNActivity.finish()
            }.show(supportFragmentManager, TAG)
    }

    override fun onStart() {
        super.onStart()
        isStarted = true
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        isAttached = true
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        isAttached = false
    }

    override fun onStop() {
        super.onStop()
        isStarted = false
    }

    /**
     * Tracking is notified before super.onResume here, and before super.onPause in onPause.
     */
    override fun onResume() {
        TrackProxy.onActivityShown(this)
        super.onResume()
    }

    override fun onPause() {
        TrackProxy.onActivityHidden(this)
        super.onPause()
    }

    /**
     * Every click routed to this listener is only reported to TrackProxy. No other action is
     * taken.
     */
    override fun onClick(v: View) {
        TrackProxy.onViewClicked(v)
    }

    @SuppressLint("VisibleForTests")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request codes 3501 and 3503 both bring MainActivity to the front on tab 0 and clear the
        // activities above it. 3503 also passes the market-score dialog flag and device_type 9.
        if (requestCode == 3501) {
            ARouter.getInstance().build("/ModuleMain/MainActivity")
                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
                .withInt("tab_index", 0).navigation(this)
        } else if (requestCode == 3503) {
            ARouter.getInstance().build("/ModuleMain/MainActivity")
                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
                .withInt("tab_index", 0)
                .withBoolean("is_show_app_market_socre_dialog", true)
                .withInt("device_type", 9).navigation(this)
        }  else if (requestCode == 402 &&

            data != null && data.getBooleanExtra(
                "setting_delete_success",
                false
            )
        ) {
            // A 402 result counts only when the returned intent carries setting_delete_success. It
            // is then passed back with result code 1, the refresh flag and the channel id (-1 if
            // absent), and this activity finishes.
            val intent = Intent()
            intent.putExtra("setting_need_refresh", true)
            intent.putExtra(
                "extra_channel_id",
                data.getIntExtra(
                    "extra_channel_id",
                    -1
                )
            )
            setResult(1, intent)
            finish()
        } else if (requestCode == 407) {
            // The 407 result is reported to React Native as onDevPwdChangeResult, with result true
            // only for resultCode 1.
            val reactNativeHost = ReactNativeSetup.getReactNativeHost()
            val reactInstanceManager = reactNativeHost.reactInstanceManager
            val params: WritableMap = WritableNativeMap()
            if (resultCode == 1) {
                val fragment: Fragment? = supportFragmentManager.findFragmentByTag("media_encrypt_dialog")
                // The safe cast gives null when the tagged fragment is missing or of another type,
                // and the dismiss is then skipped.
                val dialogFragment: SafeStateDialogFragment? = fragment as? CommonWithPicEditTextDialog
                dialogFragment?.dismiss()
            }
            params.putBoolean("result", resultCode == 1)
            DeviceEventSender.sendDeviceEvent(reactInstanceManager.currentReactContext,
                "onDevPwdChangeResult", params)
        }

        // This check stands outside the chain above, but its code matches none of the earlier
        // branches. It reports onFeedbackResult to React Native, with state true only for
        // resultCode 1.
        if (requestCode == 1108) {
            val reactNativeHost = ReactNativeSetup.getReactNativeHost()
            val reactInstanceManager = reactNativeHost.reactInstanceManager
            val params: WritableMap = WritableNativeMap()
            params.putBoolean("state", resultCode == 1)
            DeviceEventSender.sendDeviceEvent(reactInstanceManager.currentReactContext, "onFeedbackResult", params)
        }
    }
}
