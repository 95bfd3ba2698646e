/*
 * Wraps chm_add_dev_list as a nullable ChmAddDevList with no default.
 */
package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class ChmAddDev(
    @SerializedName("chm_add_dev_list")
    val chmAddDevList: ChmAddDevList?
)
