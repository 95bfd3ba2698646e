/*
 * Routes the device-detail service's requests to screens and to shared playback state, and answers
 * simple queries from that state. Each launch method first looks up the device and checks whether
 * it is a strict IPC or NVR device. If it is, the request opens DeviceDetailActivity. Otherwise it
 * goes through the service registry's playback or file-list services with one-element arrays. The
 * query methods hold no state of their own: each forwards to PlaybackManager2, DeviceCacheHelper,
 * PlaybackEventManager or TPDeviceInfoStorageContext. Every method wraps its work in a MethodTrace
 * enter/exit pair that uses the same id.
 */
package com.jaltatia.devicedetailimplmodule.router

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment
import app.constants.PlayEntranceType
import app.motor.ServiceRegistry as DeviceDetailServices
import app.devicedetail.PlaybackManager2
import app.video.event.TorbeTixConfig
import app.video.event.fromConfigureBean
import com.alibaba.android.arouter.facade.annotation.Route
import com.jaltatia.devicedetailexportmodule.bean.DeviceForDetail
import com.jaltatia.devicedetailexportmodule.bean.HighlightSourceType
import com.jaltatia.devicedetailexportmodule.router.DeviceDetailService
import com.jaltatia.devicedetailimplmodule.detail.DeviceDetailActivity
import com.jaltatia.devicedetailimplmodule.playback.CloudStoragePlaybackActivity
import com.jaltatia.devicedetailimplmodule.playback.HighlightActivity
import com.jaltatia.devicedetailimplmodule.playback.SDCardPlaybackActivity
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.VideoConfigureBean
import device.speaker.DeviceCacheHelper
import device.speaker.PlaybackEventManager
import detailtab.DeviceDetailTab
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.playbackrecord.PlayBackRecordType
import tracelog.MethodTrace

/**
 * 设备详情Service客户端
 */
@Route(path = "/DeviceDetail/ServicePath")
class DeviceDetailServiceImpl : DeviceDetailService {

    /**
     * Does no setup, so the other methods do not depend on init having been called.
     */
    override fun init(context: Context) {
        MethodTrace.enter(66776)
        MethodTrace.exit(66776)
    }

    /**
     * The fragment hosts the launch. A null groupID is passed on as an empty string in both
     * branches.
     */
    override fun startDeviceDetailActivityFromFragment(
        fragment: Fragment,
        deviceId: String,
        channelID: Int,
        channelType: Int,
        groupID: String?,
        bean: VideoConfigureBean,
        playEntranceType: PlayEntranceType,
        isNeedBlur: Boolean) {
        MethodTrace.enter(66626)
        // This lookup is separate from the one in the else branch, so a non-IPC/NVR device is
        // fetched twice.
        if (isIpcOrNvrChannel(deviceId, channelID, channelType)) {
            if (isNeedBlur) {
                // Here the blur notification depends only on isNeedBlur, not on the tab. It takes
                // effect only for channelType 0 and runs on an IO coroutine, so the activity start
                // below does not wait for it.
                notifyPipeManagerByPreviewDevice(deviceId, channelID, channelType)
            }
            DeviceDetailActivity.startFromFragment(
                fragment,
                deviceId,
                channelID,
                channelType,
                groupID.orEmpty(),
                bean,
                playEntranceType,
                isNeedBlur
            )
        } else {
            val device = DeviceDetailServices.devInfoServiceForDetail.getDeviceForDetail(deviceId, channelID, channelType)
            // Clears two flags on the caller's bean object in place before it is handed to the
            // preview service. The caller's bean still holds the cleared values after the call.
            if (device.isDoorBell()) {
                bean.isLockInSinglePage = false
                bean.isSupportSwitchWindowNum = false
            }
            // A single device is sent as one-element arrays. Index 0 of the id, channel and group
            // arrays describe the same channel.
            DeviceDetailServices.playService.startPreviewFromFragment(
                fragment,
                arrayOf(deviceId),
                intArrayOf(channelID),
                arrayOf(groupID.orEmpty()),
                channelType,
                bean,
                playEntranceType
            )
        }
        MethodTrace.exit(66626)
    }

