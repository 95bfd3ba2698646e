/*
 * Carries an optional network entry, null by default, on a Method built with "get".
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

data class NetworkTypeGet(
    val network: CommonGetBean? = null
): Method("get")
