/*
 * Wraps a MapdBean under the mapd key, with method fixed to do.
 */
package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

data class Mapd(
    val mapd: MapdBean? = null,
): Method("do")