    /**
     * Passes every argument through to CloudStoragePlaybackActivity unchanged, in the same order.
     */
    override fun startCloudStoragePlaybackActivity(
            activity: Activity,
            cloudDeviceID: String,
            channelId: Int,
            channelType: Int,
            startTime: Long,
            devID: String,
            isNeedBlur: Boolean,
            isNeedBackDeviceList: Boolean,
            isFromMessage: Boolean,
            isAlarmEncrypt: Boolean) {
        MethodTrace.enter(66668)
        CloudStoragePlaybackActivity.launch(
            activity, cloudDeviceID, channelId, channelType, startTime, devID,
            isNeedBlur, isNeedBackDeviceList, isFromMessage, isAlarmEncrypt
        )
        MethodTrace.exit(66668)
    }

    /**
     * Despite the method name, this opens DeviceDetailActivity.startMultiPreview. No channelType
     * and no device-kind check are involved.
     */
    override fun startDeviceSettingsActivity(activity: Activity, deviceID: String, channelId: Int,
                                             bean: VideoConfigureBean, cloudDeviceId: String) {
        MethodTrace.enter(66661)
        DeviceDetailActivity.startMultiPreview(activity, deviceID, channelId, bean, cloudDeviceId)
        MethodTrace.exit(66661)
    }

    /**
     * Unlike the fragment variant, this one can pick a tab. For non-IPC/NVR devices it chooses
     * between playback and preview services based on that tab.
     */
    override fun startDeviceDetailActivity(
        activity: Activity,
        deviceId: String,
        channelID: Int,
        channelType: Int,
        groupID: String?,
        bean: VideoConfigureBean,
        playEntranceType: PlayEntranceType,
        deviceDetailTab: DeviceDetailTab,
        isNeedGoBackToDeepestFragment: Boolean,
        isNeedBlur: Boolean
    ) {
        MethodTrace.enter(66586)
        if (isIpcOrNvrChannel(deviceId, channelID, channelType)) {
            // Blur is requested only when the PREVIEW tab opens. Other tabs still forward
            // isNeedBlur to the activity but skip the notification.
            if (isNeedBlur && deviceDetailTab == DeviceDetailTab.PREVIEW){
                notifyPipeManagerByPreviewDevice(deviceId, channelID, channelType)
            }
            // The channel passed on is resolved inline. Only the pair channelID == -1 with
            // bean.isSupportMultiSensor triggers resolution: PREVIEW keeps -1, and any other tab
            // looks up the device for its multi-sensor default channel. For example, -1 with
            // PLAYBACK becomes that default channel. A channelID of 3 is forwarded as 3 whatever
            // the tab.
            DeviceDetailActivity.startWithDeviceTab(
                activity, deviceId,
                if(channelID==-1 && bean.isSupportMultiSensor){
                    if(deviceDetailTab == DeviceDetailTab.PREVIEW){
                        channelID //预览请求默认全景
                    } else {
                        val deviceForDetail = DeviceDetailServices.devInfoServiceForDetail.getDeviceForDetail(deviceId, channelID, channelType)
                        deviceForDetail.getMultiSensorDefaultChannelID() //其他请求进入全景下的第一通道
                    }
                }else{
                    channelID
                }, channelType, groupID.orEmpty(), bean, playEntranceType, deviceDetailTab,
                isNeedGoBackToDeepestFragment, isNeedBlur)
        } else {
            val device = DeviceDetailServices.devInfoServiceForDetail.getDeviceForDetail(deviceId, channelID, channelType)
            if (device.isDoorBell()) {
                bean.isLockInSinglePage = false
                bean.isSupportSwitchWindowNum = false
            }
            // In this branch deviceDetailTab only selects PLAYBACK versus everything else.
            // isNeedGoBackToDeepestFragment and isNeedBlur are not used here.
            if (deviceDetailTab == DeviceDetailTab.PLAYBACK) {
                // The same bean is given as both bean and previewBean. The layout is fixed to
                // portrait, and the fisheye flag comes from the looked-up device.
                DeviceDetailServices.playService.startPlaybackWithSize(
                    activity, arrayOf(deviceId), intArrayOf(channelID),
                    arrayOf(groupID.orEmpty()), -1, channelType,
                    isFromScreenSetting = true,
                    bean = bean,
                    previewBean = bean,
                    isLandscape = false,
                    isFishEye = device.isSupportFishEye(),
                    playEntranceType = playEntranceType
                )
            } else {
                DeviceDetailServices.playService.startPreviewSimple(
                    activity,
                    arrayOf(deviceId),
                    intArrayOf(channelID),
                    arrayOf(groupID.orEmpty()),
                    channelType,
                    bean,
                    playEntranceType
                )
            }
        }
        MethodTrace.exit(66586)
    }

