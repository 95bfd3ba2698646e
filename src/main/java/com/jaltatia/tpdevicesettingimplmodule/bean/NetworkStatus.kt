/*
 * An immutable set of four boolean results for the gateway, internet, cloud service and DNS
 * checks.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean

data class NetworkStatus(
        val gateWayStatus: Boolean, val internetStatus: Boolean,
        val cloudServiceStatus: Boolean, val dnsStatus: Boolean
)
