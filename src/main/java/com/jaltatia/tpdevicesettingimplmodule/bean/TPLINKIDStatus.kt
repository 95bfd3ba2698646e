/*
 * Immutable data class carrying a single bind-status flag.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean

data class TPLINKIDStatus(
    val bindStatus: Boolean
)
