/*
 * Immutable pair of a uuid string and an untyped non-null param.
 */
package com.jaltatia.tppluginmarketexport.bean

data class PluginReqBean(
        val uuid: String,
        val param: Any
)
