/*
 * Declares the ARouter provider through which other modules open device detail, playback, live,
 * cloud-storage and settings screens, and read the current device's state. The start methods take
 * an Activity or Fragment plus the device id, the channel id and usually the channel type. They
 * differ in the launch options they carry, such as start times, the tab to show, a request code or
 * flags for alarm lists. The query methods either take no arguments and describe the current
 * device, or take a device and channel and return day, channel or type data. Setters for playback
 * time, playback mode and start time sit beside them.
 */
package com.jaltatia.devicedetailexportmodule.router

import android.app.Activity
import androidx.fragment.app.Fragment
import app.constants.PlayEntranceType
import app.video.event.TorbeTixConfig
import com.alibaba.android.arouter.facade.template.IProvider
import com.jaltatia.devicedetailexportmodule.bean.DeviceForDetail
import com.jaltatia.tplibcomm.bean.VideoConfigureBean
import com.jaltatia.util.TPTimeUtils
import detailtab.DeviceDetailTab

interface DeviceDetailService : IProvider {
    /**
     * 启动目标设备详情.
     */
    fun startDeviceDetailActivity(
        activity: Activity,
        deviceId: String,
        channelId: Int,
        channelType: Int,
        titleBarTitle: String?,
        configureBean: VideoConfigureBean = VideoConfigureBean(),
        entrancePageType: PlayEntranceType = PlayEntranceType.Home,
        needShowDeviceTab: DeviceDetailTab = DeviceDetailTab.PREVIEW,
        needRefreshDeviceList: Boolean = false,
        isStartPreviewWhenPlaying: Boolean = false)

    /**
     * Takes only the activity, unlike the other start methods, so this call passes no device id,
     * channel or launch options. Whatever it shows must be chosen by the implementation from state
     * it already holds, and it has no default-valued parameters.
     */
    fun showDeviceDetail(activity: Activity)

    /**
     * 启动目标设备详情, 并返回结果.
     */
    fun startDeviceDetailActivityForResult(
            activity: Activity,
            deviceId: String,
            channelId: Int,
            channelType: Int,
            titleBarTitle: String?,
            configureBean: VideoConfigureBean,
            entrancePageType: PlayEntranceType,
            needShowDeviceTab: Boolean)

    /**
     * 启动目标设备详情, 并指定时间.
     */
    fun startDeviceDetailActivityForPlayback(
            activity: Activity,
            deviceId: String,
            channelId: Int,
            channelType: Int,
            startTime: Long,
            needRefreshDeviceList: Boolean,
            isStartPreviewWhenPlaying: Boolean,
            isShowAlarmListByEvent: Boolean)

    /**
     * 启动常态化回放界面.
     */
    fun startCloudStoragePlaybackActivity(activity: Activity, deviceId: String, channelId: Int,
                                          channelType: Int, timestamp: Long, devName: String = "",
                                          isSharedDevice: Boolean = false, isServicePurchased: Boolean = false,
                                          isNeedShowAlarmList: Boolean = true, isPlaybackWhenLogin: Boolean = false)

    /**
     * 启动目标设备直播.
     */
    fun startDeviceDetailActivityForLive(
            activity: Activity,
            deviceId: String,
            channelId: Int,
            channelType: Int,
            alarmStartTime: Long,
            isStartPreviewWhenPlaying: Boolean,
            isShowAlarmListByEvent: Boolean,
            configureBean: VideoConfigureBean?)

    /**
     * 启动目标设备详情, 并添加可以选择的Tab.
     */
    fun startDeviceDetailActivityClearTop(activity: Activity, devID: String, channelId: Int,
                                          channelType: Int, devName: String?, configureBean: VideoConfigureBean = VideoConfigureBean(),
                                          entrancePageType: PlayEntranceType = PlayEntranceType.Home,
                                          needShowDeviceTab: DeviceDetailTab = DeviceDetailTab.PREVIEW,
                                          isStartPreviewWhenPlaying: Boolean = false, isShowAlarmListByEvent: Boolean = false,
                                          isPlaybackWhenLogin: Boolean = false)

    /**
     * 启动设备详情Fragment.
     */
    fun startDeviceDetailFragment(activity: Activity, fragment: Fragment, devID: String,
                                  channelId: Int, channelType: Int,
                                  isStartPreviewWhenPlaying: Boolean, isShowAlarmListByEvent: Boolean,
                                  startTime: Long, requestCode: Int)

    /**
     * 启动设备详情Fragment, 并返回结果.
     */
    fun startDeviceDetailFragmentForResult(activity: Activity, fragment: Fragment, devID: String,
                                  channelId: Int, channelType: Int,
                                  isStartPreviewWhenPlaying: Boolean, isShowAlarmListByEvent: Boolean,
                                  startTime: Long, requestCode: Int)

