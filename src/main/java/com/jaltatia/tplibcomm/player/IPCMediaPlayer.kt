package com.jaltatia.tplibcomm.player

import android.content.Context
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import app.constants.StoragePaths
import resources.R
import com.jaltatia.log.TPLog
import com.jaltatia.media.RobotMapView
import com.jaltatia.media.TPAudioRecorderV2
import com.jaltatia.media.TPTextureGLRenderView
import com.jaltatia.media.TPVideoRecorder
import com.jaltatia.media.VideoDisplayController
import com.jaltatia.media.common.TPGLTouchHandler
import com.jaltatia.media.jni.TPAVFrame
import com.jaltatia.media.rendercomponent.TPRenderManager
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.CloudStorageEvent
import com.jaltatia.tplibcomm.bean.ImageSearchWithImageParam
import com.jaltatia.tplibcomm.bean.ImageSearchWithTextParam
import com.jaltatia.tplibcomm.bean.LocalObjectDetectionBean
import com.jaltatia.tplibcomm.bean.MediaInfoBean
import com.jaltatia.tplibcomm.bean.QuickSmartSearchResultBean
import com.jaltatia.tplibcomm.bean.SmartSearchInfo
import com.jaltatia.tplibcomm.bean.TPObjectId
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants.PlayerAllStatus
import com.jaltatia.uifoundation.dialog.TipsDialog
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import tracelog.MethodTrace

/**
 * The nativePointer parameter lets a caller attach this wrapper to an existing native player; only
 * when it is null is a new one built with constructMediaPlayerNative(isRealtime), so isRealtime
 * has no effect otherwise. isNeedToSetVertexCoordinatesUpdateListener is the fallback answer
 * returned to TPRenderManager when no videoComponentListener is set.
 */
