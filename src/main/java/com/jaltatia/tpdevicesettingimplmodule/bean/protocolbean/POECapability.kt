/*
 * Holds a PoE capability reply: the port count, the system power limit and the per-port power
 * limit. Each is optional, so a missing key leaves it null, and equals, hashCode and toString use
 * all three, each traced by a MethodTrace begin/end pair with one id.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class POECapability(
    @SerializedName("poe_port_num")
    val poePortNum: Int? = null,
    @SerializedName("sys_power_limit")
    val sysPowerLimit: Int? = null,
    @SerializedName("single_power_limit")
    val singlePowerLimit: Int? = null
){
    /**
     * Checks the three values in order and returns false at the first unequal pair, where null
     * equals only null.
     */
    override fun equals(other: Any?): Boolean {
        MethodTrace.begin(63282)
        if (this === other) {
            MethodTrace.end(63282)
            return true
        }
        if (other !is POECapability) {
            MethodTrace.end(63282)
            return false
        }

        if (poePortNum != other.poePortNum)
            {
                MethodTrace.end(63282);return false}
        if (sysPowerLimit != other.sysPowerLimit)
            {
                MethodTrace.end(63282);return false}
        if (singlePowerLimit != other.singlePowerLimit)
            {
                MethodTrace.end(63282);return false}

        MethodTrace.end(63282)
        return true
    }

    /**
     * Null counts as 0, so null and 0 hash alike but still differ in equals. For poePortNum=4,
     * sysPowerLimit=null and singlePowerLimit=30, the steps give 4, 124, 3874.
     */
    override fun hashCode(): Int {
        MethodTrace.begin(63277)
        var result = poePortNum ?: 0
        result = 31 * result + (sysPowerLimit ?: 0)
        result = 31 * result + (singlePowerLimit ?: 0)
        MethodTrace.end(63277)
        return result
    }

    override fun toString(): String {
        MethodTrace.begin(63273)
        val sb = "POECapability(poePortNum=$poePortNum" +
                ", sysPowerLimit=$sysPowerLimit" +
                ", singlePowerLimit=$singlePowerLimit)"
        MethodTrace.end(63273)
        return sb
    }
}
