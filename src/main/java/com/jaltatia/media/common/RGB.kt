/*
 * A color whose red, green and blue float components each default to 0.
 */
package com.jaltatia.media.common

class RGB(
    val r: Float = 0f,
    val g: Float = 0f,
    val b: Float = 0f
)
