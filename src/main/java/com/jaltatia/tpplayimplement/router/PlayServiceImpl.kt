/*
 * Implements the PlayService router contract under the route path "/Play/ServicePath" by handing
 * each call to a play-module helper or by starting a screen. Motor calls go to MotorManager, and
 * its MotorCallback result comes back through a plain Int callback. Preset and red-point calls use
 * the PresetManager singleton, tour and multi-point data is read and replaced on the PanoramaTour
 * singleton, and event queries run through LocalHighlightEventListModel on the caller's
 * CoroutineScope. Launcher methods pack their arguments into Intent extras, and the request codes
 * 301, 2801 and 2802 let the caller tell the results apart. initPlayResource and
 * releasePlayResource bracket the PresetManager and MotorManager lifetime, and most bodies sit
 * inside a MethodTrace enter/exit pair that shares one id.
 */
package com.jaltatia.tpplayimplement.router

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import app.async.ResponseCallback
import app.calls.history.PermissionHelper
import app.calls.history.VideoCallManager
import res.AnimRes
import app.motor.ServiceRegistry
import app.constants.PlayEntranceType
import com.alibaba.android.arouter.facade.annotation.Route
import com.jaltatia.log.TPLog
import com.jaltatia.phone.permission.hasPermissions
import com.jaltatia.tplibcomm.bean.PlaybackEventListItemBean
import com.jaltatia.tplibcomm.bean.VideoConfigureBean
import com.jaltatia.tplibcomm.ui.fragment.base.CommonBaseFragment
import com.jaltatia.tpplayexport.bean.IPCPathTourInfo
import com.jaltatia.tpplayexport.bean.IPCScanTour
import com.jaltatia.tpplayexport.bean.IPCTourInfo
import com.jaltatia.tpplayexport.bean.MotorRequestBean
import com.jaltatia.tpplayexport.bean.PanoramaMultiPointRecordBean
import com.jaltatia.tpplayexport.bean.PlaybackSearchVideoItemInfo
import com.jaltatia.tpplayexport.bean.PresetBean
import com.jaltatia.tpplayexport.router.PlayService
import com.jaltatia.tpplayimplement.PresetManager
import com.jaltatia.tpplayimplement.motor.PreviewMotorFragment
import com.jaltatia.tpplayimplement.ui.chart.PassengerDataMainActivity
import com.jaltatia.tpplayimplement.ui.playback.LANVideoDownloadActivity
import com.jaltatia.tpplayimplement.ui.playback.PlaybackActivity
import com.jaltatia.tpplayimplement.ui.playback.PlaybackSyncActivity
import com.jaltatia.tpplayimplement.ui.preview.DecorationDiaryActivity
import com.jaltatia.tpplayimplement.ui.preview.PreviewActivity
import com.jaltatia.tpplayimplement.ui.preview.PreviewCruisePresetSelectActivity
import com.jaltatia.tpplayimplement.ui.preview.PreviewCruiseSettingActivity
import com.jaltatia.tpplayimplement.ui.preview.PreviewDoubleSensorSyncActivity
import com.jaltatia.tpplayimplement.ui.preview.PreviewRobotActivity
import com.jaltatia.tpplayimplement.ui.preview.panorama.PanoramaCruiseActivity
import com.jaltatia.tpplayimplement.ui.preview.panorama.PanoramaMultiPointActivity
import com.jaltatia.tpplayimplement.ui.videocall.ScreenIPCVideoCallActivity
import com.jaltatia.tpplayimplement.ui.videocall.VideoCallActivity
import com.jaltatia.tpplayimplement.ui.videocall.VideoCallHistoryActivity
import com.jaltatia.uifoundation.view.JoyStick
import kotlinx.coroutines.CoroutineScope
import app.motor.impl.MotorCallback
import app.motor.impl.MotorManager
import panorama.PanoramaTour
import playback2.LocalHighlightEventListModel
import tracelog.MethodTrace

@Route(path = "/Play/ServicePath")
class PlayServiceImpl : PlayService {
    /**
     * Does nothing. PresetManager is created in initPlayResource, not here.
     */
    override fun init(context: Context?) {

    }

    /**
     * Only a PreviewMotorFragment is affected. For any other fragment, or for null, the `is` check
     * fails and the call does nothing.
     */
    override fun setFragmentVisible(fragment: Fragment?, isVisible: Boolean) {
        MethodTrace.enter(19537)
        // The visibility flag is passed straight through as the cloud-enabled state, so hiding the
        // fragment turns cloud control off.
        if (fragment is PreviewMotorFragment) {
            fragment.setCloudEnabled(isVisible)
        }
        MethodTrace.exit(19537)
    }

    /**
     * Only sets preset playing to true. Nothing in this class ever sets it back to false, so the
     * fragment or another caller has to do that.
     */
    override fun attachFragment(fragment: Fragment?) {
        MethodTrace.enter(19542)
        if (fragment is PreviewMotorFragment) {
            fragment.setPresetPlaying(true)
        }
        MethodTrace.exit(19542)
    }

