/*
 * Holds one mutable float angle, its only field.
 */
package com.jaltatia.media.common

data class PathDecodeOut(var angle: Float)
