/*
 * Wraps a single ArrayList of VideoBitmap items. equals and hashCode depend on that list alone,
 * and toString prints it; each is bracketed by MethodTrace calls.
 */
package com.jaltatia.tplibcomm.bean

import tracelog.MethodTrace

data class GetVideoEventBitmapByTypeResponse(
    val videoBitmapList: ArrayList<VideoBitmap>
) {
    override fun equals(other: Any?): Boolean {
        MethodTrace.begin(54539)
        if (this === other) {
            MethodTrace.end(54539)
            return true
        }

        if (other !is GetVideoEventBitmapByTypeResponse) {
            MethodTrace.end(54539)
            return false
        }

        // ArrayList equality compares sizes, then compares elements in order using each element's
        // equals.
        if (videoBitmapList != other.videoBitmapList) {
            MethodTrace.end(54539)
            return false
        }

        MethodTrace.end(54539)
        return true
    }

    override fun hashCode(): Int {
        MethodTrace.begin(54529)
        var result = videoBitmapList.hashCode()
        MethodTrace.end(54529)
        return result
    }

    override fun toString(): String {
        MethodTrace.begin(54528)
        val result = "GetVideoEventBitmapByTypeResponse(videoBitmapList=$videoBitmapList)"
        MethodTrace.end(54528)
        return result
    }

    /**
     * Although declared last, this block still runs during construction, after the constructor
     * property has been set.
     */
    init {
        MethodTrace.begin(54515)
        MethodTrace.end(54515)
    }
}
