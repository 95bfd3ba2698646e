/*
 * Coordinates picture-in-picture playback of one exported video cell through a single shared
 * session. preparePipMode binds a view model keyed by playKey and starts a lifecycle-bound
 * collector. When that collector receives an exported view, the activity enters PiP and the view
 * goes to the listener. Play-state updates rebuild one play/pause RemoteAction, whose broadcast
 * returns through PipReceiver as Resume or Pause to the same view model. startPip records the
 * stream identity and aspect ratio on a shared builder, and stopPip clears the session unless a
 * switch marked by preparePipMode is still pending.
 */
package com.jaltatia.videoplayexportmodule

import android.app.AppOpsManager
import android.app.PendingIntent
import android.app.PictureInPictureParams
import android.app.RemoteAction
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.Icon
import android.net.Uri
import android.os.Build
import android.os.Process
import android.provider.Settings
import android.util.Rational
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import app.looper.callback.EventCallback
import app.video.event.PlayKeyViewModelFactory
import app.video.event.PlayMode
import app.video.event.PlayerEvent
import app.video.event.UiEvent
import com.jaltatia.ipc.R
import app.video.event.TorbeTixExportViewModel
import com.jaltatia.log.TPLog
import com.jaltatia.tplibcomm.app.BaseApplication
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import tracelog.MethodTrace
import kotlin.math.ceil

object VideoPIPModeManager {

    /**
     * onGetPIPView receives the exported cell view after the activity enters PiP. onPipReset is
     * called when an active session must be dropped: on a login event, when the same stream starts
     * again, or when a new session replaces it.
     */
    interface PipListener {

        fun onGetPIPView(view: View)

        fun onPipReset()
    }

    private val TAG = VideoPIPModeManager::class.java.simpleName
    private var pipListener: PipListener? = null
    fun getPipListener(): PipListener? {
        return pipListener
    }

    /**
     * PipReceiver and sendPipAudioState reach the session only through this field, so they do
     * nothing once stopPip sets it to null.
     */
    private var pipViewModel: TorbeTixExportViewModel? = null
    fun getPipViewModel(): TorbeTixExportViewModel? {
        return pipViewModel
    }

    /**
     * True from startPip until stopPip, and gates every onPipReset call made by this object.
     */
    private var pipEnabled = false
    fun isPipEnabled(): Boolean {
        return pipEnabled
    }

    /**
     * While true, stopPip returns at once. This keeps an unregister during a session switch from
     * clearing the new listener and view model; registerPipReceiver(true) clears it.
     */
    private var pipSwitching = false

    //video cell export job
    private var pipJob: Job? = null

    /**
     * Compared by notifyIfPlaying; the empty string, -1 and INVALID are the values stopPip
     * restores.
     */
    private var pipDeviceId: String = ""
    private var pipChannel: Int = -1
    private var pipPlayMode: PlayMode = PlayMode.INVALID
    fun getPlayMode(): PlayMode {
        return pipPlayMode;
    }

    /**
     * Created on first use and never replaced, so an aspect ratio or actions set earlier persist
     * into every later build.
     */
    private val pipBuilderLazy = lazy { PictureInPictureParams.Builder() }

    /**
     * Null means no action has been built yet, so the first play-state event always builds one.
     */
    private var pipFlag: Boolean? = null

    private val pipReceiver = PipReceiver()

    /**
     * Its arguments are ignored, and it only resets a session that is enabled.
     */
    private val loginListener : EventCallback = EventCallback {_, _, _ ->
        MethodTrace.enter(40720)
        if(isPipEnabled())
        {
            pipListener?.onPipReset()
        }
        MethodTrace.exit(40720)
    }

    fun getLoginListener() : EventCallback {
        return loginListener
    }

    fun getPipFlag(): Boolean? {
        return pipFlag
    }

    fun setPipFlag(flag: Boolean?) {
        pipFlag = flag;
    }

