package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * chmAddDevList is nullable but has no default, so a value, even null, must be given.
 */
data class ChmAddDev(
    @JsonKeyName("chm_add_dev_list")
    val chmAddDevList: ChmAddDevList?
)
