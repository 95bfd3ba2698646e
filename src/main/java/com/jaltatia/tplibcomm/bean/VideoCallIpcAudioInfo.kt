/*
 * Holds Gson-mapped lists of encodings and sampling rates, and reads only the first entry of each
 * as a codec id or a positive rate.
 */
package com.jaltatia.tplibcomm.bean

import com.jaltatia.text.string.toIntSafe

import com.google.gson.annotations.SerializedName

data class VideoCallIpcAudioInfo(
    val encode: List<String>? = null,
    @SerializedName("sampling_rate")
    val samplingRate: List<String>? = null,
) {

    // Maps an encoding name to its audio codec id.
    private val audioCodecMap: HashMap<String, Int> by lazy {
        hashMapOf(

            Pair("AAC", 200),
            Pair("G711alaw", 210),
            Pair("G711ulaw", 211),

            )
    }

    fun getCodec(): Int? {
        // An unknown encoding, an empty list or a null list gives null.
        return audioCodecMap[encode?.firstOrNull()]
    }

    fun getSamplingRateInt(): Int? {
        // Only a positive first rate is returned, so zero, negatives and null give null.
        val sampling = samplingRate?.firstOrNull()?.toIntSafe()
        if (sampling != null && sampling > 0) {
            return sampling
        } else {
            return null
        }
    }
}
