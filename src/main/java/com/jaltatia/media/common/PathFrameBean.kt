/*
 * Holds one path frame taken from a native TPAVFrame (version byte, record size, robot pose and
 * packed path bytes) and decodes the bytes into the caller's sweep and mop Path objects. decode
 * walks fixed-size records, each with x and y as shorts and an optional flag byte, and passes
 * every point to both paths. Each path keeps its own PathPointMoveControlBean in decodeIn, so
 * stroke state carries over between calls that reuse the same decodeIn. decode also writes the
 * robot position into the caller's array and returns the heading.
 */
package com.jaltatia.media.common

import android.graphics.Path
import com.jaltatia.log.TPLog
import com.jaltatia.media.RobotMapView
import com.jaltatia.media.jni.TPAVFrame
import java.nio.ByteBuffer

data class PathFrameBean(
    val version: Int,
    val itemSize: Int,
    val positionX: Float,
    val positionY: Float,
    val positionAngle: Float,
    val pathData: ByteBuffer,
    val isKeyFrame: Boolean
) {
    /**
     * The high nibble is the major version and the low nibble the minor: version 0x23 gives major
     * 2 and minor 3.
     */
    val majorVersion: Int
        get() = (version and 0xF0) ushr 4
    val minorVersion: Int
        get() = (version and 0x0F)

    constructor(frame: TPAVFrame) : this(
        frame.robotVersion.toInt(),
        frame.itemSize.toInt(),
        frame.posX,
        frame.posY,
        frame.posYaw,
        ByteBuffer.wrap(
            if (frame.mapData != null) {
                // Reads bytes by absolute index from 0 to limit, so the bean gets its own array
                // that does not share storage with the frame's buffer.
                ByteArray(frame.mapData.limit()).also {
                    for (i in it.indices) {
                        it[i] = frame.mapData.get(i)
                    }
                }
            } else {
                // A null mapData becomes an empty buffer, so decode reads no records.
                byteArrayOf()
            }
        ),
        frame.isKeyFrame
    )

    companion object {
        private const val BREAK_POINT_POSITION = -2f
        private const val MOP_PATH_MODE = 2
        private const val SWEEP_PATH_MODE = 1
    }

    fun decode(
        decodeIn: PathDecodeIn
    ): PathDecodeOut? {
        val itemSize = this.itemSize
        // A zero record size would make the division below fail, so decode returns null first.
        if (itemSize <= 0) {
            TPLog.d(RobotMapView.TAG, "updatePath failed cause path data item size invalid.")
            return null
        }
        val pathData = this.pathData
        // This is only logged; dataLength truncates, so a partial record at the end is ignored
        // (limit 14 with itemSize 5 gives 2 records and skips 4 bytes).
        if (pathData.limit() % itemSize != 0) {
            TPLog.d(RobotMapView.TAG, "updatePath failed cause path data size error.")
        }
        var x = -1f
        var y = -1f
        var isBreakPoint = false

        // A break point or a disabled flag ends the current stroke by setting needMove. A repeat
        // of the last point is ignored. If a move is pending and the last point was itself a
        // moveTo, setLastPoint replaces it so no lone start point is left. Otherwise lineTo
        // extends the stroke, or moveTo starts an empty path.
        fun addPointWithCheck(
            path: Path,
            enable: Boolean,
            pathPointMoveControlBean: PathPointMoveControlBean
        ) {
            if (isBreakPoint || !enable) {
                pathPointMoveControlBean.needMove = true
                return
            }
            with(pathPointMoveControlBean) {
                if (lastPathPoint.x != x || lastPathPoint.y != y) {
                    lastPathPoint.set(x, y)
                    if (needMove) {
                        needMove = false
                        if (hasMoved) {
                            path.setLastPoint(x, y)
                        } else {
                            path.moveTo(x, y)
                            hasMoved = true
                        }
                    } else {
                        if (!path.isEmpty) {
                            path.lineTo(x, y)
                            hasMoved = false
                        } else {
                            path.moveTo(x, y)
                            hasMoved = true
                        }
                    }
                }
            }
        }

        val dataLength = pathData.limit() / itemSize
        for (index in 0 until dataLength) {
            val positionOffset = itemSize * index
            // Absolute reads leave the buffer position unchanged, and ByteBuffer.wrap reads in
            // big-endian order by default.
            x = pathData.getShort(positionOffset).toFloat()
            y = pathData.getShort(positionOffset + 2).toFloat()
            // A record shorter than four bytes cannot hold both coordinates, so decoding stops.
            if (itemSize < 4) {
                TPLog.d(RobotMapView.TAG, "updatePath failed cause path data size is too small.")
                return null
            }
            // (-1, -1) records are skipped entirely and do not end the current stroke.
            if (x == -1f && y == -1f) {
                continue
            }
            // A (-2, -2) record is a break: both paths get needMove, and the next drawable point
            // starts a new stroke.
            isBreakPoint = x == BREAK_POINT_POSITION && y == BREAK_POINT_POSITION
            // Records of exactly four bytes carry no flag byte, so no point is added to either
            // path.
            if (itemSize >= 5) {
                // Flag byte after the coordinates: bit 0 enables sweeping, bit 1 enables mopping
                val gridInfo = pathData.get(positionOffset + 4)
                // Flag 0x03 adds the point to both paths, 0x02 to the mop path only, and 0x00 to
                // neither.
                val enableSweep = (gridInfo.toInt() and 0x01) == 1
                val enableMop = (gridInfo.toInt() and 0x02) == 2

                decodeIn.apply {
                    addPointWithCheck(sweepPath, enableSweep, sweepPointControlBean)
                    addPointWithCheck(mopPath, enableMop, mopPointControlBean)
                }
            }
        }
        // A negative coordinate leaves the origin as it was, and the array is written only when it
        // has exactly two slots.
        if (positionX >= 0f && positionY >= 0f && decodeIn.robotOriginPoint.size == 2) {
            decodeIn.robotOriginPoint[0] = positionX
            decodeIn.robotOriginPoint[1] = positionY
        }

        return PathDecodeOut(positionAngle)
    }

}
