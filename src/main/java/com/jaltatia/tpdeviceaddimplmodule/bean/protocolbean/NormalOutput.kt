package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Its only field maps to the wire key get_normal_output; it is null unless set.
 */
data class NormalOutput(

    @c_2("get_normal_output")
    val getNormalOutput: String? = null,

)
