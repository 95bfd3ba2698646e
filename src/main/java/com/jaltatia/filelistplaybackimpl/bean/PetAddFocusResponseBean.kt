/*
 * Gson reads the response's pet_id key into petID, which stays null when absent.
 */
package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName

data class PetAddFocusResponseBean(
    @SerializedName("pet_id")
    val petID: String?
)
