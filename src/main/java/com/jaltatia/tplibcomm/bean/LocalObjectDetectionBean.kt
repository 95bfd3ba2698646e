/*
 * Holds one detection's box coordinates, which stay mutable, plus read-only confidences and cls,
 * all defaulting to zero.
 */
package com.jaltatia.tplibcomm.bean

data class LocalObjectDetectionBean(
    var x1: Float = 0f,
    var y1: Float = 0f,
    var x2: Float = 0f,
    var y2: Float = 0f,
    val detectionConfidence: Float = 0f,
    val classificationConfidence: Float = 0f,
    val cls: Int = 0
)
