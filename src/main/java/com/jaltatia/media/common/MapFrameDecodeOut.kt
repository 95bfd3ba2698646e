/*
 * Carries a frame decode's results: a bitmap paired with a Long, the area data, and whether charge
 * and robot points were found. By default the bitmap is null, paired with 0, and neither point is
 * found.
 */
package com.jaltatia.media.common

import android.graphics.Bitmap
import kotlin.Pair

data class MapFrameDecodeOut(
        val bitmap: Pair<Long, Bitmap?> = Pair<Long, Bitmap?>(0, null),
        val areaMapData: MapAreasBean? = MapAreasBean(0, null, null, null),
        val hasChargePoint: Boolean = false,
        val hasRobotPoint: Boolean = false)
