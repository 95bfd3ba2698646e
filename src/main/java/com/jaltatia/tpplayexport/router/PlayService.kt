/*
 * Declares what the play module offers other modules through the router. This covers the detail
 * page's play resources; tour, scan, path-tour, preset and panorama state exposed through getter
 * and setter pairs, plus previewStartTime; PTZ and joystick control; device queries; and launchers
 * for the preview, playback, multi-sensor and settings screens. Device calls take a
 * caller-supplied CoroutineScope and answer through a lambda or ResponseCallback. Launchers take
 * an Activity or Fragment together with the device, channel, group and list type to open. Many
 * launchers are variants of one another that differ only by a few added or dropped arguments.
 */
package com.jaltatia.tpplayexport.router

import android.app.Activity
import androidx.fragment.app.Fragment
import app.async.ResponseCallback
import app.constants.PlayEntranceType
import com.alibaba.android.arouter.facade.template.IProvider
import com.jaltatia.tplibcomm.bean.PlaybackEventListItemBean
import com.jaltatia.tplibcomm.bean.VideoConfigureBean
import com.jaltatia.tplibcomm.ui.fragment.base.CommonBaseFragment
import com.jaltatia.tpplayexport.bean.IPCPathTourInfo
import com.jaltatia.tpplayexport.bean.IPCScanTour
import com.jaltatia.tpplayexport.bean.IPCTourInfo
import com.jaltatia.tpplayexport.bean.PanoramaMultiPointRecordBean
import com.jaltatia.tpplayexport.bean.MotorRequestBean
import com.jaltatia.tpplayexport.bean.PlaybackSearchVideoItemInfo
import com.jaltatia.tpplayexport.bean.PresetBean
import com.jaltatia.uifoundation.view.JoyStick
import kotlinx.coroutines.CoroutineScope

/**
 * The play module's service at /Play/ServicePath (PlayServiceImpl): the members its callers use.
 */
