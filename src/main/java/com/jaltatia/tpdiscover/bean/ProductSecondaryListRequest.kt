/*
 * Request body with one optional classId that defaults to null.
 */
package com.jaltatia.tpdiscover.bean

data class ProductSecondaryListRequest(val classId: Int? = null)
