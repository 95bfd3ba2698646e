/*
 * Set-method request body mapping each "lens_mask" key to a LensMaskScheduleStatus enable flag.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class LensMaskScheduleSet(
    @SerializedName("lens_mask")
    val cameraCoverPlan: Map<String?,LensMaskScheduleStatus>? = null
): Method("set")
