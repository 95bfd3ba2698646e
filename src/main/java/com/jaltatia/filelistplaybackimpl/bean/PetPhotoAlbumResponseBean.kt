/*
 * Holds the focus_pet array as Gson reads it, a list of small maps keyed like "focus_pet_0".
 * transToList flattens it into one list of pet beans, in array order.
 */
package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName

data class PetPhotoAlbumResponseBean(
    @SerializedName("focus_pet")
    val focusPet: List<Map<String, FocusPetResponseBean?>>? = null,
) {
    /**
     * 获取当前设备所有的focus_pet,并以组成一个集合
     * [focusPet]  前  key  orderId： value FocusPetResponseBean
            focus_pet_0": {...},
            "focus_pet_1": {...},
            "focus_pet_2": {...},
            "focus_pet_3": {...}
     * */
    fun transToList(): ArrayList<FocusPetResponseBean?>{
        val focusPetList = ArrayList<FocusPetResponseBean?>()
        focusPet?.forEach {
            // Each map adds at most one entry. The loop stops at the first key containing
            // "focus_pet_", whether or not its suffix parses. A null value is still added.
            loop@ for ((key, value) in it) {
                if (key.contains("focus_pet_")) {
                    try {
                         // The parsed number only checks the 10-character prefix's suffix and is
                         // discarded. "focus_pet_3" passes, while "focus_pet_x" throws and is
                         // skipped.
                         key.substring(10).toInt()
                        focusPetList.add(value)
                        break@loop
                    } catch (e: NumberFormatException) {
                        e.printStackTrace()
                        break@loop
                    }
                }
            }
        }
        return focusPetList
    }
}
