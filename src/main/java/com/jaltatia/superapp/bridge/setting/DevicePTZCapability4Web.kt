/*
 * Mirrors a device PTZ capability as a plain value object for the web bridge layer. It is built
 * from a DevicePTZCapability through the companion's fromCapability. The class is a data class but
 * replaces the generated equals, hashCode and toString, because the generated ones would compare
 * the FloatArray and IntArray fields by reference and print them as identity strings. All three
 * overrides cover the same nine properties in the same order, so equal instances also hash alike.
 */
package com.jaltatia.superapp.bridge.setting

import com.jaltatia.tplibcomm.bean.DevicePTZCapability
import java.util.Arrays

/**
 * Every property has a default, so a no-argument instance has all three flags false and every
 * array and the list empty.
 */
data class DevicePTZCapability4Web(
    /**
     * 支持相对运动
     */
    val relativeMoveSupported: Boolean = false,
    /**
     * 支持绝对运动
     */
    val absoluteMoveSupported: Boolean = false,
    /**
     * 水平范围
     */
    val positionPanRangeArray: FloatArray = floatArrayOf(),
    val positionTiltRangeArray: FloatArray = floatArrayOf(),
    val positionZoomRangeArray: FloatArray = floatArrayOf(),
    val zoomMultipleRangeArray: FloatArray = floatArrayOf(),
    val dynamicZoomMultipleRangeList: ArrayList<FloatArray> = arrayListOf(),
    val dynamicZoomMultipleTypeList: IntArray = intArrayOf(),

    val lockPTZSupported: Boolean = false
){

    companion object {
        /**
         * Copies each source field one to one and drops the b prefix from the move flags. No range
         * is checked or reshaped, so arrays of any length pass through.
         */
        fun fromCapability(devicePTZCapability: DevicePTZCapability): DevicePTZCapability4Web {
            return DevicePTZCapability4Web(
                relativeMoveSupported = devicePTZCapability.bRelativeMoveSupported,
                absoluteMoveSupported = devicePTZCapability.bAbsoluteMoveSupported,
                positionPanRangeArray = devicePTZCapability.positionPanRangeArray,
                positionTiltRangeArray = devicePTZCapability.positionTiltRangeArray,
                positionZoomRangeArray = devicePTZCapability.positionZoomRangeArray,
                zoomMultipleRangeArray = devicePTZCapability.zoomMultipleRangeArray,
                dynamicZoomMultipleRangeList = devicePTZCapability.dynamicZoomMultipleRangeList,
                dynamicZoomMultipleTypeList = devicePTZCapability.dynamicZoomMultipleTypeList,
                lockPTZSupported = devicePTZCapability.lockPTZSupported
            )
        }
    }

    /**
     * Checks properties in declaration order and returns false at the first mismatch. Array fields
     * use Arrays.equals, which matches length and element values, so two distinct arrays holding
     * the same numbers count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is DevicePTZCapability4Web) {
            return false
        }
        val web = other
        if (relativeMoveSupported != web.relativeMoveSupported) {
            return false
        }
        if (absoluteMoveSupported != web.absoluteMoveSupported) {
            return false
        }
        if (!Arrays.equals(positionPanRangeArray, web.positionPanRangeArray)) {
            return false
        }
        if (!Arrays.equals(positionTiltRangeArray, web.positionTiltRangeArray)) {
            return false
        }
        if (!Arrays.equals(positionZoomRangeArray, web.positionZoomRangeArray)) {
            return false
        }
        if (!Arrays.equals(zoomMultipleRangeArray, web.zoomMultipleRangeArray)) {
            return false
        }
        if (dynamicZoomMultipleRangeList != web.dynamicZoomMultipleRangeList) {
            return false
        }
        if (!Arrays.equals(dynamicZoomMultipleTypeList, web.dynamicZoomMultipleTypeList)) {
            return false
        }
        // The lock flag is checked last, so reaching it means every other property already
        // matched.
        return if (lockPTZSupported != web.lockPTZSupported) {
            false
        } else {
            true
        }
    }

    override fun hashCode(): Int {
        // Uses the usual 31-multiplier mixing, starting from the relative move flag as 1 or 0. For
        // example, relative true and absolute false give resultOne = 1 * 31 + 0 = 31.
        val result = if (relativeMoveSupported) 1 else 0
        val resultOne = result * 31 + if (absoluteMoveSupported) 1 else 0
        // Arrays.hashCode depends on contents, matching how equals compares the same arrays. Int
        // overflow wraps silently, which does not harm hashing.
        val resultTwo = (((resultOne * 31 +
                Arrays.hashCode(positionPanRangeArray)) * 31 +
                Arrays.hashCode(positionTiltRangeArray)) * 31 +
                Arrays.hashCode(positionZoomRangeArray)) * 31 +
                Arrays.hashCode(zoomMultipleRangeArray)
        val resultThree = resultTwo *
                31 + dynamicZoomMultipleRangeList.hashCode()
        val resultFour = resultThree * 31 +
                Arrays.hashCode(dynamicZoomMultipleTypeList)
        return resultFour * 31 + (if (lockPTZSupported) 1 else 0)
    }

    /**
     * Follows the layout of a generated data class string, but renders the array fields with
     * Arrays.toString. A pan range therefore prints as its values, such as [1.0, 2.0].
     */
    override fun toString(): String {
        val builder = StringBuilder()
        builder.append("DevicePTZCapability4Web(")
        builder.append("relativeMoveSupported=").append(relativeMoveSupported).append(", ")
        builder.append("absoluteMoveSupported=").append(absoluteMoveSupported).append(", ")
        builder.append("positionPanRangeArray=")
            .append(Arrays.toString(positionPanRangeArray)).append(", ")
        builder.append("positionTiltRangeArray=")
            .append(Arrays.toString(positionTiltRangeArray)).append(", ")
        builder.append("positionZoomRangeArray=")
            .append(Arrays.toString(positionZoomRangeArray)).append(", ")
        builder.append("zoomMultipleRangeArray=")
            .append(Arrays.toString(zoomMultipleRangeArray)).append(", ")
        builder.append("dynamicZoomMultipleRangeList=").append(dynamicZoomMultipleRangeList).append(", ")
        builder.append("dynamicZoomMultipleTypeList=")
            .append(Arrays.toString(dynamicZoomMultipleTypeList)).append(", ")
        builder.append("lockPTZSupported=").append(lockPTZSupported)
        builder.append(")")
        return builder.toString()
    }
}
