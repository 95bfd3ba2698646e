/*
 * Response whose date_list key gives the dates; null when missing.
 */
package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName

data class PetGetDateListResponseBean(
    @SerializedName("date_list")
    val dateList: MutableList<String>?
)
