/*
 * Delete-method request body whose "lens_mask" map pairs string keys with string values.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class LensMaskScheduleInfoDel(
    @SerializedName("lens_mask")
    val lensMaskScheduleInfoDel: Map<String?, String?>? = null
): Method("delete")
