/*
 * Groups a version number with optional event-cache and media-list-cache settings. equals,
 * hashCode and toString are written by hand over these three fields, and each is traced with
 * MethodTrace enter and exit calls under its own id.
 */
package com.jaltatia.tplibcomm.bean

import tracelog.MethodTrace

data class PlaybackOptimizeConfigBean(
        val version: Int = 1,
        val eventCache: EventCacheConfigBean? = null,
        val mediaListCache: MediaListCacheConfigBean? = null
) {
    override fun equals(other: Any?): Boolean {
        MethodTrace.enter(59365)
        if (this === other) {
            MethodTrace.exit(59365)
            return true
        }
        if (other !is PlaybackOptimizeConfigBean) {
            MethodTrace.exit(59365)
            return false
        }

        if (version != other.version) {
            MethodTrace.exit(59365)
            return false
        }
        // Two null caches compare equal, while non-null ones defer to their own equals.
        if (eventCache != other.eventCache) {
            MethodTrace.exit(59365)
            return false
        }
        if (mediaListCache != other.mediaListCache) {
            MethodTrace.exit(59365)
            return false
        }

        MethodTrace.exit(59365)
        return true
    }

    /**
     * A null cache contributes 0. Example: version 1 with both caches null gives 31*1+0=31, then
     * 31*31+0=961.
     */
    override fun hashCode(): Int {
        MethodTrace.enter(59356)
        var result = version
        result = 31 * result + (eventCache?.hashCode() ?: 0)
        result = 31 * result + (mediaListCache?.hashCode() ?: 0)
        MethodTrace.exit(59356)
        return result
    }

    override fun toString(): String {
        MethodTrace.enter(59350)
        val str = "PlaybackOptimizeConfigBean(version=$version, eventCache=$eventCache, mediaListCache=$mediaListCache)"
        MethodTrace.exit(59350)
        return str
    }
}
