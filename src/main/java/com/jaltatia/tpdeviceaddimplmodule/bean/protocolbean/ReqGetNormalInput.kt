package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Request with method "do"; testerPower is written under the key "power", so renaming the property
 * leaves the wire format unchanged.
 */
data class ReqGetNormalInput(
    @c_2("power")
    val testerPower: NormalInput?,
): Method("do")
