/*
 * Wraps one nullable URL string, null by default.
 */
package com.jaltatia.tpplayexport.bean.protocolbean

data class DecorationDiaryDiaryEntryBean(
    val url: String? = null,
)