    /**
     * No IPC/NVR check and no multi-sensor channel resolution happen here. The channel goes
     * straight to the PREVIEW tab, and isNeedResetData becomes the needClearTop flag.
     */
    override fun startDeviceDetailActivityForResult(
        activity: Activity,
        deviceId: String,
        channelID: Int,
        channelType: Int,
        groupID: String?,
        bean: VideoConfigureBean,
        playEntranceType: PlayEntranceType,
        isNeedResetData: Boolean
    ) {
        MethodTrace.enter(66616)
        DeviceDetailActivity.startWithDeviceTab(activity, deviceId, channelID, channelType, groupID.orEmpty(), bean,
                playEntranceType, DeviceDetailTab.PREVIEW, isFromDeviceAdd = false,
                isFromDeviceList = false, needClearTop = isNeedResetData)
        MethodTrace.exit(66616)
    }

    /**
     * Stores the fisheye install style for one channel. The key is the device id, channel, channel
     * type and the current cloud user id, so each account keeps separate values.
     */
    override fun updateDeviceStatus(deviceId: String, channelID: Int, channelType: Int) {
        MethodTrace.enter(66731)
        // 获取Context
        val context = BaseApplication.getInstance()
        // 获取当前UID
        val accountId = DeviceDetailServices.accountService.getCloudUserId()
        // 使用TPDeviceInfoStorageContext设置通道安装方式
        TPDeviceInfoStorageContext.saveFishEyeInstallStyle(context, deviceId, channelID, accountId, channelType)
        MethodTrace.exit(66731)
    }

    /**
     * Reads back the fisheye install style from the same storage. The key is the device id,
     * channel and cloud user id, without channelType. The stored value is returned as-is.
     */
    override fun getDeviceChannelType(deviceId: String, channelID: Int): Int {
        MethodTrace.enter(66724)
        // 获取Context
        val context = BaseApplication.getInstance()
        // 获取当前UID
        val accountId = DeviceDetailServices.accountService.getCloudUserId()
        // 使用TPDeviceInfoStorageContext获取通道安装方式
        val installStyle = TPDeviceInfoStorageContext.getFishEyeInstallStyle(context, deviceId, channelID, accountId)
        MethodTrace.exit(66724)
        return installStyle
    }

    /**
     * Forwards to the storage's fisheye wall display mode for this channel and returns that list
     * unchanged.
     */
    override fun queryAlarmChannelList(deviceId: String, channelID: Int, channelType: Int): ArrayList<Int> {
        MethodTrace.enter(66715)
        // 使用TPDeviceInfoStorageContext获取告警快视显示模式
        val list = TPDeviceInfoStorageContext.getFishEyeWallDisplayMode(deviceId, channelID, channelType)
        MethodTrace.exit(66715)
        return list
    }

    /**
     * Forwards to the storage's fisheye top display mode for this channel and returns that list
     * unchanged.
     */
    override fun queryChannelList(deviceId: String, channelID: Int, channelType: Int): ArrayList<Int> {
        MethodTrace.enter(66720)
        // 使用TPDeviceInfoStorageContext获取通道特定的顶部显示模式
        val list = TPDeviceInfoStorageContext.getFishEyeTopDisplayMode(deviceId, channelID, channelType)
        MethodTrace.exit(66720)
        return list
    }

