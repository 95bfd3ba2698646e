/*
 * Request passing "do" to Method; its RebootPortBean payload cannot be null.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

data class POESetPortReboot(
    val poe: RebootPortBean
) : Method("do")
