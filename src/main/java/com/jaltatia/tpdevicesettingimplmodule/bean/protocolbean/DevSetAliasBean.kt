/*
 * Request payload that passes "set" to its Method base and carries an optional system bean.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

data class DevSetAliasBean(
    val system: DevSysBean? = null
) : Method("set")
