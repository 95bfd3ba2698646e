/*
 * Models a device-list reply holding a count and a mutable ArrayList of SimpleDeviceResponseBean
 * entries, with equals, hashCode and toString written out and each traced through MethodTrace.
 * Nothing here ties total to deviceList.size, so the two are compared separately and may differ.
 */
package com.jaltatia.tpserviceimplmodule.bean

import java.util.ArrayList
import tracelog.MethodTrace

data class ValidDeviceListResponseBean(val total: Int,
                                       val deviceList: ArrayList<SimpleDeviceResponseBean>) {

    init {
        MethodTrace.enter(20359)
        MethodTrace.exit(20359)
    }

    override fun equals(other: Any?): Boolean {
        MethodTrace.enter(20401)
        if (this === other) {
            MethodTrace.exit(20401)
            return true
        }

        if (other !is ValidDeviceListResponseBean) {
            MethodTrace.exit(20401)
            return false
        }

        if (total != other.total) {
            MethodTrace.exit(20401)
            return false
        }

        // ArrayList equality checks size, then each element in order with its own equals.
        if (deviceList != other.deviceList) {
            MethodTrace.exit(20401)
            return false
        }

        MethodTrace.exit(20401)
        return true
    }

    override fun hashCode(): Int {
        MethodTrace.enter(20389)
        var result = total.hashCode()
        // For total 3 and an empty deviceList the result is 31 * 3 + 1 = 94, since an empty list
        // hashes to 1.
        result = 31 * result + deviceList.hashCode()
        MethodTrace.exit(20389)
        return result
    }

    override fun toString(): String {
        MethodTrace.enter(20382)
        val stringBuilder = StringBuilder()
        stringBuilder.append("ValidDeviceListResponseBean(")
        stringBuilder.append("total=$total, ")
        stringBuilder.append("deviceList=$deviceList")
        stringBuilder.append(")")
        val stringBuilderToString = stringBuilder.toString()
        MethodTrace.exit(20382)
        return stringBuilderToString
    }

}
