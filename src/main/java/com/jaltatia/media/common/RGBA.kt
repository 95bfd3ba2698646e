/*
 * A float color whose alpha defaults to 1, which is opaque.
 */
package com.jaltatia.media.common

class RGBA(
    val r: Float = 0f,
    val g: Float = 0f,
    val b: Float = 0f,
    val a: Float = 1f
) {

    /**
     * Built from an RGB, the color is opaque because alpha takes its default.
     */
    constructor(rgb: RGB) : this(rgb.r, rgb.g, rgb.b)

    /**
     * Copies the color channels and replaces only the alpha.
     */
    constructor(rgba: RGBA, a: Float) : this(rgba.r, rgba.g, rgba.b, a)

}
