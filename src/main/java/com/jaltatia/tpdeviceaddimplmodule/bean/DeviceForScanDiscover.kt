/*
 * Holds one device found by a scan, with the add methods it supports kept as bit flags in
 * capability. The capability methods set, clear and test those flags. getBestAddType picks one
 * method from them, and getTitle picks a display name from the text fields.
 */
package com.jaltatia.tpdeviceaddimplmodule.bean

import java.util.ArrayList

import addtype.AddType

import tracelog.MethodTrace

data class DeviceForScanDiscover(
    var capability: Int = AddType.NONE.value,       //设备支持的配网能力
    var alias: String = "",     //设备别名
    var devModel: String = "",  //设备型号
    var devType: Int = -1,        //设备类型
    var ssid: String = "",     //设备ssid
    var mac: String = "", // 设备mac
    var ip: String = "", // IP地址
    var featureType: Int = 0,
    var activateType:Int = 0,
    var hyfiMainRouterMacList: ArrayList<String> = arrayListOf(),
    var uuid: String = "", //标识符
) {
    fun addCapability(type: AddType) {
        MethodTrace.enter(14023)
        // Bitwise OR sets the type's bits and keeps the others, so adding a type twice changes
        // nothing.
        capability = capability or type.value
        MethodTrace.exit(14023)
    }

    fun removeCapability(type: AddType) {
        MethodTrace.enter(14028)
        // Clears only the type's bits: with capability 0b0110 and a type value of 0b0010, the
        // result is 0b0100.
        capability = capability and type.value.inv()
        MethodTrace.exit(14028)
    }

    fun isSupportCapability(type: AddType): Boolean {
        MethodTrace.enter(14036)
        // True when the type shares at least one bit with capability, so a type spanning several
        // bits counts as supported if any one of them is set.
        return ((type.value and capability) > 0).also {
            MethodTrace.exit(14036)
        }
    }

    // 按 MESH、HYFI、DISCOVER、WIFI 的顺序取能力值不超过 capability 的第一个方式
    fun getBestAddType(): AddType {
        MethodTrace.enter(14045)
        var bestType = AddType.MESH
        // These are whole-number comparisons, not bit tests, so any capability below DISCOVER's
        // value yields WIFI whether or not WIFI's bit is set.
        if (capability < bestType.value) {
            bestType = AddType.HYFI
            if (capability < bestType.value) {
                bestType = AddType.DISCOVER
                if (capability < bestType.value) {
                    bestType = AddType.WIFI
                }
            }
        }
        MethodTrace.exit(14045)
        return bestType
    }

    fun isEmptyCapability(): Boolean {
        MethodTrace.enter(14049)
        return (capability == AddType.NONE.value).also {
            MethodTrace.exit(14049)
        }
    }

    fun getTitle(): String? {
        MethodTrace.enter(14056)
        return when {
            alias != "" -> alias
            devModel != "" -> devModel
            ssid != "" -> ssid
            else -> null
        }.also {
            MethodTrace.exit(14056)
        }
    }
}
