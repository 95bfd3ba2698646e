package com.jaltatia.tpserviceimplmodule.bean

import tracelog.MethodTrace

/**
 * Every field is non-null with no defaults, so each must be supplied when building one.
 */
data class ExchangeCoupon(
    val deviceId: String,
    val deviceName: String,
    val deviceType: Int,
    val channelId: Int,
    val amount: Int
) {
    init {
        MethodTrace.v(14521)
        MethodTrace.y(14521)
    }

    /**
     * Compares all five fields, so the same device and channel with a different amount is not
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        MethodTrace.v(14553)
        if (this === other) {
            MethodTrace.y(14553)
            return true
        }
        if (other !is ExchangeCoupon) {
            MethodTrace.y(14553)
            return false
        }

        if (deviceId != other.deviceId) {
            MethodTrace.y(14553)
            return false
        }
        if (deviceName != other.deviceName) {
            MethodTrace.y(14553)
            return false
        }
        if (deviceType != other.deviceType) {
            MethodTrace.y(14553)
            return false
        }
        if (channelId != other.channelId) {
            MethodTrace.y(14553)
            return false
        }
        if (amount != other.amount) {
            MethodTrace.y(14553)
            return false
        }

        MethodTrace.y(14553)
        return true
    }

    /**
     * Combines the same fields as equals in the same order; changing one without the other breaks
     * lookups in hashed collections.
     */
    override fun hashCode(): Int {
        MethodTrace.v(14546)
        var result = deviceId.hashCode()
        result = 31 * result + deviceName.hashCode()
        result = 31 * result + deviceType
        result = 31 * result + channelId
        result = 31 * result + amount
        MethodTrace.y(14546)
        return result
    }

    override fun toString(): String {
        MethodTrace.v(14541)
        val stringBuilder = "ExchangeCoupon(deviceId=$deviceId, deviceName=$deviceName, deviceType=$deviceType, channelId=$channelId, amount=$amount)"
        MethodTrace.y(14541)
        return stringBuilder
    }
}
