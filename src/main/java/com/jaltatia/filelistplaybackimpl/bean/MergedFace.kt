package com.jaltatia.filelistplaybackimpl.bean

import tracelog.MethodTrace

/**
 * Both fields are required and non-null; equality compares faceId and followed.
 */
data class MergedFace(
        val faceId: String,
        val followed: Boolean

) {
    init {
        MethodTrace.v(45603)
        MethodTrace.y(45603)
    }
}
