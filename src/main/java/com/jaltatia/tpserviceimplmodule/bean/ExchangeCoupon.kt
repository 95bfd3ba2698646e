/*
 * Carries a device id, name and type together with a channel and an amount as an immutable value
 * with no defaults, so every field must be supplied at construction. equals, hashCode and toString
 * are spelled out over all five fields, and each is bracketed by MethodTrace enter and exit calls.
 */
package com.jaltatia.tpserviceimplmodule.bean

import tracelog.MethodTrace

data class ExchangeCoupon(
    val deviceId: String,
    val deviceName: String,
    val deviceType: Int,
    val channelId: Int,
    val amount: Int
) {
    init {
        MethodTrace.enter(14521)
        MethodTrace.exit(14521)
    }

    /**
     * Checks the fields in declaration order and stops at the first mismatch; every return is
     * preceded by MethodTrace.exit so the trace stays paired.
     */
    override fun equals(other: Any?): Boolean {
        MethodTrace.enter(14553)
        if (this === other) {
            MethodTrace.exit(14553)
            return true
        }
        if (other !is ExchangeCoupon) {
            MethodTrace.exit(14553)
            return false
        }

        if (deviceId != other.deviceId) {
            MethodTrace.exit(14553)
            return false
        }
        if (deviceName != other.deviceName) {
            MethodTrace.exit(14553)
            return false
        }
        if (deviceType != other.deviceType) {
            MethodTrace.exit(14553)
            return false
        }
        if (channelId != other.channelId) {
            MethodTrace.exit(14553)
            return false
        }
        if (amount != other.amount) {
            MethodTrace.exit(14553)
            return false
        }

        MethodTrace.exit(14553)
        return true
    }

    /**
     * The integer fields join the 31-multiplier chain directly after the two string hashes,
     * covering exactly the fields equals compares, so equal exchanges hash alike.
     */
    override fun hashCode(): Int {
        MethodTrace.enter(14546)
        var result = deviceId.hashCode()
        result = 31 * result + deviceName.hashCode()
        result = 31 * result + deviceType
        result = 31 * result + channelId
        result = 31 * result + amount
        MethodTrace.exit(14546)
        return result
    }

    /**
     * The text lists all five fields in declaration order.
     */
    override fun toString(): String {
        MethodTrace.enter(14541)
        val stringBuilder = "ExchangeCoupon(deviceId=$deviceId, deviceName=$deviceName, deviceType=$deviceType, channelId=$channelId, amount=$amount)"
        MethodTrace.exit(14541)
        return stringBuilder
    }
}