    /**
     * Fetches the device and returns its supported device-message channel list.
     */
    override fun queryRecordDays(deviceId: String, channelID: Int, channelType: Int): List<Int> {
        MethodTrace.enter(66743)
        val deviceForDetail = DeviceDetailServices.devInfoServiceForDetail.getDeviceForDetail(deviceId, channelID, channelType)
        val channelList = deviceForDetail.getSupportDeviceMessageChannelList()
        MethodTrace.exit(66743)
        return channelList
    }

    /**
     * Fetches the device and returns its supported cloud-storage channel list.
     */
    override fun getAlarmDayList(deviceId: String, channelID: Int, channelType: Int): List<Int> {
        MethodTrace.enter(66750)
        val deviceForDetail = DeviceDetailServices.devInfoServiceForDetail.getDeviceForDetail(deviceId, channelID, channelType)
        val channelList = deviceForDetail.getSupportDeviceCloudStorageChannelList()
        MethodTrace.exit(66750)
        return channelList
    }

    /**
     * Opens HighlightActivity with CLOUD_STORAGE as the source type. Here the sixth argument
     * carries isCloudStorage. requestId is forwarded so the fragment can match the result.
     */
    override fun startDeviceDetailFragmentForResult(
        activity: Activity,
        fragment: Fragment,
        deviceId: String,
        channelID: Int,
        channelType: Int,
        isCloudStorage: Boolean,
        isCharging: Boolean,
        alarmTime: Long,
        requestId: Int
    ) {
        MethodTrace.enter(66682)
        HighlightActivity.launch(
            activity, fragment, deviceId, channelID, channelType, isCloudStorage,
            isCharging, alarmTime, HighlightSourceType.CLOUD_STORAGE.value, requestId
        )
        MethodTrace.exit(66682)
    }

    /**
     * Same launch as the cloud-storage variant above, except the source type is SD_CARD and the
     * sixth argument carries isSupportSDCard.
     */
    override fun startDeviceDetailFragment(
        activity: Activity,
        fragment: Fragment,
        deviceId: String,
        channelID: Int,
        channelType: Int,
        isSupportSDCard: Boolean,
        isCharging: Boolean,
        alarmTime: Long,
        requestId: Int
    ) {
        MethodTrace.enter(66687)
        HighlightActivity.launch(
            activity, fragment, deviceId, channelID, channelType, isSupportSDCard,
            isCharging, alarmTime, HighlightSourceType.SD_CARD.value, requestId
        )
        MethodTrace.exit(66687)
    }

    /**
     * Passes all arguments through to SDCardPlaybackActivity unchanged.
     */
    override fun startDeviceDetailActivityForPlayback(
        activity: Activity,
        deviceID: String,
        channelID: Int,
        channelType: Int,
        alarmTimestamp: Long,
        isSupportSDCard: Boolean,
        mIsSupportCloudStorage: Boolean,
        isAlarmEncrypt: Boolean
    ) {
        MethodTrace.enter(66675)
        SDCardPlaybackActivity.launch(
            activity, deviceID, channelID, channelType, alarmTimestamp, isSupportSDCard,
            mIsSupportCloudStorage, isAlarmEncrypt
        )
        MethodTrace.exit(66675)
    }

    /**
     * Stores the mode in PlaybackManager2 rather than in this class, which has no fields.
     */
    override fun setPlaybackMode(isCloudStorage: Boolean) {
        MethodTrace.enter(66711)
        PlaybackManager2.configurePlayback(isCloudStorage = isCloudStorage)
        MethodTrace.exit(66711)
    }

    /**
     * A null bean is replaced by a fresh default VideoConfigureBean. isFromMessage becomes
     * isAutoPlay and isAlarmEncrypt becomes isAutoPlayByTimestamp. The record type is always SD
     * card.
     */
    override fun startDeviceDetailActivityForLive(
        activity: Activity,
        deviceId: String,
        channelID: Int,
        channelType: Int,
        alarmTimeStamp: Long,
        isFromMessage: Boolean,
        isAlarmEncrypt: Boolean,
        bean: VideoConfigureBean?
    ) {
        MethodTrace.enter(66650)
        DeviceDetailActivity.startPlayback(
            activity,
            deviceId,
            channelID,
            channelType,
            currentTime = alarmTimeStamp,
            isAutoPlay = isFromMessage,
            isAutoPlayByTimestamp = isAlarmEncrypt,
            recodeType = PlayBackRecordType.TYPE_SD_CARD,
            bean = bean ?: VideoConfigureBean()
        )
        MethodTrace.exit(66650)
    }

