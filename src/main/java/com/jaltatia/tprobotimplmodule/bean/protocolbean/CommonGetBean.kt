/*
 * Two nullable string lists, name and table, each null unless set.
 */
package com.jaltatia.tprobotimplmodule.bean.protocolbean

data class CommonGetBean(
    val name: List<String>? = null,
    val table: List<String>? = null,
)
