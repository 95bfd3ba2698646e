/*
 * Immutable pair of non-null strings, compared field by field as a data class.
 */
package com.jaltatia.tpnetworkutil.bean

data class UpdateTerminalNameReqBean(
    val terminalUUID: String,
    val terminalName: String
)
