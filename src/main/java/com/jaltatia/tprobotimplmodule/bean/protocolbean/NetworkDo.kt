/*
 * Wraps a NetworkBean under network, passing "do" to the Method constructor.
 */
package com.jaltatia.tprobotimplmodule.bean.protocolbean

data class NetworkDo(
    val network: NetworkBean
) : Method("do")
