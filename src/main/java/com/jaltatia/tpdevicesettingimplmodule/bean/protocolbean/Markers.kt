/*
 * Holds a markers enabled flag and colour as nullable strings, both null unless given.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

data class Markers(
    var enabled: String? = null,
    var color: String? = null
)
