/*
 * Holds one face entry's fields as nullable strings that default to null.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

/**
 * Only groupSecName has a SerializedName, which maps the group_sec_name key.
 */
data class  GroupFaceInfoItem(
    val path: String?=null,
    val name: String? = null,
    val age: String? = null,
    val gender: String? = null,
    val comment: String? = null,
    @SerializedName(value = "group_sec_name") val groupSecName: String? = null,
)
