package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

/**
 * The nested info defaults to null, so readers must null-check before using it.
 */
data class SimpleMode(@c_2("simple_mode") val simpleModeInfo: SimpleModeInfo? = null)
