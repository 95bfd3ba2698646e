/*
 * Models a doorbell ring response: a required error code plus an optional DoorBellRingBean under
 * doorbell_ring, left null when the key is absent. equals, hashCode and toString compare, hash and
 * print both properties in that order, with matching MethodTrace enter and exit ids on every
 * return path.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class DoorBellResponseBean(
    @SerializedName("error_code")
    val errorCode: Int,
    @SerializedName("doorbell_ring")
    val doorBellRing: DoorBellRingBean? = null
) {
    override fun equals(other: Any?): Boolean {
        MethodTrace.enter(49184)
        if (this === other) return true.also { MethodTrace.exit(49184) }
        if (other !is DoorBellResponseBean) return false.also { MethodTrace.exit(49184) }

        // The error code is compared first, so responses with different codes never reach the
        // nested comparison.
        if (errorCode != other.errorCode) return false.also { MethodTrace.exit(49184) }
        if (doorBellRing != other.doorBellRing) return false.also {
            MethodTrace.exit(
                49184
            )
        }

        MethodTrace.exit(49184)
        return true
    }

    override fun hashCode(): Int {
        MethodTrace.enter(49183)
        // Seeds the result with the error code's own value. For example, errorCode=-1 and no ring
        // give 31 * -1 + 0 = -31.
        var result = errorCode.hashCode()
        result = 31 * result + (doorBellRing?.hashCode() ?: 0)
        MethodTrace.exit(49183)
        return result
    }

    override fun toString(): String {
        MethodTrace.enter(49179)
        val tmpStr = "DoorBellResponseBean(errorCode=$errorCode, doorBellRing=$doorBellRing)"
        MethodTrace.exit(49179)
        return tmpStr
    }
}
