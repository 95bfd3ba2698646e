package com.jaltatia.tprobotimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Keys without c_2 use the property name itself, as with speed.
 */
data class MoveControlBean(
        @c_2(value = "forward_back")
        var forwardBack: String? = null,

        @c_2(value = "left_right")
        var leftRight: String? = null,

        var speed: String? = null,

        var timeout: Int? = null

)
