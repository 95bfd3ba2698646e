/*
 * Flattens a DeviceForList into a mutable object of plain fields, mostly by copying values
 * straight across. The device constructor first delegates to the no-arg constructor. It then
 * copies each value, turning listType and isDiscover into booleans and replacing null share info,
 * mesh list and icon with false or empty defaults. It also reduces the hyfi extender list to its
 * count. Every String, List and array property has a custom setter that wraps the assignment in
 * MethodTrace.enter and exit calls, while the Int and Boolean fields are plain.
 */
package com.jaltatia.ipc.bean

import com.jaltatia.devicelistmanagerexport.bean.DeviceForList
import com.jaltatia.tplibcomm.bean.RouterHostWifiInfo
import com.jaltatia.tplibcomm.bean.RouterMeshDiscoverDevice
import com.jaltatia.tplibcomm.bean.SmbRouterApInfo
import app.devicehelper.AppUtils
import tracelog.MethodTrace

class TPPluginDeviceInfoExport {
    /**
     * Neither constructor sets this, so it stays false until a caller assigns it.
     */
    var shouldRemindFirmware = false
    /**
     * The setter stores the value unchanged between MethodTrace.enter and exit, the same pattern
     * every String, List and array property below repeats with its own number.
     */
    var token = ""
        set(value) {
            MethodTrace.enter(37397)
            field = value
            MethodTrace.exit(37397)
        }
    var ip = ""
        set(value){
            MethodTrace.enter(37405)
            field = value
            MethodTrace.exit(37405)
        }
    var mac = ""
        set(value) {
            MethodTrace.enter(37408)
            field = value
            MethodTrace.exit(37408)
        }
    var deviceId = ""
        set(value) {
            MethodTrace.enter(37415)
            field = value
            MethodTrace.exit(37415)
        }
    var alias = ""
        set(value) {
            MethodTrace.enter(37419)
            field = value
            MethodTrace.exit(37419)
        }
    var devModel = ""
        set(value) {
            MethodTrace.enter(37423)
            field = value
            MethodTrace.exit(37423)
        }
    var devType = 0
    var featureType = 0
    var username = ""
        set(value) {
            MethodTrace.enter(37430)
            field = value
            MethodTrace.exit(37430)
        }
    var password = ""
        set(value) {
            MethodTrace.enter(37437)
            field = value
            MethodTrace.exit(37437)
        }
    var isCloudManage = false
    var isInLocal = false
    var isOnline = false
    var isAdded = false
    /**
     * Not filled from DeviceForList, so it stays an empty string after the device constructor.
     */
    var offlineTime = ""
        set(value) {
            MethodTrace.enter(37442)
            field = value
            MethodTrace.exit(37442)
        }
    var isSupportMesh = false
    var isSupportHyfi = false
    var isSupportWifison = false
    var isSharing = false
    var isSharedDevice = false
    var shareID = ""
        set(value) {
            MethodTrace.enter(37500)
            field = value
            MethodTrace.exit(37500)
        }
    var ownerID = ""
        set(value) {
            MethodTrace.enter(37505)
            field = value
            MethodTrace.exit(37505)
        }
    var isSupportMesh3: Boolean = false
    var routerMeshDiscoverDeviceList: List<RouterMeshDiscoverDevice> = emptyList()
        set(value) {
            MethodTrace.enter(37515)
            field = value
            MethodTrace.exit(37515)
        }

    var routerWifiInfoList: List<RouterHostWifiInfo> = emptyList()
        set(value) {
            MethodTrace.enter(37521)
            field = value
            MethodTrace.exit(37521)
        }
    /**
     * Holds only how many entries device.routerHyfiExtList had, not the entries themselves.
     */
    var routerHyfiExtCount = 0
    var smbRouterApInfoList: List<SmbRouterApInfo> = emptyList()
        set(value) {
            MethodTrace.enter(37528)
            field = value
            MethodTrace.exit(37528)
        }
    var uuid = ""
        set(value) {
            MethodTrace.enter(37539)
            field = value
            MethodTrace.exit(37539)
        }
    var hostUuid = ""
        set(value) {
            MethodTrace.enter(37544)
            field = value
            MethodTrace.exit(37544)
        }
    /**
     * Defaults to an empty array.
     */
    var type = arrayOf<String>()
        set(value) {
            MethodTrace.enter(37548)
            field = value
            MethodTrace.exit(37548)
        }
    var customType = ""
        set(value) {
            MethodTrace.enter(37555)
            field = value
            MethodTrace.exit(37555)
        }

    var userIcon = ""
        set(value) {
            MethodTrace.enter(37558)
            field = value
            MethodTrace.exit(37558)
        }

    /**
     * The this() call runs the property initializers and the no-arg body first, so any field not
     * assigned below keeps its default.
     */
    constructor(device: DeviceForList) : this() {
        MethodTrace.enter(37391)
        token = device.token
        ip = device.ip
        mac = device.mac
        uuid = device.deviceUuid
        hostUuid = device.deviceHostUuid
        alias = device.alias
        deviceId = device.cloudDeviceID
        devModel = device.deviceModel
        // Converted from subType through AppUtils.toDeviceTypeCode rather than copied.
        devType = AppUtils.toDeviceTypeCode(device.subType)
        featureType = device.discoverFeatureType
        username = device.discoverUsername
        password = device.password
        // Only listType 0 counts as cloud-managed, and any other value gives false.
        isCloudManage = device.listType == 0
        isInLocal = device.isRemoteInLocal
        isOnline = device.isOnline
        // Inverted, so a device whose isDiscover is true is exported with isAdded false.
        isAdded = !device.isDiscover
        isSupportMesh = device.isSupportMesh
        isSupportHyfi = device.isSupportHyfi
        isSupportWifison = device.isSupportWifison
        // With no shareInfo, both flags fall back to false and shareID and ownerID to empty
        // strings.
        isSharing = device.shareInfo?.isSharing ?: false
        isSharedDevice = device.shareInfo?.isShareFromOthers ?: false
        shareID = device.shareInfo?.shareID ?: ""
        // ownerID is filled from the owner's name field.
        ownerID = device.shareInfo?.shareOwnerName ?: ""
        isSupportMesh3 = device.isSupportMesh3
        // A null mesh list becomes an empty list, whereas the two router lists below are assigned
        // as they come.
        routerMeshDiscoverDeviceList = device.routerMeshDiscoverDeviceList ?: emptyList()
        routerWifiInfoList = device.routerWifiInfoList
        // For example, three hyfi extenders give a count of 3.
        routerHyfiExtCount = device.routerHyfiExtList.size
        smbRouterApInfoList = device.smbRouterApInfoList
        // toTypedArray builds a new array, so later edits to the device's list don't reach type.
        type = device.deviceType.toTypedArray()
        customType = device.customType
        userIcon = device.userIcon ?: ""
        MethodTrace.exit(37391)
    }

    /**
     * No-arg constructor: every field keeps its initializer default of empty string, zero, false
     * or empty collection.
     */
    constructor() {
        MethodTrace.enter(37298)
        MethodTrace.exit(37298)
    }
}
