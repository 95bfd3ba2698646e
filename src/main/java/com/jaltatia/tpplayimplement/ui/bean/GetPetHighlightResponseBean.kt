/*
 * Parses a pet highlight list response and converts it into playback event items. Each list
 * element is a map. For each map, transToList takes the first key that starts with
 * "pet_highlight_", checks that the key's suffix is numeric, converts the value, and keeps only
 * items that have an expiry.
 */
package com.jaltatia.tpplayimplement.ui.bean

import com.jaltatia.tplibcomm.bean.PlaybackEventListItemBean
import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class GetPetHighlightResponseBean(
    @SerializedName("error_code")
    val errorCode: Int? = null,
    @SerializedName("total_num")
    val totalNum: Int? = null,
    @SerializedName("pet_highlight_list")
    val petHighlightList: List<MutableMap<String, PetHighlightBean>>? = null
) {

    fun transToList(): ArrayList<PlaybackEventListItemBean> {
        MethodTrace.enter(34402)
        // A null petHighlightList short-circuits to an empty list.
        val resultList = petHighlightList?.map {
            // Only the first "pet_highlight_" entry of each map is considered
            val highlightItem = it.entries.firstOrNull { it.key.startsWith("pet_highlight_") }
            var eventItem: PlaybackEventListItemBean? = null
            if (highlightItem != null) {
                try {
                    // The prefix is 14 characters, so "pet_highlight_3" gives "3". A non-numeric
                    // suffix throws, which leaves that item null.
                    highlightItem.key.substring(14).toInt()
                    eventItem = highlightItem.value.transformToPlaybackEventListItemBean()
                } catch (numberFormatException: NumberFormatException) {
                    numberFormatException.printStackTrace()
                }
            }
            // Null items are dropped by the expiredIn filter below, because a null item's
            // expiredIn reads as null, so requireNoNulls never throws.
            eventItem
        }?.filter { it?.expiredIn != null }
            ?.requireNoNulls()?.toCollection(ArrayList<PlaybackEventListItemBean>())
            ?: ArrayList<PlaybackEventListItemBean>()
        MethodTrace.exit(34402)
        // Returns a fresh ArrayList copy of the result.
        return ArrayList<PlaybackEventListItemBean>(resultList)
    }
}