    /**
     * Passes the device, channel, type and lock flag straight to MotorManager.init. Later move,
     * stop and zoom calls act on whatever state that call set up.
     */
    override fun setPtzLock(deviceID: String, channelId: Int, type: Int, isLock: Boolean) {
        MethodTrace.enter(19545)
        MotorManager.init(deviceID, channelId, type, isLock)
        MethodTrace.exit(19545)
    }

    override fun controlJoyStick(
        scope: CoroutineScope, deviceID: String, channelID: Int, listType: Int,
        direction: JoyStick.Direction?, isLockHorizontal: Boolean, requestBean: MotorRequestBean, callback: (Int) -> Unit
    ) {
        MethodTrace.enter(19556)
        // The device record comes from the play-side device info service. Only its PTZ support
        // flag and cloudSpeed are read here.
        val deviceInfo = ServiceRegistry.deviceInfoServiceForPlay.getPlaybackTimeline(deviceID, channelID, listType)
        // The device's cloudSpeed is scaled by 1/7 into a float. For example, a cloudSpeed of 7
        // gives 1.0 and a cloudSpeed of 3 gives about 0.43. A device without PTZ support gets 0f,
        // so the move request goes out with zero speed.
        val cloudSpeed = if (deviceInfo.isDeviceSupportPTZ) deviceInfo.cloudSpeed.toFloat() / 7 else 0f
        MotorManager.move(
            scope, direction, isLockHorizontal, cloudSpeed,
            object : MotorCallback {
                // The loading stage is ignored. The caller only hears about the move when
                // MotorManager reports that it has finished.
                override fun onLoading() {
                }

                // Every finish code, success or error, is passed to the caller unchanged.
                override fun onFinish(errCode: Int) {
                    MethodTrace.enter(19077)
                    callback(errCode)
                    MethodTrace.exit(19077)
                }
            })
        MethodTrace.exit(19556)
    }

    /**
     * Stops the motor through MotorManager.stop on the given scope.
     */
    override fun stopPlayback(scope: CoroutineScope, callback: ((Int) -> Unit)) {
        MethodTrace.enter(19559)
        MotorManager.stop(scope,
            object : MotorCallback {
                override fun onLoading() {
                }

                // The callback runs only when the finish code is -1. With any other code, such as
                // 0, the caller is not notified at all, so callers must not wait for a callback on
                // success.
                override fun onFinish(errCode: Int) {
                    MethodTrace.enter(19095)
                    errCode.takeIf { it == -1 }?.apply { callback(this) }
                    MethodTrace.exit(19095)
                }
            }
        )
        MethodTrace.exit(19559)
    }

    /**
     * Calls MotorManager.zoom for the channel and passes the tag along. The result code from
     * onFinish goes back unchanged, and onLoading is ignored.
     */
    override fun queryDeviceStatus(
        scope: CoroutineScope,
        channelId: Int,
        callback: ((Int) -> Unit),
        tag: String
    ) {
        MethodTrace.enter(19565)
        MotorManager.zoom(scope, channelId,
            object : MotorCallback {
                override fun onLoading() {
                }

                override fun onFinish(resultCode: Int) {
                    MethodTrace.enter(19109)
                    callback.invoke(resultCode)
                    MethodTrace.exit(19109)
                }
            }, tag
        )
        MethodTrace.exit(19565)
    }

    /**
     * Returns the list that PresetManager currently holds, with no reload. Call getPresets first
     * if the list must match a given device and channel.
     */
    override fun getPresetList(): ArrayList<PresetBean> {
        MethodTrace.enter(19566)
        var list = PresetManager.getInstance().presetList
        MethodTrace.exit(19566)
        return list
    }

    /**
     * Hands the whole list to PresetManager for the device and channel. Any storage and merging
     * rules are up to PresetManager.
     */
    override fun setPresets(deviceID: String, channel: Int, presetList: ArrayList<PresetBean>) {
        MethodTrace.enter(19575)
        PresetManager.getInstance().savePresetPoints(deviceID, channel, presetList)
        MethodTrace.exit(19575)
    }

    /**
     * Loads the presets for one device and channel. The isCloud flag is passed through and picks
     * which source PresetManager reads.
     */
    override fun getPresets(deviceID: String, channel: Int, isCloud: Boolean): ArrayList<PresetBean> {
        MethodTrace.enter(19570)
        var list = PresetManager.getInstance().loadPresetPoints(deviceID, channel, isCloud)
        MethodTrace.exit(19570)
        return list
    }

    /**
     * Returns the device id that PresetManager records for the red point. The result can be null,
     * so callers must handle the case where no device is marked.
     */
    override fun getActiveDeviceId(): String? {
        MethodTrace.enter(19577)
        var devId = PresetManager.getInstance().getRedPointDeviceId()
        MethodTrace.exit(19577)
        return devId
    }

    /**
     * Calling getInstance only for its side effect makes sure the PresetManager singleton exists
     * before any preset or red-point call.
     */
    override fun initPlayResource() {
        PresetManager.getInstance()
    }

