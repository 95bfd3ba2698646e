/*
 * Read-only contract for a device as the robot module sees it, covering identity, network address,
 * credentials, firmware, sharing state and capability flags. It holds no state or behavior;
 * implementers supply every value, plus the upgrade check.
 */
package com.jaltatia.tprobotexportmodule.bean

interface DeviceForRobot {
    val alias: String
    val channelID: Int
    val cloudDeviceID: String
    val deviceModel: String
    val devID: String
    val deviceID: Long
    val deviceAlias: String
    val deviceName: String
    val deviceSubType: Int
    val deviceModelWithHWVersion: String
    val deviceShare: Int            //设备分享状态码
    val firmwareVersion: String
    val hWVersion: String
    val iP: String
    val isMessagePushOn: Boolean
    val isOnline: Boolean
    val isShareFromOthers: Boolean
    val isSharing: Boolean
    val isSupportLTE: Boolean
    val isSupportWifiRoaming: Boolean         //设备是否支持wifi漫游
    val isSupportWifiCascadeConnection: Boolean         //设备是否支持wifi级联
    val isSupportMultiSensor: Boolean
    val isSupportFishEye: Boolean
    val releaseLog: String
    val model: String
    val newFirmwareVersion: String
    val onlineReonboardingMethod: Int
    val password: String
    val passwordRemainTimes: Int
    val port: Int
    val qRCode: String
    val serialNumber: String
    val listType: Int
    val subType: Int
    val userName: String
    val isSupportOnlineReonboarding: Boolean
    /**
     * This is left abstract with no default body, so each implementer decides how upgrade need is
     * worked out.
     */
    fun needUpgrade(): Boolean
}
