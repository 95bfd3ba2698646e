/*
 * Gson maps the JSON key space_left onto the nullable integer spaceLeft.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class RespSpaceLeft(
    @SerializedName("space_left")
    val spaceLeft: Int? = null
)
