/*
 * Holds a date-list reply; Gson fills dateList from JSON key "date_list", null allowed.
 */
package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName

data class GetDateListResponseBean(
    @SerializedName("date_list")
    val dateList: List<String>?
)