    // The page of the device is gone: its motor controller and the native preset store go with it.
    override fun releasePlayResource(deviceId: String) {
        // The motor controller is released before the preset store is cleared. Preset or motor
        // calls made after this run against whatever the two managers provide once they have been
        // released.
        MotorManager.release()
        PresetManager.clearInstance()
    }

    /**
     * Despite the method name, the only action is to mark the red point as shown in PresetManager.
     */
    override fun clearPlaybackCache() {
        MethodTrace.enter(19579)
        PresetManager.getInstance().markRedPointShown()
        MethodTrace.exit(19579)
    }

    /**
     * Sets the red-point state for one device. Together with getActiveDeviceId and
     * clearPlaybackCache, it drives the red-point hint.
     */
    override fun updateRedDotHintState(deviceId: String, isShow: Boolean) {
        MethodTrace.enter(19580)
        PresetManager.getInstance().updateRedPointState(deviceId, isShow)
        MethodTrace.exit(19580)
    }

    /**
     * Reads the path tour from the PanoramaTour singleton. The value may be null when no path tour
     * is set.
     */
    override fun getPathTourInfo(): IPCPathTourInfo? {
        MethodTrace.enter(19581)
        val tourInfo = PanoramaTour.getInstance().pathTourInfo
        MethodTrace.exit(19581)
        return tourInfo
    }

    /**
     * Replaces the stored path tour. Passing null is allowed and clears it for later
     * getPathTourInfo calls.
     */
    override fun setPathTourInfo(info: IPCPathTourInfo?) {
        MethodTrace.enter(19585)
        PanoramaTour.getInstance().pathTourInfo = info
        MethodTrace.exit(19585)
    }

    /**
     * Returns the tour object held by PanoramaTour, typed as non-null.
     */
    override fun getTourInfo(): IPCTourInfo {
        MethodTrace.enter(19589)
        val tourInfo = PanoramaTour.getInstance().tourInfo
        MethodTrace.exit(19589)
        return tourInfo
    }

    /**
     * Replaces the tour object held by PanoramaTour. Later getTourInfo calls return this
     * reference.
     */
    override fun setTourInfo(tourInfo: IPCTourInfo) {
        MethodTrace.enter(19594)
        PanoramaTour.getInstance().tourInfo = tourInfo
        MethodTrace.exit(19594)
    }

    /**
     * Returns the scan tour held by PanoramaTour.
     */
    override fun getScanTour(): IPCScanTour {
        MethodTrace.enter(19598)
        val tourInfo = PanoramaTour.getInstance().scanTour
        MethodTrace.exit(19598)
        return tourInfo
    }

    /**
     * Replaces the scan tour held by PanoramaTour.
     */
    override fun setScanTour(scanTour: IPCScanTour) {
        MethodTrace.enter(19602)
        PanoramaTour.getInstance().scanTour = scanTour
        MethodTrace.exit(19602)
    }

    /**
     * Returns the multi-point record list held by PanoramaTour.
     */
    override fun getPanoramaPoints(): ArrayList<PanoramaMultiPointRecordBean> {
        MethodTrace.enter(19604)
        val multipointInfo = PanoramaTour.getInstance().multiPointRecords
        MethodTrace.exit(19604)
        return multipointInfo
    }

    /**
     * Replaces the whole multi-point list on PanoramaTour instead of merging into it.
     */
    override fun setPanoramaPoints(multiPointPlanList: ArrayList<PanoramaMultiPointRecordBean>) {
        MethodTrace.enter(19606)
        PanoramaTour.getInstance().multiPointRecords = multiPointPlanList
        MethodTrace.exit(19606)
    }

    override fun queryDevicePermission(
        scope: CoroutineScope,
        deviceID: String,
        channelId: Int,
        deviceType: Int,
        callback: (Boolean) -> Unit
    ) {
        MethodTrace.enter(19623)
        // Runs checkEventsWithinDay on the caller's scope with a fixed argument of 3 and passes
        // the Boolean callback through.
        LocalHighlightEventListModel.checkEventsWithinDay(scope, deviceID, channelId, deviceType, 3, callback)
        MethodTrace.exit(19623)
    }

    override fun queryPtzValue(
        scope: CoroutineScope,
        deviceID: String,
        channelId: Int,
        listType: Int,
        callback: ResponseCallback<Int>
    ) {
        MethodTrace.enter(19627)
        // Forwards to loadThumbnailEvents. The Int result goes back through the same
        // ResponseCallback.
        LocalHighlightEventListModel.loadThumbnailEvents(scope, deviceID, channelId, listType, callback)
        MethodTrace.exit(19627)
    }

    override fun queryPlaybackEnabled(
        scope: CoroutineScope,
        deviceID: String,
        channelId: Int,
        listType: Int,
        callback: ResponseCallback<Boolean>
    ) {
        MethodTrace.enter(19618)
        // Forwards to loadDeviceEvents. The Boolean result goes back through the same
        // ResponseCallback.
        LocalHighlightEventListModel.loadDeviceEvents(scope, deviceID, channelId, listType, callback)
        MethodTrace.exit(19618)
    }

