/*
 * Turns a deserialized tag into usable values, with SerializedName mapping the snake_case JSON
 * keys. getChannelInfo splits chnId around a decoder channel count, the normalized getters divide
 * x and y by POSITION_MAX, and tagName decodes the raw name. Each call sits between a MethodTrace
 * enter and exit with its own id.
 */
package com.jaltatia.tplibcomm.bean

import com.jaltatia.text.string.decodeToUTF8
import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class NortaTroBean(
        @SerializedName("tag_id")
        val tagId: Int? = null,
        val name: String? = null,
        @SerializedName("chn_id")
        val chnId: Int? = null,
        @SerializedName("linkage_support")
        val linkageSupport: String? = null,
        @SerializedName("panorama_id")
        val panoramaId: Int? = null,
        val x: Int? = null,
        val y: Int? = null,
        @SerializedName("parent_id")
        val parentId: Int? = null
) {

    private val POSITION_MAX = 10000

    // Returns the zero-based channel index and whether the id lies above the given count
    fun getChannelInfo(decoderChnCount: Int): Pair<Int, Boolean>? {
        MethodTrace.enter(42205)
        if (decoderChnCount <= 0 || chnId == null) {
            MethodTrace.exit(42205)
            return null
        }
        chnId.let {
            val chnIsLocal = it > decoderChnCount
            // Example: with count 4, chnId 6 gives 6 - 4 = 2 and returns index 1 with true, while
            // chnId 3 returns index 2 with false.
            val decodedChannel = if (chnIsLocal) it - decoderChnCount else it
            MethodTrace.exit(42205)
            return decodedChannel - 1 to chnIsLocal
        }
    }

    val normalizedX: Float
        get() {
            MethodTrace.enter(42174)
            // A null x counts as 0, and x 2500 gives 0.25; values above 10000 give results above
            // 1, as nothing clamps them.
            val result = (x?: 0).toFloat() / POSITION_MAX
            MethodTrace.exit(42174)
            return result
        }

    val normalizedY: Float
        get() {
            MethodTrace.enter(42181)
            val result = (y?: 0).toFloat() / POSITION_MAX
            MethodTrace.exit(42181)
            return result
        }

    val tagName: String
        get() {
            MethodTrace.enter(42186)
            // A missing name becomes an empty string instead of null.
            val result = name?.decodeToUTF8() ?: ""
            MethodTrace.exit(42186)
            return result
        }

}
