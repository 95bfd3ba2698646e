/*
 * Declares a device-list service. As an ARouter IProvider, callers get it through ARouter instead
 * of naming an implementation. Devices are addressed by a device ID plus a channel ID; some calls
 * also take a parent channel ID or a device type, while channel lookups take only the channel ID.
 * Setters pass router hyfi data, host Wi-Fi data, modes, flags and status to the service. Getters,
 * finders and counters return DeviceForList or ChannelForList, and the return type is nullable
 * where nothing may match.
 */
package com.jaltatia.devicelistmanagerexport.service

import com.alibaba.android.arouter.facade.template.IProvider
import com.jaltatia.devicelistmanagerexport.bean.ChannelForList
import com.jaltatia.devicelistmanagerexport.bean.DeviceForList
import com.jaltatia.tplibcomm.bean.DeviceCloudRouterDiscover
import com.jaltatia.tplibcomm.bean.DeviceForMeshAdding
import com.jaltatia.tplibcomm.bean.DeviceWifiConnectionInfo
import com.jaltatia.tplibcomm.bean.RouterHostWifiInfo
import com.jaltatia.tplibcomm.bean.RouterHyfiInfo
import com.jaltatia.tplibcomm.bean.RouterMeshDiscoverDevice

interface DevInfoServiceForList : IProvider {

    ////////////////////////////////////////
    //////////  Device  ///////////////////
    //////////////////////////////
    fun setHyfiInfos(deviceID: String?, channelID: Int, infos: List<RouterHyfiInfo>?)

    fun setDeviceMode(deviceID: String?, channelID: Int, mode: Int)

    fun setDeviceFlag(deviceID: String?, channelID: Int, deviceFlag: Boolean)

    fun setHostWifiInfos(deviceID: String?, channelID: Int, parentChannelID: Int, infos: List<RouterHostWifiInfo>?)

    /**
     * The return type is non-null, so an implementation must build a DeviceForList even when
     * deviceInfo is null.
     */
    fun fromCloudRouterDiscover(deviceInfo: DeviceCloudRouterDiscover?): DeviceForList

    /**
     * Unlike fromCloudRouterDiscover, this may return null, so callers must check the result.
     */
    fun createMeshDevice(
        infoOfRouter: RouterMeshDiscoverDevice?,
        deviceInfoForMeshAdding: DeviceForMeshAdding?
    ): DeviceForList? // for mesh

    fun getDeviceType(deviceID: String, channelID: Int): Int

    /**
     * The result is nullable, so a caller must handle getting no connection info back.
     */
    fun getWifiConnectionInfo(
        deviceID: String,
        channelID: Int,
        parentChannelID: Int
    ): DeviceWifiConnectionInfo?

    fun setDeviceEnabled(deviceID: String, channelID: Int, enabledState: Boolean)

    fun updateDeviceSettings(deviceID: String, channelID: Int, updateName: Boolean, parentChannelID: Int, mgrState: Int, deviceType: Int, originDeviceID: String)

    fun updateDeviceInfo(
        deviceID: String,
        channelID: Int,
        name: String?,
        version: String?,
        hardwareVersion: String?,
        deviceModel: String?
    )

    fun setDeviceStatus(deviceID: String, channelID: Int, status: Int)

    fun getDeviceCount(name: String, devIndexes: List<Int>?, devStatus: Int): Int

    fun getDeviceByParentId(parentId: Long, parentChannelID: Int, devType: Int): DeviceForList?

    fun getDeviceByIdAndChannel(deviceID: String, channelID: Int, devType: Int): DeviceForList?

    fun getCurrentDevice(): DeviceForList?

    fun getDeviceIndex(deviceID: String, devType: Int): Int

    fun findDevice(primary: String, mType: Int): DeviceForList?

    fun removeDevice(deviceID: String, channelID: Int, parentChannelID: Int)

    fun removeDevicesByType(kinds: Int)

    fun saveDevice(deviceID: String, channelID: Int, name: String, alias: String, otherDeepCopy: Boolean)

    fun addDevice(device: DeviceForList, devType: Int)

    fun getDeviceCounts(deviceIdLong: Long, devType: Int, include: Boolean): Int

    fun getDevicesByType(devType: Int): List<DeviceForList>

    /**
     * playVisitor defaults to true, so a call with three arguments gets that value; the returned
     * String is never null.
     */
    fun rsaEncrypt(type: Int, key: String, device: String?, playVisitor: Boolean = true): String

    ////////////////////////////////////////////////
    //////////// Channel  /////////////////////////

    fun getChannel(channelID: Int): ChannelForList?

    fun findChannel(
        channelID: Int,
        includeParent: Boolean,
        includeDevice: Boolean,
        includeOthers: Boolean,
        key: Int
    ): ChannelForList?
}
