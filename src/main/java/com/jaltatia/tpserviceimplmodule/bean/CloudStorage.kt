/*
 * Wraps the parsed "cloud_storage" JSON object, which holds a nullable CloudStorageRuleBean. Its
 * equals, hashCode and toString are written out by hand. Each one opens a MethodTrace span under
 * its own id and ends it on every return path, so begin and end stay paired.
 */
package com.jaltatia.tpserviceimplmodule.bean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class CloudStorage(
    @SerializedName("cloud_storage")
    val CloudStorageRule: CloudStorageRuleBean? = null
) {
    override fun equals(other: Any?): Boolean {
        MethodTrace.begin(12615)
        if (this === other) {
            MethodTrace.end(12615)
            return true
        }
        if (other !is CloudStorage) {
            MethodTrace.end(12615)
            return false
        }

        if (CloudStorageRule != other.CloudStorageRule) {
            MethodTrace.end(12615)
            return false
        }

        MethodTrace.end(12615)
        return true
    }

    override fun hashCode(): Int {
        MethodTrace.begin(12608)
        // A missing rule hashes to 0, which keeps hashCode consistent with equals, where two null
        // rules compare equal.
        val result = CloudStorageRule?.hashCode() ?: 0
        MethodTrace.end(12608)
        return result
    }

    override fun toString(): String {
        MethodTrace.begin(12602)
        val string = "CloudStorage(CloudStorageRule=$CloudStorageRule)"
        MethodTrace.end(12602)
        return string
    }


}
