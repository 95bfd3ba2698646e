/*
 * Holds three optional strings read from the cloud_md_sensitivity, digital_sensitivity and
 * event_type JSON keys, and is the payload that CloudStorageRuleBean wraps. equals checks the
 * fields in declaration order and returns at the first difference. hashCode folds the fields
 * together with a 31 multiplier. Every path ends its MethodTrace span before returning.
 */
package com.jaltatia.tpserviceimplmodule.bean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class CloudStorageRuleInfoBean(
    @SerializedName("cloud_md_sensitivity")
    val sensitivity: String? = null,
    @SerializedName("digital_sensitivity")
    val digitalSensitivity: String? = null,
    @SerializedName("event_type")
    val eventType: String? = null
) {

    override fun equals(other: Any?): Boolean {
        MethodTrace.begin(13724)
        if (this === other) {
            MethodTrace.end(13724)
            return true
        }
        if (other !is CloudStorageRuleInfoBean) {
            MethodTrace.end(13724)
            return false
        }

        // Strings compare by content, and a null value differs from an empty string.
        if (sensitivity != other.sensitivity) {
            MethodTrace.end(13724)
            return false
        }
        if (digitalSensitivity != other.digitalSensitivity) {
            MethodTrace.end(13724)
            return false
        }
        if (eventType != other.eventType) {
            MethodTrace.end(13724)
            return false
        }

        MethodTrace.end(13724)
        return true
    }

    override fun hashCode(): Int {
        MethodTrace.begin(13716)
        var result = sensitivity?.hashCode() ?: 0
        result = 31 * result + (digitalSensitivity?.hashCode() ?: 0)
        // For example, field hashes of 2, null (counted as 0) and 5 give (2 * 31 + 0) * 31 + 5 =
        // 1927.
        result = 31 * result + (eventType?.hashCode() ?: 0)
        MethodTrace.end(13716)
        return result
    }

    override fun toString(): String {
        MethodTrace.begin(13708)
        val string =
            "CloudStorageRuleInfoBean(sensitivity=$sensitivity, digitalSensitivity=$digitalSensitivity, eventType=$eventType)"
        MethodTrace.end(13708)
        return string
    }


}
