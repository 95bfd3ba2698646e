/*
 * Maps a chosen label to the int at the same index in values and passes it to
 * applyAudioAlgorithmOf; e.g. items ["A","B"] with values [5,7] and "B" gives 7.
 */
package com.jaltatia.devicedetailimplmodule.preview.audio

import tracelog.MethodTrace

class ItemSelectHandler(
    private val items: List<String>,
    private val values: List<Int>,
    private val fragment: DetailPreviewAudioFragment
) : (String) -> Unit {
    override fun invoke(item: String) {
        MethodTrace.begin(50941)
        val index = items.indexOf(item)
        // An unknown label stops here; end is still called so that begin and end stay paired.
        if (index == -1) {
            MethodTrace.end(50941)
            return
        }
        // getOrNull skips the call when values is shorter than items.
        values.getOrNull(index)?.let {
            fragment.applyAudioAlgorithmOf(it)
        }
        MethodTrace.end(50941)
    }
}
