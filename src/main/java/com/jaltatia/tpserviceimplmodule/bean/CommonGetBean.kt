/*
 * Holds optional lists of names and tables, both null when absent.
 */
package com.jaltatia.tpserviceimplmodule.bean

data class CommonGetBean(
    val name: List<String>? = null,
    val table: List<String>? = null
)