interface PlayService : IProvider {
    /**
     * Takes no device id and reports back through a single Int in the callback.
     */
    fun stopPlayback(scope: CoroutineScope, callback: ((Int) -> Unit))
    /** The play module's native preset store, held while a device's detail page is open. */
    fun initPlayResource()
    /**
     * Pairs with initPlayResource above. The init takes no argument, while the release names the
     * device whose resources go.
     */
    fun releasePlayResource(deviceId: String)
    /** A device channel's SD-card highlights were seen now (its latest play time; the highlight page closing). */
    fun setLastPlayedDevice(deviceID: String, channelId: Int)
    /** Where the preview opened from playback starts its history (ms): the playback's time when it was left. */
    var previewStartTime: Long
    /**
     * Has no device argument. getPresets below is keyed by device, channel and isCloud, while
     * setPresets takes no isCloud.
     */
    fun getPresetList(): ArrayList<PresetBean>
    fun getPresets(deviceID: String, channel: Int, isCloud: Boolean): ArrayList<PresetBean>
    fun setPresets(deviceID: String, channel: Int, presetList: ArrayList<PresetBean>)
    /** The motor panels of the settings screens (PlayServiceImpl hands each on to the preview motor fragment or MotorManager). */
    fun setFragmentVisible(fragment: Fragment?, isVisible: Boolean)
    /**
     * Takes only the fragment. Both this method and setFragmentVisible accept null.
     */
    fun attachFragment(fragment: Fragment?)
    fun setPtzLock(deviceID: String, channelId: Int, type: Int, isLock: Boolean)
    /**
     * direction is a nullable JoyStick.Direction, and the callback gets one Int.
     */
    fun controlJoyStick(
        scope: CoroutineScope, deviceID: String, channelID: Int, listType: Int,
        direction: JoyStick.Direction?, isLockHorizontal: Boolean, requestBean: MotorRequestBean, callback: (Int) -> Unit
    )
    /**
     * tag comes after the callback, so Kotlin's trailing-lambda syntax cannot be used here.
     * Callers must pass the callback inside the parentheses.
     */
    fun queryDeviceStatus(scope: CoroutineScope, channelId: Int, callback: ((Int) -> Unit), tag: String)
    fun updateRedDotHintState(deviceId: String, isShow: Boolean)
    /**
     * Nullable, unlike getTourInfo and getScanTour, which return non-null values. setPathTourInfo
     * likewise accepts null.
     */
    fun getPathTourInfo(): IPCPathTourInfo?
    fun setPathTourInfo(info: IPCPathTourInfo?)
    fun getTourInfo(): IPCTourInfo
    fun setTourInfo(tourInfo: IPCTourInfo)
    fun getScanTour(): IPCScanTour
    fun setScanTour(scanTour: IPCScanTour)
    fun getPanoramaPoints(): ArrayList<PanoramaMultiPointRecordBean>
    /**
     * Device ids, channel ids and group ids arrive as three separate arrays, so the caller must
     * build them in step with one another.
     */
    fun startPreviewActivityClearTop(
        activity: Activity,
        deviceID: Array<out String>,
        channelID: IntArray,
        groupID: Array<out String>,
        listType: Int,
        bean: VideoConfigureBean,
        isLandScape: Boolean,
        playEntranceType: PlayEntranceType
    )
    fun jumpToPlayback(activity: Activity, deviceID: String, channelID: Int, listType: Int)
    fun showPreviewFragment(
        fragment: Fragment,
        deviceID: String,
        channelId: Int,
        listType: Int
    )
    fun openVideoDetail(activity: Activity, uuid: String, channelID: Int)
    /**
     * channelDeviceId, channelChannelId and channelListType name one channel apart from the
     * arrays. Note that the device id here is a Long, not a String.
     */
    fun startPlaybackFromFragment(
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
    )
    /**
     * Takes the same arguments as startPlaybackFromFragment, except for a single String device id
     * and group id and no isFromScreenSetting.
     */
    fun startPlaybackWithStream(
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
    )
    /**
     * Identical to startPlaybackFromFragment without the trailing channelDeviceId,
     * channelChannelId and channelListType.
     */
    fun startPlaybackWithSize(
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
    )
    /**
     * Named arguments must spell CallType with its capital letter, as declared.
     */
    fun openMotorPanel(activity: Activity, uuid: String, isCallOut: Boolean, CallType: Int)
    fun startMultiSensorSyncPreview(activity: Activity, deviceID: String, groupID: String, listType: Int, bean: VideoConfigureBean, playEntranceType: PlayEntranceType)
    /**
     * Same arguments as startPreviewFromFragment below, except that it takes an Activity instead
     * of a Fragment. Neither method has the isLandScape flag of startPreviewActivityClearTop.
     */
    fun startPreviewSimple(
        activity: Activity,
        deviceID: Array<out String>,
        channelID: IntArray,
        groupID: Array<out String>,
        listType: Int,
        bean: VideoConfigureBean,
        playEntranceType: PlayEntranceType
    )
    fun startPreviewFromFragment(
        fragment: Fragment,
        deviceID: Array<out String>,
        channelID: IntArray,
        groupID: Array<out String>,
        listType: Int,
        bean: VideoConfigureBean,
        playEntranceType: PlayEntranceType
    )

