/*
 * Carries the parameters of an image search by image, with every field defaulted so a caller sets
 * only what it needs.
 */
package com.jaltatia.tplibcomm.bean

import tracelog.MethodTrace

/**
 * Because searchChannels is an IntArray, the generated equals and hashCode compare it by array
 * reference rather than by contents.
 */
data class ImageSearchWithImageParam(val objID: Int = 0, val objType: Int = 0, val imageFormat: String = "", val imageLength: Int = 0,
                                     val imageWidth: Int = 0, val imageHeight: Int = 0, val searchChannels: IntArray = intArrayOf(),
                                     val startTime: Long = 0, val endTime: Long = 0, val similarityThreshold: Float = 0f,
                                     val imageStartID: Int = 0, val imageNum: Int = 0, val recvTimeout: Int = 0, val rankType: Int = 0, val sortType: Int = 0) {
    init {
        MethodTrace.enter(54973)
        MethodTrace.exit(54973)
    }
}
