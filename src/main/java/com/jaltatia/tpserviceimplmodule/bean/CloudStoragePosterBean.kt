/*
 * Holds an optional poster URL and an optional holiday flag. Equality, hashing and text form work
 * field by field, and each method is wrapped in a paired MethodTrace span.
 */
package com.jaltatia.tpserviceimplmodule.bean

import tracelog.MethodTrace

data class CloudStoragePosterBean(val posterURL: String? = null, val isHoliday: Boolean? = null) {

    override fun equals(other: Any?): Boolean {
        MethodTrace.begin(13554)
        if (this === other) {
            MethodTrace.end(13554)
            return true
        }
        if (other !is CloudStoragePosterBean) {
            MethodTrace.end(13554)
            return false
        }

        if (posterURL != other.posterURL) {
            MethodTrace.end(13554)
            return false
        }
        // isHoliday is a nullable Boolean, so null, false and true are three distinct values here.
        if (isHoliday != other.isHoliday) {
            MethodTrace.end(13554)
            return false
        }

        MethodTrace.end(13554)
        return true
    }

    override fun hashCode(): Int {
        MethodTrace.begin(13546)
        var result = posterURL?.hashCode() ?: 0
        // A null field contributes 0. For example, a null posterURL with isHoliday true gives 31 *
        // 0 + 1231, because Boolean true hashes to 1231.
        result = 31 * result + (isHoliday?.hashCode() ?: 0)
        MethodTrace.end(13546)
        return result
    }

    override fun toString(): String {
        MethodTrace.begin(13540)
        val string =
            "CloudStoragePosterBean(posterURL=$posterURL, isHoliday=$isHoliday)"
        MethodTrace.end(13540)
        return string
    }


}
