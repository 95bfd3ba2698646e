/*
 * Holds the cache limits for media lists: enable is off by default, and the limits default to ten
 * devices and ten days. toString and hashCode are traced, and equals is not.
 */
package com.jaltatia.tplibcomm.bean

import tracelog.MethodTrace

data class MediaListCacheConfigBean(
        val enable: Int = 0,
        val maxDevices: Int = 10,
        val maxDays: Int = 10
) {
    override fun toString(): String {
        MethodTrace.enter(56746)
        val mediaListCacheConfigBean =
            "MediaListCacheConfigBean(enable=$enable, maxDevices=$maxDevices, maxDays=$maxDays)"
        MethodTrace.exit(56746)
        return mediaListCacheConfigBean
    }

    /**
     * With the defaults the hash is 31 * (31 * 0 + 10) + 10 = 320.
     */
    override fun hashCode(): Int {
        MethodTrace.enter(56754)
        var result = enable.hashCode()
        result = 31 * result + maxDevices.hashCode()
        result = 31 * result + maxDays.hashCode()
        MethodTrace.exit(56754)
        return result
    }

    /**
     * Two beans are equal only when all three values match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MediaListCacheConfigBean) return false

        if (enable != other.enable) return false
        if (maxDevices != other.maxDevices) return false
        if (maxDays != other.maxDays) return false
        return true
    }
}