    override fun renameDevice(
        scope: CoroutineScope,
        deviceID: String,
        cloudDeviceID: String,
        channelId: Int,
        listType: Int,
        callback: ResponseCallback<Int>
    ) {
        MethodTrace.enter(19637)
        // Forwards to loadDalraNiaEvents with both the local and the cloud device id. The Int
        // result goes back through the same ResponseCallback.
        LocalHighlightEventListModel.loadDalraNiaEvents(scope, deviceID, cloudDeviceID, channelId, listType, callback)
        MethodTrace.exit(19637)
    }

    override fun getPlaybackEvent(selectTimeInMillis: Long): PlaybackEventListItemBean? {
        MethodTrace.enter(19641)
        // Finds the event for the day that contains the selected time in milliseconds. The result
        // is null when LocalHighlightEventListModel has no match.
        val playbackEvent = LocalHighlightEventListModel.findPlaybackEventByDay(selectTimeInMillis)
        MethodTrace.exit(19641)
        return playbackEvent
    }

    override fun setPlaybackSpeed(speed: Int) {
        MethodTrace.enter(19642)
        // Stores the playback speed in LocalHighlightEventListModel.
        LocalHighlightEventListModel.setPlaybackSpeed(speed)
        MethodTrace.exit(19642)
    }

    /**
     * Starts at 0L and is stored on this instance only. A value written through one
     * PlayServiceImpl object is not seen through another.
     */
    override var previewStartTime = 0L

    override fun setLastPlayedDevice(deviceID: String, channelId: Int) {
        MethodTrace.enter(19640)
        // Records the latest play time for this device and channel in
        // LocalHighlightEventListModel.
        LocalHighlightEventListModel.updateLatestPlayTime(deviceID, channelId)
        MethodTrace.exit(19640)
    }

    override fun startPlaybackMultiChannel(
        activity: Activity,
        deviceID: Array<out String>,
        channelID: IntArray,
        groupID: Array<out String>,
        listType: Int,
        bean: VideoConfigureBean,
        playEntranceType: PlayEntranceType
    ) {
        MethodTrace.enter(19329)
        // The arrays must not be empty. The log line reads deviceID[0] and channelID[0], so an
        // empty array throws before the Intent is built.
        TPLog.d(
            PreviewActivity.TAG,
            "startPreviewRobotActivity deviceID = ${deviceID[0]}; channelID = ${channelID[0]}; listType = ${listType}"
        )
        // Opens the robot preview screen. The arrays are stored as array extras, so the receiver
        // must read them as arrays.
        val intent = Intent(activity, PreviewRobotActivity::class.java)
        intent.putExtra("extra_device_id", deviceID)
        intent.putExtra("extra_channel_id", channelID)
        intent.putExtra("extra_group_id", groupID)
        intent.putExtra("extra_list_type", listType)
        intent.putExtra("extra_video_config", bean)
        intent.putExtra("extra_play_entrance_type", playEntranceType)
        // Request code 301 is the same one the PreviewActivity launchers use, so the caller's
        // onActivityResult cannot tell the robot screen apart from the others by code.
        activity.startActivityForResult(intent, 301)
        MethodTrace.exit(19329)
    }

    override fun startMultiSensorSyncPreview(
        activity: Activity,
        deviceID: String,
        groupID: String,
        listType: Int,
        bean: VideoConfigureBean,
        playEntranceType: PlayEntranceType
    ) {
        MethodTrace.enter(19293)
        // Always passes false for the landscape flag.
        PreviewDoubleSensorSyncActivity.launchWithOrientation(activity, deviceID, groupID, listType, bean, false, playEntranceType)
        MethodTrace.exit(19293)
    }

    override fun startMultiSensorSyncPreviewWithChannel(
        activity: Activity,
        deviceID: String,
        groupID: String,
        listType: Int,
        bean: VideoConfigureBean,
        playEntranceType: PlayEntranceType,
        channelDeviceId: Long,
        channelChannelId: Int,
        channelListType: Int
    ) {
        MethodTrace.enter(19302)
        // The sync preview opened on the given sensor channel (the pair related to it).
        PreviewDoubleSensorSyncActivity.launchForChannel(
            activity, deviceID, channelChannelId, groupID, listType, bean, playEntranceType
        )
        MethodTrace.exit(19302)
    }

