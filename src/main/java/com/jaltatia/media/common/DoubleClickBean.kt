/*
 * Holds a double-click's x and y coordinates and a zoom type, which defaults to 0.
 */
package com.jaltatia.media.common

class DoubleClickBean(
    val x: Int,
    val y: Int,
    val zoomFinalType: Int = 0,
)
