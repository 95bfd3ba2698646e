/*
 * Declares the device calls that the play screens make. Most calls are keyed by device id, channel
 * id and list type. There are two calling styles. Plain methods return their result directly,
 * either as a bare Int, as a Pair of an Int and a payload, or as an object. Coroutine methods take
 * a CoroutineScope and answer through a lambda or a ResponseCallback, and some of them also return
 * the Job they start. A few calls are keyed differently: by a decoration project id, a request id,
 * a uuid, a MAC address or a cloud device id.
 */
package com.jaltatia.tpplayexport.router

import android.content.Context
import app.async.ResponseCallback
import com.jaltatia.tplibcomm.bean.PlaybackScaleBean
import com.jaltatia.tpplayexport.bean.DevicePtzConfig
import com.jaltatia.tpplayexport.bean.IPCMotorCapabilityBean
import com.jaltatia.tpplayexport.bean.IPCPathTourInfo
import com.jaltatia.tpplayexport.bean.IPCScanTour
import com.jaltatia.tpplayexport.bean.PanoramaMultiPointRecordBean
import com.jaltatia.tpplayexport.bean.PresetBean
import com.jaltatia.tpplayexport.bean.protocolbean.MusicLibraryBean
import com.jaltatia.tpplayexport.bean.protocolbean.PlayerStatusData
import com.jaltatia.tpplayexport.bean.protocolbean.RespPanoramaCloseupStitchMoveBean
import com.jaltatia.tpplayexport.bean.protocolbean.RespTourInfoCombineWrapper
import com.jaltatia.tpplayexport.bean.protocolbean.ResponseReqSetPreset
import com.jaltatia.tpplayexport.bean.protocolbean.WiperWorkConfigAndStatus
import java.util.ArrayList
import kotlin.Pair
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import app.device.DeviceInfo2
import com.alibaba.android.arouter.facade.template.IProvider

/**
 * Device-info service that the play screens reach through ARouter at /DevInfoManager/DevInfoForPlay;
 * the local device store implements it (DeviceInfoServiceForPlayImpl).
 */