    /**
     * Public but not part of the PlayService contract. It is the shared builder for
     * startPreviewActivityClearTop and also takes the device-add flag.
     */
    fun startPreviewActivityFromDeviceAdd(
        activity: Activity,
        deviceID: Array<out String>,
        channelID: IntArray,
        groupID: Array<out String>,
        listType: Int,
        isFromDeviceAdd: Boolean,
        bean: VideoConfigureBean,
        isLandScape: Boolean,
        playEntranceType: PlayEntranceType
    ) {
        MethodTrace.enter(19273)
        TPLog.d(
            PreviewActivity.TAG,
            "startPreviewActivityClearTop ### deviceID = ${deviceID[0]}; " +
                    "channelID = ${channelID[0]}; listType = ${listType}"
        )
        // Sends the same extras as startPreviewSimple, plus the device-add and landscape flags.
        val intent = Intent(activity, PreviewActivity::class.java)
        intent.putExtra("extra_device_id", deviceID)
        intent.putExtra("extra_channel_id", channelID)
        intent.putExtra("extra_group_id", groupID)
        intent.putExtra("extra_list_type", listType)
        intent.putExtra("is_from_device_add", isFromDeviceAdd)
        intent.putExtra("extra_video_config", bean)
        intent.putExtra("extra_is_landscape", isLandScape)
        intent.putExtra("extra_play_entrance_type", playEntranceType)
        // Assigning flags replaces any earlier flags on the Intent. CLEAR_TOP finishes the
        // activities above an existing PreviewActivity in the task, so the user lands back on that
        // preview and not on a new copy stacked on top.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        activity.startActivityForResult(intent, 301)
        MethodTrace.exit(19273)
    }

    override fun startPreviewActivityClearTop(
        activity: Activity,
        deviceID: Array<out String>,
        channelID: IntArray,
        groupID: Array<out String>,
        listType: Int,
        bean: VideoConfigureBean,
        isLandScape: Boolean,
        playEntranceType: PlayEntranceType
    ) {
        MethodTrace.enter(19252)
        // Uses the device-add builder with isFromDeviceAdd set to false, so PreviewActivity gets
        // an explicit false and the CLEAR_TOP flag.
        startPreviewActivityFromDeviceAdd(
            activity, deviceID, channelID, groupID, listType, false, bean, isLandScape, playEntranceType
        )
        MethodTrace.exit(19252)
    }

    /**
     * Uses the same extras as the clear-top launch, minus is_from_device_add, plus the three
     * channel_* extras. No CLEAR_TOP flag is set, so a new PreviewActivity is stacked on the
     * current task.
     */
    override fun startPreviewActivityWithChannel(
        activity: Activity,
        deviceID: Array<out String>,
        channelID: IntArray,
        groupID: Array<out String>,
        listType: Int,
        bean: VideoConfigureBean,
        isLandScape: Boolean,
        playEntranceType: PlayEntranceType,
        channelDeviceId: Long,
        channelChannelId: Int,
        channelListType: Int
    ) {
        MethodTrace.enter(19245)
        TPLog.d(
            PreviewActivity.TAG,
            "startPreviewActivityClearTop ### deviceID = ${deviceID[0]}; " +
                    "channelID = ${channelID[0]}; listType = ${listType}"
        )
        val intent = Intent(activity, PreviewActivity::class.java)
        intent.putExtra("extra_device_id", deviceID)
        intent.putExtra("extra_channel_id", channelID)
        intent.putExtra("extra_group_id", groupID)
        intent.putExtra("extra_list_type", listType)
        intent.putExtra("extra_video_config", bean)
        intent.putExtra("extra_is_landscape", isLandScape)
        intent.putExtra("extra_play_entrance_type", playEntranceType)
        // The channel extras use keys without the "extra_" prefix, and PreviewActivity must read
        // them under exactly these names.
        intent.putExtra("channel_device_id", channelDeviceId)
        intent.putExtra("channel_channel_id", channelChannelId)
        intent.putExtra("channel_list_type", channelListType)
        activity.startActivityForResult(intent, 301)
        MethodTrace.exit(19245)
    }

    /**
     * Opens the LAN download screen. This screen uses the keys "device_id" and "entrance" instead
     * of the "extra_" keys that the preview launchers use.
     */
    override fun openPlaybackSearchResult(
        activity: Activity,
        deviceID: String,
        channelId: Int,
        downloadList: java.util.ArrayList<PlaybackSearchVideoItemInfo>,
        entrance: Int,
        listType: Int,
        fishInstallMode: Int,
        fishEyeMode: Int
    ) {
        MethodTrace.enter(19443)
        val intent = Intent(activity, LANVideoDownloadActivity::class.java)
        intent.putExtra("device_id", deviceID)
        // The single channel is wrapped in a one-element IntArray, so the receiver reads
        // "channel_ids" as an array. For example, channel 2 arrives as [2].
        intent.putExtra(
            "channel_ids",
            intArrayOf(channelId)
        )
        intent.putParcelableArrayListExtra(
            "download_list",
            downloadList
        )
        intent.putExtra("entrance", entrance)
        intent.putExtra("extra_list_type", listType)
        intent.putExtra("extra_fish_install_mode", fishInstallMode)
        intent.putExtra("extra_fish_eye_mode", fishEyeMode)
        // Request code 2802 keeps this result apart from playback (2801) and preview (301).
        activity.startActivityForResult(intent, 2802)
        // This must come right after startActivityForResult for Android to apply it. Passing 0 as
        // the exit animation means the current screen leaves without one.
        activity.overridePendingTransition(AnimRes.enterAnim, 0)
        MethodTrace.exit(19443)
    }

