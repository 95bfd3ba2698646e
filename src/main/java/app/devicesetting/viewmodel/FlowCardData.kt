/*
 * Holds one chart point, a time label and a numeric value. Equality and hashing use both fields,
 * so two points with the same time and value compare equal and hash alike.
 */
package app.devicesetting.viewmodel

import tracelog.MethodTrace

/**
 * 描述:图表数据
 */
class FlowCardData(val time: String = "", val value: Double = 0.0) {
    init {
        MethodTrace.enter(108256)

        MethodTrace.exit(108256)
    }

    override fun equals(other: Any?): Boolean {

        MethodTrace.enter(108262)
        if (this === other) {
            MethodTrace.exit(108262)
            return true
        }
        if (other !is FlowCardData) {
            MethodTrace.exit(108262)
            return false
        }

        if (time != other.time) {
            MethodTrace.exit(108262)
            return false
        }
        // value is compared as a primitive double, so two distinct points holding NaN are unequal;
        // only the identity check above makes a NaN point equal to itself.
        if (value != other.value) {
            MethodTrace.exit(108262)
            return false
        }

        MethodTrace.exit(108262)
        return true
    }

    override fun hashCode(): Int {
        MethodTrace.enter(108261)
        var result = time.hashCode()
        result = 31 * result + value.hashCode()
        MethodTrace.exit(108261)
        return result
    }

    override fun toString(): String {
        MethodTrace.enter(108260)
        val sb = "FlowCardFlowData(time=${time}, value=${value})"
        MethodTrace.exit(108260)
        return sb
    }
}
