/*
 * Wraps an optional list of name strings for a request body.
 */
package com.jaltatia.tpplayexport.bean.protocolbean

data class ReqName(
    val name : List<String>?
)
