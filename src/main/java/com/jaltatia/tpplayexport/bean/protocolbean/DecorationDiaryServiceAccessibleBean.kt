/*
 * Holds accessibility as a nullable string rather than a boolean, defaulting to null.
 */
package com.jaltatia.tpplayexport.bean.protocolbean

data class DecorationDiaryServiceAccessibleBean(
    val accessible: String? = null,
)
