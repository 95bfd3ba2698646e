/*
 * Wraps a single index, defaulting to 0, as held in a connected_ext list.
 */
package com.jaltatia.tplibcomm.bean

data class RouterHyfiInfo(
    var idx: Int = 0
)
