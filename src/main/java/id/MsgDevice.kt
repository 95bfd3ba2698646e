package id

import app.device3.DeviceInfo2

/**
 * A device as the message screens read it: [DeviceInfo2]'s checks as properties, the way a device
 * list entry gives them, looked up with the channel the message names (-1 for the whole device).
 * A device the storage does not know has the id -1.
 */
class MsgDevice(info: DeviceInfo2) : DeviceInfo2 by info {
    @get:JvmName("channelIdValue")
    val channelID: Int get() = getChannelID()
    @get:JvmName("deviceIdValue")
    val deviceID: Long get() = getDeviceID()
    @get:JvmName("devIdValue")
    val devID: String get() = getDevID()
    @get:JvmName("cloudDeviceIdValue")
    val cloudDeviceID: String get() = getCloudDeviceID()
    @get:JvmName("macValue")
    val mac: String get() = getMac()
    @get:JvmName("typeValue")
    val type: Int get() = getType()
    @get:JvmName("isNVRValue")
    val isNVR: Boolean get() = isNVR()
    @get:JvmName("isIPCValue")
    val isIPC: Boolean get() = isIPC()
    @get:JvmName("isSmartLockValue")
    val isSmartLock: Boolean get() = isSmartLock()
    @get:JvmName("isChargingStationValue")
    val isChargingStation: Boolean get() = isChargingStation()
    @get:JvmName("isRobotValue")
    val isRobot: Boolean get() = isRobot()
    @get:JvmName("isBatteryDoorbellValue")
    val isBatteryDoorbell: Boolean get() = isBatteryDoorbell()
    @get:JvmName("isSupportMultiSensorValue")
    val isSupportMultiSensor: Boolean get() = isSupportMultiSensor()
    @get:JvmName("isOnlineValue")
    val isOnline: Boolean get() = isOnline()
}
