/*
 * Product class query; both level and parent id default to null.
 */
package com.jaltatia.tpdiscover.data

class ProductClassRequest(val classLevel: Int? = null, val parentClassId: Int? = null)
