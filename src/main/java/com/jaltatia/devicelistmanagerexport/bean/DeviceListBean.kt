/*
 * Holds one device's identity, tag, relation, online state, hardware and firmware details, and
 * optional display fields. Callers must supply deviceId, devTag, relation, online, deviceType,
 * mac, isSupportShadow and extends; the rest have defaults.
 */
package com.jaltatia.devicelistmanagerexport.bean

import java.util.ArrayList

/**
 * Equality and hashCode cover every property, including mutable ones such as online and mac, so
 * changing these alters the hash of an instance already stored in a hash set or map.
 */
data class DeviceListBean(
    val deviceId: String,
    val devTag: GetDeviceTagList,
    val relation: String,
    var online: Boolean,
    var deviceName: String? = null,//设备名称
    val deviceType: String,//设备类型
    var alias: String? = null,//设备别名
    var mac: String,//MAC地址
    var hwId: String? = null,//硬件 ID
    var offlineTimestamp: Long? = null,//离线时间
    var deviceModel: String? = null,//设备型号
    var hwVer: String? = null,//硬件版本
    var fwId: String? = null,//固件 ID
    var fwVer: String? = null,//固件版本号
    val isSupportShadow: Boolean,//是否支持影子能力
    val uuid: String = "",
    val hostUuid: String = "",
    val extends: Extend,
    var statusRetry: Boolean? = null,
    var urlForDevice: String? = null,
    var type: ArrayList<String>? = null,
    var isDissociate: Boolean? = true,
    var userIcon: String? = null,
    var customType: String? = null,
    var timeZone: String? = null//时区
)
