/*
 * Extends Method with the literal "set" and carries an optional DisplayConfigInfo, null by
 * default.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

data class DisplaySet(
    val display: DisplayConfigInfo? = null
) : Method("set")
