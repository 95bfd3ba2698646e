/*
 * Describes one device channel in a message-selection list as a Serializable object: its
 * identifiers (cloud ID, MAC, numeric ID, channel), a summary of its latest message, and
 * capability flags. Five constructors fill it from different sources: explicit values with an
 * optional IPCDeviceMessage, a DeviceInfo2 plus a channel, bare IDs, or an NVRChannelMessageBean.
 * Any field a constructor does not set keeps its declared default. The String, IntArray and
 * MessageExtendBean properties have traced setters, so constructor assignments to them also run
 * the trace calls.
 */
package com.jaltatia.ipc.bean

import app.device3.DeviceInfo2
import tracelog.MethodTrace
import java.io.Serializable

class DeviceBeanForMessageSelect : Serializable {
    var cloudDeviceID: String = ""
        set(value) {
            MethodTrace.enter(22671)
            field = value
            MethodTrace.exit(22671)
        }
    var macDeviceID: String = ""
        set(value) {
            MethodTrace.enter(22673)
            field = value
            MethodTrace.exit(22673)
        }

    /**
     * Stays -1 when a constructor does not set it. Of the constructors, only the (cloudDeviceID,
     * channelID) one leaves it at -1.
     */
    var deviceIDLong: Long = -1L
    var channelID: Int = 0
    var alias: String = ""
        set(value) {
            MethodTrace.enter(22679)
            field = value
            MethodTrace.exit(22679)
        }
    /**
     * The NVRChannelMessageBean constructor sets this only to 0 or 1, while the full constructor
     * stores whatever count it is given.
     */
    var unreadCount: Int = 0
    var latestTime: Long = 0L
    var latestType: Int = 0
    var latestSubType: IntArray = intArrayOf()
        set(value) {
            MethodTrace.enter(22705)
            field = value
            MethodTrace.exit(22705)
        }
    /**
     * With no message, this stays a default-constructed MessageExtendBean rather than null, so
     * readers never need a null check.
     */
    var latestMessageExtend: MessageExtendBean = MessageExtendBean()
        set(value) {
            MethodTrace.enter(22708)
            field = value
            MethodTrace.exit(22708)
        }
    var deviceType: Int = 0
    var isOnline: Boolean = false
    /**
     * No constructor assigns this, so every new bean starts out selected.
     */
    var isSelected: Boolean = true
    var isSupportFishEye: Boolean = false
    var isSupportDualStitch: Boolean = false
    var isSupportCorridor: Boolean = false
    var deviceSubType: Int = 0
    var uuId: String = ""
        set(value) {
            MethodTrace.enter(22724)
            field = value
            MethodTrace.exit(22724)
        }

    /**
     * Only the full constructor and the DeviceInfo2 constructor set this; the others leave it at
     * 0f.
     */
    var heightWidthRatio: Float = 0f
    var isSupportAppMall: Boolean = false
    var isDeviceWakeUpEnable: Boolean = false
    var isSupportMultiSensor: Boolean = false

    /**
     * Sets every field except isSelected. The message fields come from an optional
     * IPCDeviceMessage, and the rest are copied straight from the parameters.
     */
    constructor(
        cloudDeviceID: String,
        macDeviceID: String,
        channelID: Int,
        alias: String,
        unreadCount: Int,
        latestTime: Long,
        message: IPCDeviceMessage?,
        deviceType: Int,
        deviceSubType: Int,
        deviceIDLong: Long,
        isOnline: Boolean,
        isSupportFishEye: Boolean,
        isSupportDualStitch: Boolean,
        heightWidthRatio: Float,
        isSupportCorridor: Boolean,
        isSupportAppMall: Boolean,
        uuId: String,
        isDeviceWakeUpEnable: Boolean,
        isSupportMultiSensor: Boolean
    ) {
        MethodTrace.enter(22778)
        this.cloudDeviceID = cloudDeviceID
        this.macDeviceID = macDeviceID
        this.channelID = channelID
        this.alias = alias
        this.unreadCount = unreadCount
        this.latestTime = latestTime
        // With a null message, type becomes 0 and subtypes an empty array. A null subTypes on a
        // non-null message also gives an empty array; for example, subTypes [3, 5] becomes
        // intArrayOf(3, 5).
        this.latestType = message?.messageType ?: 0
        this.latestSubType = message?.subTypes?.toIntArray() ?: intArrayOf()
        // Only a non-null message replaces the default extend bean. visitorComment is filled from
        // the message's visitorCommentList.
        if (message != null) {
            this.latestMessageExtend = MessageExtendBean(
                msgTitle = message.msgTitle,
                faceComment = message.faceComment,
                visitorComment = message.visitorCommentList,
                chineseName = message.chineseName,
                chineseTitle = message.chineseTitle,
                eventStatus = message.eventStatus,
                upgradeVersion = message.upgradeVersion,
                chargeType = message.chargeType,
                cardId = message.cardId,
                tplinkId = message.tplinkId,
                note = message.note,
                endReason = message.endReason,
                voiceText = message.voiceText,
                eventDeviceName = message.eventDeviceName,
                siteType = message.siteType,
                userName = message.userName,
                usageTime = message.usageTime,
                aiDescription = message.aiDescription
            )
        }
        this.deviceType = deviceType
        this.deviceSubType = deviceSubType
        this.deviceIDLong = deviceIDLong
        this.isOnline = isOnline
        this.isSupportFishEye = isSupportFishEye
        this.isSupportDualStitch = isSupportDualStitch
        this.heightWidthRatio = heightWidthRatio
        this.isSupportCorridor = isSupportCorridor
        this.isSupportAppMall = isSupportAppMall
        this.uuId = uuId
        this.isDeviceWakeUpEnable = isDeviceWakeUpEnable
        this.isSupportMultiSensor = isSupportMultiSensor
        MethodTrace.exit(22778)
    }

