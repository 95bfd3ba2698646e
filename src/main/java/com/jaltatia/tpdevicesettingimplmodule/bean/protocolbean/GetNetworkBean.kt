/*
 * With no SerializedName annotation, the JSON key read is the property name "network" itself.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

data class GetNetworkBean(
    val network: NetworkResBean? = null
)
