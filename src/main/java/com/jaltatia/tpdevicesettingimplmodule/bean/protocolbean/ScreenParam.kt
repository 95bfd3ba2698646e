/*
 * Screen settings: a non-nullable brightness Int and a nullable stretch_mode.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class ScreenParam(
    val brightness: Int,
    @SerializedName("stretch_mode")
    val stretchMode: Int?
)
