/*
 * Holds a nullable list of strings under the JSON key table.
 */
package com.jaltatia.tpplayexport.bean.protocolbean

data class ReqTable(
    val table: List<String>?
)