    override fun startDeviceDetailActivityForCloudStorage(
        activity: Activity, cloudDeviceID: String, channelID: Int, channelType: Int,
        startTime: Long, endTime: Long, isAlarmMessage: Boolean, isNeedBlur: Int,
        isNeedGoBackToDeepestFragment: Boolean, isSwitchUserMode: Boolean, isNeedResetData: Int,
        isNeedEnableCloudOnly: Boolean, bean: VideoConfigureBean,
        isNeedClearTop: Boolean
    ) {
        MethodTrace.enter(66644)
        // The given endTime survives only for alarm messages. For example, start 1000 and end 5000
        // with isAlarmMessage false gives mEndTime 1000.
        var mEndTime = endTime
        if (!isAlarmMessage) {
            mEndTime = startTime
        }
        val deviceForDetail = DeviceDetailServices.devInfoServiceForDetail.getDeviceForDetail(cloudDeviceID, channelID, channelType)
        // IPC/NVR devices open cloud playback under the looked-up device's own devID, with null
        // becoming empty, not under cloudDeviceID.
        if (isIpcOrNvrDevice(deviceForDetail)) {
            DeviceDetailActivity.startPlayback(
                activity, deviceForDetail.getDevID().orEmpty(), channelID, channelType, startTime, mEndTime,
                isAlarmMessage, isNeedBlur, isNeedGoBackToDeepestFragment, isSwitchUserMode,
                isNeedResetData, PlayBackRecordType.TYPE_CLOUD, isNeedEnableCloudOnly,
                bean, isNeedClearTop
            )
        } else {
            // Other devices get the local file-list playback with cloudDeviceID and mEndTime only.
            // startTime and the remaining flags are not passed.
            DeviceDetailServices.fileListService.openLocalPlayback(
                activity, cloudDeviceID, channelID, channelType, mEndTime
            )
        }
        MethodTrace.exit(66644)
    }

    /**
     * Brings DeviceDetailActivity forward without any device arguments.
     */
    override fun showDeviceDetail(activity: Activity) {
        MethodTrace.enter(66633)
        DeviceDetailActivity.startClearTop(activity)
        MethodTrace.exit(66633)
    }

    /**
     * Uses the same multi-sensor channel resolution as startDeviceDetailActivity, but always sets
     * needClearTop. isNeedBlur is forwarded without any blur notification. isNeedResetData is used
     * only by the non-IPC/NVR preview path.
     */
    override fun startDeviceDetailActivityClearTop(
        activity: Activity,
        deviceId: String,
        channelID: Int,
        channelType: Int,
        groupID: String?,
        bean: VideoConfigureBean,
        playEntranceType: PlayEntranceType,
        deviceDetailTab: DeviceDetailTab,
        isSupportMultiSensor: Boolean,
        isNeedBlur: Boolean,
        isNeedResetData: Boolean
    ) {
        MethodTrace.enter(66610)
        if (isIpcOrNvrChannel(deviceId, channelID, channelType)) {
            DeviceDetailActivity.startWithDeviceTab(
                activity, deviceId,
                if(channelID==-1 && bean.isSupportMultiSensor){
                    if(deviceDetailTab == DeviceDetailTab.PREVIEW){
                        channelID //预览请求默认全景
                    } else {
                        val deviceForDetail = DeviceDetailServices.devInfoServiceForDetail.getDeviceForDetail(deviceId, channelID, channelType)
                        deviceForDetail.getMultiSensorDefaultChannelID() //其他请求进入全景下的第一通道
                    }
                }else{
                    channelID
                }, channelType, groupID.orEmpty(), bean, playEntranceType, deviceDetailTab,
                isSupportMultiSensor, isNeedBlur,
                needClearTop = true)
        } else {
            val device = DeviceDetailServices.devInfoServiceForDetail.getDeviceForDetail(deviceId, channelID, channelType)
            if (device.isDoorBell()) {
                bean.isLockInSinglePage = false
                bean.isSupportSwitchWindowNum = false
            }
            DeviceDetailServices.playService.startPreviewActivityClearTop(
                activity, arrayOf(deviceId), intArrayOf(channelID), arrayOf(groupID.orEmpty()),
                channelType, bean, isNeedResetData, playEntranceType
            )
        }
        MethodTrace.exit(66610)
    }

