/*
 * Wraps a PassthroughToSubdevice under the JSON key router_passthrough and passes "do" to the
 * Method superclass constructor.
 */
package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class RouterPassthrough(
    @SerializedName("router_passthrough")
    val routerPassthrough: PassthroughToSubdevice? = null
): Method("do")
