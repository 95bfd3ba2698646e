/*
 * Wraps the "video_storage_rule" JSON object as a nullable CloudStorageRuleInfoBean. It is the
 * type held in CloudStorage's cloud_storage field, so it links the two levels of the parsed rule.
 * Equality, hashing and text form depend on that one field, and each method traces begin and end
 * under one id.
 */
package com.jaltatia.tpserviceimplmodule.bean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class CloudStorageRuleBean(
    @SerializedName("video_storage_rule")
    val bean: CloudStorageRuleInfoBean? = null
) {
    override fun equals(other: Any?): Boolean {
        MethodTrace.begin(13601)
        if (this === other) {
            MethodTrace.end(13601)
            return true
        }
        if (other !is CloudStorageRuleBean) {
            MethodTrace.end(13601)
            return false
        }

        if (bean != other.bean) {
            MethodTrace.end(13601)
            return false
        }

        MethodTrace.end(13601)
        return true
    }

    override fun hashCode(): Int {
        MethodTrace.begin(13596)
        // A null bean hashes to 0, matching equals, where two null beans compare equal.
        val result = bean?.hashCode() ?: 0
        MethodTrace.end(13596)
        return result
    }

    override fun toString(): String {
        MethodTrace.begin(13593)
        val string = "CloudStorageRuleBean(bean=$bean)"
        MethodTrace.end(13593)
        return string
    }


}