    /**
     * Returns PlaybackManager2.getDeviceName() unchanged.
     */
    override fun getDeviceName(): String {
        MethodTrace.enter(66700)
        val deviceName = PlaybackManager2.getDeviceName()
        MethodTrace.exit(66700)
        return deviceName
    }

    /**
     * Returns DeviceCacheHelper.isSdCardPlayingNow() as the result.
     */
    override fun isLiveAvailable(): Boolean {
        MethodTrace.enter(66694)
        val canPlay = DeviceCacheHelper.isSdCardPlayingNow()
        MethodTrace.exit(66694)
        return canPlay
    }

    /**
     * Returns whether PlaybackManager2 reports a playback session.
     */
    override fun isRecording(): Boolean {
        MethodTrace.enter(66708)
        val isRecording = PlaybackManager2.hasPlaybackSession()
        MethodTrace.exit(66708)
        return isRecording
    }

    /**
     * Uses loadDeviceDetail, while getDeviceForDetail below uses getDeviceDetail. Both may return
     * null.
     */
    override fun getCurrentDevice(): DeviceForDetail? {
        MethodTrace.enter(66692)
        val deviceForDetail = PlaybackManager2.loadDeviceDetail()
        MethodTrace.exit(66692)
        return deviceForDetail
    }

    override fun getDeviceForDetail(): DeviceForDetail? {
        MethodTrace.enter(66690)
        val deviceForDetail = PlaybackManager2.getDeviceDetail()
        MethodTrace.exit(66690)
        return deviceForDetail
    }

    /**
     * Returns PlaybackManager2.getDeviceKey() as the cloud device id.
     */
    override fun getCloudDeviceId(): String {
        MethodTrace.enter(66703)
        val cloudDevId = PlaybackManager2.getDeviceKey()
        MethodTrace.exit(66703)
        return cloudDevId
    }

    /**
     * Returns PlaybackManager2.isLocalRecordingOn() as the result.
     */
    override fun isOnline(): Boolean {
        MethodTrace.enter(66705)
        val isOnline = PlaybackManager2.isLocalRecordingOn()
        MethodTrace.exit(66705)
        return isOnline
    }

    /**
     * Returns DeviceCacheHelper.isPlayingInMode for the given live flag.
     */
    override fun canPlayWithFlag(isLive: Boolean): Boolean {
        MethodTrace.enter(66696)
        val canPlay = DeviceCacheHelper.isPlayingInMode(isLive)
        MethodTrace.exit(66696)
        return canPlay
    }

    /**
     * Converts PlaybackManager2's video config with the fromConfigureBean extension into a
     * TorbeTixConfig.
     */
    override fun getDeviceSettingInfo(): TorbeTixConfig {
        MethodTrace.enter(66699)
        val torbeTixConfig = PlaybackManager2.getVideoConfig().fromConfigureBean()
        MethodTrace.exit(66699)
        return torbeTixConfig
    }

    /**
     * Reads the selectionReady property of PlaybackEventManager.
     */
    override fun isLocalStorageEnabled(): Boolean {
        MethodTrace.enter(66734)
        val isLocalStorageEnabled = PlaybackEventManager.selectionReady
        MethodTrace.exit(66734)
        return isLocalStorageEnabled
    }

    /**
     * Returns PlaybackManager2.getCurrentChannel() as the device type.
     */
    override fun getDeviceType(): Int {
        MethodTrace.enter(66736)
        val deviceType = PlaybackManager2.getCurrentChannel()
        MethodTrace.exit(66736)
        return deviceType
    }

    /**
     * Writes any value, including -1. This differs from setPlaybackTime, which skips -1.
     */
    override fun setStartTime(startTime: Long) {
        MethodTrace.enter(66767)
        PlaybackManager2.setPlaybackTimestamp(startTime)
        MethodTrace.exit(66767)
    }

