/*
 * Builds a "get" request for the cloud storage rule by extending Method with "get" and placing a
 * CommonGetBean under the "cloud_storage" key. Equality, hashing and text form look only at that
 * field, because equals and hashCode never consult Method. Each is bracketed by paired MethodTrace
 * calls.
 */
package com.jaltatia.tpserviceimplmodule.bean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class CloudStorageRuleGet(
    @SerializedName("cloud_storage")
    val CloudStorageRule: CommonGetBean? = null
) : Method("get") {


    override fun equals(other: Any?): Boolean {
        MethodTrace.begin(13650)
        if (this === other) {
            MethodTrace.end(13650)
            return true
        }
        if (other !is CloudStorageRuleGet) {
            MethodTrace.end(13650)
            return false
        }

        if (CloudStorageRule != other.CloudStorageRule) {
            MethodTrace.end(13650)
            return false
        }

        MethodTrace.end(13650)
        return true
    }

    override fun hashCode(): Int {
        MethodTrace.begin(13639)
        // A null body hashes to 0, so two requests without a body are equal and hash alike.
        val result = CloudStorageRule?.hashCode() ?: 0
        MethodTrace.end(13639)
        return result
    }

    override fun toString(): String {
        MethodTrace.begin(13635)
        val string = "CloudStorageRuleGet(CloudStorageRule=$CloudStorageRule)"
        MethodTrace.end(13635)
        return string
    }


}