    override fun attachPlaybackFragment(
        scope: CoroutineScope,
        deviceID: String,
        channelID: Int,
        listType: Int,
        isMultiSensorDevice: Boolean,
        fragment: CommonBaseFragment<*>
    ) {
        MethodTrace.enter(19522)
        // Starts the video call through VideoCallManager on the caller's scope. The fragment is
        // passed in so the call attaches to that page.
        VideoCallManager.startVideoCall(scope, deviceID, channelID, listType, isMultiSensorDevice, fragment)
        MethodTrace.exit(19522)
    }

    override fun openPlaybackFromCloud(activity: Activity, deviceID: String, channelID: Int, listType: Int) {
        MethodTrace.enter(19498)
        // Opens the cruise setting screen with null for the fifth argument and a fixed true for
        // the last.
        PreviewCruiseSettingActivity.start(activity, deviceID, channelID, listType, null, true)
        MethodTrace.exit(19498)
    }

    override fun openPreviewWithMode(
        activity: Activity,
        devID: String,
        channelID: Int,
        listType: Int,
        previewMode: String?
    ) {
        MethodTrace.enter(19476)
        // Opens the passenger data page. previewMode may be null and is passed on unchanged.
        PassengerDataMainActivity.startPage(activity, devID, channelID, listType, previewMode)
        MethodTrace.exit(19476)
    }

    override fun openPlaybackSettings(activity: Activity, url: String) {
        MethodTrace.enter(19481)
        // Opens the decoration diary screen with the given url.
        DecorationDiaryActivity.start(activity, url)
        MethodTrace.exit(19481)
    }

    override fun jumpToPlayback(activity: Activity, deviceID: String, channelID: Int, listType: Int) {
        MethodTrace.enter(19486)
        // Opens the panorama cruise screen for this device, channel and list type.
        PanoramaCruiseActivity.start(activity, deviceID, channelID, listType)
        MethodTrace.exit(19486)
    }

    override fun showPreviewFragment(
        fragment: Fragment,
        deviceID: String,
        channelId: Int,
        listType: Int
    ) {
        MethodTrace.enter(19493)
        // Launches through the fragment, so the result comes back to that fragment's
        // onActivityResult and not to its activity's.
        PanoramaMultiPointActivity.launchForResult(fragment, deviceID, channelId, listType)
        MethodTrace.exit(19493)
    }

    override fun openVideoDetail(activity: Activity, uuid: String, channelID: Int) {
        MethodTrace.enter(19469)
        // Opens the video call history screen for the given uuid and channel.
        VideoCallHistoryActivity.start(activity, uuid, channelID)
        MethodTrace.exit(19469)
    }

    /**
     * Despite the name, this starts from the activity, so the result for code 2801 comes to the
     * activity. startFragmentPlayback is the launcher that routes the result to a fragment.
     */
    override fun startPlaybackFromFragment(
        activity: Activity,
        deviceID: Array<out String>,
        channelID: IntArray,
        groupID: Array<out String>,
        playbackTime: Long,
        listType: Int,
        isFromScreenSetting: Boolean,
        bean: VideoConfigureBean,
        previewBean: VideoConfigureBean,
        isLandscape: Boolean,
        isFishEye: Boolean,
        playEntranceType: PlayEntranceType,
        channelDeviceId: Long,
        channelChannelId: Int,
        channelListType: Int
    ) {
        MethodTrace.enter(19417)
        val intent = Intent(activity, PlaybackActivity::class.java)
        intent.putExtra("extra_device_id", deviceID)
        intent.putExtra("extra_channel_id", channelID)
        intent.putExtra("extra_group_id", groupID)
        intent.putExtra("extra_playback_time", playbackTime)
        intent.putExtra("extra_list_type", listType)
        // isFromScreenSetting is stored under "extra_is_playback", and PlaybackActivity reads it
        // by that key.
        intent.putExtra("extra_is_playback", isFromScreenSetting)
        intent.putExtra("extra_is_landscape", isLandscape)
        intent.putExtra("extra_is_fish_eye", isFishEye)
        intent.putExtra("extra_video_config", bean)
        // Two separate configurations are sent: bean as the playback video config and previewBean
        // as the preview config.
        intent.putExtra("extra_preview_config", previewBean)
        intent.putExtra("extra_play_entrance_type", playEntranceType)
        intent.putExtra("channel_device_id", channelDeviceId)
        intent.putExtra("channel_channel_id", channelChannelId)
        intent.putExtra("channel_list_type", channelListType)
        activity.startActivityForResult(intent, 2801)
        MethodTrace.exit(19417)
    }

    override fun startPlaybackSync(
        activity: Activity,
        deviceID: String,
        channelID: IntArray,
        groupID: String,
        playbackTime: Long,
        listType: Int,
        bean: VideoConfigureBean,
        previewBean: VideoConfigureBean,
        isLandscape: Boolean,
        isFishEye: Boolean,
        playEntranceType: PlayEntranceType
    ) {
        MethodTrace.enter(19424)
        // Opens the sync playback screen with a fixed true in the seventh argument, which
        // startPlaybackWithStream does not pass.
        PlaybackSyncActivity.launch(activity, deviceID,
            channelID, groupID, playbackTime, listType, true, bean,
            previewBean, isLandscape, isFishEye, playEntranceType)
        MethodTrace.exit(19424)
    }

