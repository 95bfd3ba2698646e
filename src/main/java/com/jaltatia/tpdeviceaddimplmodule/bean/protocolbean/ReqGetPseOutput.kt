/*
 * Wraps a nullable PseOutput that Gson maps to the JSON key power.
 */
package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class ReqGetPseOutput(
    @SerializedName("power")
    val testerPower: PseOutput?,
): Method("do")