interface DeviceInfoServiceForPlay : IProvider {
    /**
     * Returns a bare Int rather than a Pair. setSoundPickupRatio below has exactly the same shape,
     * so the two can be swapped at a call site without the compiler noticing.
     */
    fun setMotorRatio(devID: String, channelID: Int, listType: Int, volume: Int): Int
    fun setSoundPickupRatio(devID: String, channelID: Int, listType: Int, volume: Int): Int
    /**
     * These three are keyed by a decoration project id instead of a device channel. They answer
     * only through the ResponseCallback, typed Boolean, String and Int respectively. In
     * getPresetCount, pageName and pageTag may be null.
     */
    fun queryFeatureEnabled(scope: CoroutineScope, decorationProjectId: String, callback: ResponseCallback<Boolean>)
    fun getDeviceVersion(scope: CoroutineScope, decorationProjectId: String, callback: ResponseCallback<String>)
    fun getPresetCount(scope: CoroutineScope, decorationProjectId: String, pageName: String?, pageTag: String?, callback: ResponseCallback<Int>)
    /**
     * Unlike the callback methods above, this returns the Job it starts, so a caller that leaves
     * the screen can cancel the pending name-list request.
     */
    fun requestNameList(scope: CoroutineScope, devID: String, channelID: Int, listType: Int, callback: ResponseCallback<List<String>>): Job
    fun isPtzSupported(devID: String, channelID: Int, listType: Int): Int
    /**
     * The answer is two Ints in a Pair, and nothing in the type tells them apart, so callers must
     * keep the implementation's order. isAlarmOn is an extra input that the other capability
     * queries here lack.
     */
    fun getPtzCapability(devID: String, channelID: Int, listType: Int, isAlarmOn: Boolean): Pair<Int, Int>
    /**
     * Takes listType before channelID, as isLensMaskEnabled below does, unlike most of its
     * neighbours. Since both are Int, passing them in the wrong order still compiles.
     */
    fun setPtzAutoFlag(devID: String, listType: Int, channelID: Int, enable: Boolean): Int
    fun isLensMaskEnabled(devID: String, listType: Int, channelID: Int): Pair<Int, Boolean>
    fun setSnapshotMode(devID: String, channelID: Int, listType: Int, enable: Boolean, value: Int): Int
    fun setScanTour(devID: String, channelID: Int, listType: Int, scanTour: IPCScanTour): Int
    /**
     * Path-tour changes run in the given scope and report one Int through the callback.
     * updatePathTour's callback also hands back an IPCPathTourInfo, which is nullable.
     */
    fun setPathTourConfig(coroutineScope: CoroutineScope, devID: String, channelID: Int, listType: Int, enable: Boolean, tourInfo: IPCPathTourInfo, callback: (Int) -> Unit)
    fun modifyPathTour(coroutineScope: CoroutineScope, devID: String, channelID: Int, listType: Int, tourInfo: IPCPathTourInfo, callback: (Int) -> Unit)
    fun updatePathTour(coroutineScope: CoroutineScope, devID: String, channelID: Int, listType: Int, open: Boolean, callback: (Int, IPCPathTourInfo?) -> Unit)
    /**
     * Both preset writers return an Int paired with the ResponseReqSetPreset reply. setPreset
     * addresses a slot by presetIndex, while setPresetName passes only the name.
     */
    fun setPresetName(devID: String, channelID: Int, listType: Int, presetName: String): Pair<Int, ResponseReqSetPreset>
    fun setPreset(devID: String, channelID: Int, listType: Int, presetIndex: Int, presetName: String): Pair<Int, ResponseReqSetPreset>
    /**
     * Pairs an Int with the preset list. The list is java.util.ArrayList, as imported, so callers
     * receive a mutable list.
     */
    fun getPresetList(devID: String, channelID: Int, listType: Int): Pair<Int, ArrayList<PresetBean>>
    fun setPresetList(devID: String, channelID: Int, listType: Int, presetIDList: List<Int>): Int
    fun setMultiPointRecordPlan(devID: String, channelID: Int, listType: Int, planList: List<PanoramaMultiPointRecordBean>): Int
    fun getPresetCountAll(devID: String, channelID: Int, listType: Int): Pair<Int, Int>
    /**
     * Paged by pageNo and pageSize. The result nests two Pairs: an outer Int, then an inner Int
     * beside that page's MusicLibraryBean list.
     */
    fun getMusicLibrary(devID: String, channelID: Int, listType: Int, pageNo: Int, pageSize: Int): Pair<Int, Pair<Int, ArrayList<MusicLibraryBean>>>
    fun getPlayerStatus(devID: String, channelID: Int, listType: Int): Pair<Int, PlayerStatusData?>
    fun pausePlayerMusic(devID: String, channelID: Int, listType: Int): Int
    fun resumePlayerMusic(devID: String, channelID: Int, listType: Int): Int
    fun setPtzSpeed(devID: String, channelID: Int, listType: Int, val1: Int, val2: Int): Int
    /**
     * Has no single channel id. startChannelID and endChannelID are both nullable, listType comes
     * second, and a nullable RespPanoramaCloseupStitchMoveBean is returned in place of an Int.
     */
    fun panoramaCloseupStitchMove(devID: String, listType: Int, startX: Int, startY: Int, endX: Int, endY: Int, startChannelID: Int?, endChannelID: Int?): RespPanoramaCloseupStitchMoveBean?
    fun setPtzSpeedZoom(devID: String, channelID: Int, listType: Int, volume: Int): Int
    fun setPtzZoom(devID: String, channelID: Int, listType: Int, volume: Int): Int
    /** Sends the value as the speaker volume of the audio config; returns the device error. */
    fun setSpeakerVolume(devID: String, channelID: Int, listType: Int, volume: Int): Int
    fun setPtzFocus(devID: String, channelID: Int, listType: Int, presetId: Int): Int
    fun manualCalibrate(devID: String, channelID: Int, listType: Int): Int
    fun setPtzCruise(coroutineScope: CoroutineScope, devID: String, channelID: Int, listType: Int, cruise: Boolean, status: Boolean, stayTime: Int, callback: (Int) -> Unit)
    fun setPtzEnable(scope: CoroutineScope, devID: String, channelID: Int, listType: Int, open: Boolean, callback: (Int) -> Unit)
    fun setPtzSettingValue(coroutineScope: CoroutineScope, devID: String, channelID: Int, listType: Int, enable: Boolean, value: Int, callback: (Int) -> Unit)
    fun setPtzLimit(scope: CoroutineScope, devID: String, channelID: Int, listType: Int, open: Boolean, callback: (Int) -> Unit)
    /**
     * These four return a DeviceInfo2 directly, with no error code. getPlaybackEvents is keyed by
     * a requestId instead of a device id, getRecordSchedule by a uuid, and getPlaybackScales
     * returns a list with no channel id.
     */
    fun getPlaybackEvents(requestId: Long, channelID: Int, listType: Int): DeviceInfo2
    fun getPlaybackTimeline(deviceID: String, channelID: Int, listType: Int): DeviceInfo2
    fun getPlaybackScales(cloudDeviceID: String, listType: Int): ArrayList<PlaybackScaleBean>
    fun getRecordSchedule(uuid: String, channelID: Int, listType: Int): DeviceInfo2
    /** The device of that MAC address in the list of that type (an empty device when none has it), for that channel. */
    fun getDeviceByMac(mac: String, channelID: Int, listType: Int): DeviceInfo2
    fun getPtzStatus(devID: String, channelID: Int, listType: Int): Int
    fun getPtzConfig(devID: String, channelID: Int, listType: Int): DevicePtzConfig?
    fun getCurrentZoomMultipleIndex(devID: String, channelID: Int, listType: Int): Pair<Int, Int>
    fun devReqGetBacklashCalibStatus(scope: CoroutineScope, devID: String, channelID: Int, listType: Int, callback: (Int, String?) -> Unit)
    /**
     * Unlike devReqGetBacklashCalibStatus above, whose callback gets the Int first, this callback
     * gets a nullable String then a nullable Int. It also returns a Job, which the caller keeps in
     * order to cancel the request.
     */
    fun devReqGetBacklashCalibStatusByInterval(scope: CoroutineScope, devID: String, channelID: Int, listType: Int, callback: (String?, Int?) -> Unit): Job
    /**
     * The callback gets an Int and a nullable WiperWorkConfigAndStatus, so callers must handle the
     * case where no config comes back.
     */
    fun getWiperStatus(scope: CoroutineScope, devID: String, channelID: Int, listType: Int, callback: (Int, WiperWorkConfigAndStatus?) -> Unit)
    fun getMotorCapability(devID: String, channelID: Int, listType: Int): IPCMotorCapabilityBean
    /**
     * Returns a plain Boolean, unlike isPtzSupported above, which returns an Int.
     */
    fun isPtzSupportedNvr(deviceID: String, channelID: Int, listType: Int): Boolean
    fun getAlarmState(cloudDeviceID: String, listType: Int): Int
    /** The device channel's check of the user's login; 0 when it holds, else the error code. */
    fun checkUserInfo(cloudDeviceID: String, channelID: Int): Int
    /**
     * isNeedScanTour and isWeekEnable are passed through with the query. The second value of the
     * Pair is nullable, so callers must check it before use.
     */
    fun getTourInfo(devID: String, channelID: Int, listType: Int, isNeedScanTour: Boolean, isWeekEnable: Boolean): Pair<Int, RespTourInfoCombineWrapper?>
    fun setZoomRatio(devID: String, channelID: Int, listType: Int, v: Float): Int
}
