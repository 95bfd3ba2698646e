/*
 * Bundles the inputs for decoding one map frame: the head decode input and output, which parts to
 * decode, and the colors and Paint to draw with. It also carries robot and charge point positions,
 * which default to -1, -1.
 */
package com.jaltatia.media.common

import android.graphics.Paint

data class MapFrameDecodeIn(
        val mapHeadDecodeIn: MapHeadDecodeIn,
        val mapHeadDecodeOut: MapHeadDecodeOut,
        val decodeAreaInfoOnly: Boolean,
        val hasAreaData: Boolean,
        val knownColor: Int,
        val barColor: Int,
        val filledColor: Int,
        val borderColor: Int,
        val paint: Paint,
        val areaColorArray: IntArray,
        val shouldDecodeRobotAndBaseStation: Boolean,
        val robotPoint: FloatArray = floatArrayOf(-1f,-1f),
        val chargePoint: FloatArray = floatArrayOf(-1f,-1f))
