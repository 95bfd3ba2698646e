/*
 * Set-method request body that maps each "lens_mask" key to a LensMaskScheduleInfoBean schedule
 * entry.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class LensMaskScheduleInfoModify(
    @SerializedName("lens_mask")
    val lensMaskScheduleInfoModify: Map<String?, LensMaskScheduleInfoBean>? = null
): Method("set")
