package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * dateList may be null when "date_list" is absent.
 */
data class PetGetDateListResponseBean(
    @JsonKeyName("date_list")
    val dateList: MutableList<String>?
)
