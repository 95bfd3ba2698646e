/*
 * Bundles an operation string, an item type string and an item id into one immutable value.
 */
package com.jaltatia.tpdiscover.data

data class ThumbUpParam(val operation: String, val type: String, val id: Int)
