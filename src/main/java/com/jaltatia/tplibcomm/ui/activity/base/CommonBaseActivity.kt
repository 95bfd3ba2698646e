/*
 * A generic base Activity that inflates a ViewBinding in onCreate, styles the status and
 * navigation bars through ImmersionBar, and connects the screen to the application's event bus for
 * push messages, deposit changes, token expiry, package checksum mismatches and page ids;
 * onDestroy unregisters the same listeners. Push messages enter through onReceiveEvent, which
 * sends device subtypes to handleDeviceMessage, relays some events, and hands popup-worthy ones to
 * handlePushMessage, which either posts a notification or shows an in-app popup through
 * onPushMessage. While a popup shows, further messages queue, and a 2-second runnable on
 * mainHandler shows the first queued one or a merged summary. Many handlers act only when this
 * instance is BaseApplication's lastActivity, so an event is handled once across the stack. Touch
 * dispatch also records click analytics, and helpers cover stacked loading dialogs, permission
 * prompts, call-page routing and toasts.
 */
package com.jaltatia.tplibcomm.ui.activity.base

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import androidx.viewbinding.ViewBinding
import app.devicehelper.AppRecoveryUtils
import app.devicehelper.UiHelper
import app.track2.TrackProxy
import app.async.ResponseCallback
import app.dialog2.PushBannerPresenter
import app.callback4.LoadingListener
import devicesetting.contract.FloatingPopup
import app.model2.DeviceId
import app.model2.PageId
import app.messagefilter.PushMsgPopup
import app.push.PushClickHandler
import res.AnimRes
import app.res.ColorRes
import app.deviceadd.IdRes
import app.res.StringRes

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

import com.alibaba.android.arouter.launcher.ARouter
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.jaltatia.busevent.BusEvent
import com.jaltatia.log.TPLog
import com.jaltatia.phone.permission.PermissionListener
import com.jaltatia.phone.permission.hasPermissions
import com.jaltatia.phone.permission.requestPermission
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.phone.system.TPSystemUtils
import com.jaltatia.storage.SPUtils
import com.jaltatia.tpdatastatistics.DataRecordUtils
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.AppBroadcastEvent
import com.jaltatia.tplibcomm.bean.AppBroadcastEventHandler
import com.jaltatia.tplibcomm.bean.DepositChangeEvent
import com.jaltatia.tplibcomm.bean.PackageMd5MismatchEvent
import com.jaltatia.tplibcomm.bean.PageInfoBean
import com.jaltatia.tplibcomm.bean.PairDeviceListEvent
import com.jaltatia.tplibcomm.bean.PushMsgBean
import com.jaltatia.tplibcomm.bean.TokenExpiredEvent
import com.jaltatia.tplibcomm.bean.VideoConfigureBean
import com.jaltatia.tplibcomm.service.DepositService
import com.jaltatia.tplibcomm.service.QueryShareService
import com.jaltatia.uifoundation.dialog.LoadingDialog
import com.jaltatia.uifoundation.dialog.SafeStateDialogFragment
import com.jaltatia.uifoundation.dialog.TipsDialog
import com.jaltatia.uifoundation.dialog.clearOwnDialogs
import com.jaltatia.uifoundation.dialog.dismissDialog
import com.jaltatia.uifoundation.dialog.findDialog
import com.jaltatia.uifoundation.dialog.showByManager
import com.jaltatia.uifoundation.toast.ToastManager
import com.jaltatia.uifoundation.view.AnimationSwitch
import com.jaltatia.util.TPViewUtils

