/*
 * Holds the on-screen-display settings of one device: display mode, date, week and battery label
 * details, label strings, custom label details, font size and a time zone switch. The hand-written
 * equals, hashCode and toString cover all eight properties and wrap their work in MethodTrace
 * enter and exit calls with one id per method.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean

import java.util.ArrayList

import tracelog.MethodTrace

data class DeviceVideoOSDInfo(
    var displayMode: Int = 0,
    var dateLabelInfo: VideoOSDLabelInfo = VideoOSDLabelInfo(),
    var weekLabelInfo: VideoOSDLabelInfo = VideoOSDLabelInfo(),
    var batteryLabelInfo: VideoOSDLabelInfo = VideoOSDLabelInfo(),
    val labelStrList: ArrayList<String> = ArrayList(),
    val customLabelInfoList: ArrayList<VideoOSDLabelInfo> = ArrayList(),
    val fontSize: Int = 0,
    val timeZoneEnabled: Boolean = false
) {
    /**
     * Compares the properties in declaration order and stops at the first difference; the lists
     * compare element by element through their own equals, and the time zone flag decides the
     * result last.
     */
    override fun equals(other: Any?): Boolean {
        MethodTrace.enter(17735)
        if (this === other) {
            MethodTrace.exit(17735)
            return true
        }

        if (other !is DeviceVideoOSDInfo) {
            MethodTrace.exit(17735)
            return false
        }

        if (displayMode != other.displayMode) {
            MethodTrace.exit(17735)
            return false
        }
        if (dateLabelInfo != other.dateLabelInfo) {
            MethodTrace.exit(17735)
            return false
        }
        if (weekLabelInfo != other.weekLabelInfo) {
            MethodTrace.exit(17735)
            return false
        }
        if (batteryLabelInfo != other.batteryLabelInfo) {
            MethodTrace.exit(17735)
            return false
        }
        if (labelStrList != other.labelStrList) {
            MethodTrace.exit(17735)
            return false
        }
        if (customLabelInfoList != other.customLabelInfoList) {
            MethodTrace.exit(17735)
            return false
        }
        if (fontSize != other.fontSize) {
            MethodTrace.exit(17735)
            return false
        }
        MethodTrace.exit(17735)
        return timeZoneEnabled == other.timeZoneEnabled
    }

    /**
     * Combines the same eight properties that equals compares, adding 1 or 0 for the time zone
     * flag. The first four properties are var and the lists can be changed in place, so the hash
     * changes with them; an instance should not be altered while it is a key in a hash-based
     * collection.
     */
    override fun hashCode(): Int {
        MethodTrace.enter(17718)
        var result = displayMode.hashCode()
        result = 31 * result + dateLabelInfo.hashCode()
        result = 31 * result + weekLabelInfo.hashCode()
        result = 31 * result + batteryLabelInfo.hashCode()
        result = 31 * result + labelStrList.hashCode()
        result = 31 * result + customLabelInfoList.hashCode()
        result = 31 * result + fontSize.hashCode()
        result = 31 * result + if (timeZoneEnabled) 1 else 0
        MethodTrace.exit(17718)
        return result
    }

    /**
     * The apply binds only to the closing ")" literal, so the exit trace fires while the string is
     * still being joined, just before it is returned.
     */
    override fun toString(): String {
        MethodTrace.enter(17707)
        return "DeviceVideoOSDInfo(displayMode=$displayMode, " +
                "dateLabelInfo=$dateLabelInfo, " +
                "weekLabelInfo=$weekLabelInfo, " +
                "batteryLabelInfo=$batteryLabelInfo, " +
                "labelStrList=$labelStrList, " +
                "customLabelInfoList=$customLabelInfoList, " +
                "fontSize=$fontSize, " +
                "timeZoneEnabled=$timeZoneEnabled" +
                ")"
            .apply { MethodTrace.exit(17707) }
    }
}
