/*
 * Groups replaceable sweep and mop control beans with a fixed origin array and the sweep and mop
 * Path objects.
 */
package com.jaltatia.media.common

import android.graphics.Path

data class PathDecodeIn(var sweepPointControlBean: PathPointMoveControlBean,
                        var mopPointControlBean: PathPointMoveControlBean,
                        val robotOriginPoint: FloatArray,
                        val sweepPath: Path,
                        val mopPath: Path)
