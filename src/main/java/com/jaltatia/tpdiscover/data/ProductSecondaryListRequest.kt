/*
 * Request body for the secondary product list; classId may be null.
 */
package com.jaltatia.tpdiscover.data

class ProductSecondaryListRequest(
    val classId: Int? = null,
)
