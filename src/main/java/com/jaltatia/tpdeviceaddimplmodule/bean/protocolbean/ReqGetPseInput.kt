package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

/**
 * A "do" request whose PseInput payload goes under the "power" key, the same key the normal
 * input/output requests use.
 */
data class ReqGetPseInput(
    @c_2("power")
    val testerPower: PseInput?,
): Method("do")
