package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Same "do" request shape as ReqGetNormalInput, but carries NormalOutput under the "power" key
 * instead.
 */
data class ReqGetNormalOutput(
    @c_2("power")
    val testerPower: NormalOutput?,
): Method("do")
