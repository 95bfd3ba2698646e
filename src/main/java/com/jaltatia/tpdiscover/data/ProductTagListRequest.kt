/*
 * Request body for product tags; both class ids are optional.
 */
package com.jaltatia.tpdiscover.data

class ProductTagListRequest(
    // productClassId 产品分类id
    val tagClassId: Int? = null,
    val productClassId: Int? = null,
)
