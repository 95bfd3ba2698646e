/*
 * Pairs a face id with a followed flag; each construction is traced under id 45603.
 */
package com.jaltatia.filelistplaybackimpl.bean

import tracelog.MethodTrace

data class MergedFace(
        val faceId: String,
        val followed: Boolean

) {
    init {
        MethodTrace.enter(45603)
        MethodTrace.exit(45603)
    }
}
