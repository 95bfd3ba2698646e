/*
 * Holds an optional NetworkBean under network, which defaults to null when not given.
 */
package com.jaltatia.tprobotimplmodule.bean.protocolbean

data class NetworkResBean(
    val network: NetworkBean? = null
)
