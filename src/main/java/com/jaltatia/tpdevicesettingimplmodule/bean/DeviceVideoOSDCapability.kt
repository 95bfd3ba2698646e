/*
 * Describes which on-screen-display options a device reports, and merges two such descriptions
 * into one through unionBean. unionBean builds a new instance field by field. For the label
 * lengths it calls unionCustomLabelMaxLengthList, which reads each side through
 * getDisplayCustomLabelMaxLength, so a missing or non-positive entry falls back to 32 on both
 * sides. The equals, hashCode and toString overrides compare, hash and print the IntArray and
 * Array fields by content rather than by identity. Every method wraps its work in MethodTrace
 * enter and exit calls with a fixed id per method, and each return path calls exit first.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean

import java.util.ArrayList

import tracelog.MethodTrace

data class DeviceVideoOSDCapability(
    val customLabelMaxNum: Int = 0,
    val customLabelMaxLengthList: ArrayList<Int>? = null,
    val positionLocked: Boolean = false,
    val supportDate: Boolean = false,
    val supportWeek: Boolean = false,
    val displayModeArray: IntArray = IntArray(0),
    val supportLinkChn2Dev: Boolean = false,
    val supportBattery: Boolean = false,
    val supportFontPixel: Boolean = false,
    val fontSizeList: Array<String> = arrayOf(),
    val supportTimeZone: Boolean = false,
) {
    /**
     * Returns null only when neither side has a list. Otherwise the result is as long as the
     * longer list, and each slot is the smaller of the two effective lengths. Example: this [10,
     * 0] and other [20] give size 2, slot 0 = min(10, 20) = 10 and slot 1 = min(32, 32) = 32, so
     * the result is [10, 32].
     */
    private fun unionCustomLabelMaxLengthList(capability: DeviceVideoOSDCapability): ArrayList<Int>? {
        MethodTrace.enter(17553)
        if (customLabelMaxLengthList == null && capability.customLabelMaxLengthList == null) {
            MethodTrace.exit(17553)
            return null
        }
        // A null list counts as size 0, so when only one list exists its length alone sets the
        // result size.
        val maxSize = Math.max(customLabelMaxLengthList?.size ?: 0, capability.customLabelMaxLengthList?.size ?: 0)
        val unionList = ArrayList<Int>(maxSize)
        for (i in 0 until maxSize) {
            unionList.add(
                Math.min(
                    this.getDisplayCustomLabelMaxLength(i),
                    capability.getDisplayCustomLabelMaxLength(i)
                )
            )
        }

        MethodTrace.exit(17553)
        return unionList
    }

    /**
     * Looks up the entry at channelId and keeps it only if it is positive; a null list, an index
     * past either end, or a value of 0 or less all yield 32.
     */
    fun getDisplayCustomLabelMaxLength(
        channelId: Int
    ): Int {
        MethodTrace.enter(17535)
        return (customLabelMaxLengthList?.getOrNull(channelId)?.run {  // 判断返回的值是否有效
            this.takeIf { it > 0 }
        } ?: 32) .apply {
            MethodTrace.exit(17535)
        }
    }

    /**
     * Combines two capabilities: customLabelMaxNum takes the larger count, and positionLocked
     * stays true only if both are locked. The date, week, link and battery flags are true if
     * either side supports them, and display modes keep only the values both sides list.
     */
    fun unionBean(
        capability: DeviceVideoOSDCapability
    ): DeviceVideoOSDCapability {
        MethodTrace.enter(17580)
        return DeviceVideoOSDCapability(
            customLabelMaxNum = if (capability.customLabelMaxNum > this.customLabelMaxNum) capability.customLabelMaxNum else this.customLabelMaxNum,
            customLabelMaxLengthList = unionCustomLabelMaxLengthList(capability),
            positionLocked = capability.positionLocked && this.positionLocked,
            supportDate = capability.supportDate || this.supportDate,
            supportWeek = capability.supportWeek || this.supportWeek,
            displayModeArray = this.displayModeArray.intersect(capability.displayModeArray.toSet()).toIntArray().sortedArray(),
            supportLinkChn2Dev = capability.supportLinkChn2Dev || this.supportLinkChn2Dev,
            supportBattery = capability.supportBattery || this.supportBattery
        ).apply {
            MethodTrace.exit(17580)
        }
    }

    /**
     * The class check matches the exact runtime class, then each property is compared in turn and
     * the first difference returns false; the arrays use contentEquals, so two arrays holding the
     * same elements count as equal.
     */
    override fun equals(other: Any?): Boolean {
        MethodTrace.enter(17590)
        if (this === other) {
            MethodTrace.exit(17590)
            return true
        }

        if (DeviceVideoOSDCapability::class.java != other?.javaClass) {
            MethodTrace.exit(17590)
            return false
        }

        other as DeviceVideoOSDCapability

        if (customLabelMaxNum != other.customLabelMaxNum) {
            MethodTrace.exit(17590)
            return false
        }
        if (positionLocked != other.positionLocked) {
            MethodTrace.exit(17590)
            return false
        }
        if (customLabelMaxLengthList != other.customLabelMaxLengthList) {
            MethodTrace.exit(17590)
            return false
        }
        if (supportDate != other.supportDate) {
            MethodTrace.exit(17590)
            return false
        }
        if (supportWeek != other.supportWeek) {
            MethodTrace.exit(17590)
            return false
        }
        if (!displayModeArray.contentEquals(other.displayModeArray)) {
            MethodTrace.exit(17590)
            return false
        }
        if (supportBattery != other.supportBattery) {
            MethodTrace.exit(17590)
            return false
        }
        if (supportLinkChn2Dev != other.supportLinkChn2Dev) {
            MethodTrace.exit(17590)
            return false
        }
        if (supportFontPixel != other.supportFontPixel) {
            MethodTrace.exit(17590)
            return false
        }
        if (!fontSizeList.contentEquals(other.fontSizeList)) {
            MethodTrace.exit(17590)
            return false
        }
        if (supportTimeZone != other.supportTimeZone) {
            MethodTrace.exit(17590)
            return false
        }
        MethodTrace.exit(17590)
        return true
    }

    /**
     * Hashes the same eleven properties that equals compares, using content hashes for the arrays,
     * so equal instances give equal hashes.
     */
    override fun hashCode(): Int {
        MethodTrace.enter(17601)
        var result = customLabelMaxNum
        result = 31 * result + (customLabelMaxLengthList?.hashCode() ?: 0)
        result = 31 * result + supportDate.hashCode()
        result = 31 * result + supportWeek.hashCode()
        result = 31 * result + displayModeArray.contentHashCode()
        result = 31 * result + supportLinkChn2Dev.hashCode()
        result = 31 * result + positionLocked.hashCode()
        result = 31 * result + supportBattery.hashCode()
        result = 31 * result + supportFontPixel.hashCode()
        result = 31 * result + fontSizeList.contentHashCode()
        result = 31 * result + supportTimeZone.hashCode()
        MethodTrace.exit(17601)
        return result
    }

    /**
     * Arrays go through contentToString so the text shows their elements instead of an identity
     * string.
     */
    override fun toString(): String {
        MethodTrace.enter(17623)
        var string = "DeviceVideoOSDCapability(" +
                "customLabelMaxNum=$customLabelMaxNum, " +
                "customLabelMaxLengthList=$customLabelMaxLengthList, " +
                "positionLocked=$positionLocked, " +
                "supportDate=$supportDate, " +
                "supportWeek=$supportWeek, " +
                "displayModeArray=${displayModeArray.contentToString()}, " +
                "supportLinkChn2Dev=$supportLinkChn2Dev, " +
                "supportBattery=$supportBattery, " +
                "supportFontPixel=$supportFontPixel, " +
                "fontSizeList=${fontSizeList.contentToString()}, " +
                "supportTimeZone=$supportTimeZone" +
                ")"
        MethodTrace.exit(17623)
        return string
    }
}
