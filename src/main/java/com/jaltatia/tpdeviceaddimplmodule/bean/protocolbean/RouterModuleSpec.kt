package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

/**
 * The support flag stays a String here and is not turned into a Boolean.
 */
data class RouterModuleSpec(
    @c_2("support_nms_new_version")
    val supportNmsNewVersion: String? = null,
)
