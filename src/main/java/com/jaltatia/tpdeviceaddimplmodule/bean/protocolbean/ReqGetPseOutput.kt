package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

/**
 * A "do" request with PseOutput sent under "power"; only the payload type tells it apart from the
 * other power requests.
 */
data class ReqGetPseOutput(
    @c_2("power")
    val testerPower: PseOutput?,
): Method("do")
