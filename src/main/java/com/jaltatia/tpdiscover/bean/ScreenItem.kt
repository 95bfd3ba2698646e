/*
 * Pairs a tagClassId with a tagId, both required integers.
 */
package com.jaltatia.tpdiscover.bean

data class ScreenItem(val tagClassId: Int, val tagId: Int)
