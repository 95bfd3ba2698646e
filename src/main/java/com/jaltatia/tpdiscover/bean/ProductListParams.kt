/*
 * Holds a class id, a page and a limit, and the screening items default to null.
 */
package com.jaltatia.tpdiscover.bean

data class ProductListParams(
        val classId: Int,
        val page: Int,
        val limit: Int,
        val screening: List<ScreenItem>? = null
)
