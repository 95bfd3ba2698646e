/*
 * Wraps a single optional name string, null by default.
 */
package com.jaltatia.tpplayexport.bean.protocolbean

data class CommonNameBean(
    val name: String? = null,
)
