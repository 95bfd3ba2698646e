/*
 * Wraps a CommonGetBean under network, passing "get" to the Method constructor.
 */
package com.jaltatia.tprobotimplmodule.bean.protocolbean

data class NetworkGet(
    val network: CommonGetBean
) : Method("get")
