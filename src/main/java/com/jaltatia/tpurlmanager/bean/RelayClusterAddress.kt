/*
 * Holds one relay cluster's addresses as mutable nullable strings that default to empty; the init
 * block only records a trace entry and exit per instance.
 */
package com.jaltatia.tpurlmanager.bean

import tracelog.MethodTrace

/**
 * Relay cluster address information
 */
data class RelayClusterAddress(
    var clusterId: String? = "",
    var dccaHttp: String? = "",
    var dccaHttps: String? = "",
    var selfcaHttp: String? = "",
    var selfcaHttps: String? = "",
    var relayMasterUrl: String? = "",
    var relayMasterDualStackUrl: String? = ""
) {
    init {
        MethodTrace.enter(24120)
        MethodTrace.exit(24120)
    }

}
