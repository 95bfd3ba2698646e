/*
 * Wraps the get_normal_input value, mapped by Gson and null by default.
 */
package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class NormalInput(

    @SerializedName("get_normal_input")
    val getNormalInput: String? = null,

)
