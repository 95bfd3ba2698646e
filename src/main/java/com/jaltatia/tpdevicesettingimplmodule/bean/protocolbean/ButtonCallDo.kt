/*
 * Request model that passes "do" to Method, with an optional button_call payload.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class ButtonCallDo(
    @SerializedName("button_call") val buttonCallInfo: ButtonCallInfoBean? = null
) : Method("do")
