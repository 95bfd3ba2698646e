/*
 * Get-method request body carrying a "lens_mask" map of string keys to string values.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class LensMaskScheduleInfoGet(
    @SerializedName("lens_mask")
    val lensMaskScheduleInfo: Map<String?, String?>? = null,
): Method("get")
