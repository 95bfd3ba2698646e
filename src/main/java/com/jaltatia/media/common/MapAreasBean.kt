/*
 * Holds one frame's area results: its timestamp, the area byte of each cell, and the bounding rect
 * and center of each area id.
 */
package com.jaltatia.media.common

import android.graphics.PointF
import android.graphics.Rect

import java.util.HashMap

data class MapAreasBean(val pts: Long,
                        val areaData: ByteArray?,
                        val areaRect: HashMap<Int, Rect>?,
                        val areaCenter: HashMap<Int, PointF>?)
