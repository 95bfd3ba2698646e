/*
 * Pairs a tag class id with a tag id as one immutable value with data-class equality.
 */
package com.jaltatia.tpdiscover.data

data class ScreenItem(val tagClassId: Int, val tagId: Int)