    /**
     * Copies identity and capabilities from the device, but channelID comes from the parameter.
     * The unread count, latest time, type, subtypes and extend keep their defaults.
     */
    constructor(deviceBean: DeviceInfo2, channelID: Int) {
        MethodTrace.enter(22807)
        // Inside apply, plain "this" is deviceBean, so each target needs the
        // this@DeviceBeanForMessageSelect label. Without it, the assignments would aim at the
        // device object's members instead of the new bean.
        deviceBean.apply {
            this@DeviceBeanForMessageSelect.cloudDeviceID = this.getCloudDeviceID()
            this@DeviceBeanForMessageSelect.channelID = channelID
            this@DeviceBeanForMessageSelect.deviceIDLong = this.getDeviceID()
            this@DeviceBeanForMessageSelect.macDeviceID = this.getMac()
            this@DeviceBeanForMessageSelect.alias = this.getAlias()
            this@DeviceBeanForMessageSelect.deviceType = this.getType()
            this@DeviceBeanForMessageSelect.deviceSubType = this.getSubType()
            this@DeviceBeanForMessageSelect.isOnline = this.isOnline()
            this@DeviceBeanForMessageSelect.isSupportFishEye = this.isSupportFishEye()
            this@DeviceBeanForMessageSelect.isSupportDualStitch = this.isSupportDualStitch()
            this@DeviceBeanForMessageSelect.heightWidthRatio = this.getPlayerHeightWidthRatio()
            this@DeviceBeanForMessageSelect.isSupportCorridor = this.isSupportCorridor()
            this@DeviceBeanForMessageSelect.isSupportAppMall = this.isSupportAppMall()
            this@DeviceBeanForMessageSelect.uuId = this.getUuid()
            this@DeviceBeanForMessageSelect.isDeviceWakeUpEnable = this.isDeviceWakeUpEnable()
            this@DeviceBeanForMessageSelect.isSupportMultiSensor = this.isSupportMultiSensor()
        }
        MethodTrace.exit(22807)
    }

    /**
     * Sets only the two IDs; for example, macDeviceID stays "" and deviceIDLong stays -1.
     */
    constructor(cloudDeviceID: String, channelID: Int) {
        MethodTrace.enter(22814)
        this.cloudDeviceID = cloudDeviceID
        this.channelID = channelID
        MethodTrace.exit(22814)
    }

    /**
     * Like the two-ID constructor, but also sets the numeric device ID and MAC. Alias, message and
     * capability fields keep their defaults.
     */
    constructor(cloudDeviceID: String, channelID: Int, deviceIDLong: Long, macDeviceID: String) {
        MethodTrace.enter(22826)
        this.cloudDeviceID = cloudDeviceID
        this.channelID = channelID
        this.deviceIDLong = deviceIDLong
        this.macDeviceID = macDeviceID
        MethodTrace.exit(22826)
    }

    /**
     * Leaves deviceSubType, heightWidthRatio, uuId and the app-mall, wake-up and multi-sensor
     * flags at their defaults.
     */
    constructor(channelMessageBean: NVRChannelMessageBean) {
        MethodTrace.enter(22891)
        this.cloudDeviceID = channelMessageBean.cloudDeviceId
        this.macDeviceID = channelMessageBean.mac
        this.channelID = channelMessageBean.channelID
        this.alias = channelMessageBean.alias
        // unreadCount becomes 0 when the channel message is marked read and 1 otherwise, so it is
        // a flag here rather than a count.
        this.unreadCount = if (channelMessageBean.isRead) 0 else 1
        this.latestTime = channelMessageBean.time
        this.latestType = channelMessageBean.messageType
        // Stores the same array object as the channel message rather than a copy, so changes to
        // either array show in both. The extend bean on the next line is shared the same way.
        this.latestSubType = channelMessageBean.messageSubType
        this.latestMessageExtend = channelMessageBean.messageExtend
        this.deviceType = channelMessageBean.deviceType
        this.deviceIDLong = channelMessageBean.deviceId
        this.isOnline = channelMessageBean.isOnline
        this.isSupportFishEye = channelMessageBean.isSupportFishEye
        // The source property is named isDualStitch, not isSupportDualStitch.
        this.isSupportDualStitch = channelMessageBean.isDualStitch
        this.isSupportCorridor = channelMessageBean.isSupportCorridor
        MethodTrace.exit(22891)
    }
}
