/*
 * Request body with optional tagClassId and productClassId, both defaulting to null.
 */
package com.jaltatia.tpdiscover.bean

data class ProductTagListRequest(val tagClassId: Int? = null, val productClassId: Int? = null)
