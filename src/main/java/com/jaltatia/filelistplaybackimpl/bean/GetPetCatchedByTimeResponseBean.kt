/*
 * Decodes a pet-caught response and flattens its keyed maps into one list of record beans; a null
 * list gives an empty result.
 */
package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class GetPetCatchedByTimeResponseBean(
    @SerializedName("error_code") val errorCode: Int ?= null,
    @SerializedName("pet_catched") val petList: List<Map<String, GetPetCatchedByTimeInfoBean>> ?= null
) {

    fun transToList(): ArrayList<GetPetCatchedByTimeInfoBean> {
        MethodTrace.enter(42906)
        val list = ArrayList<GetPetCatchedByTimeInfoBean>()

        petList?.forEach { petDetail ->
            // Only the first "pet_catched_" entry of each map is considered
            for (detail in petDetail) {
                if (detail.key.startsWith("pet_catched_")) {
                    try {
                        // 12 is the length of "pet_catched_", so the suffix must parse as an
                        // integer: "pet_catched_3" is kept, and "pet_catched_x" is dropped.
                        detail.key.substring(12).toInt()
                        list.add(detail.value)
                    } catch (e: NumberFormatException) {
                        e.printStackTrace()
                    }
                    // Runs even after a parse failure, so a bad first match drops that whole map.
                    break
                }
            }
        }
        MethodTrace.exit(42906)
        return list
    }
}