/** 基础 Activity */
abstract class CommonBaseActivity<VB : ViewBinding> :
  AppCompatActivity(), View.OnClickListener, PermissionListener, PushClickHandler,
  BusEvent<PushMsgBean> {
  /**
   * Created on first use by getCoroutineScope; onDestroy cancels it and sets it back to null.
   */
  private var coroutineScope: CoroutineScope? = null

  // 用于视图绑定
  private var _binding: VB? = null

  /**
   * 在onCreate中完成实例化，在其它阶段使用前先判断是否已实例化!
   */
  val binding: VB
    get() {
      // Holds a value only after onCreate has run createBinding; before that the getter throws, so
      // code outside onCreate should check hasBinding first.
      return _binding?: throw UninitializedPropertyAccessException("binding")
    }

  fun hasBinding() = _binding != null

  /**
   * Passed to DataRecordUtils.trackClick with each recorded click; it stays null unless a subclass
   * sets it.
   */
  var currentFragment: Fragment? = null

  /**
   * isStarted is true between onStart and onStop, and isAttached between onAttachedToWindow and
   * onDetachedFromWindow; handlePushMessage shows an in-app popup only when both are true.
   */
  var isStarted = false
  var isAttached = false

  // 悬浮弹窗
  var currentPopup: FloatingPopup? = null
  /**
   * Holds the popup that was current when a new message arrived, so it can be dismissed after the
   * new one is on screen.
   */
  var previousPopup: FloatingPopup? = null
  /**
   * Set once a popup is shown and cleared by showNextPushRunnable 2 seconds later; while it is
   * set, onPushMessage queues messages instead of showing them.
   */
  var isPushShowing = false // 防止消息弹窗重复显示

  /**
   * Exposed as the live mutable list through pendingPermissions.
   */
  private val permissionList by lazy { ArrayList<String>() }

  // 页面信息
  var pageInfo: PageInfoBean = PageInfoBean()

  /** 状态栏 */
  @get:JvmName("immersionBarLazy")
  private val immersionBar by lazy(LazyThreadSafetyMode.NONE) {
    // Built without synchronization on first access, so it must only be touched from the main
    // thread; the JvmName on the getter keeps it from clashing with the public getImmersionBar
    // method.
    ImmersionBar.with(this)
  }

  // 透传消息相关
  var pushEnabled = true
  /**
   * Filled by onPushMessage while a popup is showing and emptied by showNextPushRunnable.
   */
  val pendingPushMessages = mutableListOf<PushMsgBean>()

  // 是否叠加加载弹窗
  val loadingTags = mutableListOf<String>()

  // 服务
  private val depositService by lazy {
    // Resolved by ARouter path on first use; the non-null cast throws if the route yields null or
    // an object of another type.
    ARouter.getInstance().build("/Deposit/DepositService").navigation() as DepositService
  }
  private val queryShareService by lazy {
    // Resolved the same way on first use; onReceiveEvent calls it for share-related subtypes.
    ARouter.getInstance().build("/QueryShare/QueryShareService").navigation() as QueryShareService
  }

  // bus 处理
  var broadcastHandler = object : AppBroadcastEventHandler {
    // Forwards every broadcast to the overridable onBroadcastEvent, so subclasses react without
    // replacing the handler object.
    public override fun onEventMainThread(event: AppBroadcastEvent) {
      onBroadcastEvent(event)
    }
  }

  open fun onBroadcastEvent(event: AppBroadcastEvent?) {}

  open fun enablePush(enabled: Boolean) {
    pushEnabled = enabled
  }

  /**
   * Queues the message if a popup is already showing; otherwise shows the new popup first and only
   * then dismisses the old one, so the two never leave a gap on screen.
   */
  open fun onPushMessage(pushInfoBean: PushMsgBean) {
    if (isPushShowing) {
      pendingPushMessages.add(pushInfoBean)
      return
    }

    // Runs before the isStarted check, so a stopped activity still keeps the old popup in
    // previousPopup; dismissPreviousPopup can close it later.
    if (currentPopup != null) {
      previousPopup = currentPopup
    }
    // When the activity is stopped, the message is dropped: it is neither shown nor queued.
    if (!isStarted) {
      return
    }
    // With overlay permission the banner is built on the application context; without it the popup
    // is attached to this activity.
    val popup: FloatingPopup = if (Settings.canDrawOverlays(this)) {
      PushBannerPresenter(applicationContext)
    } else {
      PushMsgPopup(this, false)
    }
    currentPopup = popup
    popup.show(pushInfoBean)

    // dismiss previous popup after displaying the new one
    val previous = previousPopup
    if (previous != null) {
      previous.dismiss()
      previousPopup = null
    }

    // Starts the 2-second window in which later messages are queued rather than shown.
    isPushShowing = true
    mainHandler.postDelayed(showNextPushRunnable, 2000L)
  }

  /**
   * Dismisses the saved popup but leaves the previousPopup reference in place.
   */
  open fun dismissPreviousPopup() {
    previousPopup?.dismiss()
  }

  /**
   * Read by setupStatusBar and setupStatusBarDarkFont; subclasses override it to change the bar
   * color.
   */
  open fun getStatusBarColor(): Int {
    return ColorRes.statusBar
  }

  open fun getNavigationBarColor(): Int {
    return ColorRes.navigationBar
  }

  /** ne是fitSystemWindow为false【true：内容显示在状态栏以下】【false：内容覆盖状态栏，沉浸式透明】 */
  open fun fitsSystemWindows(): Boolean {
    // Passed to ImmersionBar.fitsSystemWindows in setupStatusBar and to TPScreenUtils when
    // setFullScreen(false) restores the layout.
    return true
  }

  /** 是否是全面屏 */
  open fun isFullScreen(): Boolean {
    return false
  }

  /** 是否是浅色状态栏 */
  open fun isLightStatusBar(): Boolean {
    // Passed as the darkFont argument of statusBarDarkFont, so true requests dark icons on a light
    // bar.
    return true
  }

  // 通过 ViewBinding 来 setContentView
  override fun onCreate(bundle: Bundle?) {
    // The order matters: the binding must exist before setContentView and initView; pageInfo is
    // created before the bars are styled; initRequestTags runs before initView.
    super.onCreate(bundle)
    // 初始化 binding
    _binding = createBinding()
    setContentView(binding.root)
    isFullScreen()
    pageInfo = createPageInfo()
    setupStatusBar()
    // Each registration here has a matching unregister in onDestroy; a new listener needs both, or
    // it outlives the activity.
    BaseApplication.instance.preferenceStore.addHandler(this)
    BaseApplication.instance.busManager.register(PushMsgBean::class.java, this)
    BaseApplication.instance.busManager.register(DepositChangeEvent::class.java, depositChangeListener)
    BaseApplication.instance.busManager.register(TokenExpiredEvent::class.java, tokenExpiredListener)
    BaseApplication.instance.busManager.register(PackageMd5MismatchEvent::class.java, packageMd5MismatchListener)
    BaseApplication.instance.busManager.register(PageId::class.java, pageChangeListener)
    initRequestTags()
    initView()
  }

  /** The tags of the requests the screen sends; its onDestroy hands them to the request owner to cancel. */
  private val requestTagList = ArrayList<String>()

  /**
   * Returns the backing list itself, not a copy, so additions made through it are kept.
   */
  fun getRequestTags(): MutableList<String> = requestTagList

  /** The screen adds its request tags here; onCreate calls it once the binding is set. */
  open fun initRequestTags() {}

  /**
   * Inflates a fresh binding and makes it the content view, so the previous binding's views and
   * any state held in them are dropped; initView is not called again here.
   */
  override fun onConfigurationChanged(newConfig: Configuration) {
    super.onConfigurationChanged(newConfig)
    // 配置改变后重新创建 binding
    _binding = createBinding()
    setContentView(binding.root)
  }

  // 子类实现，返回 ViewBinding 实例
  abstract fun createBinding(): VB

  /**
   * 返回页面参数信息 子类需要根据需要重写该方法
   *
   * @return PageInfoBean 页面参数信息
   */
  open fun createPageInfo(): PageInfoBean {
    // Reads the "url" and "pageId" intent extras and uses an empty string for each one that is
    // missing.
    return PageInfoBean(intent.getStringExtra("url") as? String ?: "", intent.getStringExtra("pageId") as? String ?: "")
  }

  /** 初始化布局：findViewById 设置成员变量 & 绑定点击事件等 */
  abstract fun initView()

  /** 可根据实际需求设置状态栏、导航栏颜色，默认根据页面统一设置 */
  open fun setupStatusBar() {
    // reset() clears earlier settings, such as full-screen mode set by setFullScreen, before the
    // default colors and font are applied; without bar params the call only logs an error.
    if (immersionBar.getBarParams() != null) {
      immersionBar
        .reset()
        .fullScreen(false)
        .statusBarColor(getStatusBarColor())
        .keyboardEnable(true, 16)
        .statusBarDarkFont(isLightStatusBar(), 0.4f)
        .navigationBarColor(getNavigationBarColor())
        .fitsSystemWindows(fitsSystemWindows())
        .init()
    } else {
      TPLog.e(TAG, "ImersionBar is null or in invalid status(lack mBarParams).")
    }
  }

  /** 使用指定的导航栏颜色设置状态栏 */
  open fun setupStatusBarColor(color: Int) {
    // Same chain as setupStatusBar but with a caller-supplied status bar color, and without a
    // fitsSystemWindows call.
    if (immersionBar.getBarParams() != null) {
      immersionBar
        .reset()
        .fullScreen(false)
        .keyboardEnable(true, 16)
        .statusBarDarkFont(isLightStatusBar(), 0.4f)
        .statusBarColor(color)
        .navigationBarColor(getNavigationBarColor())
        .init()
    } else {
      TPLog.e(TAG, "ImersionBar is null or in invalid status(lack mBarParams).")
    }
  }

  /** 指定状态栏字体深浅设置状态栏 */
  fun setupStatusBarDarkFont(darkFont: Boolean) {
    // Same chain as setupStatusBar except that the dark-font flag comes from the caller instead of
    // isLightStatusBar.
    if (immersionBar.getBarParams() != null) {
      immersionBar
        .reset()
        .fullScreen(false)
        .keyboardEnable(true, 16)
        .statusBarDarkFont(darkFont, 0.4f)
        .statusBarColor(getStatusBarColor())
        .navigationBarColor(getNavigationBarColor())
        .fitsSystemWindows(fitsSystemWindows())
        .init()
    } else {
      TPLog.e(TAG, "ImersionBar is null or in invalid status(lack mBarParams).")
    }
  }

  /**
   * Shows at most one popup per window. With three queued messages, the first bean is retitled,
   * its text is formatted with the count 3 and its type is set to -1; it is shown, and the other
   * two are cleared.
   */
  private val showNextPushRunnable = Runnable {
    // Must be cleared before calling onPushMessage, or the message would be queued again instead
    // of shown.
    isPushShowing = false
    if (pendingPushMessages.isEmpty()) return@Runnable
    val infoBean = pendingPushMessages[0]
    // A single queued message is shown unchanged; only a backlog of two or more is merged into a
    // summary.
    if (pendingPushMessages.size > 1) {
      infoBean.mPushTitle = getString(StringRes.messageTitle)
      infoBean.mPushMsg = String.format(application.getString(StringRes.serviceMultipleMsg), pendingPushMessages.size)
      infoBean.mPushType = -1
    }
    onPushMessage(infoBean)
    // The queue is cleared even if onPushMessage returned early because the activity was stopped,
    // so those messages are lost.
    pendingPushMessages.clear()
  }

  /** mainHandler */
  val mainHandler = Handler(Looper.getMainLooper())

  /**
   * Every registered instance receives each push, so the branches below gate stack-wide work on
   * lastActivity, except the share refresh and the popup path.
   */
  override fun onReceiveEvent(infoBean: PushMsgBean) {
    // A push counts as a device message only when deviceMsgType is none of 1, 2, 11 or 12 and the
    // first subtype is 35, 36 or 37.
    if (infoBean.deviceMsgType != 1 &&
      infoBean.deviceMsgType != 2 &&
      infoBean.deviceMsgType != 11 &&
      infoBean.deviceMsgType != 12 &&
      infoBean.messageSubType.isNotEmpty() &&
      (infoBean.messageSubType[0] == 35 || infoBean.messageSubType[0] == 36 || infoBean.messageSubType[0] == 37)
    ) {
      handleDeviceMessage(infoBean)
    }
    if (infoBean.mPushType == 6) {
      // Only the top activity relays these events, so they are posted once even though every live
      // instance receives the push.
      if (this === BaseApplication.instance.lastActivity) {
        // 配对IPC时，接收云端请求创建的透传消息
        if ("pairDeviceList" == infoBean.mEventName) {
          BaseApplication.instance.busManager.postEvent(PairDeviceListEvent(infoBean.mDeviceID))
        }
        // EVENT_NAME为callEvent的逻辑
        else if ("callEvent" == infoBean.mEventName) {
          BaseApplication.instance.busManager.postEvent(infoBean.mVideoCallMsgPushEvent)
        }
      }
    }

    // firstOrNull makes an empty subtype list match nothing; this refresh is not limited to
    // lastActivity, so each registered instance sends its own request.
    when (infoBean.messageSubType.firstOrNull()) {
      12, 13, 14, 15 -> {
        // 更新分享列表
        queryShareService.reqQueryShareInfo()
      }
    }
    // Type 7 goes to handlePushMessage even when mIsNeedPopup is false.
    if (infoBean.mIsNeedPopup || infoBean.mPushType == 7) {
      handlePushMessage(infoBean)
    } else {
      TPLog.d(TAG, "push event doesn't need popup!")
    }
  }

  /**
   * The caller has already ensured the first subtype is 35, 36 or 37; each branch acts only for
   * lastActivity. For 35 and 37 the callbacks fire later and act only when the result is 0.
   */
  private fun handleDeviceMessage(infoBean: PushMsgBean) {
    // Subtype 36 also needs a non-empty device id; it notifies the subclass, verifies the deposit
    // with false, and posts a DeviceId event.
    if (infoBean.messageSubType[0] == 36) {
      if (!TextUtils.isEmpty(infoBean.mDeviceID)) {
        if (this === BaseApplication.instance.lastActivity) {
          onDeviceChanged(infoBean.mDeviceID)
          depositService.verifyDeposit(infoBean.mDeviceID, false)
          BaseApplication.instance.busManager.postEvent(DeviceId(infoBean.mDeviceID))
        }
      }
    } else if (infoBean.messageSubType[0] == 35 && this === BaseApplication.instance.lastActivity) {
      depositService.loadDepositStatus(infoBean.mDeviceID, object : LoadingListener {
        override fun onFinish(result: Int) {
          if (result == 0) {
            onDeviceUpdated(infoBean.mDeviceID)
          }
        }

        override fun onLoading() {}
      })
    } else if (infoBean.messageSubType[0] == 37 && this === BaseApplication.instance.lastActivity) {
      depositService.queryDepositInfo(infoBean.mDeviceID, object : LoadingListener {
        override fun onFinish(result: Int) {
          if (result == 0) {
            onDeviceUnbound(infoBean.mDeviceID)
          }
        }

        override fun onLoading() {}
      })
    }
  }

  /**
   * Returns true only when the message was handled in-app. In the isWifiConnected branch, only
   * lastActivity posts a notification and the method still returns false; the other branch
   * requires the activity to be both started and attached.
   */
  open fun handlePushMessage(pushInfoBean: PushMsgBean): Boolean {
    TPLog.d(TAG, "Handle push msg: " + pushInfoBean.mPushMsg)
    if (BaseApplication.instance.isWifiConnected) {
      TPLog.d(TAG, "App is in background, show notification")
      if (this === BaseApplication.instance.lastActivity) {
        BaseApplication.instance.queryNetworkStatus(object : ResponseCallback<Int> {
          override fun callback(code: Int, result: Int, error: String) {
            // The query answers asynchronously, so a result that arrives after the activity is
            // destroyed is ignored.
            if (isDestroyed) {
              return
            }
            if (code == 0) {
              BaseApplication.instance.setThemeMode(result)
            }
          }

          override fun onRequest() {}
        })
        val notifier = BaseApplication.instance.preferenceStore
        // Type 5 uses the ring notification; every other type uses the plain message notification.
        if (pushInfoBean.mPushType == 5) {
          notifier.showRingNotification(pushInfoBean)
        } else {
          notifier.showMessageNotification(pushInfoBean)
        }
      }
    } else {
      TPLog.d(TAG, "App is in foreground")
      if (isStarted && isAttached) {
        when (pushInfoBean.mPushType) {
          5 -> handleCallPush(pushInfoBean)
          // Type 7 is consumed without a popup, and the method still returns true.
          7 -> {}
          else -> onPushMessage(pushInfoBean)
        }
        return true
      }
    }
    return false
  }

  open fun onPageChanged(pageID: String) {}

  open fun onDeviceUpdated(deviceId: String) {}
  open fun onDeviceChanged(deviceId: String) {}
  open fun onDeviceUnbound(deviceId: String) {}

  // 各种监听事件
  val depositChangeListener: BusEvent<DepositChangeEvent> =
    object : BusEvent<DepositChangeEvent> {
      // Acts only for the top activity and a non-empty cloud device id: event type 0 notifies the
      // subclass and verifies the deposit with isOwner, type 1 reports an unbind, and other types
      // are ignored.
      override fun onReceiveEvent(devUpdEvent: DepositChangeEvent) {
        if (this@CommonBaseActivity == BaseApplication.instance.lastActivity &&
          !TextUtils.isEmpty(devUpdEvent.cloudDeviceId)
        ) {
          if (devUpdEvent.eventType == 0) {
            onDeviceChanged(devUpdEvent.cloudDeviceId)
            depositService.verifyDeposit(devUpdEvent.cloudDeviceId, devUpdEvent.isOwner)
          } else if (devUpdEvent.eventType == 1) {
            onDeviceUnbound(devUpdEvent.cloudDeviceId)
          }
        }
      }
    }

  val tokenExpiredListener: BusEvent<TokenExpiredEvent> =
    object : BusEvent<TokenExpiredEvent> {
      // Gated on lastActivity, so login state is cleared and the dialog appears once across the
      // stack.
      override fun onReceiveEvent(event: TokenExpiredEvent) {
        if (this@CommonBaseActivity == BaseApplication.instance.lastActivity) {
          BaseApplication.instance.clearLoginState()
          showTokenExpiredDialog()
        }
      }
    }

  val packageMd5MismatchListener: BusEvent<PackageMd5MismatchEvent> =
    object : BusEvent<PackageMd5MismatchEvent> {
      // Same gating as the token listener: one activity clears login state and shows the mismatch
      // dialog.
      override fun onReceiveEvent(event: PackageMd5MismatchEvent) {
        if (this@CommonBaseActivity == BaseApplication.instance.lastActivity) {
          BaseApplication.instance.clearLoginState()
          showMd5MismatchDialog()
        }
      }
    }

  val pageChangeListener: BusEvent<PageId> = object : BusEvent<PageId> {
    override fun onReceiveEvent(pageId: PageId) {
      // Not gated on lastActivity, so every registered activity receives onPageChanged.
      onPageChanged(pageId.pageID)
    }
  }

  /**
   * Saved by dispatchTouchEvent on ACTION_DOWN and used on ACTION_UP or ACTION_CANCEL to compute
   * the press duration and finger offset.
   */
  var downX = 0f
  var downY = 0f

  /**
   * Only the most recent secondary pointer is tracked; a third finger overwrites the second's
   * values.
   */
  var pointerDownX = 0f
  var pointerDownY = 0f

  var downPointerIndex = 0
  var downTime: Long = 0

  var pointerDownTime: Long = 0

  /**
   * dispatchTouchEvent passes the touch coordinates as keyCode and charCode, and
   * TPViewUtils.searchClickView uses them to find the clicked view under the content root. If no
   * view is found, nothing is recorded.
   */
  fun recordTouchClick(keyCode : Int,charCode : Int,actionTime: Long, offsetX: Float, offsetY: Float) {
    val rootView = window.decorView.findViewById<View>(android.R.id.content)
    val clickView: View = TPViewUtils.searchClickView(rootView, keyCode, charCode) ?: return
    val trackBundle: HashMap<String, String> = HashMap()
    // Recorded before super.dispatchTouchEvent delivers the release, so the status reflects the
    // switch before the click toggles it.
    if (clickView is AnimationSwitch) {
      val status = if (clickView.switchStatus) "1" else "0"
      trackBundle["oldSwitchStatus"] = status
    }

    // add specific params from the view tag and from getViewExtras
    @Suppress("UNCHECKED_CAST")
    val tagExtras = clickView.getTag(IdRes.trackParams) as? Map<String, String>
    // View-tag parameters are added first and getViewExtras second, so on a shared key the
    // override's value wins.
    if (tagExtras != null) {
      trackBundle.putAll(tagExtras)
    }
    val extras = getViewExtras(clickView.id)
    if (extras != null) {
      trackBundle.putAll(extras)
    }
    // An empty bundle is sent as null instead of an empty map.
    DataRecordUtils.trackClick(
      this,
      clickView,
      actionTime,
      offsetX,
      offsetY,
      currentFragment,
      pageIndex,
      if (trackBundle.isEmpty()) null else trackBundle,
    )
  }

  /**
   * The default adds nothing; an override returns the extra parameters for the view id.
   */
  open fun getViewExtras(id: Int): HashMap<String, String>? {
    // If you need to record analysis data, please override this method.
    return null
  }

  /**
   * Sent with every click record and stays -1 unless a subclass sets it.
   */
  var pageIndex = -1

  /**
   * 记录 Activity 事件 子类需要根据需要重写该方法
   *
   * @param bundle 事件参数
   */
  open fun recordPageEvent(bundle: HashMap<String, String>) {
    // onResume calls this with an empty map on every resume.
    DataRecordUtils.trackActivityShow(this, bundle, null)
  }

  /**
   * Records the click before passing the event on. Example: DOWN at x=100, y=200 and UP at x=103,
   * y=205 150 ms later record a duration of 150 and offsets of 3 and 5. UP and CANCEL pass raw
   * screen coordinates, while POINTER_UP passes the pointer's event coordinates.
   */
  override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
    try {
      when (ev.actionMasked) {
        MotionEvent.ACTION_DOWN -> {
          downPointerIndex = ev.actionIndex
          downTime = System.currentTimeMillis()
          downX = ev.x
          downY = ev.y
        }
        MotionEvent.ACTION_POINTER_DOWN -> {
          pointerDownTime = System.currentTimeMillis()
          pointerDownX = ev.getX(ev.actionIndex)
          pointerDownY = ev.getY(ev.actionIndex)
        }
        MotionEvent.ACTION_UP -> recordTouchClick(
          ev.rawX.toInt(),
          ev.rawY.toInt(),
          System.currentTimeMillis() - downTime,
          ev.x - downX,
          ev.y - downY,
        )
        MotionEvent.ACTION_POINTER_UP -> recordTouchClick(
          ev.getX(ev.actionIndex).toInt(),
          ev.getY(ev.actionIndex).toInt(),
          System.currentTimeMillis() - pointerDownTime,
          ev.getX(ev.actionIndex) - pointerDownX,
          ev.getY(ev.actionIndex) - pointerDownY,
        )
        // A cancel is recorded only when its action index equals the one saved on DOWN.
        MotionEvent.ACTION_CANCEL -> if (downPointerIndex == ev.actionIndex) {
          recordTouchClick(
            ev.rawX.toInt(),
            ev.rawY.toInt(),
            System.currentTimeMillis() - downTime,
            ev.x - downX,
            ev.y - downY,
          )
        }
      }
      return super.dispatchTouchEvent(ev)
    } catch (e: IllegalStateException) {
      TPLog.e(TAG, e.toString())
    }
    // Reached only when dispatch or tracking threw IllegalStateException; the event is then
    // reported as not consumed.
    return false
  }

  /**
   * Public access to the private lazy bar; the first call creates it.
   */
  fun getImmersionBar(): ImmersionBar {
    return immersionBar
  }

  /**
   * Tracking is notified before super.onResume, and a page-show event is recorded after it on
   * every resume.
   */
  override fun onResume() {
    TrackProxy.onActivityShown(this)
    super.onResume()
    recordPageEvent(HashMap())
  }

  override fun onClick(view: View) {
  }

  /** 显示加载对话框 */
  fun showLoading(tag: String?, tvResId: Int) {
    showLoadingDialog(tag, tvResId, null)
  }

  open fun showLoading(tag: String?) {
    showLoadingDialog(tag, 0, null)
  }

  /**
   * Keeps one dialog under the fragment tag "LoadingDialog": tag is the text shown and loadingTag
   * is the key counted in loadingTags. A showing dialog is updated in place; otherwise a new one
   * is shown, with the last argument true when a dialog with that fragment tag exists but is not
   * showing.
   */
  fun showLoadingDialog(tag: String?, tvResId: Int = 0, loadingTag: String? = null) {
    val fragment: SafeStateDialogFragment? = findDialog(this, supportFragmentManager, "LoadingDialog")
    if (loadingTag != null && !loadingTags.contains(loadingTag)) {
      loadingTags.add(loadingTag)
    }
    if (fragment is LoadingDialog && fragment.isShowing) {
      fragment.setLoadingTv(tag)
      fragment.setLoadingIv(tvResId)
      return
    }
    val dialog = LoadingDialog.newInstance(null)
    dialog.setLoadingTv(tag)
    dialog.setLoadingIv(tvResId)
    dialog.showByManager(this, supportFragmentManager, "LoadingDialog", fragment != null && !fragment.isShowing)
  }

  fun dismissLoading() {
    dismissLoadingFor(null)
  }

  /**
   * Example: loads started with keys "a" and "b" leave ["a","b"]; dismissLoadingFor("a") keeps the
   * dialog, and dismissLoadingFor("b") empties the list and dismisses it. Null clears every key,
   * and a dialog shown without a key closes on any call.
   */
  open fun dismissLoadingFor(loadingTag: String? = null) {
    if (loadingTag != null) {
      loadingTags.remove(loadingTag)
    } else {
      loadingTags.clear()
    }
    if (loadingTags.isEmpty()) {
      dismissDialog(this, supportFragmentManager, "LoadingDialog")
    }
  }

  open val deviceTag: String
    get() = ""

  override fun onPermissionGranted(perms: List<String>) {}

  override fun onPermissionDenied(perms: List<String>, hasDenied: Boolean) {}

  /**
   * showErrorDialog's confirm button calls onPermissionAction when it has a popupFlag and
   * onPermissionCancelled when it does not; the permission dialogs' button 1 calls
   * onRationalePositive.
   */
  open fun onPermissionCancelled() {}

  open fun onPermissionAction(permission: String) {}

  open fun onRationalePositive() {}

  /**
   * The flag is stored before the check, so it is set even when every permission is already
   * granted; the system request runs only for missing permissions.
   */
  open fun requestPermissions(popupFlag: String?, vararg permissions: String) {
    markPermissionRequested(this, popupFlag)
    if (!hasPermissions(this, *permissions)) {
      requestPermission(this, this, *permissions)
    }
  }

  open fun markPermissionRequested(context: Context?, popupFlag: String?) {
    // Stores true under popupFlag; getBooleanPref reads such keys back, returning false when a key
    // is unset.
    SPUtils.putBoolean(context, popupFlag, true)
  }

  open fun openAppSettings() {
    TPSystemUtils.getAppDetailSettingIntent(this)
  }

  open fun callPhone(number: String?) {
    dialNumber(number)
  }

  /**
   * The number is parsed as given, so it must already be a dial URI; startActivity is not wrapped
   * here, so a missing dialer's exception reaches the caller.
   */
  open fun dialNumber(number: String?) {
    val intent = Intent(Intent.ACTION_DIAL)
    intent.data = Uri.parse(number)
    startActivity(intent)
  }

  /**
   * Tracking is told the page is hidden before super.onPause, mirroring onResume.
   */
  public override fun onPause() {
    TrackProxy.onActivityHidden(this)
    super.onPause()
  }

  /**
   * Type 5 returns handleCallPush's result, type 8 opens the message record page and returns true,
   * and any other type returns false so the caller handles it.
   */
  override fun onPushClick(pushMsgBean: PushMsgBean): Boolean = when (pushMsgBean.mPushType) {
    5 -> handleCallPush(pushMsgBean)
    8 -> {
      openControlMessageRecord(pushMsgBean)
      true
    }
    else -> false
  }

  /**
   * 处理呼叫类推送消息
   *
   * @param pushMessageInfo 收到的消息
   * @return 是否被处理
   */
  fun handleCallPush(pushMessageInfo: PushMsgBean): Boolean {
    // The ring is stopped before the subtype is checked, so it also stops for a type-5 push that
    // opens no page. Example: subtypes [2] open the video call page; [3] returns false.
    if (pushMessageInfo.mPushType != 5) {
      return false
    }
    BaseApplication.instance.preferenceStore.stopRing()
    if (pushMessageInfo.messageSubType.contains(1)) {
      openDoorBellCall(pushMessageInfo)
    } else {
      if (!pushMessageInfo.messageSubType.contains(2) && !pushMessageInfo.messageSubType.contains(4)) {
        return false
      }
      openVideoCallPage(pushMessageInfo)
    }
    return true
  }

  fun openDoorBellCall(infoBean: PushMsgBean) {
    // Returns without opening anything when isCloudAccountLogin is true; handleCallPush still
    // reports the push as handled.
    if (BaseApplication.instance.isCloudAccountLogin) {
      return
    }
    // Clears the flag on the bean itself, which later sets the enter transition to 0.
    if (isLandscape2()) {
      // 横屏时不显示动画
      infoBean.mIsShowAnimation = false
    }

    val configureBean = VideoConfigureBean()
    configureBean.isUpdateDatabase = false
    configureBean.isSupportSwitchWindowNum = false
    configureBean.isLockInSinglePage = true
    val postcard = ARouter.getInstance().build("/Play/DoorBellCallActivity")
    // Each array holds one entry for the single device; the channel is -1 and the group is "0".
    postcard.extras.putStringArray("extra_device_id", arrayOf(infoBean.mDeviceID))
    postcard.extras.putIntArray("extra_channel_id", intArrayOf(-1))
    postcard.extras.putStringArray("extra_group_id", arrayOf("0"))
    postcard.withInt("extra_list_type", 0)
    postcard.withParcelable("extra_video_config", configureBean)
    postcard.withLong("left_time", infoBean.mLeftRingTime)
    postcard.withLong("timestamp", infoBean.mPushTime)
    postcard.withString("snapshot_url", infoBean.mSnapshotUrl)
    // Both flags are set on every call page this class opens.
    postcard.withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
    val animId = if (infoBean.mIsShowAnimation) AnimRes.pushEnter else 0
    postcard.withTransition(animId, 0)
    postcard.navigation(this, 1702)
  }

  /** open message recording page */
  fun openControlMessageRecord(pushMessageInfo: PushMsgBean) {
    val postcard = ARouter.getInstance().build("/Setting/CenterControlMessageRecordActivity")
    postcard.extras.putString("extra_device_id", pushMessageInfo.mDeviceID)
    postcard.withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
    postcard.navigation(this, 829)
  }

  /**
   * 显示异常提示 子类重写
   *
   * @param msg 消息提示
   */
  open fun showErrorTip(msg: String?) {
    // Passes no popupFlag, so the dialog's confirm button ends in onPermissionCancelled.
    showErrorDialog(msg, null)
  }

  /** 跳转视频通话页面 */
  private fun openVideoCallPage(infoBean: PushMsgBean) {
    // Returns without navigating when isDarkMode is true. Subtype 2 is checked before 4, so [2,4]
    // opens VideoCallActivity.
    if (BaseApplication.instance.isDarkMode) {
      return
    }
    if (isLandscape2()) {
      infoBean.mIsShowAnimation = false
    }
    if (infoBean.messageSubType.contains(2)) {
      val postcard = ARouter.getInstance().build("/Play/VideoCallActivity")
      postcard.extras.putString("extra_device_uuid", infoBean.mVideoCallInfo.srcUuid)
      postcard.extras.putInt("extra_list_type", 0)
      postcard.withLong("extra_video_call_timestamp", infoBean.mPushTime)
      postcard.withSerializable("extra_video_call_info", infoBean.mVideoCallInfo)
      postcard.withString("extra_video_call_snapshot_url", infoBean.mSnapshotUrl)
      postcard.withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
      postcard.withTransition(if (infoBean.mIsShowAnimation) AnimRes.pushEnter else 0, 0)
      postcard.navigation(this, 3701)
    } else if (infoBean.messageSubType.contains(4)) {
      val postcard = ARouter.getInstance().build("/Play/ScreenIPCVideoCallActivity")
      postcard.extras.putString("extra_device_id", infoBean.mDeviceID)
      postcard.extras.putInt("extra_channel_id", infoBean.mChannelID)
      postcard.extras.putInt("extra_list_type", 0)
      postcard.withSerializable("extra_video_call_info", infoBean.mVideoCallIpcInfo)
      postcard.withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
      postcard.withTransition(if (infoBean.mIsShowAnimation) AnimRes.pushEnter else 0, 0)
      postcard.navigation(this, 3701)
    }
  }

  override fun onStart() {
    super.onStart()

    // handlePushMessage and onPushMessage read this flag to decide whether a popup can be shown.
    isStarted = true
  }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()

    // Together with isStarted, this gates in-app popups in handlePushMessage.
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
   * Cancels coroutines, closes this activity's dialogs and popups, and unregisters everything
   * registered in onCreate.
   */
  override fun onDestroy() {
    super.onDestroy()

    coroutineScope?.cancel()
    coroutineScope = null

    clearOwnDialogs(this)
    // Passing null removes every pending callback, including showNextPushRunnable, so queued
    // pushes are not shown after destroy.
    mainHandler.removeCallbacksAndMessages(null)
    (currentPopup as? PushMsgPopup)?.dismiss()
    (previousPopup as? PushMsgPopup)?.dismiss()
    // Only PushMsgPopup instances are dismissed above; a banner built on the application context
    // is left as it is.
    BaseApplication.instance.busManager.unregister(PushMsgBean::class.java, this)
    BaseApplication.instance.busManager.unregister(DepositChangeEvent::class.java, depositChangeListener)
    BaseApplication.instance.busManager.unregister(TokenExpiredEvent::class.java, tokenExpiredListener)
    BaseApplication.instance.busManager.unregister(PackageMd5MismatchEvent::class.java, packageMd5MismatchListener)
    BaseApplication.instance.preferenceStore.removeHandler(this)
    BaseApplication.instance.busManager.unregister(PageId::class.java, pageChangeListener)
  }

  /**
   * 获取权限列表
   *
   * @return List<String> 权限列表
   */
  val pendingPermissions: MutableList<String>
    get() = permissionList

  /**
   * MainScope runs on the main dispatcher with a supervisor job; the scope is created on first
   * call and cancelled in onDestroy.
   */
  fun getCoroutineScope(): CoroutineScope {
    var scope = coroutineScope
    if (scope == null) {
      scope = MainScope()
      coroutineScope = scope
    }
    return scope
  }

  /** 权限提示弹窗 */
  fun showPermissionDialog(message: String?) {
    // Button 1 (cancel) calls onRationalePositive, button 2 opens app settings, and the dialog is
    // dismissed after either.
    TipsDialog.newInstance(
      getString(StringRes.permissionTitle),
      message,
      false,
      false,
    )
      .addButton(
        1,
        getString(StringRes.cancel),
      )
      .addButton(
        2,
        getString(StringRes.goToSettings),
      )
      .setOnClickListener { which, dialog ->
        if (which == 1) {
          onRationalePositive()
        } else if (which == 2) {
          openAppSettings()
        }
        dialog.dismiss()
      }
      .show(supportFragmentManager, TAG)
  }

  /** 权限提示弹窗，标题为空时使用默认标题 */
  open fun showPermissionTipsDialog(title: String?, message: String?) {
    // Only a null title falls back to the default permission title; any other value is used as
    // given.
    val dialogTitle = title ?: getString(StringRes.permissionTitle)
    TipsDialog.newInstance(dialogTitle, message, false, false)
      .addButton(1, getString(StringRes.cancel))
      .addButton(2, getString(StringRes.goToSettings))
      .setOnClickListener { which, dialog ->
        if (which == 1) {
          onRationalePositive()
        } else if (which == 2) {
          openAppSettings()
        }
        dialog.dismiss()
      }
      .show(supportFragmentManager, TAG)
  }

  fun showErrorDialog(message: String?, popupFlag: String?) {
    // The message goes through UiHelper.buildUserAgreementSpan before display; the dialog is
    // dismissed before the callback runs.
    TipsDialog.newInstance(getString(StringRes.errorTipTitle), UiHelper.buildUserAgreementSpan(this, message), false, false)
      .addButton(2, getString(StringRes.errorTipConfirm))
      .setOnClickListener { which, dialog ->
        dialog.dismiss()
        if (which == 2) {
          if (popupFlag != null) {
            onPermissionAction(popupFlag)
          } else {
            onPermissionCancelled()
          }
        }
      }
      .show(supportFragmentManager, TAG)
  }

  open fun showTokenExpiredDialog() {
    TipsDialog.newInstance(
      getString(StringRes.tokenExpiredTitle),
      getString(StringRes.tokenExpiredContent),
      true,
      false,
    )
      .addButton(2, getString(StringRes.tokenExpiredConfirm))
      .setOnClickListener { which, dialog ->
        dialog.dismiss()
        // Confirming sets the orientation through the application and then finishes this activity.
        BaseApplication.instance.setActivityOrientation(this, true)
        finish()
      }
      .show(supportFragmentManager, TAG)
  }

  open fun showMd5MismatchDialog() {
    TipsDialog.newInstance(
      getString(StringRes.md5MismatchTitle),
      getString(StringRes.md5MismatchContent),
      false,
      false,
    )
      .addButton(
        2,
        getString(StringRes.md5MismatchDownload),
      )
      .addButton(
        1,
        getString(StringRes.cancel),
      )
      .setOnClickListener { which, dialog ->
        if (which == 2) {
          // Any failure to start the viewer, such as no app able to open the link, is caught and
          // logged.
          val uri = Uri.parse("https://app.example/appdown/ipc")
          val intent = Intent(Intent.ACTION_VIEW, uri)
          try {
            startActivity(intent)
          } catch (exception: Exception) {
            TPLog.e(TAG, exception.toString())
          }
        }
        // Runs for either button, so the application is notified whether or not the download was
        // opened.
        BaseApplication.instance.onDeviceChanged("MD5")
      }
      .show(supportFragmentManager, TAG)
  }

  open fun getBooleanPref(context: Context?, s: String?): Boolean = SPUtils.getBoolean(context, s, false)

  /**
   * Full screen hides the bars and lets content sit under them; leaving it restores
   * fitsSystemWindows and reapplies setupStatusBar, which resets the bar first.
   */
  open fun setFullScreen(fullScreen: Boolean) {
    if (fullScreen) {
      TPScreenUtils.setFitsSystemWindows(this, false)
      if (immersionBar.getBarParams() != null) {
        immersionBar.reset().fullScreen(true).hideBar(BarHide.FLAG_HIDE_BAR).fitsSystemWindows(false).init()
      } else {
        TPLog.e(TAG, "ImersionBar is null or in invalid status(lack mBarParams).")
      }
    } else {
      TPScreenUtils.setFitsSystemWindows(this, fitsSystemWindows())
      setupStatusBar()
    }
  }

  open fun isLandscape2(): Boolean = TPScreenUtils.isLandscape(this)

  fun showToast(msg: String?) {
    // 2000 ms is the duration passed to ToastManager.
    showToastWithDuration(msg, 2000)
  }

  fun showToastWithDuration(msg: String?, duration: Int) {
    ToastManager.showToast(msg, duration, this, supportFragmentManager)
  }

  fun showToastWithGravity(msg: String?, duration: Int, gravity: Int) {
    // The gravity value is handed to ToastManager through its resId parameter.
    ToastManager.showToast(msg, duration, this, supportFragmentManager, resId = gravity)
  }

  fun showDelayedToast(msg: String?) {
    // Uses a 2000 ms duration and a 150 ms delay before the toast appears.
    showDelayedToastWithDuration(msg, 2000, 150L)
  }

  fun showDelayedToastWithDuration(msg: String?, duration: Int, delay: Long) {
    ToastManager.showToast(msg, duration, this, supportFragmentManager, delayMillis = delay)
  }

  companion object {
    /**
     * Log tag shared by every subclass, since it is fixed to this class's simple name.
     */
    val TAG: String = CommonBaseActivity::class.java.simpleName
  }

  /**
   * Recovery of a page the system brought back without its app state: when the application says
   * this page can be recovered, it is finished and the app restarts from the launcher.
   */
  open fun recoverAndFinishAction() {
    AppRecoveryUtils.recoverAndFinish(this)
  }

  /**
   * Runs AppCompatActivity.onCreate directly, skipping this class's binding, bar setup and bus
   * registration.
   */
  fun superOnCreate(bundle: Bundle?) {
    super.onCreate(bundle)
  }

  /**
   * Runs AppCompatActivity.onDestroy directly, skipping the cleanup and unregistration in this
   * class's onDestroy.
   */
  fun superOnDestroy() {
    super.onDestroy()
  }
}