    /**
     * control_type 1 sends Resume and 2 sends Pause. Any other value, including the default 0 for
     * a missing extra, is ignored, and view-model exceptions are logged rather than rethrown.
     */
    class PipReceiver: BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            MethodTrace.enter(40749)
            if(intent != null && intent.action == "pip_control") {
                val controlType = intent.getIntExtra("control_type", 0)
                if (controlType == 1) {
                    try {
                        getPipViewModel()?.sendEventToTorbeTix(PlayerEvent.Resume)
                    } catch (ex: Exception) {
                        TPLog.e(TAG, ex.toString())
                    }
                } else if (controlType == 2) {
                    try {
                        getPipViewModel()?.sendEventToTorbeTix(PlayerEvent.Pause)
                    } catch (ex: Exception) {
                        TPLog.e(TAG, ex.toString())
                    }
                }
            }
            MethodTrace.exit(40749)
        }

    }

    // Builds the icon for the PiP play/pause action.
    private fun createPipIcon(context: Context, isResumeBtnEnabled: Boolean): Icon {
        MethodTrace.enter(41164)
        // A true value means the video is playing, so the button shows pause.
        val resId = if (isResumeBtnEnabled) R.drawable.pip_pause else R.drawable.pip_play
        val icon = Icon.createWithResource(context, resId);
        MethodTrace.exit(41164)
        return icon
    }

    private fun createPipIntent(context: Context, isResumeBtnEnabled: Boolean): PendingIntent {
        MethodTrace.enter(41156)
        // While playing, the button must pause (2), and while paused it must resume (1). Separate
        // request codes keep the two PendingIntents distinct, because intents that differ only in
        // extras count as the same PendingIntent.
        val reqCode = if (isResumeBtnEnabled) 2 else 1
        val controlType = if (isResumeBtnEnabled) 2 else 1
        val pendingFlags: Int = PendingIntent.FLAG_IMMUTABLE

        // The explicit package limits delivery to this app, matching the not-exported receiver
        // registration.
        val intent = Intent("pip_control")
            .setPackage(context.packageName)
            .putExtra("control_type", controlType)
        val pendingIntent = PendingIntent.getBroadcast(context, reqCode, intent, pendingFlags)
        MethodTrace.exit(41156)
        return pendingIntent
    }

    private fun calculateAspectRatio(cameraRatio: Float): Rational {
        MethodTrace.enter(41170)

        // The lower bound is the reciprocal of the upper bound.
        val supportedMin = 0.41841003f
        val supportedMax = 2.39f

        var ratio = supportedMin.coerceAtLeast(cameraRatio)
        ratio = supportedMax.coerceAtMost(ratio)
        // Inverts the clamped width/height ratio onto a denominator of 1000, truncating toward
        // zero but not below the numerator for 1/supportedMax, rounded up. Example: 2.0 gives
        // 500/1000, 0.3 clamps to 0.41841003 and gives 2390/1000.
        val numerator = (1000 / ratio).toInt().coerceAtLeast(ceil(1000 / supportedMax).toInt())
        val rational = Rational(numerator, 1000)

        MethodTrace.exit(41170)
        return rational
    }


    /**
     * Resets only when all three identity values match an enabled session; any mismatch leaves the
     * session running.
     */
    fun notifyIfPlaying(deviceId: String, channel: Int, playMode: PlayMode) {
        MethodTrace.enter(41070)
        if (pipEnabled) {
            if (deviceId == pipDeviceId) {
                if (channel == pipChannel) {
                    if (playMode == pipPlayMode) {
                        pipListener?.onPipReset()
                    }
                }
            }
        }
        MethodTrace.exit(41070)
    }

    fun createPipSettingsIntent(): Intent {
        MethodTrace.enter(41131)
        val appContext = BaseApplication.getContext()

        // From Q on, this opens the app's own PiP settings screen; earlier versions open the app
        // details page instead.
        val intent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Intent("android.settings.PICTURE_IN_PICTURE_SETTINGS").setData(
                Uri.parse(
                    "package:${appContext.packageName}"
                )
            )
        } else {
            // use the app details page
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(
                Uri.parse(
                    "package:${appContext.packageName}"
                )
            )
        }

        MethodTrace.exit(41131)
        return intent
    }

    /**
     * The result carries whatever aspect ratio and actions were last set on the shared builder.
     */
    fun createPipParams(): PictureInPictureParams {
        MethodTrace.enter(41090)
        val pipParamsBuilder = getPipParamsBuilder()
        val params = pipParamsBuilder.build()
        MethodTrace.exit(41090)
        return params
    }

    fun getPipParamsBuilder(): PictureInPictureParams.Builder {
        MethodTrace.enter(40876)
        val builder = pipBuilderLazy.value
        MethodTrace.exit(40876)
        return builder
    }

    fun isPipPermissionGranted(): Boolean {
        MethodTrace.enter(41120)
        val appContext = BaseApplication.getContext()
        val appOps = appContext.getSystemService(Context.APP_OPS_SERVICE) as? AppOpsManager
        // A missing AppOps service counts as not granted.
        if (appOps == null) {
            MethodTrace.exit(41120)
            return false
        }
        val mode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            appOps.unsafeCheckOpNoThrow(
                AppOpsManager.OPSTR_PICTURE_IN_PICTURE,
                Process.myUid(), appContext.packageName
            )
        } else {
            appOps.checkOpNoThrow(
                AppOpsManager.OPSTR_PICTURE_IN_PICTURE,
                Process.myUid(), appContext.packageName
            )
        }

        MethodTrace.exit(41120)
        // Only MODE_ALLOWED counts, so ignored, errored or default modes all return false.
        return mode == AppOpsManager.MODE_ALLOWED
    }

    /**
     * Does nothing when no session view model is bound.
     */
    fun sendPipAudioState(hasAudio: Boolean) {
        MethodTrace.enter(41135)
        pipViewModel?.sendEventToTorbeTix(
            PlayerEvent.NotifyPIPModeForeground(
                hasAudio
            )
        )
        MethodTrace.exit(41135)
    }

    fun startPip(deviceId: String, channel: Int, playMode: PlayMode, ratio: Float) {
        MethodTrace.enter(40883)
        // Runs before the fields are overwritten, so it compares against the previous session.
        // Example: if A/1/mode is active, startPip(A, 1, same mode) triggers onPipReset, while
        // startPip(A, 2, …) does not.
        notifyIfPlaying(deviceId, channel, playMode)
        pipDeviceId = deviceId
        pipChannel = channel
        pipPlayMode = playMode
        val builder = getPipParamsBuilder()
        builder.setAspectRatio(calculateAspectRatio(ratio))

        pipEnabled = true
        MethodTrace.exit(40883)
    }

    fun stopPip() {
        MethodTrace.enter(40900)
        if(pipSwitching)
        {
            MethodTrace.exit(40900)
            return
        }
        // Clearing the listener first stops further callbacks to the old caller.
        clearPipListener()

        pipDeviceId = ""
        pipChannel = -1
        pipPlayMode = PlayMode.INVALID
        // Must come before pipViewModel is nulled, or this notification would be lost.
        pipViewModel?.sendEventToTorbeTix(
            PlayerEvent.NotifyPIPModeChanged(
                false
            )
        )
        pipViewModel = null
        pipJob?.cancel()
        pipJob = null
        pipEnabled = false
        setPipFlag(null)
        MethodTrace.exit(40900)
    }

    fun registerPipReceiver(activity: AppCompatActivity, register: Boolean) {
        MethodTrace.enter(41086)
        if (register) {
            try {
                // An IllegalArgumentException is logged and ignored in both directions, so
                // repeated or unmatched calls do not throw.
                ContextCompat.registerReceiver(
                    activity,
                    pipReceiver,
                    IntentFilter("pip_control"),
                    ContextCompat.RECEIVER_NOT_EXPORTED
                )
            }
            catch (ex: IllegalArgumentException) {
                TPLog.d(TAG, "ignored register")
            }
            // Registering ends the switch window opened by preparePipMode, so later stopPip calls
            // take effect again.
            pipSwitching = false
        } else {
            try {
                activity.unregisterReceiver(pipReceiver)
            } catch (ex: IllegalArgumentException) {
                TPLog.d(TAG, "ignored unregister")
            }
            // Does nothing while pipSwitching is true.
            stopPip()
        }
        MethodTrace.exit(41086)
    }

    //For video cell export
    fun preparePipMode(activity: AppCompatActivity, playKey: String, listener: PipListener) {
        MethodTrace.enter(41103)

        //if there is an existing PIP, reset it and mark the switch before starting a new one.
        if(pipEnabled) {
            pipListener?.onPipReset()
            // Set after the reset, so a stopPip caused by the old activity unregistering does not
            // tear down the session being built here.
            pipSwitching = true
        }
        setPipListener(listener)

        val pipKeyFactory = PlayKeyViewModelFactory(playKey)
        // playKey serves as both the factory argument and the store key, so the same activity and
        // key yield the same instance.
        pipViewModel = ViewModelProvider(activity.viewModelStore, pipKeyFactory)
            .get(playKey, TorbeTixExportViewModel::class.java)


        // Cancelling first leaves exactly one collector for the current session.
        pipJob?.cancel()
        pipJob = activity.lifecycleScope.launch {
            pipViewModel?.let { model ->
                model.cellEvents.flowWithLifecycle(activity.lifecycle).collect { event ->
                    when (event) {
                        is UiEvent.ExportCellView -> {
                            // A null view leaves PiP untouched. The view goes to the captured
                            // listener argument, not the pipListener field, so delivery continues
                            // even after stopPip clears that field.
                            event.cellVew?.let { view ->
                                getPipParamsBuilder().build()?.let { params ->
                                    activity.enterPictureInPictureMode(params)
                                    listener.onGetPIPView(view)
                                }
                            }
                        }
                        is UiEvent.UpdateIsPIPVideoPlaying -> {
                            val flag = getPipFlag()
                            // Unchanged states skip the rebuild. Example: with the flag null,
                            // isPlaying true builds a pause icon with control_type 2; a second
                            // true is skipped; false then builds a play icon with control_type 1.
                            if(flag != event.isPlaying) {
                                setPipFlag(event.isPlaying)
                                getPipParamsBuilder().setActions(listOf(
                                    RemoteAction(
                                        createPipIcon(
                                            activity,
                                            event.isPlaying
                                        ), "", "",
                                        createPipIntent(
                                            activity,
                                            event.isPlaying
                                        )
                                    )
                                ))
                                // setActions changes only the builder, and this call pushes the
                                // new actions to the running PiP window.
                                activity.setPictureInPictureParams(getPipParamsBuilder().build())
                            }
                        }
                        else -> {}
                    }
                }
            }
        }

        // stopPip sends the matching false.
        pipViewModel?.sendEventToTorbeTix(
            PlayerEvent.NotifyPIPModeChanged(
                true
            )
        )
        MethodTrace.exit(41103)
    }

    private fun setPipListener(listener: PipListener) {
        pipListener = listener
    }

    private fun clearPipListener() {
        pipListener = null
    }
}
