/*
 * Pairs two nullable strings, uPhone and vCode, both defaulting to null.
 */
package com.jaltatia.tplibcomm.bean

data class VerifyBean(
    val uPhone: String? = null,
    val vCode: String? = null
)
