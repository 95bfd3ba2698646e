/*
 * Immutable data class of three counts, each defaulting to zero.
 */
package com.jaltatia.tppluginmarketexport.bean

data class PluginNumBean(
        val installedNum: Int = 0,
        val notInstallNum: Int = 0,
        val canUpdateNum: Int = 0
)