    // The members below are PlayServiceImpl's other overrides, which no caller reaches through this
    // interface yet (the preset red point, panorama points, SD-card highlights, the other screens).
    fun getActiveDeviceId(): String?
    fun clearPlaybackCache()
    fun setPanoramaPoints(multiPointPlanList: ArrayList<PanoramaMultiPointRecordBean>)
    /**
     * Answers through a plain Boolean lambda, whereas the three queries below use
     * ResponseCallback.
     */
    fun queryDevicePermission(scope: CoroutineScope, deviceID: String, channelId: Int, deviceType: Int, callback: (Boolean) -> Unit)
    fun queryPtzValue(scope: CoroutineScope, deviceID: String, channelId: Int, listType: Int, callback: ResponseCallback<Int>)
    fun queryPlaybackEnabled(scope: CoroutineScope, deviceID: String, channelId: Int, listType: Int, callback: ResponseCallback<Boolean>)
    /**
     * Needs both the device id and the cloud device id of the device being renamed.
     */
    fun renameDevice(scope: CoroutineScope, deviceID: String, cloudDeviceID: String, channelId: Int, listType: Int, callback: ResponseCallback<Int>)
    /**
     * Keyed by a time in milliseconds. The result is nullable, so callers must check it.
     */
    fun getPlaybackEvent(selectTimeInMillis: Long): PlaybackEventListItemBean?
    fun setPlaybackSpeed(speed: Int)
    fun startPlaybackMultiChannel(
        activity: Activity, deviceID: Array<out String>, channelID: IntArray, groupID: Array<out String>,
        listType: Int, bean: VideoConfigureBean, playEntranceType: PlayEntranceType
    )
    /**
     * This and startPreviewActivityWithChannel add the channelDeviceId, channelChannelId and
     * channelListType trio to startMultiSensorSyncPreview and startPreviewActivityClearTop
     * respectively, with the other arguments unchanged.
     */
    fun startMultiSensorSyncPreviewWithChannel(
        activity: Activity, deviceID: String, groupID: String, listType: Int, bean: VideoConfigureBean,
        playEntranceType: PlayEntranceType, channelDeviceId: Long, channelChannelId: Int, channelListType: Int
    )
    fun startPreviewActivityWithChannel(
        activity: Activity, deviceID: Array<out String>, channelID: IntArray, groupID: Array<out String>,
        listType: Int, bean: VideoConfigureBean, isLandScape: Boolean, playEntranceType: PlayEntranceType,
        channelDeviceId: Long, channelChannelId: Int, channelListType: Int
    )
    /**
     * fishInstallMode, fishEyeMode and entrance are passed as raw Ints with nothing in the type to
     * check their values.
     */
    fun openPlaybackSearchResult(
        activity: Activity, deviceID: String, channelId: Int, downloadList: java.util.ArrayList<PlaybackSearchVideoItemInfo>,
        entrance: Int, listType: Int, fishInstallMode: Int, fishEyeMode: Int
    )
    /**
     * Needs the scope and a CommonBaseFragment of any binding type. The caller, not the service,
     * states whether the device is multi-sensor.
     */
    fun attachPlaybackFragment(
        scope: CoroutineScope, deviceID: String, channelID: Int, listType: Int, isMultiSensorDevice: Boolean,
        fragment: CommonBaseFragment<*>
    )
    fun openPlaybackFromCloud(activity: Activity, deviceID: String, channelID: Int, listType: Int)
    fun openPreviewWithMode(activity: Activity, devID: String, channelID: Int, listType: Int, previewMode: String?)
    fun openPlaybackSettings(activity: Activity, url: String)
    /**
     * Matches startPlaybackWithStream without the trailing channel trio.
     */
    fun startPlaybackSync(
        activity: Activity, deviceID: String, channelID: IntArray, groupID: String, playbackTime: Long, listType: Int,
        bean: VideoConfigureBean, previewBean: VideoConfigureBean, isLandscape: Boolean, isFishEye: Boolean,
        playEntranceType: PlayEntranceType
    )
    /**
     * Identical to startPlaybackFromFragment with a Fragment inserted after the Activity.
     */
    fun startFragmentPlayback(
        activity: Activity, fragment: Fragment, deviceID: Array<out String>, channelID: IntArray, groupID: Array<out String>,
        playbackTime: Long, listType: Int, isFromScreenSetting: Boolean, bean: VideoConfigureBean, previewBean: VideoConfigureBean,
        isLandscape: Boolean, isFishEye: Boolean, playEntranceType: PlayEntranceType, channelDeviceId: Long,
        channelChannelId: Int, channelListType: Int
    )
    /**
     * openPreviewOnBackKey is the only launcher argument in this interface that concerns the back
     * key.
     */
    fun startLiveVideo(activity: Activity, deviceID: String, channelId: Int, listType: Int, openPreviewOnBackKey: Boolean)
}
