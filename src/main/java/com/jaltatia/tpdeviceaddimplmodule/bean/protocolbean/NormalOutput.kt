/*
 * Wraps the get_normal_output value, mapped by Gson and null by default.
 */
package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class NormalOutput(

    @SerializedName("get_normal_output")
    val getNormalOutput: String? = null,

)