    override fun startPlaybackWithStream(
        activity: Activity,
        deviceID: String,
        channelID: IntArray,
        groupID: String,
        playbackTime: Long,
        listType: Int,
        bean: VideoConfigureBean,
        previewBean: VideoConfigureBean,
        isLandscape: Boolean,
        isFishEye: Boolean,
        playEntranceType: PlayEntranceType,
        channelDeviceId: Long,
        channelChannelId: Int,
        channelListType: Int
    ) {
        MethodTrace.enter(19429)
        // Takes the same inputs as startPlaybackSync plus the channel triple, and opens through
        // launchWithChannel instead.
        PlaybackSyncActivity.launchWithChannel(activity, deviceID,
            channelID, groupID, playbackTime, listType, bean,
            previewBean, isLandscape, isFishEye, playEntranceType,
            channelDeviceId, channelChannelId, channelListType)
        MethodTrace.exit(19429)
    }

    /**
     * Sends the same PlaybackActivity extras as startPlaybackFromFragment, minus the three
     * channel_* extras, and uses the same request code 2801.
     */
    override fun startPlaybackWithSize(
        activity: Activity,
        deviceID: Array<out String>,
        channelID: IntArray,
        groupID: Array<out String>,
        playbackTime: Long,
        listType: Int,
        isFromScreenSetting: Boolean,
        bean: VideoConfigureBean,
        previewBean: VideoConfigureBean,
        isLandscape: Boolean,
        isFishEye: Boolean,
        playEntranceType: PlayEntranceType
    ) {
        MethodTrace.enter(19376)
        val intent = Intent(activity, PlaybackActivity::class.java)
        intent.putExtra("extra_device_id", deviceID)
        intent.putExtra("extra_channel_id", channelID)
        intent.putExtra("extra_group_id", groupID)
        intent.putExtra("extra_playback_time", playbackTime)
        intent.putExtra("extra_list_type", listType)
        intent.putExtra("extra_is_playback", isFromScreenSetting)
        intent.putExtra("extra_is_landscape", isLandscape)
        intent.putExtra("extra_is_fish_eye", isFishEye)
        intent.putExtra("extra_video_config", bean)
        intent.putExtra("extra_preview_config", previewBean)
        intent.putExtra("extra_play_entrance_type", playEntranceType)
        activity.startActivityForResult(intent, 2801)
        MethodTrace.exit(19376)
    }

    /**
     * Opens the video call screen only when both CAMERA and RECORD_AUDIO are granted. CallType is
     * sent under "extra_list_type".
     */
    override fun openMotorPanel(activity: Activity, uuid: String, isCallOut: Boolean, CallType: Int) {
        MethodTrace.enter(19464)
        if (hasPermissions(activity, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)) {
            val videoCallActivity = Intent(activity, VideoCallActivity::class.java)
            videoCallActivity.putExtra("extra_device_uuid", uuid)
            videoCallActivity.putExtra("extra_list_type", CallType)
            videoCallActivity.putExtra("extra_video_call_is_out_going", isCallOut)
            // Plain startActivity is used, so no result comes back to the caller.
            activity.startActivity(videoCallActivity)
        } else {
            // Ask for the missing permissions, then try again
            PermissionHelper.checkAndRequestPermissions(activity, {
                MethodTrace.enter(19142)
                // The retry calls this method again, so the permission check runs a second time
                // before the screen opens.
                openMotorPanel(activity, uuid, isCallOut, CallType)
                MethodTrace.exit(19142)
            })
        }
        MethodTrace.exit(19464)
    }

    /**
     * Builds the same extras as startPlaybackFromFragment. The activity is only used as the Intent
     * context.
     */
    override fun startFragmentPlayback(
        activity: Activity,
        fragment: Fragment,
        deviceID: Array<out String>,
        channelID: IntArray,
        groupID: Array<out String>,
        playbackTime: Long,
        listType: Int,
        isFromScreenSetting: Boolean,
        bean: VideoConfigureBean,
        previewBean: VideoConfigureBean,
        isLandscape: Boolean,
        isFishEye: Boolean,
        playEntranceType: PlayEntranceType,
        channelDeviceId: Long,
        channelChannelId: Int,
        channelListType: Int
    ) {
        MethodTrace.enter(19395)
        val intent = Intent(activity, PlaybackActivity::class.java)
        intent.putExtra("extra_device_id", deviceID)
        intent.putExtra("extra_channel_id", channelID)
        intent.putExtra("extra_group_id", groupID)
        intent.putExtra("extra_playback_time", playbackTime)
        intent.putExtra("extra_list_type", listType)
        intent.putExtra("extra_is_playback", isFromScreenSetting)
        intent.putExtra("extra_is_landscape", isLandscape)
        intent.putExtra("extra_is_fish_eye", isFishEye)
        intent.putExtra("extra_video_config", bean)
        intent.putExtra("extra_preview_config", previewBean)
        intent.putExtra("extra_play_entrance_type", playEntranceType)
        intent.putExtra("channel_device_id", channelDeviceId)
        intent.putExtra("channel_channel_id", channelChannelId)
        intent.putExtra("channel_list_type", channelListType)
        // Launching through the fragment sends the 2801 result to the fragment's onActivityResult.
        fragment.startActivityForResult(intent, 2801)
        MethodTrace.exit(19395)
    }

