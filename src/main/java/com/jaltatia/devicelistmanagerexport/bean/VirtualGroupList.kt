/*
 * Gson fills the list of VirtualGroup entries from the JSON key deviceGroupList.
 */
package com.jaltatia.devicelistmanagerexport.bean

import com.google.gson.annotations.SerializedName

data class VirtualGroupList(
    @SerializedName(value = "deviceGroupList")
    val virtualGroupList: List<VirtualGroup>? = null
)
