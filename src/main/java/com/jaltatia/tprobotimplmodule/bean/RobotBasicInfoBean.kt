/*
 * Holds a robot's basic device details as thirteen mutable properties, each defaulting to an empty
 * string or zero. It replaces the data class's generated equals, hashCode and toString with
 * hand-written versions that walk all thirteen properties in declaration order. Each of the three
 * methods wraps its work in MethodTrace.enter and MethodTrace.exit calls that use that method's
 * own fixed id. Because every property is a var, changing one alters the hashCode, so an instance
 * already stored in a hash set or as a map key can no longer be found there.
 */
package com.jaltatia.tprobotimplmodule.bean

import tracelog.MethodTrace

/**
 * Device basic info
 *
 * @param mac Device(robot) mac
 * @param deviceAlias Name of the device
 * @param deviceName Device name
 * @param deviceInfo Description of the robot
 * @param swVersion Version of software
 * @param hwVersion Version of hardware
 * @param deviceModel Robot model
 * @param deviceType Type of robot
 * @param features The ability supported by the robot
 * @param barcode Device barcode
 * @param manufacturerName Manufacturer name
 * @param mobileAccess Mobile access flag
 * @param mcuSwVersion Version of the MCU software
 */
data class RobotBasicInfoBean(
    var mac: String = "",
    var deviceAlias: String = "",
    var deviceName: String = "",
    var deviceInfo: String = "",
    var swVersion: String = "",
    var hwVersion: String = "",
    var deviceModel: String = "",
    var deviceType: String = "",
    var features: Int = 0,
    var barcode: String = "",
    var manufacturerName: String = "",
    var mobileAccess: Int = 0,
    var mcuSwVersion: String = ""
) {
    override fun equals(other: Any?): Boolean {
        // Every return path calls MethodTrace.exit with the same id passed to MethodTrace.enter here, so
        // each exit closes the trace opened on entry.
        MethodTrace.enter(10026)

        // The same reference is equal without comparing any fields; this path still closes the
        // trace before it returns.
        if (this === other) {
            MethodTrace.exit(10026)
            return true
        }

        // A null argument also fails this check, so equals(null) returns false; because a data
        // class is final, only exact RobotBasicInfoBean instances get past it.
        if (other !is RobotBasicInfoBean) {
            MethodTrace.exit(10026)
            return false
        }

        val otherEquals = other as RobotBasicInfoBean
        // Fields are compared in declaration order, and the first mismatch returns false. String
        // inequality compares content, so two distinct strings with the same characters match,
        // while a difference in case does not.
        if (mac != otherEquals.mac) {
            MethodTrace.exit(10026)
            return false
        }

        if (deviceAlias != otherEquals.deviceAlias) {
            MethodTrace.exit(10026)
            return false
        }

        if (deviceName != otherEquals.deviceName) {
            MethodTrace.exit(10026)
            return false
        }

        if (deviceInfo != otherEquals.deviceInfo) {
            MethodTrace.exit(10026)
            return false
        }

        if (swVersion != otherEquals.swVersion) {
            MethodTrace.exit(10026)
            return false
        }

        if (hwVersion != otherEquals.hwVersion) {
            MethodTrace.exit(10026)
            return false
        }

        if (deviceModel != otherEquals.deviceModel) {
            MethodTrace.exit(10026)
            return false
        }

        if (deviceType != otherEquals.deviceType) {
            MethodTrace.exit(10026)
            return false
        }

        // features and mobileAccess are Ints compared by value, unlike the String fields around
        // them.
        if (features != otherEquals.features) {
            MethodTrace.exit(10026)
            return false
        }

        if (barcode != otherEquals.barcode) {
            MethodTrace.exit(10026)
            return false
        }

        if (manufacturerName != otherEquals.manufacturerName) {
            MethodTrace.exit(10026)
            return false
        }

        if (mobileAccess != otherEquals.mobileAccess) {
            MethodTrace.exit(10026)
            return false
        }

        if (mcuSwVersion != otherEquals.mcuSwVersion) {
            MethodTrace.exit(10026)
            return false
        }

        // Reached only when all thirteen properties matched.
        MethodTrace.exit(10026)
        return true
    }

    override fun hashCode(): Int {
        MethodTrace.enter(10003)

        // Combines the property hashes with a multiply-by-31 scheme in the same order as equals,
        // so equal instances always hash alike; Int overflow simply wraps. With all defaults,
        // empty strings and zero Ints each hash to 0, so the result stays 0.
        var result = mac.hashCode()
        result = 31 * result + deviceAlias.hashCode()
        result = 31 * result + deviceName.hashCode()
        result = 31 * result + deviceInfo.hashCode()
        result = 31 * result + swVersion.hashCode()
        result = 31 * result + hwVersion.hashCode()
        result = 31 * result + deviceModel.hashCode()
        result = 31 * result + deviceType.hashCode()
        result = 31 * result + features.hashCode()
        result = 31 * result + barcode.hashCode()
        result = 31 * result + manufacturerName.hashCode()
        result = 31 * result + mobileAccess.hashCode()
        result = 31 * result + mcuSwVersion.hashCode()

        MethodTrace.exit(10003)
        return result
    }

    override fun toString(): String {
        MethodTrace.enter(9989)

        // Lists every property as name=value, separated by a comma and a space. A default instance
        // gives RobotBasicInfoBean(mac=, deviceAlias=, ..., mobileAccess=0, mcuSwVersion=), where
        // empty strings show as nothing after the equals sign.
        val stringBuilder = StringBuilder()
        stringBuilder.append("RobotBasicInfoBean(")
        stringBuilder.append("mac=").append(mac).append(", ")
        stringBuilder.append("deviceAlias=").append(deviceAlias).append(", ")
        stringBuilder.append("deviceName=").append(deviceName).append(", ")
        stringBuilder.append("deviceInfo=").append(deviceInfo).append(", ")
        stringBuilder.append("swVersion=").append(swVersion).append(", ")
        stringBuilder.append("hwVersion=").append(hwVersion).append(", ")
        stringBuilder.append("deviceModel=").append(deviceModel).append(", ")
        stringBuilder.append("deviceType=").append(deviceType).append(", ")
        stringBuilder.append("features=").append(features).append(", ")
        stringBuilder.append("barcode=").append(barcode).append(", ")
        stringBuilder.append("manufacturerName=").append(manufacturerName).append(", ")
        stringBuilder.append("mobileAccess=").append(mobileAccess).append(", ")
        stringBuilder.append("mcuSwVersion=").append(mcuSwVersion).append(")")

        MethodTrace.exit(9989)
        return stringBuilder.toString()
    }
}