    /**
     * Opens PreviewActivity with the basic set of extras, with no landscape, channel or device-add
     * flags and no CLEAR_TOP flag.
     */
    override fun startPreviewSimple(
        activity: Activity,
        deviceID: Array<out String>,
        channelID: IntArray,
        groupID: Array<out String>,
        listType: Int,
        bean: VideoConfigureBean,
        playEntranceType: PlayEntranceType
    ) {
        MethodTrace.enter(19204)
        // deviceID and channelID must be non-empty, because their first elements are read here.
        TPLog.d(PreviewActivity.TAG,
            "startPreviewActivity deviceID = ${deviceID[0]}; channelID = ${channelID[0]}; listType = $listType")
        val intent = Intent(activity, PreviewActivity::class.java)
        intent.putExtra("extra_device_id", deviceID)
        intent.putExtra("extra_channel_id", channelID)
        intent.putExtra("extra_group_id", groupID)
        intent.putExtra("extra_list_type", listType)
        intent.putExtra("extra_video_config", bean)
        intent.putExtra("extra_play_entrance_type", playEntranceType)
        activity.startActivityForResult(intent, 301)
        MethodTrace.exit(19204)
    }

    override fun startPreviewFromFragment(
        fragment: Fragment,
        deviceID: Array<out String>,
        channelID: IntArray,
        groupID: Array<out String>,
        listType: Int,
        bean: VideoConfigureBean,
        playEntranceType: PlayEntranceType
    ) {
        MethodTrace.enter(19222)
        TPLog.d(
            PreviewActivity.TAG,
            "startPreviewActivity deviceID = ${deviceID[0]}; channelID = ${channelID[0]}; listType = $listType"
        )
        // fragment.activity is the context here. If the fragment is not attached, it is null when
        // the Intent is built.
        val intent = Intent(fragment.activity, PreviewActivity::class.java)
        intent.putExtra("extra_device_id", deviceID)
        intent.putExtra("extra_channel_id", channelID)
        intent.putExtra("extra_group_id", groupID)
        intent.putExtra("extra_list_type", listType)
        intent.putExtra("extra_video_config", bean)
        intent.putExtra("extra_play_entrance_type", playEntranceType)
        // The 301 result goes to the fragment, not to its host activity.
        fragment.startActivityForResult(intent, 301)
        MethodTrace.exit(19222)
    }

    /**
     * Public but not part of the PlayService contract. It follows the same permission-then-retry
     * pattern as openMotorPanel.
     */
    fun startScreenIpcVideoCall(
        activity: Activity, deviceID: String, channelId: Int, listType: Int,
        isVideoCallOutGoing: Boolean
    ) {
        MethodTrace.enter(19518)
        if (hasPermissions(activity, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)) {
            val screenIPCVideoCall =
                Intent(activity, ScreenIPCVideoCallActivity::class.java)
            screenIPCVideoCall.putExtra(
                "extra_device_id",
                deviceID
            )
            // Here "extra_channel_id" holds a single Int, while the preview launchers store an
            // IntArray under the same key. Each receiving screen must read the type that matches
            // its launcher.
            screenIPCVideoCall.putExtra(
                "extra_channel_id",
                channelId
            )
            screenIPCVideoCall.putExtra("extra_list_type", listType)
            screenIPCVideoCall.putExtra(
                "extra_video_call_is_out_going",
                isVideoCallOutGoing
            )
            activity.startActivity(screenIPCVideoCall)
        } else {
            // Ask for the missing permissions, then try again
            PermissionHelper.checkAndRequestPermissions(activity, {
                MethodTrace.enter(19121)
                // The retry calls this method again with the same arguments, so the permission
                // check runs once more.
                startScreenIpcVideoCall(activity, deviceID, channelId, listType, isVideoCallOutGoing)
                MethodTrace.exit(19121)
            })
        }
        MethodTrace.exit(19518)
    }

    override fun startLiveVideo(
        activity: Activity,
        deviceID: String,
        channelId: Int,
        listType: Int,
        openPreviewOnBackKey: Boolean
    ) {
        MethodTrace.enter(19500)
        // openPreviewOnBackKey is passed through, and a fixed true is added as the last argument.
        PreviewCruisePresetSelectActivity.launchFromActivity(
            activity,
            deviceID,
            channelId,
            listType,
            openPreviewOnBackKey,
            true
        )
        MethodTrace.exit(19500)
    }

    companion object {
        /**
         * Created once when the companion is first loaded. The getter returns that same object on
         * every access, wrapped in its own trace pair.
         */
        val instance: PlayServiceImpl = PlayServiceImpl()
            get() {
                MethodTrace.enter(19060)
                val impl = field
                MethodTrace.exit(19060)
                return impl
            }
    }

}
