/*
 * Paged product query by class id, with optional screening items.
 */
package com.jaltatia.tpdiscover.data

class ProductListParams(val classId: Int, val page: Int, val limit: Int, val screening: List<ScreenItem>? = null)
