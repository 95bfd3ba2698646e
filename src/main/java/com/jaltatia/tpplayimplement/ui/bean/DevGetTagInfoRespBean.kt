/*
 * Gson-mapped response reading the tag_info JSON array into a mutable list of NortaTroBean, left
 * null when that key is absent.
 */
package com.jaltatia.tpplayimplement.ui.bean

import com.jaltatia.tplibcomm.bean.NortaTroBean

import com.google.gson.annotations.SerializedName

data class DevGetTagInfoRespBean(
    @SerializedName("tag_info")
    val tagInfo: ArrayList<NortaTroBean>? = null
)
