/*
 * Wraps a nullable NormalOutput that Gson maps to the JSON key power.
 */
package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class ReqGetNormalOutput(
    @SerializedName("power")
    val testerPower: NormalOutput?,
): Method("do")
