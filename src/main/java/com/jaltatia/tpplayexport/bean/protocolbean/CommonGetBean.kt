/*
 * Carries optional lists of names and tables, each null by default.
 */
package com.jaltatia.tpplayexport.bean.protocolbean

data class CommonGetBean(
    val name: List<String>? = null,
    val table: List<String>? = null,
)
