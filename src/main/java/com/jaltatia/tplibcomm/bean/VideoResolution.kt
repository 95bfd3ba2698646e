/*
 * Width and height pair, where either may be null.
 */
package com.jaltatia.tplibcomm.bean

data class VideoResolution(
    val width: Int? = null,
    val height: Int? = null
)
