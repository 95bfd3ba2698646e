/*
 * Holds one passenger-flow entry in the form the device sends it. Each field is a nullable string
 * under the JSON key given by SerializedName. The getters turn these strings into booleans and
 * ints for callers. update writes a PassengerFlowSetting back into string form, so the same object
 * can go out in a set request.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.jaltatia.tpdevicesettingimplmodule.bean.PassengerFlowSetting
import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

class PassengerFlow(
    @SerializedName("enabled")
    var strEnable: String?,
    @SerializedName("osd_enabled")
    var strOSDEnable: String?,
    @SerializedName("start_point_x")
    var strStartX: String?, // 起始x
    @SerializedName("start_point_y")
    var strStartY: String?,// 起始y
    @SerializedName("end_point_x")
    var strEndX: String?,// 结束x
    @SerializedName("end_point_y")
    var strEndY: String?,// 结束y
    @SerializedName(".name")
    val name: String? = null,
    @SerializedName(".type")
    val strType: String? = null,
) {
    /**
     * True only when the field is exactly "on"; null, "off" or any other text gives false.
     * getOsdEnable follows the same rule.
     */
    fun getEnable(): Boolean {
        MethodTrace.enter(64071)
        return strEnable == "on".also { MethodTrace.exit(64071) }
    }

    fun getOsdEnable(): Boolean {
        MethodTrace.enter(64072)
        return strOSDEnable == "on".also { MethodTrace.exit(64072) }
    }

    /**
     * Null gives 0. Text that is not a decimal integer makes toInt throw NumberFormatException.
     * The other three coordinate getters follow the same rule.
     */
    fun getStartX(): Int {
        MethodTrace.enter(64076)
        return (strStartX?.toInt() ?: 0).also { MethodTrace.exit(64076) }
    }

    fun getStartY(): Int {
        MethodTrace.enter(64081)
        return (strStartY?.toInt() ?: 0).also { MethodTrace.exit(64081) }
    }

    fun getEndX(): Int {
        MethodTrace.enter(64087) // 结束x
        return (strEndX?.toInt() ?: 0).also { MethodTrace.exit(64087) }
    }

    fun getEndY(): Int {
        MethodTrace.enter(64090) // 结束y
        return (strEndY?.toInt() ?: 0).also { MethodTrace.exit(64090) }
    }

    /**
     * Overwrites the four coordinates and both flags, and leaves name and strType unchanged. For
     * example, a startX of 120 is stored as "120", and getStartX then reads 120 back.
     */
    fun update(passengerFlowSetting: PassengerFlowSetting) {
        MethodTrace.enter(64099)
        strStartX = passengerFlowSetting.startX.toString()
        strEndX = passengerFlowSetting.endX.toString()
        strStartY = passengerFlowSetting.startY.toString()
        strEndY = passengerFlowSetting.endY.toString()
        strEnable = if (passengerFlowSetting.isEnabled) "on" else "off"
        strOSDEnable = if (passengerFlowSetting.isOsdEnabled) "on" else "off"
        MethodTrace.exit(64099)
    }

}
