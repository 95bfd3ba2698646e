/*
 * Gson-mapped file entry with nullable dir, id and name strings.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

data class RespGreeterFile(
    val dir: String?,
    val id: String?,
    val name: String?
)
