/*
 * Carries an optional list of date strings plus total and remaining counts, which Gson reads from
 * the total_num and rest_num keys.
 */
package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class DateRespBean(
    val date: ArrayList<String>? = null,
    @SerializedName("total_num")
    val totalNum: Int,
    @SerializedName("rest_num")
    val restNum: Int
)
