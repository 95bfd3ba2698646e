/*
 * Request body carrying an optional lens mask schedule under the key lens_mask, built as an add
 * Method.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class LensMaskScheduleInfoAdd(
    @SerializedName("lens_mask")
    val lensMaskScheduleInfoAdd: LensMaskSheduleInfoAddBean? = null
): Method("add")
