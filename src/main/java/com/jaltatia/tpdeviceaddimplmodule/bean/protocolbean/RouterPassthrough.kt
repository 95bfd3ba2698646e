package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Passes "do" to Method. The routerPassthrough payload may still be null.
 */
data class RouterPassthrough(
    @c_2("router_passthrough")
    val routerPassthrough: PassthroughToSubdevice? = null
): Method("do")
