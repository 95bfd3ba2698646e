/*
 * Wraps the basic_info JSON object; leaves basicInfoDetail null when absent.
 */
package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class BasicInfoRes(
    @SerializedName("basic_info")
    val basicInfoDetail: BasicInfoDetail? = null
)
