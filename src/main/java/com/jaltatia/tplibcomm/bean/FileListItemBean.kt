/*
 * Models one row of a file list: a view type, start and end times, a cover image path, detect
 * types, and selection and collection flags. The duration getters derive lengths from the two
 * times and clamp negatives to zero. The class is open for subclasses.
 */
package com.jaltatia.tplibcomm.bean

import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants.DetectType
import tracelog.MethodTrace

open class FileListItemBean(
    val viewType: Int = -1,
    var startTime: Long = 0L,
    var endTime: Long = 0L,
    coverImagePath: String = "",
    var supportTypes: HashSet<DetectType>? = null ,
    val content: String = "",
    var isSelected: Boolean = false,
    var isCollected: Boolean = false
) {
    init {
        MethodTrace.begin(54118)
        MethodTrace.end(54118)
    }

    init {
        MethodTrace.begin(54137)
        MethodTrace.end(54137)
    }

    /**
     * Starts from the constructor argument of the same name; the setter only brackets the
     * assignment with MethodTrace calls.
     */
    var coverImagePath: String = coverImagePath
        set(value) {
            MethodTrace.begin(54151)
            field = value
            MethodTrace.end(54151)
        }

    val durationInMills: Long
        get() {
            MethodTrace.begin(54172)
            val timeDiff = endTime - startTime
            // An end before the start yields 0. For example, start 5000 and end 3000 give -2000,
            // which is clamped to 0.
            val retValue = timeDiff.coerceAtLeast(0L)
            MethodTrace.end(54172)
            return retValue
        }

    val durationInSec: Int
        get() {
            MethodTrace.begin(54169)
            // Long division truncates toward zero before clamping: 2999 ms gives 2, and -1500 ms
            // gives -1, which then becomes 0.
            val retValue = ((endTime - startTime) / 1000L).toInt().coerceAtLeast(0)
            MethodTrace.end(54169)
            return retValue
        }

    fun isSupportType(type: DetectType): Boolean {
        MethodTrace.begin(54177)
        // A null supportTypes set means no type is supported, so the result is false.
        val retValue = supportTypes?.contains(type) ?: false
        MethodTrace.end(54177)
        return retValue
    }

}
