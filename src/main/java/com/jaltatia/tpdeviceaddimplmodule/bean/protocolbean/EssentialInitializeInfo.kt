/*
 * Holds the initialize_status JSON value as a nullable string, null by default.
 */
package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class EssentialInitializeInfo(
    @SerializedName("initialize_status")
    val initializeStatus: String? = null
)
