/*
 * Holds a nullable string mapped to the JSON key support_nms_new_version, defaulting to null.
 */
package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class RouterModuleSpec(
    @SerializedName("support_nms_new_version")
    val supportNmsNewVersion: String? = null,
)