open class IPCMediaPlayer(
    val context: Context,
    var deviceID: String,
    var channelID: Int,
    isRealtime: Boolean = true,
    var listType: Int = 0,
    nativePointer: Long? = null,
    val isNeedToSetVertexCoordinatesUpdateListener: Boolean = false
  ) : TPRenderManager.OnProgramChangeListener {

  /**
   * Listener without render handles. handleMediaPlayerCallback, registerListener and the start
   * methods call it next to VideoComponentListener, so a screen may set either one or both.
   */
  interface OnVideoChangeListener {
    fun onVolumeChange(tPPlayerStatus: PlayerAllStatus)
    fun onRecording(tPPlayerStatus: PlayerAllStatus)
    /**
     * Receives PlayerAllStatus.playTime, called only when bit 0x20 of statusChangeModule is set,
     * and skipped in float-window mode.
     */
    fun onVideoProgressUpdate(tPPlayerStatus: Long)
    fun updateStatus(tPPlayerStatus: PlayerAllStatus)
    /**
     * Called from onProgramAdd only when mVideoFrameType is 0 and the added program's handle
     * equals the current renderHandle.
     */
    fun onVideoViewAdd(textureView: TPTextureGLRenderView, player: IPCMediaPlayer)
    /**
     * Called from onProgramAdd for any nonzero mVideoFrameType when the added view is a
     * RobotMapView for the current renderHandle.
     */
    fun onMapViewAdd(bmpView: RobotMapView, player: IPCMediaPlayer)
    /**
     * Called once from release, before the native player is stopped and freed.
     */
    fun onVideoViewRemove()
    /**
     * Requested when the network observer allows auto play on a stopped player, when
     * allowCellularPlay runs, and when the user picks continue in the flow remind dialog; the
     * listener decides how to start again.
     */
    fun onRestartPlay()
    /**
     * Called from updateCellularFlowStatus only when the interval byte count read from native code
     * is above zero.
     */
    fun onDataReceived()
  }

  /**
   * Handle-aware variant of OnVideoChangeListener: every status callback carries the render handle
   * it belongs to, so one listener can serve several players or handles.
   */
  interface VideoComponentListener {
    fun onVolumeChange(tpPlayerStatus: PlayerAllStatus, handle: Long)
    fun onRecording(tpPlayerStatus: PlayerAllStatus, handle: Long)
    fun onVideoProgressUpdate(tpPlayerStatus: Long, handle: Long)
    /**
     * handleMediaPlayerCallback passes its isMicrophone flag through; registerListener and the
     * start methods rely on the false default.
     */
    fun updateStatus(tpPlayerStatus: PlayerAllStatus, handle: Long, isMicrophone: Boolean = false)
    fun onVideoViewAdd(textureView: TPTextureGLRenderView, player: IPCMediaPlayer, handle: Long)
    /**
     * The default false is returned whenever an implementation does not override it, so the
     * constructor flag of IPCMediaPlayer is used only when videoComponentListener itself is null.
     */
    fun isNeedToSetVertexCoordinatesUpdateListener(handle: Long): Boolean {
      return false
    }

    fun onRestartPlay()

    /**
     * onMediaPlayerCallback asks this for every status read and passes the answer to
     * getPlayerStatusNative; with the default, a set listener always yields false, and the
     * player's own field is consulted only when no listener is set.
     */
    fun clearCachePlayerStatusData(isMicrophone: Boolean): Boolean {
      return false
    }
  }

  interface OnUploadStatusChangeListener {
    //上传成功后获得图片的fileID
    fun onDisplaySaverPicIDCallBack(picID: Int)

    /**
     * handleMediaPlayerCallback sends isUploading true when channelStatus is 6 and false
     * otherwise, with channelFinishReason as errorCode, only for statuses carrying bit 2 where
     * recordStatus is 0 and playerStatus is 6.
     */
    fun onUploadStatusChange(isUploading: Boolean, errorCode: Int)

    fun onGreeterFileIDCallBack(picID: Int)
  }

  /**
   * Fed by the onFrameCached override, which drops null frames and frames arriving while
   * cacheFrameConfig is null or has needCacheFrame false.
   */
  interface OnFrameCachedChangeListener {
    fun onFrameCached(frame: TPAVFrame)
  }

  /**
   * onMediaRobotCallback calls this on the main thread: onAlarmNotify when alarmFlag is nonzero,
   * onConfigChange otherwise, never both for one callback.
   */
  interface OnRobotChangeListener {
    fun onAlarmNotify(alarmType: Int)

    fun onConfigChange(key: Int, result: Int)
  }

  interface IPCCloudStorageEventDelegate {
    /**
     * 获取缓存里的时间戳为time的事件
     * @param time 开始播放的时间戳
     */
    fun getEvent(time: Long): CloudStorageEvent?

    /**
     * 获取下一个事件
     * @param time 开始播放的时间戳
     */
    fun getEventNext(dataType: Int, time: Long): CloudStorageEvent?

    /**
     * @param time 开始播放的时间戳
     */
    fun getEventByTimeStamp(time: Long, cacheNextEvent: Boolean): CloudStorageEvent?
  }

  /**
   * Touch bridge attached to each added render view: raw MotionEvents go to a TPGLTouchHandler,
   * whose recognised gestures come back through GLTouchListener. onTouch returns false, so the
   * view does not consume the event and its other touch handling still runs.
   */
  inner class OnTouchListener(context: Context) : View.OnTouchListener {
    private val mTouchHandler: TPGLTouchHandler

    init {
      MethodTrace.enter(72967)
      // One handler per listener instance; onProgramAdd builds a new OnTouchListener, and so a new
      // handler, every time a view is added.
      mTouchHandler = TPGLTouchHandler(context, GLTouchListener())
      MethodTrace.exit(72967)
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
      MethodTrace.enter(72972)
      mTouchHandler.onTouchEvent(event)
      MethodTrace.exit(72972)
      return false
    }
  }

  /**
   * Receives gestures recognised by TPGLTouchHandler. Single touches reach native code through the
   * outer player's current nativePointer and renderHandle, read at touch time, so they follow
   * handle changes made by later start calls.
   */
  inner class GLTouchListener : TPGLTouchHandler.OnTouchListener {
    override fun onSingleTouch(x: Int, y: Int, gesture: Int) {
      MethodTrace.enter(72942)
      // mIfHandleSingleTouchEvent is a val set to true in init, so every single touch is
      // forwarded.
      if (mIfHandleSingleTouchEvent) {
        singleTouchNative(nativePointer, deviceID, channelID, renderHandle, x, y, gesture)
      }
      MethodTrace.exit(72942)
    }

    /**
     * Two-finger gestures from the view are dropped here; native double-touch handling is reached
     * only through the public doubleTouch method.
     */
    override fun onDoubleTouch(scale: Int, xOffset: Int, yOffset: Int, xPivot: Int, yPivot: Int) {}
  }
  /**
   * Registered with observeForever in init, which keeps this player referenced by the
   * application-wide LiveData until release removes it.
   */
  private val networkStatusObserver: Observer<Int?>

  /**
   * Handle of the native player passed to every native call; release sets it to 0, which
   * handleMediaPlayerCallback checks to ignore status posted afterwards.
   */
  var nativePointer: Long
  /**
   * Starts as Invalid, in which handleSmartSearchCallback ignores all statuses and release stops
   * with playStop instead of stopNVRSmartSearch. initNVRSmartSearchPlayer and finished searches
   * set Ready; each search start sets its own state.
   */
  private var smartSearchState: SmartSearchState
  /**
   * Set by startQuickSmartSearch; cleared when a negative finish code arrives in QuickSmartSearch
   * state, and by release.
   */
  private var quickSmartSearchListener: QuickSmartSearchListener? = null
  /**
   * Shared by image, text, remaining-result and sort searches; at most one is held, and a new
   * search replaces the old listener without notifying it.
   */
  private var imageSearchWithImageListener: ImageSearchWithImageListener? = null
  /**
   * Set by clearSmartSearchResult and invoked at most once, in handleSmartSearchCallback, before
   * being cleared.
   */
  private var clearSmartSearchResultCallback: (() -> Unit)? = null
  private val mIfHandleSingleTouchEvent: Boolean
  private var mIfHandleDoubleTouchEvent = false
  /**
   * Set by the owner; while true the network observer never asks for a restart, though it may
   * still stop playback.
   */
  var isInBackground: Boolean = false
  /**
   * While true, handleMediaPlayerCallback only updates traffic accounting and status, skipping
   * progress, volume, recording, the flow dialog and upload reports.
   */
  var isFloatWindow: Boolean = false
  /**
   * Holds a config only when its needCacheFrame is true; assigning null or a config with
   * needCacheFrame false stores null, so later reads treat both as caching off.
   */
  var cacheFrameConfig: CacheFrameConfig? = null
    set(value) {
      MethodTrace.enter(73157)
      field = if (value?.needCacheFrame == true) value else null
      MethodTrace.exit(73157)
    }
  /**
   * Fallback for the clear flag passed to getPlayerStatusNative when videoComponentListener is
   * null; it keeps its false initial value in this class.
   */
  private var clearCachePlayerStatusData: Boolean = false
  /**
   * Separate render handle for the call audio of startVideoCall. onProgramAdd returns early for
   * it, and onGetContext returns null for it unless it equals renderHandle.
   */
  var audioRenderHandle: Long = RENDER_HANDLE_DEFAULT
    private set
  /**
   * 0 makes onProgramAdd treat added views as TPTextureGLRenderView; any other value makes it
   * treat them as RobotMapView. getVideoFrameType reports this value for every handle.
   */
  private var mVideoFrameType = 0
  var videoComponentListener: VideoComponentListener? = null
  var videoViewChangeListener: OnVideoChangeListener? = null
  var uploadStatusListener: OnUploadStatusChangeListener? = null

  /**
   * 回调用户，用户在MediaPlayer想拿到缓存的帧的时候，回调给用户
   */
  var frameCachedChangeListener: OnFrameCachedChangeListener? = null

  var robotChangeListener: OnRobotChangeListener? = null

  /**
   * The IPC_PLAYER_PLAYTYPE constants are each a distinct single bit, from 0x1 up to 0x10000. The
   * companion also loads the native libraries once, when the class is first initialised, before
   * any instance can call native code.
   */
  companion object {
    val TAG: String = IPCMediaPlayer::class.java.simpleName

    /**
     * 实时预览
     */
    const val IPC_PLAYER_PLAYTYPE_PREIVEW = 0x1

    /**
     * 回放
     */
    const val IPC_PLAYER_PLAYTYPE_PLAYBACK = 0x2

    /**
     * 用于对讲模块
     */
    const val IPC_PLAYER_PLAYTYPE_AUDIO_STREAM = 0x4

    /**
     * 全景模式
     */
    const val IPC_PLAYER_PLAYTYPE_PANORAMA = 0x8
    const val IPC_PLAYER_PLAYTYPE_CLOUD_STORAGE = 0x20

    /**
     * 云存储上传
     */
    const val IPC_PLAYER_PLAYTYPE_UPLOAD = 0x10

    /**
     * VIP窗口播放
     */
    const val IPC_PLAYER_PLAYTYPE_VIP_WINDOW = 0x40

    /**
     * 多传感器合成回放
     */
    const val IPC_PLAYER_PLAYTYPE_MULTISENSOR_SYNC = 0x10000
    const val MS_ONE_SECOND = 1000
    /**
     * showFlowRemindDialog looks this tag up in the activity's fragment manager, so at most one
     * flow remind dialog is added per activity.
     */
    const val FLOW_REMIND_DIALOG_TAG = "flow_remind_dialog"

    /**
     * 0 stands for no render handle: handleMediaPlayerCallback accepts status tagged with it as
     * well as the current handle, and the smart-search methods create a new handle only while
     * renderHandle still equals it.
     */
    const val RENDER_HANDLE_DEFAULT = 0L;
    const val DATA_ID_ALL = -2
    const val DATA_ID_DEFAULT = -1
    const val SPEAKER_SPEECH_MODE_REALTIME_CALL = 0

    /**
     * The shared C++ runtime is loaded before the player library, which the existing comment says
     * is built against it, so the runtime is in place when the player library loads.
     */
    init {
      MethodTrace.enter(73905)
      /**
       * jni使用c++_shared
       */
      IPCMediaPlayerNative.loadLibrary("c++_shared")
      IPCMediaPlayerNative.loadLibrary("IPCMediaPlayer")
      MethodTrace.exit(73905)
    }
  }

  /**
   * Order matters here: the observer is built first, the native player is constructed before
   * setDecodeMode and setIfHandleKeyFrameRecvSlow use nativePointer, and only then is the observer
   * registered, because observeForever delivers any current value at once and the observer calls
   * isInStopStatus and playStop on the native player.
   */
  init {
    MethodTrace.enter(73106)
    // 网络类型变化时更新播放器的网络类型，并判断是否需要停止或重新开始播放
    networkStatusObserver = Observer<Int?> { networkStatus ->
      MethodTrace.enter(73887)
      // Maps the LiveData value to the (type, call) pair for IPCPlayerManager: 0 gives (0,0), 6
      // gives (1,0), 5 gives (2,0), 7 gives (3,0); null and every other value give (0,0). The
      // second element is 0 in every case.
      val networkTypeCallType: Pair<Int, Int> = when (networkStatus) {
        0 -> {
          Pair(0, 0)
        }
        6 -> {
          Pair(1, 0)
        }
        5 -> {
          Pair(2, 0)
        }
        7 -> {
          Pair(3, 0)
        }
        else -> {
          Pair(0, 0)
        }
      }
      IPCPlayerManager.setNetworkType(networkTypeCallType.first, networkTypeCallType.second)

      // Only type 2 always keeps auto play; type 3 keeps it unless the remind state is 2 or 4, and
      // types 0 and 1 disable it. Example: value 7 with remind state 3 gives type 3 and auto play
      // stays allowed; value 6 gives type 1 and blocks it.
      var allowAutoPlay = true
      if (networkTypeCallType.first != 2) {
        if (networkTypeCallType.first == 3) {
          val remindState = IPCPlayerManager.getRemindState()
          if (remindState == 2 || remindState == 4) {
            // Stops only a running player, so a second network event in the same remind state does
            // not issue another stop.
            if (!isInStopStatus()) {
              playStop()
            }
            allowAutoPlay = false
          }
        } else {
          allowAutoPlay = false
        }
      }
      // A restart is requested only for a stopped player that is in the foreground; a running
      // player is left alone even when auto play is allowed.
      if (allowAutoPlay && isInStopStatus() && !isInBackground) {
        videoViewChangeListener?.onRestartPlay()
      }
      MethodTrace.exit(73887)
    }
    // Adopts the supplied native player when given, otherwise constructs one; everything later in
    // init depends on this pointer.
    this.nativePointer = nativePointer ?: constructMediaPlayerNative(isRealtime)
    constructPlayerAllStatusClassNative()
    // Applies the process-wide decode mode and key-frame setting from IPCPlayerManager to the new
    // native player, including one supplied by the caller.
    setDecodeMode(IPCPlayerManager.decodeMode)
    setIfHandleKeyFrameRecvSlow(this.nativePointer,
        IPCPlayerManager.handleKeyFrameRecvSlow)
    BaseApplication.app.eventLiveData.observeForever(networkStatusObserver)
    // Invalid keeps smart-search handling off until initNVRSmartSearchPlayer or a search start
    // changes it.
    smartSearchState = SmartSearchState.Invalid
    mIfHandleSingleTouchEvent = true
    MethodTrace.exit(73106)
  }

  /**
   * When false, a status with channelStatus 5 and channelFinishReason 18 no longer shows the flow
   * remind dialog; the status still reaches the listeners.
   */
  private var mEnableCellularRemind: Boolean = true

  /**
   * Passes a null pointer, so this form always constructs its own native player and uses false for
   * the vertex-listener fallback.
   */
  constructor(mContext: Context, deviceID: String, channelID: Int, isRealtime: Boolean = true, listType: Int = 0) :
      this(mContext, deviceID, channelID, isRealtime, listType, null) {
    MethodTrace.enter(73130)
    MethodTrace.exit(73130)
  }

  /**
   * Reads the full status on the calling thread, runs smart-search bookkeeping there under the
   * lock, and only then posts UI handling to the main thread through a new coroutine scope per
   * call. Because the post happens after the read, handleMediaPlayerCallback may run after release
   * and therefore checks nativePointer for 0.
   */
  private fun onMediaPlayerCallback(dataId: Int, renderHandle: Long, isMicrophone: Boolean) {
    MethodTrace.enter(73780)
    TPLog.v(TAG, """dataId = $dataId, renderHandle = $renderHandle, isMicrophone = $isMicrophone""")
    // The clear flag comes from videoComponentListener when one is set, and from the field only
    // when it is null.
    val playerAllStatus =
        getPlayerStatusNative(nativePointer, deviceID, channelID, renderHandle, videoComponentListener?.clearCachePlayerStatusData(isMicrophone)
            ?: clearCachePlayerStatusData, isMicrophone)
    TPLog.v(TAG, playerAllStatus.toString())
    //特殊处理智能搜索结果回调
    handleSmartSearchCallback(playerAllStatus)
    // Listener code in handleMediaPlayerCallback runs on the main thread, while
    // handleSmartSearchCallback above runs on the thread that delivered the callback.
    CoroutineScope(Dispatchers.Main).launch {
      handleMediaPlayerCallback(dataId, renderHandle, playerAllStatus, isMicrophone)
    }
    MethodTrace.exit(73780)
  }

  private fun onQuickSmartSearchCallback(resultList: ArrayList<QuickSmartSearchResultBean>) {
    MethodTrace.enter(73268)
    quickSmartSearchListener?.successCallback(resultList)
    // Returning to Ready means a later negative finish code no longer reaches this quick-search
    // listener through handleSmartSearchCallback.
    smartSearchState = SmartSearchState.Ready
    MethodTrace.exit(73268)
  }

  /**
   * Null-safe forward; after release has cleared the listener, late results are dropped.
   */
  private fun onImageSearchWithImageResultCallback(imageSearchState: Int, errorCode: Int) {
    MethodTrace.enter(73302)
    imageSearchWithImageListener?.getResultCallback(imageSearchState, errorCode)
    MethodTrace.exit(73302)
  }

  /**
   * Forwards an image and its search info to the current image-search listener; dropped when no
   * listener is set.
   */
  private fun onImageSearchWithImageDataCallback(info: SmartSearchInfo, data: ByteArray) {
    MethodTrace.enter(73307)
    imageSearchWithImageListener?.sendImageCallback(info, data)
    MethodTrace.exit(73307)
  }

  // Takes the same lock as handleSmartSearchCallback, which reads and resets these two.
  @Synchronized
  private fun beginSmartSearch(listener: ImageSearchWithImageListener, state: SmartSearchState) {
    // Listener and state change together under the lock, so handleSmartSearchCallback never sees
    // the new state paired with the old listener.
    imageSearchWithImageListener = listener
    smartSearchState = state
  }

  /**
   * Settles a smart search when native code reports playerStatus 6. Branch order matters: a normal
   * finish (code 2) of an image-type search wins, then any status in ClearSmartSearchResult state,
   * then negative codes. Example: QuickSmartSearch with code -3 calls failCallback(-3), clears the
   * listener and sets Ready; QuickSmartSearch with code 2 changes nothing.
   */
  @Synchronized
  private fun handleSmartSearchCallback(poPlayerStatus: PlayerAllStatus) {
    MethodTrace.enter(73803)
    // Invalid state, and any playerStatus other than 6, leave the search state and listeners
    // untouched.
    if (smartSearchState == SmartSearchState.Invalid || poPlayerStatus.playerStatus != 6) {
      MethodTrace.exit(73803)
      return
    }
    val channelErrorCode = poPlayerStatus.channelFinishCode
    // These four states all report through imageSearchWithImageListener, so they share the finish
    // and failure handling below.
    val inImageSearchMode = smartSearchState == SmartSearchState.ImageSearchWithImage || smartSearchState == SmartSearchState.ImageSearchWithText || smartSearchState == SmartSearchState.GetRemainingSearchResult || smartSearchState == SmartSearchState.SortSmartSearchResult
    if (inImageSearchMode && channelErrorCode == 2) {
      //图片搜索正常结束
      imageSearchWithImageListener?.finalCallback(0)
      // Clearing the listener after finalCallback makes the final report one-shot for each search.
      imageSearchWithImageListener = null
      smartSearchState = SmartSearchState.Ready
    } else if (smartSearchState == SmartSearchState.ClearSmartSearchResult) {
      //清除智能检索结果
      clearSmartSearchResultCallback?.invoke()
      // The clear callback runs on the delivering thread with this player's lock held, not on the
      // main thread.
      clearSmartSearchResultCallback = null
      smartSearchState = SmartSearchState.Ready
    } else if (channelErrorCode < 0) {
      // Negative codes end whichever search is active; in Ready or any state not handled below, no
      // listener is called but the state still becomes Ready.
      if (inImageSearchMode) {
        //图片搜索异常结束
        imageSearchWithImageListener?.finalCallback(channelErrorCode)
        // Nulled so a second failure status cannot call finalCallback twice for the same search.
        imageSearchWithImageListener = null
      } else if (smartSearchState == SmartSearchState.QuickSmartSearch) {
        // Only QuickSmartSearch failures reach this listener; a normal finish for it arrives
        // through onQuickSmartSearchCallback instead.
        quickSmartSearchListener?.failCallback(channelErrorCode)
        quickSmartSearchListener = null
      }
      // Any negative finish code leaves the player in Ready, whichever branch above ran.
      smartSearchState = SmartSearchState.Ready
    }
    MethodTrace.exit(73803)
  }

  /**
   * Called when the user agrees to play over the restricted network: reads the current status and,
   * only if channelStatus is 5, reason 17 lifts the traffic limit and reason 18 turns off the
   * remind. Both listeners are then asked to restart, whatever the status was.
   */
  fun allowCellularPlay() {
    MethodTrace.enter(73672)
    val tpPlayerStatus = getPlayerStatus()
    if (tpPlayerStatus.channelStatus == 5) {
      val reason = tpPlayerStatus.channelFinishReason
      if (reason == 17) {
        IPCPlayerManager.allowCellularTrafficUsage()
      } else if (reason == 18) {
        IPCPlayerManager.closeCellularRemind()
      }
    }
    videoViewChangeListener?.onRestartPlay()
    videoComponentListener?.onRestartPlay()
    MethodTrace.exit(73672)
  }

  private fun onMediaRobotCallback(sessionId: Long, alarmFlag: Int, alarmType: Int, configId: Int, configValue: Int) {
    MethodTrace.enter(73831)
    // Listener calls are moved to the main thread; sessionId is not used for routing.
    CoroutineScope(Dispatchers.Main).launch {
      if (alarmFlag != 0) {
        robotChangeListener?.onAlarmNotify(alarmType)
      } else {
        robotChangeListener?.onConfigChange(configId, configValue)
      }
    }
    MethodTrace.exit(73831)
  }

  /**
   * 资源处理的UI操作
   */
  open fun handleMediaPlayerCallback(dataID: Int, renderHandle: Long, playerAllStatus: PlayerAllStatus,
                                     isMicroPhone: Boolean) {
    // Runs on the main thread for each posted status. Statuses for other render handles and those
    // arriving after release are dropped first; float-window mode then takes a short path;
    // otherwise each statusChangeModule bit selects a group of listener calls. Example: module
    // 0x22 triggers the progress update and the status update, but not the volume callback.
    MethodTrace.enter(73827)

    // Example: with renderHandle 42, a status tagged 17 is ignored, while one tagged 42 or 0 is
    // processed.
    if (renderHandle != RENDER_HANDLE_DEFAULT && renderHandle != this.renderHandle) {
      MethodTrace.exit(73827)
      return
    }

    if (nativePointer == 0L) {
      MethodTrace.exit(73827)
      return
    }

    // Traffic is still counted here, so the cellular limit applies to float windows too.
    if (isFloatWindow) {
      updateCellularFlowStatus(playerAllStatus, renderHandle)
      videoViewChangeListener?.updateStatus(playerAllStatus)
      videoComponentListener?.updateStatus(playerAllStatus, renderHandle, isMicroPhone)
      MethodTrace.exit(73827)
      return
    }

    // Bit 0x20 carries a new play time for both listeners.
    if (playerAllStatus.statusChangeModule and 0x20 > 0) {

      val playTime = playerAllStatus.playTime
      TPLog.d(TAG, "PlayTime: $playTime")
      videoViewChangeListener?.onVideoProgressUpdate(playTime)
      videoComponentListener?.onVideoProgressUpdate(playTime, renderHandle)
    }

    // Bit 0x80 reports a volume change with the whole status object.
    if (playerAllStatus.statusChangeModule and 0x80 > 0) {
      videoViewChangeListener?.onVolumeChange(playerAllStatus)
      videoComponentListener?.onVolumeChange(playerAllStatus, renderHandle)
    }
    // Recording is reported only for a real render handle and only while recordStatus is 1; a
    // status tagged with handle 0 never produces onRecording.
    if (renderHandle != RENDER_HANDLE_DEFAULT) {
      if (playerAllStatus.recordStatus == 1) {
        videoViewChangeListener?.onRecording(playerAllStatus)
        videoComponentListener?.onRecording(playerAllStatus, renderHandle)
      }
    }

    // Runs for every accepted status; updateCellularFlowStatus checks bit 0x400 itself and may
    // stop the player before the status listeners below run.
    updateCellularFlowStatus(playerAllStatus, renderHandle)

    // Bit 2 marks a general status change: the flow dialog check runs first, then both listeners
    // get the status, then upload listeners are told about a finished channel.
    if (playerAllStatus.statusChangeModule and 2 > 0) {
      // Reason 18 with channelStatus 5 is the same pair allowCellularPlay treats by closing the
      // remind.
      if (playerAllStatus.channelStatus == 5 && playerAllStatus.channelFinishReason == 18) {
        if (mEnableCellularRemind) {
          showFlowRemindDialog()
        }
      }
      videoViewChangeListener?.updateStatus(playerAllStatus)
      videoComponentListener?.updateStatus(playerAllStatus, renderHandle, isMicroPhone)
      // Only statuses with recordStatus 0 and playerStatus 6 are upload reports; channelStatus 6
      // is reported as still uploading.
      if (playerAllStatus.recordStatus == 0 && playerAllStatus.playerStatus == 6) {
        if (playerAllStatus.channelStatus == 6) {
          uploadStatusListener?.onUploadStatusChange(true, playerAllStatus.channelFinishReason)
        } else {
          uploadStatusListener?.onUploadStatusChange(false, playerAllStatus.channelFinishReason)
        }
      }
    }
    MethodTrace.exit(73827)
  }

  /**
   * Bit 0x400 means a traffic interval is ready: the byte count is added to the global usage, the
   * data listener is told, and on network type 3 with remind state 3 the state becomes 4 and
   * playback stops. Example: 512 bytes on type 3, state 3, adds 512, sets 4 and calls playStop.
   */
  private fun updateCellularFlowStatus(poPlayerStatus: PlayerAllStatus, renderHandle: Long) {
    MethodTrace.enter(73847)
    if (poPlayerStatus.statusChangeModule and 0x400 > 0) {
      val intervalReceivedSize = getIntervalDataReceivedNative(nativePointer, deviceID, channelID, renderHandle)
      // Zero or negative counts change nothing, not even onDataReceived.
      if (intervalReceivedSize > 0L) {
        IPCPlayerManager.increaseDataTrafficUsage(intervalReceivedSize)
        videoViewChangeListener?.onDataReceived()
        val isCellularNetwork = IPCPlayerManager.getNetworkType() == 3
        val shouldLimitedByRemindState = IPCPlayerManager.getRemindState() == 3
        if (isCellularNetwork && shouldLimitedByRemindState) {
          // State 4 is set before stopping so the network observer, which checks for 2 or 4, keeps
          // auto play off afterwards.
          IPCPlayerManager.setRemindState(4)
          playStop()
        }
      }
    }
    MethodTrace.exit(73847)
  }

  /**
   * Start guard used by startPreview, startPlayback and startCloudStoragePlay: true only for
   * network type 3 with remind state 2 or 3. State 4, set by updateCellularFlowStatus, does not
   * block a start here.
   */
  fun checkCellularRemind(): Boolean {
    MethodTrace.enter(73765)
    val isCellularNetwork = IPCPlayerManager.getNetworkType() == 3
    val shouldLimitedByRemindState = (IPCPlayerManager.getRemindState() == 2
        || IPCPlayerManager.getRemindState() == 3)
    val isTrafficLimitedCellularNetwork = (isCellularNetwork && shouldLimitedByRemindState)
    MethodTrace.exit(73765)
    return isTrafficLimitedCellularNetwork
  }

  fun changeVoiceMode(mode: Int) {
    MethodTrace.enter(73853)
    changeVoiceModeNative(nativePointer, mode)
    MethodTrace.exit(73853)
  }

  fun setVoiceChangeEnable(enable: Boolean, amount: Int) {
    MethodTrace.enter(73849)
    setVoiceChangeEnableNative(nativePointer, enable, amount)
    MethodTrace.exit(73849)
  }

  /**
   * Only affects whether handleMediaPlayerCallback shows the flow dialog; cellular checks and
   * stops still apply.
   */
  fun setEnableCellularRemind(mEnableCellularRemind: Boolean) {
    this.mEnableCellularRemind = mEnableCellularRemind
  }

  /**
   * onProgramAdd reads this when each view is added, so it takes effect for views added after the
   * call.
   */
  fun setVideoFrameType(mVideoFrameType: Int) {
    this.mVideoFrameType = mVideoFrameType
  }

  /**
   * Shows the flow remind dialog only when context is an AppCompatActivity. An existing dialog
   * with the tag is reused; if it is already added nothing happens, otherwise the click handler is
   * set and the dialog is added with commitAllowingStateLoss, which does not throw after the
   * activity state is saved.
   */
  private fun showFlowRemindDialog() {
    MethodTrace.enter(73842)
    if (context is AppCompatActivity) {
      // Button 1 is the close action and button 2 the continue action; the handler below uses
      // these ids.
      val dialogFragment = context.supportFragmentManager.findFragmentByTag(FLOW_REMIND_DIALOG_TAG) as? TipsDialog ?: TipsDialog.newInstance(context.getString(R.string.cellular_flow_exceed_title),
              context.getString(R.string.cellular_flow_exceed_content), false, false).addButton(1, context.getString(R.string.cellular_flow_remind_dialog_close)).addButton(2, context.getString(R.string.cellular_flow_remind_dialog_continue))
      // Guards against adding the same dialog twice while a previous one is still shown.
      if (!dialogFragment.isAdded) {
        dialogFragment.setOnClickListener { buttonId: Int, dialog: TipsDialog ->
          MethodTrace.enter(73893)
          when (buttonId) {
            // Close only dismisses; the remind stays on, so later starts are still blocked by
            // checkCellularRemind.
            1 -> {
              dialog.dismiss()
            }
            2 -> {
              //点击继续播放，关闭流量提醒
              IPCPlayerManager.closeCellularRemind()
              // Continue turns off the cellular remind first, so the restart requested next is not
              // blocked again.
              dialog.dismiss()
              videoViewChangeListener?.onRestartPlay()
              videoComponentListener?.onRestartPlay()
            }
            else -> {

            }
          }
          MethodTrace.exit(73893)
        }
        val transaction = (context as AppCompatActivity).supportFragmentManager.beginTransaction()
        transaction.add(dialogFragment, FLOW_REMIND_DIALOG_TAG)
        // executePendingTransactions makes the add take effect now, so an immediate second call
        // finds the fragment and sees isAdded true.
        transaction.commitAllowingStateLoss()
        (context as AppCompatActivity).supportFragmentManager.executePendingTransactions()
      }
    }

    MethodTrace.exit(73842)
  }

  /**
   * 更改码流
   */
  open fun changeQuality(quality: Int) {
    // Applies the stream quality to the current device, channel and render handle.
    MethodTrace.enter(73679)
    changeQualityNative(nativePointer, deviceID, channelID, renderHandle, quality)
    MethodTrace.exit(73679)
  }

  /**
   * Updates only the Kotlin fields; nothing is sent to native code, and later calls use the new
   * values.
   */
  fun updateDeviceInfo(deviceID: String, channelID: Int, listType: Int) {
    MethodTrace.enter(73675)
    this.deviceID = deviceID
    this.channelID = channelID
    this.listType = listType
    MethodTrace.exit(73675)
  }

  /**
   * 设置数据的源头
   */
  fun setDataSource(dataSource: Long, dataID: Int, isAddRef: Boolean, style: Int = -1) {
    // dataID is not passed to native code; style defaults to -1.
    MethodTrace.enter(73477)
    setDataSourceNative(nativePointer, dataSource, isAddRef, style)
    MethodTrace.exit(73477)
  }

  /**
   * 设置回放的起止时间
   */
  fun setPlaybackTime(startTime: Long, endTime: Long) {
    // Sets the playback range before playback starts; updatePlaybackTime below goes to a separate
    // native entry point.
    MethodTrace.enter(73446)
    setPlaybackTimeNative(nativePointer, startTime, endTime)
    MethodTrace.exit(73446)
  }

  /**
   * 更新在一次播放中的回放事件类型
   */
  fun updatePlaybackEventType(deviceID: String, eventTypes: IntArray, eventTypeIsExpectedFlag: Boolean, objectIDs: List<TPObjectId>) {
    // Uses the deviceID argument rather than the player's field, so it may target another device
    // on the same native player.
    MethodTrace.enter(73543)
    updatePlaybackEventTypeNative(nativePointer, deviceID, eventTypes, eventTypeIsExpectedFlag, objectIDs)
    MethodTrace.exit(73543)
  }

  fun updatePlaybackTime(startTime: Long, endTime: Long) {
    MethodTrace.enter(73447)
    updatePlaybackTimeNative(nativePointer, startTime, endTime)
    MethodTrace.exit(73447)
  }

  fun setTimestamp4Operation(timestamp: Long) {
    MethodTrace.enter(73441)
    setTimestamp4OperationNative(nativePointer, timestamp)
    MethodTrace.exit(73441)
  }

  /**
   * Passes the device but no channel or render handle to native code.
   */
  fun setSpeed(param1: Int, speedVal2: Int) {
    MethodTrace.enter(73562)
    setSpeedNative(nativePointer, deviceID, param1, speedVal2)
    MethodTrace.exit(73562)
  }

  fun setPlayType(playType: Int) {
    MethodTrace.enter(73607)
    setPlayTypeNative(nativePointer, playType)
    MethodTrace.exit(73607)
  }

  /**
   * Unlike the other setters in this group, this one also passes the device, channel and current
   * render handle.
   */
  fun setPlayTimeMode(playTimeMode: Int) {
    MethodTrace.enter(73617)
    setPlayTimeModeNative(nativePointer, playTimeMode, deviceID, channelID, renderHandle)
    MethodTrace.exit(73617)
  }

  /**
   * 重置播放类型
   */
  fun resetPlayType() {
    // Resets the play type set with setPlayType on the native player.
    MethodTrace.enter(73610)
    resetPlayTypeNative(nativePointer)
    MethodTrace.exit(73610)
  }

  /**
   * Also called from init with IPCPlayerManager.decodeMode, so this call overrides that default
   * for this player only.
   */
  fun setDecodeMode(mode: Int) {
    MethodTrace.enter(73648)
    setDecodeModeNative(nativePointer, mode)
    MethodTrace.exit(73648)
  }

  fun setPlayReadyMode(videoMode: Int, audioMode: Int) {
    MethodTrace.enter(73538)
    setPlayReadyModeNative(nativePointer, videoMode, audioMode)
    MethodTrace.exit(73538)
  }

  /**
   * Separate from setVolume: this sets a coefficient for the current render handle through its own
   * native call.
   */
  fun setVolumeCoefficient(coefficient: Float) {
    MethodTrace.enter(73757)
    setVolumeCoefficientNative(nativePointer, deviceID, channelID, renderHandle, coefficient)
    MethodTrace.exit(73757)
  }

  /**
   * Applies fake-silent handling to the current render handle; the microphone variants further
   * down take no handle.
   */
  fun setFakeSilent(ifHandleSilent: Boolean) {
    MethodTrace.enter(73755)
    setFakeSilentNative(nativePointer, deviceID, channelID, renderHandle, ifHandleSilent)
    MethodTrace.exit(73755)
  }

  /**
   * Current video handle: start methods replace it on success, and TPRenderManager callbacks are
   * matched against it. Assigning it directly does not move the program-change registration;
   * registerListener does both.
   */
  var renderHandle: Long = RENDER_HANDLE_DEFAULT

  /**
   * Adopts a caller-supplied handle: the registration moves from the old handle to the new one,
   * both listeners get the status for it, and the native callback is registered. A null handle
   * leaves everything unchanged.
   */
  fun registerListener(renderHandle: Long?) {
    MethodTrace.enter(73363)
    if (renderHandle != null) {
      TPRenderManager.getInstance().removeProgramChangeListener(this.renderHandle, this)
      this.renderHandle = renderHandle
      TPRenderManager.getInstance().registerProgramChangeListener(this.renderHandle, this)
      // getPlayerStatus is called twice, so each listener may see a separately read status object.
      videoViewChangeListener?.updateStatus(getPlayerStatus())
      videoComponentListener?.updateStatus(getPlayerStatus(), renderHandle)
      registerCallbackNative(nativePointer)
    }
    MethodTrace.exit(73363)
  }

  /**
   * True only for the handle currently in use; handle 0 matches only while no handle has been
   * adopted.
   */
  fun isMainRenderHandle(renderHandle: Long): Boolean {
    return renderHandle == this.renderHandle
  }

  /**
   * Shared start pattern: when the cellular guard blocks, listeners get the current status and
   * nothing starts. Otherwise a new handle is created and adopted only if native code returns 0.
   * Example: renderHandle 5, new handle 9; on 0 the registration moves to 9; on any other code
   * renderHandle stays 5 and 9 is left unregistered.
   */
  fun startPlayback(endTime: Long, dataID: Long, usePlayerTime: Long = 0L) {
    MethodTrace.enter(73414)
    if (checkCellularRemind()) {
      val status = getPlayerStatus()
      videoViewChangeListener?.updateStatus(status)
      videoComponentListener?.updateStatus(status, renderHandle)
      MethodTrace.exit(73414)
      return
    }
    val newRenderHandle = TPRenderManager.createRenderHandle()
    val errCode = startPlayback(nativePointer, deviceID, channelID, listType, newRenderHandle, endTime, usePlayerTime, dataID)
    if (errCode == 0) {
      //设置回调，播放状态改变时，调用回调函数
      TPRenderManager.getInstance().removeProgramChangeListener(renderHandle, this)
      this.renderHandle = newRenderHandle
      TPRenderManager.getInstance().registerProgramChangeListener(renderHandle, this)
      videoViewChangeListener?.updateStatus(getPlayerStatus())
      videoComponentListener?.updateStatus(getPlayerStatus(), newRenderHandle)
    }
    MethodTrace.exit(73414)
  }

  /**
   * The audio recorder reference is handed to native code before the native start uses it; the
   * current renderHandle is passed along.
   */
  fun startSpeakerMicroPhone(chn: Int, dataID: Long, fileUrl: String = "", speakerChnArray: IntArray) {
    MethodTrace.enter(73655)
    TPAudioRecorderV2.setRefToNative()
    startSpeakerMicrophoneNative(nativePointer, deviceID, channelID, listType, chn, fileUrl, speakerChnArray, renderHandle, dataID)
    MethodTrace.exit(73655)
  }

  open fun setVolume(volume: Float) {
    MethodTrace.enter(73560)
    setVolumeNative(nativePointer, deviceID, channelID, renderHandle, volume)
    MethodTrace.exit(73560)
  }

  /**
   * Sends repeat mode and interval to the native player, with no device or channel.
   */
  fun setRepeatMode(isRepeat: Boolean, repeatTimeMs: Int) {
    MethodTrace.enter(73507)
    setRepeatModeNative(nativePointer, isRepeat, repeatTimeMs)
    MethodTrace.exit(73507)
  }

  /**
   * Applies the allow flag to the current device, channel, list type and render handle.
   */
  fun setAllowPlay(allow: Boolean) {
    MethodTrace.enter(73762)
    setAllowPlayNative(nativePointer, deviceID, channelID, listType, renderHandle, allow)
    MethodTrace.exit(73762)
  }

  /**
   * Goes to TPRenderManager, not to the native player, and acts on the current render handle.
   */
  fun setRenderMode(mode: Int) {
    MethodTrace.enter(73773)
    TPRenderManager.getInstance().setRenderMode(renderHandle, mode)
    MethodTrace.exit(73773)
  }

  fun stopFilePlay() {
    MethodTrace.enter(73536)
    // Unregistering first keeps render callbacks for the stopped stream from reaching this object;
    // renderHandle itself keeps its value.
    TPRenderManager.getInstance().removeProgramChangeListener(renderHandle, this)
    stopFilePlayNative(nativePointer)
    MethodTrace.exit(73536)
  }

  /**
   * Ends the session started by startSpeakerMicroPhone.
   */
  fun stopSpeakerMicrophone() {
    MethodTrace.enter(73662)
    stopSpeakerMicrophone(nativePointer)
    MethodTrace.exit(73662)
  }

  /**
   * 设置音视频同步模式
   */
  fun setAVSyncMode(mode: Int) {
    // Mode 0 is ignored here and never reaches native code.
    MethodTrace.enter(73541)
    if (mode != 0) {
      setAVSyncModeNative(nativePointer, mode)
    }
    MethodTrace.exit(73541)
  }

  /**
   * 获取播放器状态
   */
  fun getPlayerStatus(isGetImmediatePlayTime: Boolean = false, isResetPlayTimeCalcState: Boolean = false): PlayerAllStatus {
    // Reads the status for the current channel and render handle.
    MethodTrace.enter(73629)
    val poPlayerStatus = getPlayerStatus(channelID, renderHandle, isGetImmediatePlayTime, isResetPlayTimeCalcState)
    MethodTrace.exit(73629)
    return poPlayerStatus
  }

  fun getPlayerStatus(chn: Int, renderHandle: Long, isGetImmediatePlayTime: Boolean = false, isResetPlayTimeCalcState: Boolean = false): PlayerAllStatus {
    MethodTrace.enter(73640)
    // When isResetPlayTimeCalcState is true the status is read with handle 0 instead of the given
    // handle.
    val poPlayerStatus = getPlayerStatusNative(nativePointer, deviceID, chn,
        if (isResetPlayTimeCalcState) RENDER_HANDLE_DEFAULT else renderHandle, isGetImmediatePlayTime,
        isResetPlayTimeCalcState)
    MethodTrace.exit(73640)
    return poPlayerStatus
  }

  /**
   * Stops the stream on the current render handle but, unlike the other stop methods, keeps the
   * program-change registration.
   */
  open fun playStop() {
    MethodTrace.enter(73552)
    playStop(nativePointer, deviceID, channelID, renderHandle)
    MethodTrace.exit(73552)
  }

  open fun playPause() {
    MethodTrace.enter(73545)
    playPause(nativePointer, deviceID, channelID, renderHandle)
    MethodTrace.exit(73545)
  }

  open fun playResume() {
    MethodTrace.enter(73549)
    playResume(nativePointer, deviceID, channelID, renderHandle)
    MethodTrace.exit(73549)
  }

  /**
   * Seeks on the native player as a whole; no handle is passed.
   */
  fun playSeek(seekTs: Long) {
    MethodTrace.enter(73556)
    playSeekNative(nativePointer, seekTs)
    MethodTrace.exit(73556)
  }

  fun stopPreview(callType: Int? = null) {
    MethodTrace.enter(73389)
    // Callbacks are detached before the native stop; a null callType is sent as 0.
    TPRenderManager.getInstance().removeProgramChangeListener(renderHandle, this)
    stopPreview(nativePointer, deviceID, channelID, listType, renderHandle, callType ?: 0)
    MethodTrace.exit(73389)
  }

  fun stopMicrophone() {
    MethodTrace.enter(73751)
    stopMicrophoneNative(nativePointer)
    MethodTrace.exit(73751)
  }

  fun stopMicrophoneFakeSilent() {
    MethodTrace.enter(73732)
    stopMicrophoneFakeSilentNative(nativePointer)
    MethodTrace.exit(73732)
  }

  fun startMicrophoneFakeSilent() {
    MethodTrace.enter(73728)
    startMicrophoneFakeSilentNative(nativePointer)
    MethodTrace.exit(73728)
  }

  fun stopPlayback(callType: Int? = null) {
    MethodTrace.enter(73454)
    // Unlike stopPreview, stopPlayback keeps the program-change registration; null callType
    // becomes 0.
    stopPlayback(nativePointer, deviceID, channelID, listType, renderHandle, callType ?: 0)
    MethodTrace.exit(73454)
  }

  /**
   * Open so subclasses can change snapshot handling; the native result code is returned unchanged.
   */
  open fun snapShot(callType: Long, renderMode: Int): Int {
    MethodTrace.enter(73566)
    val ret = snapShotNative(nativePointer, deviceID, channelID, renderHandle, renderMode, callType)
    MethodTrace.exit(73566)
    return ret
  }

  /**
   * Issues the same native call with the same arguments as snapShot, but cannot be overridden.
   */
  fun snapShotWithStitch(callType: Long, renderMode: Int): Int {
    MethodTrace.enter(73573)
    val ret = snapShotNative(nativePointer, deviceID, channelID, renderHandle, renderMode, callType)
    MethodTrace.exit(73573)
    return ret
  }

  /**
   * Queried by the network observer, the cellular guard paths and release to decide whether a stop
   * is needed.
   */
  fun isInStopStatus(): Boolean {
    MethodTrace.enter(73587)
    val ret = isInStoppedStatusNative(nativePointer)
    MethodTrace.exit(73587)
    return ret
  }

  /**
   * Waits on the native player's thread; release does the same after stopping.
   */
  fun joinThread() {
    MethodTrace.enter(73591)
    joinThreadNative(nativePointer)
    MethodTrace.exit(73591)
  }

  /**
   * Teardown order matters: the network observer goes first so it cannot restart playback, render
   * callbacks are removed for every handle, and search listeners are dropped so late native
   * results are discarded. A running player is then stopped and its thread joined before the
   * native object is freed, so no native thread is still using it.
   */
  fun release() {
    MethodTrace.enter(73605)
    BaseApplication.app.eventLiveData.removeObserver(networkStatusObserver)
    TPRenderManager.getInstance().removeProgramChangeListener(this)
    videoViewChangeListener?.onVideoViewRemove()
    quickSmartSearchListener = null
    imageSearchWithImageListener = null
    clearSmartSearchResultCallback = null
    if (!isInStopStatus()) {
      TPLog.d(TAG, "stop player")
      // Invalid means no smart search was set up, so a normal stop is used; any other state stops
      // the NVR smart search instead.
      if (smartSearchState == SmartSearchState.Invalid) {
        playStop(nativePointer, deviceID, channelID, renderHandle)
      } else {
        stopNVRSmartSearch(nativePointer)
      }
      // Joined only after a stop was issued here; an already stopped player skips both.
      joinThreadNative(nativePointer)
    }
    deInitNative(nativePointer)
    // Zeroing marks the player as released for handleMediaPlayerCallback; native wrappers would
    // receive 0 from here on.
    nativePointer = 0L
    MethodTrace.exit(73605)
  }

  /**
   * Returns the native receive-speed figure for the current render handle.
   */
  fun getDataReceivedSpeed(): Double {
    MethodTrace.enter(73613)
    val speed = getDataReceivedSpeedNative(nativePointer, deviceID, channelID, renderHandle)
    MethodTrace.exit(73613)
    return speed
  }

  /**
   * Public path for two-finger gestures; GLTouchListener drops them, so this is how they reach
   * native code.
   */
  fun doubleTouch(scale: Int, xOffset: Int, yOffset: Int, xPivot: Int, yPivot: Int) {
    MethodTrace.enter(73620)
    doubleTouchNative(nativePointer, deviceID, channelID, renderHandle, scale, xOffset, yOffset, xPivot, yPivot)
    MethodTrace.exit(73620)
  }

  /**
   * Sends a single touch with the given mode and coordinates for the current render handle.
   */
  fun singleTouch(currentMode: Int, firstParam: Int, secondParam: Int) {
    MethodTrace.enter(73623)
    singleTouchNative(nativePointer, deviceID, channelID, renderHandle, currentMode, firstParam, secondParam)
    MethodTrace.exit(73623)
  }

  /**
   * Sends a double click with position and scale for the current render handle.
   */
  fun doubleClick(xpos: Int, ypos: Int, scale: Int) {
    MethodTrace.enter(73626)
    doubleClickNative(nativePointer, deviceID, channelID, renderHandle, xpos, ypos, scale)
    MethodTrace.exit(73626)
  }

  /**
   * Start and stop share recordNative; the time argument fills the same slot that stopRecord uses
   * for videoSize, and the native result is returned.
   */
  open fun startRecord(totalTimeSeconds: Long): Int {
    MethodTrace.enter(73579)
    val ret = recordNative(nativePointer, deviceID, channelID, renderHandle, totalTimeSeconds, true)
    MethodTrace.exit(73579)
    return ret
  }

  /**
   * Passes videoSize in the time slot with isStart false; the native result code is returned.
   */
  open fun stopRecord(videoSize: Long): Int {
    MethodTrace.enter(73583)
    val ret = recordNative(nativePointer, deviceID, channelID, renderHandle, videoSize, false)
    MethodTrace.exit(73583)
    return ret
  }

  /**
   * Same pattern as startPlayback: guarded by checkCellularRemind, with the new handle adopted
   * only when native code returns 0.
   */
  fun startPreview(dataId: Long, callType: Int) {
    MethodTrace.enter(73353)
    if (checkCellularRemind()) {
      val status = getPlayerStatus()
      videoViewChangeListener?.updateStatus(status)
      videoComponentListener?.updateStatus(status, renderHandle)
      MethodTrace.exit(73353)
      return
    }
    val newRenderHandle = TPRenderManager.createRenderHandle()
    val errCode = startPreview(nativePointer, deviceID, channelID, listType, newRenderHandle, callType, dataId)
    if (errCode == 0) {
      TPRenderManager.getInstance().removeProgramChangeListener(renderHandle, this)
      this.renderHandle = newRenderHandle
      TPRenderManager.getInstance().registerProgramChangeListener(renderHandle, this)
      videoViewChangeListener?.updateStatus(getPlayerStatus())
      videoComponentListener?.updateStatus(getPlayerStatus(), newRenderHandle)
    }
    MethodTrace.exit(73353)
  }

  /**
   * Has no cellular guard; a null isAddRef becomes false and a null dataID becomes -1. On success
   * only videoViewChangeListener is told, not videoComponentListener.
   */
  fun startFilePlay(isAddRef: Boolean? = null, dataID: Long? = null) {
    MethodTrace.enter(73529)
    val newRenderHandle = TPRenderManager.createRenderHandle()
    val errCode = startFilePlayNative(nativePointer, newRenderHandle, isAddRef?: false, dataID ?: -1L)
    if (errCode == 0) {
      TPRenderManager.getInstance().removeProgramChangeListener(renderHandle, this)
      this.renderHandle = newRenderHandle
      TPRenderManager.getInstance().registerProgramChangeListener(renderHandle, this)
      videoViewChangeListener?.updateStatus(getPlayerStatus())
    }
    MethodTrace.exit(73529)
  }

  /**
   * Detaches render callbacks before stopping, like stopPreview.
   */
  fun stopCloudStoragePlay() {
    MethodTrace.enter(73256)
    TPRenderManager.getInstance().removeProgramChangeListener(renderHandle, this)
    stopCloudStoragePlay(nativePointer, deviceID, channelID, renderHandle)
    MethodTrace.exit(73256)
  }

  /**
   * Starts video push on the native player; no handle is involved.
   */
  fun startPushVideo() {
    MethodTrace.enter(73703)
    startPushVideoNative(nativePointer)
    MethodTrace.exit(73703)
  }

  fun stopPushVideo() {
    MethodTrace.enter(73706)
    stopPushVideoNative(nativePointer)
    MethodTrace.exit(73706)
  }

  /**
   * Talk is started with handle 0, not the current renderHandle, so it is not bound to the video
   * stream's handle; stopSpeak uses 0 as well.
   */
  fun startSpeak() {
    MethodTrace.enter(73747)
    startSpeakNative(nativePointer, deviceID, channelID, listType, RENDER_HANDLE_DEFAULT)
    MethodTrace.exit(73747)
  }

  /**
   * Short form using speech mode -1.
   */
  fun startMicrophone(streamID: Int, audioType: Int, dataID: Long) {
    MethodTrace.enter(73735)
    startMicrophone(streamID, audioType, -1, dataID)
    MethodTrace.exit(73735)
  }

  fun startMicrophone(streamID: Int, audioType: Int, iSpeechMode: Int, dataID: Long) {
    MethodTrace.enter(73744)
    // The audio recorder reference is handed to native code before the microphone starts; handle 0
    // is used here as well.
    TPAudioRecorderV2.setRefToNative()
    startMicrophoneNative(nativePointer, deviceID, channelID, listType, streamID, audioType, iSpeechMode, RENDER_HANDLE_DEFAULT, dataID)
    MethodTrace.exit(73744)
  }

  fun stopSpeak() {
    MethodTrace.enter(73749)
    stopSpeakNative(nativePointer, deviceID, channelID, listType, RENDER_HANDLE_DEFAULT)
    MethodTrace.exit(73749)
  }

  /********** VideoCallModule **********/
  fun startVideoCall(centerDevID: String, streamID: Int, speedChn: Int, report_para_ptr: Long, mediaInfo: MediaInfoBean) {
    // Video calls use a separate audio handle: both recorder references go to native code first,
    // then the registration moves from the previous audio handle to a new one before the call
    // starts, so onProgramAdd can tell the audio program apart.
    MethodTrace.enter(73687)

    TPVideoRecorder.setRefToNative()
    TPAudioRecorderV2.setRefToNative()
    TPRenderManager.getInstance().removeProgramChangeListener(audioRenderHandle, this)
    audioRenderHandle = TPRenderManager.createRenderHandle()
    TPRenderManager.getInstance().registerProgramChangeListener(audioRenderHandle, this)

    startVideoCallNative(nativePointer, centerDevID, streamID,
            audioRenderHandle, listType, speedChn,
            report_para_ptr, mediaInfo)

    MethodTrace.exit(73687)
  }

  fun startScreenVideoCallPreview(streamID: Int, dataID: Long, talkTime: String, contactRecordID: String) {
    MethodTrace.enter(73713)
    // Unlike the other start methods, the handle is switched and registered before the native
    // start, and its result is not checked.
    TPRenderManager.getInstance().removeProgramChangeListener(renderHandle, this)
    renderHandle = TPRenderManager.createRenderHandle()
    TPRenderManager.getInstance().registerProgramChangeListener(renderHandle, this)
    startScreenVideoCallPreviewNative(nativePointer, deviceID, channelID, renderHandle, listType, streamID, dataID, talkTime, contactRecordID)
    MethodTrace.exit(73713)
  }

  fun startScreenVideoCallCollect(dataID: Long, mediaInfo: MediaInfoBean, talkTime: String, contactRecordID: String) {
    MethodTrace.enter(73723)
    // Passes the current renderHandle, so it uses whatever handle the last start, such as
    // startScreenVideoCallPreview, set.
    TPVideoRecorder.setRefToNative()
    TPAudioRecorderV2.setRefToNative()
    startScreenVideoCallCollectNative(nativePointer, deviceID, channelID, renderHandle, listType, dataID, mediaInfo, talkTime, contactRecordID)
    MethodTrace.exit(73723)
  }

  /**
   * Only the video handle is unregistered here; audioRenderHandle is cleared only by
   * stopVideoCall.
   */
  fun stopScreenVideoCall() {
    MethodTrace.enter(73725)
    TPRenderManager.getInstance().removeProgramChangeListener(renderHandle, this)
    stopScreenVideoCallNative(nativePointer)
    MethodTrace.exit(73725)
  }

  fun startPullVideo(videoDevID: String, streamID: Int, reportParaPtr: Int) {
    MethodTrace.enter(73694)
    // registerListener also pushes status to the listeners and registers the native callback
    // before pulling starts.
    registerListener(TPRenderManager.createRenderHandle())
    startPullVideoNative(nativePointer, videoDevID, streamID, reportParaPtr, renderHandle)
    MethodTrace.exit(73694)
  }

  fun stopPullVideo(videoDevID: String, streamID: Int, reportParaPtr: Int) {
    MethodTrace.enter(73701)
    TPRenderManager.getInstance().removeProgramChangeListener(renderHandle, this)
    stopPullVideoNative(nativePointer, videoDevID, streamID, reportParaPtr, renderHandle)
    MethodTrace.exit(73701)
  }

  /**
   * Unregisters both the audio and the video handle, covering what startVideoCall and the other
   * starts registered.
   */
  fun stopVideoCall() {
    MethodTrace.enter(73690)
    TPRenderManager.getInstance().removeProgramChangeListener(audioRenderHandle, this)
    TPRenderManager.getInstance().removeProgramChangeListener(renderHandle, this)
    stopVideoCallNative(nativePointer)
    MethodTrace.exit(73690)
  }

  /********** VideoCallModule **********/

  /**
   * 设置播放的url，本机文件使用file://拼接，或http链接
   */
  fun setDataSourceUri(uri: String, dataID: Int, isAddRef: Boolean, style: Int = -1) {
    MethodTrace.enter(73497)
    val realDataSource = if (uri.startsWith("rtsp://") || uri.startsWith("http://") || uri.startsWith("file://") || uri.startsWith(
            "https://")) {
      uri
    } else {

      TPLog.d(TAG, "uri = $uri")
      val fileDataSource = "file://$uri"
      // Only logs whether the raw path exists; a missing file is still passed on.
      TPLog.d(TAG, "fileUri = $fileDataSource; isExist: ${File(uri).exists()}")
      fileDataSource
    }
    setUriNative(nativePointer, realDataSource, dataID, isAddRef, style)
    MethodTrace.exit(73497)
  }

  /**
   * Same adopt-on-success pattern as preview, without a cellular guard.
   */
  fun startGetMap(dataID: Long, hasMap: Int) {
    MethodTrace.enter(73470)
    val newRenderHandle = TPRenderManager.createRenderHandle()
    TPLog.d(TAG, "startGetMap deviceID: $deviceID. channelID: $channelID, renderHandle: $newRenderHandle")
    val errCode = startGetMap(nativePointer, deviceID, channelID, listType, newRenderHandle, dataID, hasMap)
    if (errCode == 0) {
      TPRenderManager.getInstance().removeProgramChangeListener(renderHandle, this)
      this.renderHandle = newRenderHandle
      TPRenderManager.getInstance().registerProgramChangeListener(renderHandle, this)
      videoViewChangeListener?.updateStatus(getPlayerStatus())
      videoComponentListener?.updateStatus(getPlayerStatus(), newRenderHandle)
    }
    MethodTrace.exit(73470)
  }

  /**
   * Detaches render callbacks before the native stop.
   */
  fun stopGetMap() {
    MethodTrace.enter(73475)
    TPRenderManager.getInstance().removeProgramChangeListener(renderHandle, this)
    stopGetMap(nativePointer, deviceID, channelID, listType, renderHandle)
    MethodTrace.exit(73475)
  }

  /**
   * Adopts the new handle on success but notifies no listener.
   */
  fun startGeneratePanorama(dataID: Long, hasImage: Int, endTime: Double, startTime: Double, duration: Double, uri: String) {
    MethodTrace.enter(73376)
    val newRenderHandle = TPRenderManager.createRenderHandle()
    val errCode = startGeneratePanorama(nativePointer, deviceID, channelID, listType, newRenderHandle, dataID, hasImage,
            endTime, startTime, duration, uri)
    if (errCode == 0) {
      TPRenderManager.getInstance().removeProgramChangeListener(renderHandle, this)
      this.renderHandle = newRenderHandle
      TPRenderManager.getInstance().registerProgramChangeListener(renderHandle, this)
    }
    MethodTrace.exit(73376)
  }

  /**
   * Same guarded pattern as startPreview. isFastForward defaults to true and ucProto to 1.
   */
  fun startCloudStoragePlay(dataID: Long, startTime: Long, quality: Int, playSpeed: Int, ifVoice: Boolean,
                            isReportPara: Int, isFastForward: Boolean = true, isFullAcc: Boolean,
                            ucProto: Int = 1) {
    MethodTrace.enter(73238)
    if (checkCellularRemind()) {
      val status = getPlayerStatus()
      videoViewChangeListener?.updateStatus(status)
      videoComponentListener?.updateStatus(status, renderHandle)
      MethodTrace.exit(73238)
      return
    }
    val newRenderHandle = TPRenderManager.createRenderHandle()
    val errCode = startCloudStoragePlay(nativePointer, dataID, deviceID, channelID, newRenderHandle, startTime, quality, playSpeed, ifVoice, isReportPara, isFastForward, isFullAcc, ucProto)
    if (errCode == 0) {
      TPRenderManager.getInstance().removeProgramChangeListener(renderHandle, this)
      this.renderHandle = newRenderHandle
      TPRenderManager.getInstance().registerProgramChangeListener(renderHandle, this)
      videoViewChangeListener?.updateStatus(getPlayerStatus())
      videoComponentListener?.updateStatus(getPlayerStatus(), newRenderHandle)
    }
    MethodTrace.exit(73238)
  }

  /**
   * Always creates a new handle, whereas the other searches reuse the current one. Listener and
   * state are set before the native start so an early status is already routed; the channel is
   * sent as -1. On a nonzero result the handle is not adopted and the state stays
   * QuickSmartSearch. Search starts never register program-change listeners.
   */
  fun startQuickSmartSearch(dataID: Long, mac: String, imageFormat: String, startTime: Int,
                            endTime: Int, maxResultCount: Int, channelCount: Int, uri: String,
                            listener: QuickSmartSearchListener) {
    MethodTrace.enter(73266)
    val newRenderHandle = TPRenderManager.createRenderHandle()
    quickSmartSearchListener = listener
    smartSearchState = SmartSearchState.QuickSmartSearch
    val errCode = startQuickSmartSearch(nativePointer, mac, -1, newRenderHandle, dataID, imageFormat, startTime,
            endTime, maxResultCount, channelCount, uri)
    if (errCode == 0) {
      this.renderHandle = newRenderHandle
    }
    MethodTrace.exit(73266)
  }

  fun startImageSearchWithImage(dataID: Long, mac: String, searchParam: ImageSearchWithImageParam,
                                uri: String, listener: ImageSearchWithImageListener) {
    MethodTrace.enter(73284)
    // Reuses the current handle when there is one, so a search runs on the same handle as the
    // stream already in use.
    val newRenderHandle = if (renderHandle == RENDER_HANDLE_DEFAULT) TPRenderManager.createRenderHandle() else renderHandle
    // The state is set under the lock before native code can report, so the first status already
    // finds the matching listener.
    beginSmartSearch(listener, SmartSearchState.ImageSearchWithImage)
    val errCode = startImageSearchWithImage(nativePointer, mac, -1, newRenderHandle, dataID, searchParam, uri)
    if (errCode == 0) {
      this.renderHandle = newRenderHandle
    }
    MethodTrace.exit(73284)
  }

  fun startImageSearchWithText(dataID: Long, mac: String, searchParam: ImageSearchWithTextParam,
                               listener: ImageSearchWithImageListener) {
    MethodTrace.enter(73297)
    val newRenderHandle = if (renderHandle == RENDER_HANDLE_DEFAULT) TPRenderManager.createRenderHandle() else renderHandle
    beginSmartSearch(listener, SmartSearchState.ImageSearchWithText)
    val errCode = startImageSearchWithText(nativePointer, mac, -1, newRenderHandle, dataID, searchParam)
    if (errCode == 0) {
      this.renderHandle = newRenderHandle
    }
    MethodTrace.exit(73297)
  }

  fun getRemainingSmartSearchResult(dataID: Long, mac: String, startTime: Int, endTime: Int, maxResultCount: Int,
                                    channelCount: Int, listener: ImageSearchWithImageListener) {
    MethodTrace.enter(73310)
    val newRenderHandle = if (renderHandle == RENDER_HANDLE_DEFAULT) TPRenderManager.createRenderHandle() else renderHandle
    beginSmartSearch(listener, SmartSearchState.GetRemainingSearchResult)
    val errCode = getRemainingSmartSearchResult(nativePointer, dataID, newRenderHandle, mac, -1,
            startTime, endTime, maxResultCount, channelCount)
    if (errCode == 0) {
      this.renderHandle = newRenderHandle
    }
    MethodTrace.exit(73310)
  }

  fun sortSmartSearchResult(dataID: Long, mac: String, startTime: Int, endTime: Int, startPosition: Int,
                            maxResultCount: Int,
                            channelCount: Int, sortOrder: Int, listener: ImageSearchWithImageListener) {
    MethodTrace.enter(73319)
    val newRenderHandle = if (renderHandle == RENDER_HANDLE_DEFAULT) TPRenderManager.createRenderHandle() else renderHandle
    beginSmartSearch(listener, SmartSearchState.SortSmartSearchResult)
    val errCode = sortSmartSearchResult(nativePointer, dataID, newRenderHandle, mac, -1,
            startTime, endTime, startPosition, maxResultCount, channelCount, sortOrder)
    if (errCode == 0) {
      this.renderHandle = newRenderHandle
    }
    MethodTrace.exit(73319)
  }

  /**
   * Sets Ready after stopping but keeps any listeners set.
   */
  fun stopNVRSmartSearch() {
    MethodTrace.enter(73330)
    stopNVRSmartSearch(nativePointer)
    smartSearchState = SmartSearchState.Ready
    MethodTrace.exit(73330)
  }

  fun clearSmartSearchResult(dataID: Long, mac: String, startTime: Int, callback: () -> Unit) {
    MethodTrace.enter(73328)
    // Any running search is stopped before the clear state is set, so its final status is handled
    // as ClearSmartSearchResult rather than by its own listener.
    stopNVRSmartSearch(nativePointer)
    val newRenderHandle = if (renderHandle == RENDER_HANDLE_DEFAULT) TPRenderManager.createRenderHandle() else renderHandle
    clearSmartSearchResultCallback = callback
    smartSearchState = SmartSearchState.ClearSmartSearchResult
    val errCode = clearSmartSearchResult(nativePointer, newRenderHandle, dataID, mac, -1, startTime)
    if (errCode == 0) {
      this.renderHandle = newRenderHandle
    }
    MethodTrace.exit(73328)
  }

  /**
   * Moves the player out of Invalid so search statuses are handled and release stops with
   * stopNVRSmartSearch.
   */
  fun initNVRSmartSearchPlayer() {
    smartSearchState = SmartSearchState.Ready
  }

  /**
   * 智能检测，图片分析
   */
  fun startObjectDetection(imagePath: String): Pair<Int, ArrayList<LocalObjectDetectionBean>> {
    // Runs detection synchronously on the calling thread with the two model paths from
    // StoragePaths and returns the native result.
    MethodTrace.enter(73277)
    val pair = startObjectDetection(imagePath, StoragePaths.OBJECT_DETECTION_MODEL, StoragePaths.OBJECT_DETECTION_MODEL_FP16)
    MethodTrace.exit(73277)
    return pair
  }

  /**
   * The one-line wrappers from here on delegate straight to IPCMediaPlayerNative with no checks;
   * after release they pass on a nativePointer of 0.
   */
  private fun startObjectDetection(imagePath: String, objectDetectionModel: String, objectClassificationModel: String): Pair<Int, ArrayList<LocalObjectDetectionBean>> = IPCMediaPlayerNative.startObjectDetection(imagePath, objectDetectionModel, objectClassificationModel)
  private fun startPullVideoNative(nativePointer: Long, videoDevID: String, streamID: Int, reportParaPtr: Int, renderHandle: Long) = IPCMediaPlayerNative.startPullVideoNative(nativePointer, videoDevID, streamID, reportParaPtr, renderHandle)
  private fun stopPullVideoNative(nativePointer: Long, videoDevID: String, streamID: Int, reportParaPtr: Int, renderHandle: Long) = IPCMediaPlayerNative.stopPullVideoNative(nativePointer, videoDevID, streamID, reportParaPtr, renderHandle)
  private fun startVideoCallNative(nativePointer: Long, centerDevID: String, streamID: Int,
                                            renderHandle: Long, listType: Int, speedChn: Int, report_para_ptr: Long,
                                            mediaInfoBean: MediaInfoBean) = IPCMediaPlayerNative.startVideoCallNative(nativePointer, centerDevID, streamID, renderHandle, listType, speedChn, report_para_ptr, mediaInfoBean)
  private fun stopVideoCallNative(nativePointer: Long) = IPCMediaPlayerNative.stopVideoCallNative(nativePointer)
  private fun startScreenVideoCallPreviewNative(nativePointer: Long, deviceID: String, channelID: Int, renderHandle: Long, listType: Int, streamID: Int, dataID: Long, talkTime: String, contactRecordID: String) = IPCMediaPlayerNative.startScreenVideoCallPreviewNative(nativePointer, deviceID, channelID, renderHandle, listType, streamID, dataID, talkTime, contactRecordID)
  private fun startScreenVideoCallCollectNative(nativePointer: Long, deviceID: String, channelID: Int, renderHandle: Long, listType: Int, dataID: Long, mediaInfoBean: MediaInfoBean, talkTime: String, contactRecordID: String) = IPCMediaPlayerNative.startScreenVideoCallCollectNative(nativePointer, deviceID, channelID, renderHandle, listType, dataID, mediaInfoBean, talkTime, contactRecordID)
  private fun stopScreenVideoCallNative(nativePointer: Long) = IPCMediaPlayerNative.stopScreenVideoCallNative(nativePointer)
  private fun deInitNative(nativePointer: Long) = IPCMediaPlayerNative.deInitNative(nativePointer)
  private fun setDataSourceNative(nativePointer: Long, dataSource: Long, isAddRef: Boolean, style: Int) = IPCMediaPlayerNative.setDataSourceNative(nativePointer, dataSource, isAddRef, style)
  private fun setUriNative(nativePointer: Long, dataSource: String, dataID: Int, isAddRef: Boolean, style: Int) = IPCMediaPlayerNative.setUriNative(nativePointer, dataSource, dataID, isAddRef, style)
  /**
   * These public sync wrappers take nativePointer explicitly instead of using the field.
   */
  fun startPlaybackSyncNative(nativePointer: Long, deviceID: String, channelIdList: IntArray?, startPos: Int, endPos: LongArray?, startTime: Long, endTime: Long, dataID: Long): Int = IPCMediaPlayerNative.startPlaybackSyncNative(nativePointer, deviceID, channelIdList, startPos, endPos, startTime, endTime, dataID)
  fun stopPlaybackSyncNative(nativePointer: Long, deviceID: String, channelIdList: IntArray?, startPos: Int, endPos: LongArray?, callerCallType: Int): Int = IPCMediaPlayerNative.stopPlaybackSyncNative(nativePointer, deviceID, channelIdList, startPos, endPos, callerCallType)
  fun startPreviewSyncNative(nativePointer: Long, deviceID: String, channelIdList: IntArray?, startPos: Int, endPos: LongArray?, callTypeList: IntArray?, dataID: Long, isNeedClearCachePlayerStatusData: Boolean): Int = IPCMediaPlayerNative.startPreviewSyncNative(nativePointer, deviceID, channelIdList, startPos, endPos, callTypeList, dataID, isNeedClearCachePlayerStatusData)
  private fun joinThreadNative(nativePointer: Long) = IPCMediaPlayerNative.joinThreadNative(nativePointer)
  private fun playSeekNative(nativePointer: Long, seekTs: Long) = IPCMediaPlayerNative.playSeekNative(nativePointer, seekTs)
  private fun setPlayTimeModeNative(nativePointer: Long, paramPlayTimeMode: Int, device: String, channel: Int, renderHandle: Long) = IPCMediaPlayerNative.setPlayTimeModeNative(nativePointer, paramPlayTimeMode, device, channel, renderHandle)
  private fun setPlaybackParamsNative(nativePointer: Long, deviceID: String, eventTypeMode: Int, playbackClientID: String, eventTypes: IntArray, eventTypeIsExpectedFlag: Boolean, speedVal1: Int, speedVal2: Int, objectIDs: List<TPObjectId>) = IPCMediaPlayerNative.setPlaybackParamsNative(nativePointer, deviceID, eventTypeMode, playbackClientID, eventTypes, eventTypeIsExpectedFlag, speedVal1, speedVal2, objectIDs)
  private fun updatePlaybackEventTypeNative(nativePointer: Long, deviceId: String, eventTypeList: IntArray, eventTypeIsExpectedFlag: Boolean, objectIdList: List<TPObjectId>) = IPCMediaPlayerNative.updatePlaybackEventTypeNative(nativePointer, deviceId, eventTypeList, eventTypeIsExpectedFlag, objectIdList)
  private fun getRelativePlayTimeNative(nativePointer: Long, device: String, channel: Int, renderHandle: Long): Long = IPCMediaPlayerNative.getRelativePlayTimeNative(nativePointer, device, channel, renderHandle)
  private fun getPlayTimeNative(nativePointer: Long, device: String, channel: Int, renderHandle: Long): Long = IPCMediaPlayerNative.getPlayTimeNative(nativePointer, device, channel, renderHandle)
  fun startCloudStorageSyncPlay(nativePointer: Long, dataId: Long, renderHandleList: LongArray?, deviceId: String, playSpeed: Int,
                                         quality: IntArray?, startTime: Long, deviceIdList: LongArray?, startPos: Long, endPos: Int,
                                         playMode: Int, isReportPara: Boolean, intFlag: Int, isFastForward: Boolean, isFullAcc: Boolean, ucProtoType: Int): Int = IPCMediaPlayerNative.startCloudStorageSyncPlay(nativePointer, dataId, renderHandleList, deviceId, playSpeed, quality, startTime, deviceIdList, startPos, endPos, playMode, isReportPara, intFlag, isFastForward, isFullAcc, ucProtoType)
  fun stopCloudStorageSyncPlay(nativePointer: Long, errorCode: Boolean): Int = IPCMediaPlayerNative.stopCloudStorageSyncPlay(nativePointer, errorCode)
  private fun constructMediaPlayerNative(P2PMedia: Boolean): Long = IPCMediaPlayerNative.constructMediaPlayerNative(P2PMedia)
  fun getPlayerStatusNative(nativePointer: Long, deviceID: String, channelID: Int, renderHandle: Long, isGetImmediatePlayTime: Boolean, isResetPlayTimeCalcState: Boolean): PlayerAllStatus = IPCMediaPlayerNative.getPlayerStatusNative(nativePointer, deviceID, channelID, renderHandle, isGetImmediatePlayTime, isResetPlayTimeCalcState)
  private fun constructPlayerAllStatusClassNative() = IPCMediaPlayerNative.constructPlayerAllStatusClassNative()
  private fun getIntervalDataReceivedNative(nativePointer: Long, deviceID: String, channelID: Int, renderHandle: Long): Long = IPCMediaPlayerNative.getIntervalDataReceivedNative(nativePointer, deviceID, channelID, renderHandle)
  private fun getDataReceivedSpeedNative(nativePointer: Long, deviceID: String, channelID: Int, renderHandle: Long): Double = IPCMediaPlayerNative.getDataReceivedSpeedNative(nativePointer, deviceID, channelID, renderHandle)
  private fun isInStoppedStatusNative(nativePointer: Long): Boolean = IPCMediaPlayerNative.isInStoppedStatusNative(nativePointer)
  fun playStop(nativePointer: Long, deviceID: String, channelID: Int, renderHandle: Long) = IPCMediaPlayerNative.playStop(nativePointer, deviceID, channelID, renderHandle)
  fun playStopByDataId(nativePointer: Long, dataId: Int, renderHandle: Long) = IPCMediaPlayerNative.playStopByDataId(nativePointer, dataId, renderHandle)
  fun playPause(nativePointer: Long, deviceID: String, channelID: Int, renderHandle: Long) = IPCMediaPlayerNative.playPause(nativePointer, deviceID, channelID, renderHandle)
  fun playResume(nativePointer: Long, deviceID: String, channelID: Int, renderHandle: Long) = IPCMediaPlayerNative.playResume(nativePointer, deviceID, channelID, renderHandle)
  private fun setTimestamp4OperationNative(nativePointer: Long, timestamp: Long) = IPCMediaPlayerNative.setTimestamp4OperationNative(nativePointer, timestamp)
  private fun setPlaybackTimeNative(nativePointer: Long, startTime: Long, endTime: Long) = IPCMediaPlayerNative.setPlaybackTimeNative(nativePointer, startTime, endTime)
  private fun updatePlaybackTimeNative(nativePointer: Long, startTime: Long, endTime: Long) = IPCMediaPlayerNative.updatePlaybackTimeNative(nativePointer, startTime, endTime)
  private fun setRepeatModeNative(nativePointer: Long, isRepeat: Boolean, repeatTimeMs: Int) = IPCMediaPlayerNative.setRepeatModeNative(nativePointer, isRepeat, repeatTimeMs)
  private fun setSpeedNative(nativePointer: Long, deviceID: String, param1: Int, param2: Int) = IPCMediaPlayerNative.setSpeedNative(nativePointer, deviceID, param1, param2)
  private fun setPlayTypeNative(nativePointer: Long, playType: Int) = IPCMediaPlayerNative.setPlayTypeNative(nativePointer, playType)
  private fun resetPlayTypeNative(nativePointer: Long) = IPCMediaPlayerNative.resetPlayTypeNative(nativePointer)
  private fun setDecodeModeNative(nativePointer: Long, decodeMode: Int): Int = IPCMediaPlayerNative.setDecodeModeNative(nativePointer, decodeMode)
  private fun setFakeSilentNative(nativePointer: Long, deviceID: String, chn: Int, renderHandle: Long, ifHandleSilent: Boolean) = IPCMediaPlayerNative.setFakeSilentNative(nativePointer, deviceID, chn, renderHandle, ifHandleSilent)
  private fun setPlayReadyModeNative(nativePointer: Long, videoMode: Int, audioMode: Int) = IPCMediaPlayerNative.setPlayReadyModeNative(nativePointer, videoMode, audioMode)
  fun setVolumeNative(nativePointer: Long, deviceID: String, chn: Int, renderHandle: Long, volume: Float) = IPCMediaPlayerNative.setVolumeNative(nativePointer, deviceID, chn, renderHandle, volume)
  private fun setVolumeCoefficientNative(nativePointer: Long, deviceID: String, chn: Int, renderHandle: Long, coefficient: Float) = IPCMediaPlayerNative.setVolumeCoefficientNative(nativePointer, deviceID, chn, renderHandle, coefficient)
  fun changeQualityNative(nativePointer: Long, deviceID: String, chn: Int, renderHandle: Long, quality: Int) = IPCMediaPlayerNative.changeQualityNative(nativePointer, deviceID, chn, renderHandle, quality)
  private fun changeVoiceModeNative(nativePointer: Long, mode: Int) = IPCMediaPlayerNative.changeVoiceModeNative(nativePointer, mode)
  private fun setVoiceChangeEnableNative(nativePointer: Long, enable: Boolean, amount: Int) = IPCMediaPlayerNative.setVoiceChangeEnableNative(nativePointer, enable, amount)
  private fun setIfHandleKeyFrameRecvSlow(nativePointer: Long, ifHandleKeyFrameRecvSlow: Boolean) = IPCMediaPlayerNative.setIfHandleKeyFrameRecvSlow(nativePointer, ifHandleKeyFrameRecvSlow)
  private fun getDataID(nativePointer: Long, deviceID: String, listType: Int, renderHandle: Long): Int = IPCMediaPlayerNative.getDataID(nativePointer, deviceID, listType, renderHandle)
  private fun setAllowPlayNative(nativePointer: Long, deviceID: String, channelID: Int, listType: Int, renderHandle: Long, allowPlay: Boolean) = IPCMediaPlayerNative.setAllowPlayNative(nativePointer, deviceID, channelID, listType, renderHandle, allowPlay)
  private fun stopMicrophoneFakeSilentNative(nativePointer: Long) = IPCMediaPlayerNative.stopMicrophoneFakeSilentNative(nativePointer)
  private fun startMicrophoneFakeSilentNative(nativePointer: Long) = IPCMediaPlayerNative.startMicrophoneFakeSilentNative(nativePointer)
  private fun doubleClickNative(nativePointer: Long, deviceID: String, listType: Int, renderHandle: Long, xpos: Int, ypos: Int, scale: Int) = IPCMediaPlayerNative.doubleClickNative(nativePointer, deviceID, listType, renderHandle, xpos, ypos, scale)
  private fun doubleTouchNative(nativePointer: Long, deviceID: String, listType: Int, renderHandle: Long, scale: Int, x_offset: Int, y_offset: Int, xPivot: Int, yPivot: Int) = IPCMediaPlayerNative.doubleTouchNative(nativePointer, deviceID, listType, renderHandle, scale, x_offset, y_offset, xPivot, yPivot)
  private fun singleTouchNative(nativePointer: Long, deviceID: String, listType: Int, renderHandle: Long, m_currentMode: Int, firstParam: Int, secondParam: Int) = IPCMediaPlayerNative.singleTouchNative(nativePointer, deviceID, listType, renderHandle, m_currentMode, firstParam, secondParam)
  private fun setAVSyncModeNative(nativePointer: Long, mode: Int) = IPCMediaPlayerNative.setAVSyncModeNative(nativePointer, mode)
  fun startSyncPreviewWithStitchNative(nativePointer: Long, deviceId: String, stitch_list_ptr: Int, channelInfoList: Array<StitchSourceParam>,
                                                callType: Int, clearStatusData: Boolean, resourceId: Long): Int = IPCMediaPlayerNative.startSyncPreviewWithStitchNative(nativePointer, deviceId, stitch_list_ptr, channelInfoList, callType, clearStatusData, resourceId)
  fun startSyncPlaybackWithStitchNative(nativePointer: Long, deviceId: String, stitch_list_ptr: Int, channelInfoList: Array<StitchSourceParam>,
                                                 params1: Long, params2: Long, params3: Boolean, params4: Int, params5: Int, ifClearCachePlayerStatusData: Boolean, resourceId: Long): Int = IPCMediaPlayerNative.startSyncPlaybackWithStitchNative(nativePointer, deviceId, stitch_list_ptr, channelInfoList, params1, params2, params3, params4, params5, ifClearCachePlayerStatusData, resourceId)
  fun updateStitchMapNative(nativePointer: Long, deviceId: String, stitchMode: Int, inFovValue: Int, outFovValue: Long, yawValue: Int, rollValue: Int): Int = IPCMediaPlayerNative.updateStitchMapNative(nativePointer, deviceId, stitchMode, inFovValue, outFovValue, yawValue, rollValue)
  fun stopStitchSyncPlayNative(nativePointer: Long, callType: Int): Int = IPCMediaPlayerNative.stopStitchSyncPlayNative(nativePointer, callType)
  /**
   * Like startPreview, startPlayback, startGetMap and startMicrophoneNative, this passes the
   * player itself to native code as well as the pointer.
   */
  fun recordNative(nativePointer: Long, deviceID: String, channelID: Int, renderHandle: Long, timeStamp: Long, isStart: Boolean): Int = IPCMediaPlayerNative.recordNative(this, nativePointer, deviceID, channelID, renderHandle, timeStamp, isStart)
  fun snapShotNative(nativePointer: Long, deviceID: String, channelID: Int, renderHandle: Long, callType: Int, usePlayerTime: Long): Int = IPCMediaPlayerNative.snapShotNative(nativePointer, deviceID, channelID, renderHandle, callType, usePlayerTime)
  private fun startPreview(nativePointer: Long, deviceID: String, channelID: Int, listType: Int, renderHandle: Long, callType: Int, dataID: Long): Int = IPCMediaPlayerNative.startPreview(this, nativePointer, deviceID, channelID, listType, renderHandle, callType, dataID)
  fun stopPreview(nativePointer: Long, deviceID: String, channelID: Int, listType: Int, renderHandle: Long, callType: Int): Int = IPCMediaPlayerNative.stopPreview(nativePointer, deviceID, channelID, listType, renderHandle, callType)
  private fun startPlayback(nativePointer: Long, deviceID: String, channelID: Int, listType: Int, renderHandle: Long, duration: Long, usePlayerTime: Long, dataID: Long): Int = IPCMediaPlayerNative.startPlayback(this, nativePointer, deviceID, channelID, listType, renderHandle, duration, usePlayerTime, dataID)
  private fun stopPlayback(nativePointer: Long, deviceID: String, channelID: Int, listType: Int, renderHandle: Long, callType: Int): Int = IPCMediaPlayerNative.stopPlayback(nativePointer, deviceID, channelID, listType, renderHandle, callType)
  private fun startGeneratePanorama(nativePointer: Long, deviceID: String, channelID: Int, listType: Int, renderHandle: Long,
                                             dataID: Long, hasImage: Int, endTime: Double, startTime: Double, duration: Double, filePath: String): Int = IPCMediaPlayerNative.startGeneratePanorama(nativePointer, deviceID, channelID, listType, renderHandle, dataID, hasImage, endTime, startTime, duration, filePath)
  private fun startGetMap(nativePointer: Long, deviceID: String, channelID: Int, listType: Int, renderHandle: Long, dataID: Long, hasMap: Int): Int = IPCMediaPlayerNative.startGetMap(this, nativePointer, deviceID, channelID, listType, renderHandle, dataID, hasMap)
  private fun stopGetMap(nativePointer: Long, deviceID: String, channelID: Int, listType: Int, renderHandle: Long): Int = IPCMediaPlayerNative.stopGetMap(nativePointer, deviceID, channelID, listType, renderHandle)
  private fun startPushVideoNative(nativePointer: Long) = IPCMediaPlayerNative.startPushVideoNative(nativePointer)
  private fun stopPushVideoNative(nativePointer: Long) = IPCMediaPlayerNative.stopPushVideoNative(nativePointer)
  private fun startFilePlayNative(nativePointer: Long, renderHandle: Long, isAddRef: Boolean, dataID: Long): Int = IPCMediaPlayerNative.startFilePlayNative(nativePointer, renderHandle, isAddRef, dataID)
  private fun stopFilePlayNative(nativePointer: Long) = IPCMediaPlayerNative.stopFilePlayNative(nativePointer)
  private fun startMicrophoneNative(nativePointer: Long, deviceID: String, channelID: Int, listType: Int, streamId: Int, audioType: Int, iSpeechMode: Int, renderHandle: Long, dataID: Long) = IPCMediaPlayerNative.startMicrophoneNative(this, nativePointer, deviceID, channelID, listType, streamId, audioType, iSpeechMode, renderHandle, dataID)
  private fun startSpeakNative(nativePointer: Long, deviceID: String, channelID: Int, listType: Int, renderHandle: Long) = IPCMediaPlayerNative.startSpeakNative(nativePointer, deviceID, channelID, listType, renderHandle)
  private fun stopSpeakNative(nativePointer: Long, deviceID: String, channelID: Int, listType: Int, renderHandle: Long) = IPCMediaPlayerNative.stopSpeakNative(nativePointer, deviceID, channelID, listType, renderHandle)
  private fun startSpeakerMicrophoneNative(nativePointer: Long, deviceID: String, channelID: Int, listType: Int, streamId: Int, fileUrl: String, speakerChn: IntArray, renderHandleTpCom: Long, dataID: Long) = IPCMediaPlayerNative.startSpeakerMicrophoneNative(nativePointer, deviceID, channelID, listType, streamId, fileUrl, speakerChn, renderHandleTpCom, dataID)
  private fun stopSpeakerMicrophone(nativePointer: Long) = IPCMediaPlayerNative.stopSpeakerMicrophone(nativePointer)
  private fun stopMicrophoneNative(nativePointer: Long) = IPCMediaPlayerNative.stopMicrophoneNative(nativePointer)
  private fun startCloudStoragePlay(nativePointer: Long, dataID: Long, deviceID: String, channelID: Int, renderHandle: Long,
                                             startTime: Long, quality: Int, playSpeed: Int, ifVoice: Boolean, isReportPara: Int, mIsFastForward: Boolean, isFullAcc: Boolean, ucProtoType: Int): Int = IPCMediaPlayerNative.startCloudStoragePlay(nativePointer, dataID, deviceID, channelID, renderHandle, startTime, quality, playSpeed, ifVoice, isReportPara, mIsFastForward, isFullAcc, ucProtoType)
  private fun stopCloudStoragePlay(nativePointer: Long, deviceID: String, channelID: Int, renderHandle: Long): Int = IPCMediaPlayerNative.stopCloudStoragePlay(nativePointer, deviceID, channelID, renderHandle)
  private fun registerCallbackNative(nativePointer: Long) = IPCMediaPlayerNative.registerCallbackNative(nativePointer)
  private fun startQuickSmartSearch(nativePointer: Long, mac: String, channelID: Int, renderHandle: Long, dataID: Long,
                                             imageFormat: String, startTime: Int, endTime: Int, maxResultCount: Int, channelCount: Int, uri: String): Int = IPCMediaPlayerNative.startQuickSmartSearch(nativePointer, mac, channelID, renderHandle, dataID, imageFormat, startTime, endTime, maxResultCount, channelCount, uri)
  private fun startImageSearchWithImage(nativePointer: Long, mac: String, channelID: Int, renderHandle: Long, dataID: Long,
                                                 searchParam: ImageSearchWithImageParam, uri: String): Int = IPCMediaPlayerNative.startImageSearchWithImage(nativePointer, mac, channelID, renderHandle, dataID, searchParam, uri)
  private fun startImageSearchWithText(nativePointer: Long, mac: String, channelID: Int, renderHandle: Long, dataID: Long,
                                                searchParam: ImageSearchWithTextParam): Int = IPCMediaPlayerNative.startImageSearchWithText(nativePointer, mac, channelID, renderHandle, dataID, searchParam)
  private fun getRemainingSmartSearchResult(nativePointer: Long, dataID: Long, renderHandle: Long, mac: String, channelID: Int,
                                                     startTime: Int, endTime: Int, maxResultCount: Int, channelCount: Int): Int = IPCMediaPlayerNative.getRemainingSmartSearchResult(nativePointer, dataID, renderHandle, mac, channelID, startTime, endTime, maxResultCount, channelCount)
  private fun sortSmartSearchResult(nativePointer: Long, dataID: Long, renderHandle: Long, mac: String, channelID: Int,
                                             startTime: Int, endTime: Int, startPosition: Int, maxResultCount: Int, channelCount: Int, sortOrder: Int): Int = IPCMediaPlayerNative.sortSmartSearchResult(nativePointer, dataID, renderHandle, mac, channelID, startTime, endTime, startPosition, maxResultCount, channelCount, sortOrder)
  private fun clearSmartSearchResult(nativePointer: Long, renderHandle: Long, dataID: Long, mac: String, channelID: Int, startTime: Int): Int = IPCMediaPlayerNative.clearSmartSearchResult(nativePointer, renderHandle, dataID, mac, channelID, startTime)
  private fun stopNVRSmartSearch(nativePointer: Long): Int = IPCMediaPlayerNative.stopNVRSmartSearch(nativePointer)
  /**
   * Answers the sub-view questions from TPRenderManager; with none set, both return false.
   */
  var subVideoViewListener: SubVideoViewListener? = null

  /**
   * Example: with a videoComponentListener that keeps the interface default, this returns false;
   * with no listener at all, the constructor flag is returned.
   */
  override fun isNeedToSetVertexCoordinatesUpdateListener(handle: Long): Boolean {
    MethodTrace.enter(73175)
    val isNeed = videoComponentListener?.isNeedToSetVertexCoordinatesUpdateListener(handle)
        ?: isNeedToSetVertexCoordinatesUpdateListener
    MethodTrace.exit(73175)
    return isNeed
  }

  override fun isNeedToSetSubViewVertexCoordinatesUpdateListener(handle: Long): Boolean {
    MethodTrace.enter(73178)
    val isNeed = subVideoViewListener?.isNeedToSetSubViewVertexCoordinatesUpdateListener(
        handle) ?: false
    MethodTrace.exit(73178)
    return isNeed
  }

  /**
   * Creation is left to subVideoViewListener; false when none is set.
   */
  override fun createSubVideoView(handle: Long): Boolean {
    MethodTrace.enter(73214)
    val created = subVideoViewListener?.createSubVideoView(handle) ?: false
    MethodTrace.exit(73214)
    return created
  }

  /**
   * The same frame type is reported for every handle, so setVideoFrameType must come before the
   * view is added.
   */
  override fun getVideoFrameType(handle: Long): Int {
    return mVideoFrameType
  }

  /**
   * Called when a render program gets its view. The audio program is skipped; otherwise a touch
   * bridge is attached to every matching view, but listeners hear only about the current handle.
   * Frame type 0 also applies the cache config.
   */
  override fun onProgramAdd(textureView: VideoDisplayController?, programHandle: Long,
                            renderManager: TPRenderManager) {
    MethodTrace.enter(73208)
    TPLog.d(TAG, "onProgramAdd!! render($programHandle)")
    if (programHandle == audioRenderHandle) {
      MethodTrace.exit(73208)
      return
    }
    if (mVideoFrameType == 0) {
      val textureGLView = textureView as? TPTextureGLRenderView
      if (textureGLView != null) {
        textureGLView.setOnTouchListener(OnTouchListener(context))
        cacheFrameConfig?.let {
          if (it.needCacheFrame) {
            // The cache config is applied to the current renderHandle, whichever program is being
            // added.
            TPRenderManager.getInstance().updateImageCacheConfig(renderHandle, it.cacheSize, it.showCacheIndex)
          }
        }
        // Views for older or other handles get touch handling but are not reported to the
        // listeners.
        if (programHandle == renderHandle) {
          videoViewChangeListener?.onVideoViewAdd(textureGLView, this)
          videoComponentListener?.onVideoViewAdd(textureGLView, this, programHandle)
        }
      }
    } else {
      val bmpView = textureView as? RobotMapView
      if (bmpView != null) {
        // Map views get the same touch bridge; only videoViewChangeListener is told about them.
        bmpView.setOnTouchListener(OnTouchListener(context))
        if (programHandle == renderHandle) {
          videoViewChangeListener?.onMapViewAdd(bmpView, this)
        }
      }
    }
    MethodTrace.exit(73208)
  }

  /**
   * Only the current handle receives a Context; any other handle, including audioRenderHandle,
   * gets null.
   */
  override fun onGetContext(renderHandle: Long): Context? {
    return if (renderHandle == this.renderHandle) {
      context
    } else null
  }

  /**
   * Sends the playback filters and speed values to native code; objectIDs defaults to an empty
   * list.
   */
  fun setPlaybackParams(deviceID: String, eventTypeMode: Int, playbackClientID: String, eventTypes: IntArray,
                        eventTypeIsExpectedFlag: Boolean, speedVal1: Int, speedVal2: Int,
                        objectIDs: List<TPObjectId> = arrayListOf()) {
    MethodTrace.enter(73430)
    setPlaybackParamsNative(nativePointer, deviceID, eventTypeMode, playbackClientID, eventTypes, eventTypeIsExpectedFlag, speedVal1, speedVal2, objectIDs)
    MethodTrace.exit(73430)
  }

  /**
   * Frames reach frameCachedChangeListener only when caching is on; null frames and frames
   * arriving while cacheFrameConfig is null are dropped.
   */
  override fun onFrameCached(handle: Long, frame: TPAVFrame?) {
    MethodTrace.enter(73186)
    if (frame != null) {
      if (cacheFrameConfig?.needCacheFrame == true) {
        TPLog.v(TAG,
            "onFrameCached!! render($handle) frame width(${frame.width}) height(${frame.height}) pts(${frame.pts})")
        frameCachedChangeListener?.onFrameCached(frame)
      }
    }
    MethodTrace.exit(73186)
  }

}
