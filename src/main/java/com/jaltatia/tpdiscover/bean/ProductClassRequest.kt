/*
 * Both fields default to null, so a call with no arguments sets neither.
 */
package com.jaltatia.tpdiscover.bean

data class ProductClassRequest(
        val classLevel: Int? = null,
        val parentClassId: Int? = null
)
