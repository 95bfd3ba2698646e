/*
 * Immutable data class of five string settings.
 */
package com.jaltatia.tppluginmarketexport.bean

import tracelog.MethodTrace

data class ClientConfigBean(
    val clientType: String,

    val deviceId: String,

    val token: String,

    val pluginPath: String,

    val pluginType: String
) {
    /**
     * Runs on each construction, copy() included, with matching enter and exit ids.
     */
    init {
        MethodTrace.enter(41027)
        MethodTrace.exit(41027)
    }
}
