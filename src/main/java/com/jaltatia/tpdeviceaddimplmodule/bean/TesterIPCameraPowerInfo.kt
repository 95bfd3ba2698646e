/*
 * Holds power readings for a camera and its PSE side in a data class. equals and hashCode are
 * written by hand so that the IntArray field compares by content rather than by reference. Every
 * field is a var, so changing one after the object has been placed in a hash-based set or map
 * changes its hash code.
 */
package com.jaltatia.tpdeviceaddimplmodule.bean

import tracelog.MethodTrace

//电源接收端信息
data class TesterIPCameraPowerInfo(
    var batterVoltage: Int = 0,             //电池电压
    var batteryTemperature: Float = 0F,     //电池温度
    var inputVoltage: Int = 0,              //输入电压
    var outputCurrent: Int = 0,
    var outputPower: Float = 0f,             //工作功率
    var pseInputProtocol: Int = 0,
    var pseInputVoltageList: IntArray,
    var pseOutputCurrent: Int = 0,
    var pseOutputPower: Float = 0f          //PSE 功率

) {
    init {
        MethodTrace.begin(14653)
        MethodTrace.end(14653)
    }

    // 数组按内容比较
    override fun equals(other: Any?): Boolean {
        // Every return path ends the trace first, so begin and end stay paired.
        MethodTrace.begin(14714)
        if (this === other) {
            MethodTrace.end(14714)
            return true
        }
        // Requires the exact runtime class, so a subclass instance never equals this one, and the
        // cast below cannot fail.
        if (javaClass != other?.javaClass) {
            MethodTrace.end(14714)
            return false
        }
        other as TesterIPCameraPowerInfo
        if (batterVoltage != other.batterVoltage) {
            MethodTrace.end(14714)
            return false
        }
        if (batteryTemperature != other.batteryTemperature) {
            MethodTrace.end(14714)
            return false
        }
        if (inputVoltage != other.inputVoltage) {
            MethodTrace.end(14714)
            return false
        }
        if (outputCurrent != other.outputCurrent) {
            MethodTrace.end(14714)
            return false
        }
        if (outputPower != other.outputPower) {
            MethodTrace.end(14714)
            return false
        }
        if (pseInputProtocol != other.pseInputProtocol) {
            MethodTrace.end(14714)
            return false
        }
        // Element-by-element comparison: two distinct arrays with the same values count as equal,
        // whereas the generated data-class equals would compare the array references.
        if (!pseInputVoltageList.contentEquals(other.pseInputVoltageList)) {
            MethodTrace.end(14714)
            return false
        }
        if (pseOutputCurrent != other.pseOutputCurrent) {
            MethodTrace.end(14714)
            return false
        }
        if (pseOutputPower != other.pseOutputPower) {
            MethodTrace.end(14714)
            return false
        }
        MethodTrace.end(14714)
        return true
    }

    override fun hashCode(): Int {
        MethodTrace.begin(14723)
        // Folds the same fields in the same order as equals with the multiplier 31, using
        // contentHashCode for the array, so objects that are equal by content get the same hash.
        var result = batterVoltage
        result = 31 * result + batteryTemperature.hashCode()
        result = 31 * result + inputVoltage
        result = 31 * result + outputCurrent
        result = 31 * result + outputPower.hashCode()
        result = 31 * result + pseInputProtocol
        result = 31 * result + pseInputVoltageList.contentHashCode()
        result = 31 * result + pseOutputCurrent
        result = 31 * result + pseOutputPower.hashCode()
        MethodTrace.end(14723)
        return result
    }
}
