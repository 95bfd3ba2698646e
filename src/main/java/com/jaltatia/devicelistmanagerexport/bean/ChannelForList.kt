/*
 * Declares what a channel shown in a device list must expose, extending ChannelForCover with
 * identity, firmware, sharing and capability properties. Alarm state appears both as a map of
 * AlarmConfig values and as Boolean queries made per channel or per group.
 */
package com.jaltatia.devicelistmanagerexport.bean

import android.content.Context
import com.jaltatia.tplibcomm.bean.ChannelForCover
import java.util.concurrent.ConcurrentHashMap

interface ChannelForList : ChannelForCover {

    val name: String

    val shareID: String

    val deviceId: Long

    val deviceIdUnderChannel: Long

    val mac: String

    val firmwareVersion: String

    val newVersion: String

    val channelBindedDevSubType: Int

    val screenDisplayRatioStr: String

    val relatedDevice: DeviceForList?

    val isChannelBindedDoorbellDevice: Boolean

    var channelMessagePushStatus: Boolean

    fun setShareInfo(shareInfo: ShareInfoForDevList?)

    fun needUpgrade(): Boolean

    fun getShareStatus(context: Context): DeviceShareStatus

    fun getShareStatusString(context: Context): String

    val isSupportThirdStream: Boolean

    val isSupportLensMask: Boolean

    val isSupportMessagePush: Boolean

    val isDevRemoteAddedOnly: Boolean

    val isChannelPwdError: Boolean

    /**
     * Being a ConcurrentHashMap, it rejects null keys and values and can be read during updates.
     */
    val alarmConfigMap: ConcurrentHashMap<String, AlarmConfig>

    /**
     * Takes the three switches as Booleans, whereas AlarmConfig stores them as strings that read
     * true only when equal to "1".
     */
    fun updateAlarmConfigMap(deviceId: String, channelID: Int, alarmPushOn: Boolean, cameraAlarmOn: Boolean, videoBlockOn: Boolean)

    fun getAlarmConfig(channelID: Int): Boolean

    fun getAlarmPushConfig(channelID: Int): Boolean

    fun getLenMaksConfig(channelID: Int): Boolean

    fun getAlarmConfigByGroup(groupId: String, channelID: Int): Boolean

    fun getAlarmPushConfigByGroup(groupId: String, channelID: Int): Boolean

    fun getLenMaksConfigByGroup(groupId: String, channelID: Int): Boolean

    val isSupportMultiSensor: Boolean

    val isHidden: Boolean
}
