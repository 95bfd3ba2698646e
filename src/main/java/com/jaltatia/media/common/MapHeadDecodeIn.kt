/*
 * Pairs a map frame with mutable width and height that default to zero.
 */
package com.jaltatia.media.common

data class MapHeadDecodeIn(val frameBean: MapFrameBean, var width: Int = 0, var height: Int = 0) {
}
