package com.jaltatia.tprobotimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

/**
 * Keys without SerializedName use the property name itself, as with speed.
 */
data class MoveControlBean(
        @SerializedName(value = "forward_back")
        var forwardBack: String? = null,

        @SerializedName(value = "left_right")
        var leftRight: String? = null,

        var speed: String? = null,

        var timeout: Int? = null

)
