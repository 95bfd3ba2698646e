/*
 * Wraps the cloud_status object of a plugin version check reply so Gson can read it. Comparing,
 * hashing and printing all use that single value, and each of these methods is traced by
 * MethodTrace.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class OnGetCheckPluginVerStatus(
    @SerializedName("cloud_status")
    val cloudStatus: CheckPluginCloudStatus
){
    /**
     * cloudStatus is non-null in Kotlin, so the result rests on CheckPluginCloudStatus.equals
     * alone, and every exit calls MethodTrace.end first.
     */
    override fun equals(other: Any?): Boolean {
        MethodTrace.begin(63219)
        if (this === other) {
            MethodTrace.end(63219)
            return true
        }
        if (other !is OnGetCheckPluginVerStatus) {
            MethodTrace.end(63219)
            return false
        }

        if (cloudStatus != other.cloudStatus)
            {
                MethodTrace.end(63219);return false}

        MethodTrace.end(63219)
        return true
    }

    override fun hashCode(): Int {
        MethodTrace.begin(63216)
        // The hash is exactly that of cloudStatus, which keeps it consistent with equals.
        var result = cloudStatus.hashCode()
        MethodTrace.end(63216)
        return result
    }

    override fun toString(): String {
        MethodTrace.begin(63215)
        val sb = "OnGetCheckPluginVerStatus(cloudStatus=$cloudStatus)"
        MethodTrace.end(63215)
        return sb
    }
}