    override fun setPlaybackTime(currentTime: Long) {
        MethodTrace.enter(66759)
        // -1 is skipped, so the stored timestamp stays as it was. For example, setPlaybackTime(-1)
        // changes nothing, while setPlaybackTime(2000) stores 2000.
        if (currentTime != -1L) {
            PlaybackManager2.setPlaybackTimestamp(currentTime)
        }
        MethodTrace.exit(66759)
    }

    /**
     * Reads through getPlaybackTimestamp. Both setters above write through setPlaybackTimestamp.
     */
    override fun getCurrentTimeMillis(): Long {
        MethodTrace.enter(66761)
        val startTime = PlaybackManager2.getPlaybackTimestamp()
        MethodTrace.exit(66761)
        return startTime
    }

    override fun isCloudStorageEnabled(): Boolean {
        MethodTrace.enter(66773)
        val isCloudStorageEnabled = PlaybackManager2.isCloudStorageEnabled()
        MethodTrace.exit(66773)
        return isCloudStorageEnabled
    }

    /**
     * Returns PlaybackManager2.getIsSharedMode() as the result.
     */
    override fun isSupportedDevice(): Boolean {
        MethodTrace.enter(66753)
        val isSupportedDevice = PlaybackManager2.getIsSharedMode()
        MethodTrace.exit(66753)
        return isSupportedDevice
    }

    /**
     * Returns PlaybackManager2.isCloudOrSdAvailable() as the result.
     */
    override fun isCloudSupported(): Boolean {
        MethodTrace.enter(66771)
        val isPlaybackEnabled = PlaybackManager2.isCloudOrSdAvailable()
        MethodTrace.exit(66771)
        return isPlaybackEnabled
    }

    override fun isPreviewing(): Boolean {
        MethodTrace.enter(66766)
        val isPreviewEnabled = PlaybackManager2.isPreviewEnabled()
        MethodTrace.exit(66766)
        return isPreviewEnabled
    }

    /**
     * Looks the device up by a numeric Long id through getDeviceForDetailById, unlike the
     * String-id lookups elsewhere in this class.
     */
    override fun getDeviceByUid(deviceId: Long, channelID: Int, channelType: Int): DeviceForDetail? {
        MethodTrace.enter(66764)
        val deviceForDetail = DeviceDetailServices.devInfoServiceForDetail.getDeviceForDetailById(deviceId, channelID, channelType)
        MethodTrace.exit(66764)
        return deviceForDetail
    }

    /**
     * Runs a fresh registry lookup on every call. The launch methods use it to choose between
     * DeviceDetailActivity and the playback services.
     */
    fun isIpcOrNvrChannel(
            devID: String,
            channelID: Int,
            channelType: Int
    ): Boolean {
        MethodTrace.enter(66654)
        val isIpcOrNvrDevice = isIpcOrNvrDevice(
            DeviceDetailServices.devInfoServiceForDetail.getDeviceForDetail(
                devID, channelID, channelType
            )
        )
        MethodTrace.exit(66654)
        return isIpcOrNvrDevice
    }

    fun isIpcOrNvrDevice(deviceForDetail: DeviceForDetail): Boolean {
        MethodTrace.enter(66657)
        // Because || short-circuits, isStrictNVRDevice is called only when isStrictIPCDevice
        // returns false.
        val isIpcOrNvrDevice =
            deviceForDetail.isStrictIPCDevice() || deviceForDetail.isStrictNVRDevice()
        MethodTrace.exit(66657)
        return isIpcOrNvrDevice
    }

    fun notifyPipeManagerByPreviewDevice(devID: String, channelID: Int, channelType: Int) {
        MethodTrace.enter(66632)
        // Only channelType 0 triggers the update; any other value does nothing.
        if (channelType ==0 ) {
            // 在IO线程中更新预览设备
            CoroutineScope(Dispatchers.IO).launch {
                MethodTrace.enter(66519)
                TPDeviceInfoStorageContext.notifyPipeManagerByPreviewDevice(devID,channelID,channelType)
                MethodTrace.exit(66519)
            }
        }
        MethodTrace.exit(66632)
    }

}
