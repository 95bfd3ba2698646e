/*
 * Carries a thumb-up request: operation and type strings plus the target id.
 */
package com.jaltatia.tpdiscover.bean

data class ThumbUpParam(
    val operation: String,
    val type: String,
    val id: Int
)
