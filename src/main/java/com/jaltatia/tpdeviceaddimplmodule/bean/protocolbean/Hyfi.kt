/*
 * Wraps a HyfiBean under the hyfi key, with method fixed to do.
 */
package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

data class Hyfi(
    val hyfi: HyfiBean? = null,
): Method("do")
