/*
 * Wraps a nullable NormalInput that Gson maps to the JSON key power.
 */
package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class ReqGetNormalInput(
    @SerializedName("power")
    val testerPower: NormalInput?,
): Method("do")
