/*
 * Wraps the basic_info object; basicInfoDetail defaults to null when the key is absent.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class BasicInfo(
    @SerializedName("basic_info")
    val basicInfoDetail: BasicInfoDetail? = null
)
