/*
 * Holds a point whose x and y both default to 0.5.
 */
package com.jaltatia.superapp.bridge.setting

data class Center4Web(
    val x:Float = 0.5f,
    val y:Float = 0.5f
)