    /**
     * 启动目标设备详情，并根据是否有服务进行处理.
     */
    fun startDeviceDetailActivityForCloudStorage(
        activity: Activity,
        deviceId: String,
        channelId: Int,
        channelType: Int,
        alarmStartTime: Long = TPTimeUtils.getCalendarInGMTByTimeZone().timeInMillis,
        timeZero: Long = TPTimeUtils.getCalendarInGMTByTimeZone().timeInMillis,
        isSharedDevice: Boolean = false,
        storageType: Int = -1,
        needShowDeviceList: Boolean = false,
        needShowDeviceTab: Boolean = false,
        currentIndex: Int = 0,
        isShowAlarmListByEvent: Boolean = false,
        configureBean: VideoConfigureBean = VideoConfigureBean()
    , isLocateTF: Boolean = false)

    /**
     * 是否可以预览.
     */
    fun canPlayWithFlag(flag: Boolean): Boolean

    /**
     * 获取当前时间.
     */
    fun getCurrentTimeMillis(): Long

    /**
     * Returns a nullable DeviceForDetail, so callers must handle null. It takes no ids, unlike
     * getDeviceByUid, so it reports whichever device the implementation treats as current. Its
     * signature matches getDeviceForDetail below, and nothing in this interface says how the two
     * differ, so check the implementation before using one in place of the other.
     */
    fun getCurrentDevice(): DeviceForDetail?

    /**
     * 获取设备信息.
     */
    fun getDeviceForDetail(): DeviceForDetail?

    /**
     * 是否支持Cloud Storage.
     */
    fun isCloudSupported(): Boolean

    /**
     * 是否支持直播.
     */
    fun isLiveAvailable(): Boolean

    /**
     * 是否有本地存储.
     */
    fun isLocalStorageEnabled(): Boolean

    /**
     * 是否在录制中.
     */
    fun isRecording(): Boolean

    /**
     * 是否云存储.
     */
    fun isCloudStorageEnabled(): Boolean

    /**
     * 是否直播.
     */
    fun isPreviewing(): Boolean

    /**
     * 是否支持该设备.
     */
    fun isSupportedDevice(): Boolean

    /**
     * 根据id获取设备.
     */
    fun getDeviceByUid(groupId: Long, parentUid: Int, devId: Int): DeviceForDetail?

    /**
     * 查询alarm列表.
     */
    fun queryAlarmChannelList(deviceId: String, channelId: Int, channelType: Int): ArrayList<Int>

    /**
     * 获取使用的通道类型.
     */
    fun getDeviceChannelType(deviceId: String, channelId: Int): Int

    /**
     * 查询通道信息.
     */
    fun queryChannelList(deviceId: String, channelId: Int, channelType: Int): ArrayList<Int>

    /**
     * 查询录像天数信息.
     */
    fun queryRecordDays(deviceId: String, channelId: Int, channelType: Int): List<Int>

    /**
     * 获取报警天数信息.
     */
    fun getAlarmDayList(deviceId: String, channelId: Int, channelType: Int): List<Int>

    /**
     * 设置回放时间.
     */
    fun setPlaybackTime(playbackTime: Long)

    /**
     * 设置回放模式.
     */
    fun setPlaybackMode(isPlaybackMode: Boolean)

    /**
     * 设置视频开启时间.
     */
    fun setStartTime(startTime: Long)

    /**
     * 是否在线.
     */
    fun isOnline(): Boolean

    /**
     * 更新设备状态.
     */
    fun updateDeviceStatus(devId: String, channelId: Int, channelType: Int)

    /**
     * 获取当前设备类型.
     */
    fun getDeviceType(): Int

    /**
     * 获取当前设备名称.
     */
    fun getDeviceName(): String

    /**
     * 获取云设备云端支持的设备ID.
     */
    fun getCloudDeviceId(): String

    /**
     * 获取设备设置信息.
     */
    fun getDeviceSettingInfo(): TorbeTixConfig

    /**
     * 启动设备设置模块.
     */
    fun startDeviceSettingsActivity(activity: Activity, deviceId: String, channelId: Int, configureBean: VideoConfigureBean, titleBarTitle: String)

    /**
     * 通过fragment启动设备详情.
     */
    fun startDeviceDetailActivityFromFragment(fragment: Fragment, deviceId: String, channelId: Int, channelType: Int, titleBarTitle: String?, configureBean: VideoConfigureBean = VideoConfigureBean(), entrancePageType: PlayEntranceType = PlayEntranceType.Home, needRefreshDeviceList: Boolean = false)
}
