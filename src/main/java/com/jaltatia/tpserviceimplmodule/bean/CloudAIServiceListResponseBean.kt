/*
 * Wraps a required, non-null list of ServiceResponseBean entries and builds equality, hash and
 * text from that list alone, bracketing each method with MethodTrace calls that share one id per
 * method.
 */
package com.jaltatia.tpserviceimplmodule.bean

import java.util.ArrayList

import tracelog.MethodTrace

data class CloudAIServiceListResponseBean(
    val serviceInfoList: ArrayList<ServiceResponseBean>
) {
    override fun equals(other: Any?): Boolean {
        MethodTrace.enter(11111)
        if (this === other) {
            MethodTrace.exit(11111)
            return true
        }
        if (other !is CloudAIServiceListResponseBean) {
            MethodTrace.exit(11111)
            return false
        }

        if (serviceInfoList != other.serviceInfoList) {
            MethodTrace.exit(11111)
            return false
        }
        MethodTrace.exit(11111)
        return true
    }

    override fun hashCode(): Int {
        MethodTrace.enter(11108)
        // No null fallback is needed because the list is non-null; beans whose lists hold equal
        // elements in the same order get the same hash.
        val result = serviceInfoList.hashCode()
        MethodTrace.exit(11108)
        return result
    }

    override fun toString(): String {
        MethodTrace.enter(11105)
        var ret = "CloudAIServiceListResponseBean(serviceInfoList=$serviceInfoList)"
        MethodTrace.exit(11105)
        return ret
    }
}
