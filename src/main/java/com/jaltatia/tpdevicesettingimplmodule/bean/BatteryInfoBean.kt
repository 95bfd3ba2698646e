/*
 * Holds one battery status snapshot as an immutable data class, with equality and hashing by array
 * content so that two snapshots with equal values match. Each method wraps its work in
 * MethodTrace.begin and MethodTrace.end with the same id, calling end on every return path.
 * isSolarBattery compares type with the SOLAR_BATTERY value of ChannelPlayerRatio.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean

import app.res.ChannelPlayerRatio
import tracelog.MethodTrace

data class BatteryInfoBean(
    val type: Int = 0,
    val status: Int = 0,
    val insertStatus: IntArray = intArrayOf(),
    val illegalStatus: IntArray = intArrayOf(),
    val overrunStatus: IntArray = intArrayOf(),
    val percent: FloatArray = floatArrayOf(0.0F),
    val temp: IntArray = intArrayOf(),
    val inputWatt: Float = 0.0F,
    val outputWatt: Float = 0.0F,
    val envTemp: Int = 0,
) {
    init {
        MethodTrace.begin(14730)
        MethodTrace.end(14730)
    }

    fun isSolarBattery(): Boolean {
        MethodTrace.begin(14752)
        // The also block runs once the constant's value is read, so end is logged before the
        // comparison with type finishes.
        return type == ChannelPlayerRatio.SOLAR_BATTERY.value.also {
            MethodTrace.end(14752)
        }
    }

    // Arrays are compared by content rather than by reference
    override fun equals(other: Any?): Boolean {
        MethodTrace.begin(14771)
        if (this === other) {
            MethodTrace.end(14771)
            return true
        }
        if (javaClass != other?.javaClass) {
            MethodTrace.end(14771)
            return false
        }
        // This cast cannot fail, because the javaClass check above already returned false for null
        // or for any other class.
        other as BatteryInfoBean
        if (type != other.type) {
            MethodTrace.end(14771)
            return false
        }
        if (status != other.status) {
            MethodTrace.end(14771)
            return false
        }
        if (!insertStatus.contentEquals(other.insertStatus)) {
            MethodTrace.end(14771)
            return false
        }
        if (!illegalStatus.contentEquals(other.illegalStatus)) {
            MethodTrace.end(14771)
            return false
        }
        if (!overrunStatus.contentEquals(other.overrunStatus)) {
            MethodTrace.end(14771)
            return false
        }
        if (!percent.contentEquals(other.percent)) {
            MethodTrace.end(14771)
            return false
        }
        if (!temp.contentEquals(other.temp)) {
            MethodTrace.end(14771)
            return false
        }
        if (inputWatt != other.inputWatt) {
            MethodTrace.end(14771)
            return false
        }
        if (outputWatt != other.outputWatt) {
            MethodTrace.end(14771)
            return false
        }
        if (envTemp != other.envTemp) {
            MethodTrace.end(14771)
            return false
        }
        MethodTrace.end(14771)
        return true
    }

    override fun hashCode(): Int {
        MethodTrace.begin(14785)
        // Folds in the same ten fields that equals compares, in declaration order, so equal beans
        // get equal hashes; for example, type 1 and status 2 give 31 * 1 + 2 = 33 before the
        // arrays are mixed in.
        var result = type
        result = 31 * result + status
        result = 31 * result + insertStatus.contentHashCode()
        result = 31 * result + illegalStatus.contentHashCode()
        result = 31 * result + overrunStatus.contentHashCode()
        result = 31 * result + percent.contentHashCode()
        result = 31 * result + temp.contentHashCode()
        result = 31 * result + inputWatt.hashCode()
        result = 31 * result + outputWatt.hashCode()
        result = 31 * result + envTemp
        MethodTrace.end(14785)
        return result
    }
}
