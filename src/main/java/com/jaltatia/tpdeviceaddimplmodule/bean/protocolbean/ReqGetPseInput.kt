/*
 * Wraps a nullable PseInput that Gson maps to the JSON key power.
 */
package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class ReqGetPseInput(
    @SerializedName("power")
    val testerPower: PseInput?,
): Method("do")
