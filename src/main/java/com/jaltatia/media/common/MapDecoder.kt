/*
 * Turns one raw robot map frame into a drawable bitmap plus per-area bookkeeping, and works out
 * where the map sits in the view. decodeMapHead takes the view and frame sizes and yields startX,
 * startY and space. decodeMapFrame reads those values from decodeIn.mapHeadDecodeOut and checks
 * them before use. decodeMapFrame walks every cell once in row-major order and classifies it by
 * its flag bits. On the way it records area ids, bounding rects and the first charge and robot
 * positions, then either paints scaled squares on a view-sized canvas or writes one pixel per
 * cell. Area centers are then found per rect through subRect and the native TPRobot call.
 */
package com.jaltatia.media.common

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.Rect

import com.jaltatia.log.TPLog
import com.jaltatia.media.RobotMapView
import com.jaltatia.media.jni.TPRobot

import java.util.HashMap

import kotlin.experimental.and
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

import tracelog.MethodTrace

object MapDecoder {
    /**
     * Flag bits in each cell's 16-bit point word; a cell may carry several, and decodeMapFrame
     * tests UNKNOWN before KNOWN and KNOWN before EDGE.
     */
    private const val UNKNOWN_POINT_TYPE = 0x0001
    private const val KNOWN_POINT_TYPE = 0x0002
    private const val EDGE_POINT_TYPE = 0x0004
    const val ROBOT_POINT_TYPE = 0x0010
    private const val CHARGE_POINT_TYPE = 0x0008
    private const val FILLED_POINT_TYPE = 0x0020
    private const val BORDER_POINT_TYPE = 0x0040
    /**
     * The map fills 80% of the view's limiting dimension, inset by a 10% margin, so 10% + 80% +
     * 10% spans the view.
     */
    private const val MAP_DISPLAY_PERCENT = 0.8f
    private const val MAP_DISPLAY_START_PERCENT = 0.1f

    /**
     * Copies the inclusive rectangle bounds out of a row-major width-by-height byte grid into a
     * new row-major array of (right-left+1) by (bottom-top+1) bytes; returns an empty array when
     * the grid size does not match or the bounds fail the checks below.
     */
    fun ByteArray.subRect(width: Int, height: Int, bounds: Rect): ByteArray {
        MethodTrace.enter(48898)
        if (width * height != size) {
            MethodTrace.exit(48898)
            return ByteArray(0)
        }
        val left = bounds.left
        val top = bounds.top
        val right = bounds.right
        val bottom = bounds.bottom
        // Bounds are inclusive, as decodeMapFrame builds them from min/max cell coordinates: a
        // rect of (2,3,4,3) gives w 3 and h 1.
        val w = right - left + 1
        val h = bottom - top + 1
        if (left < 0 || top < 0 || w <= 0 || h <= 0 || right > width || bottom > height) {
            MethodTrace.exit(48898)
            return ByteArray(0)
        }
        val subData = ByteArray(w * h)

        for (y in 0 until h) {
            // Start of source row top+y; each copied row is w consecutive bytes.
            val offsetData = (top + y) * width + left
            for (x in 0 until w) {
                subData[y * w + x] = this[x + offsetData]
            }
        }
        MethodTrace.exit(48898)
        return subData
    }

    /**
     * Returns null on any failed check; otherwise returns a bitmap (null when decodeAreaInfoOnly
     * is set), an optional MapAreasBean and whether a charge or robot point was seen. It also
     * writes the found positions into decodeIn.chargePoint and decodeIn.robotPoint, so those
     * arrays act as shared output.
     */
    fun decodeMapFrame(useCanvasApi: Boolean, keepAreaData: Boolean, decodeIn: MapFrameDecodeIn, mapView: RobotMapView) : MapFrameDecodeOut? {
        MethodTrace.enter(48852)
        val tag = RobotMapView.Companion.TAG
        val viewWidth = decodeIn.mapHeadDecodeIn.width
        val viewHeight = decodeIn.mapHeadDecodeIn.height
        if (viewWidth == 0 || viewHeight == 0) {
            TPLog.d(tag, "drawMap: reject, cause view's width or height is 0")
            MethodTrace.exit(48852)
            return null
        }
        val mapWidth = decodeIn.mapHeadDecodeIn.frameBean.width
        val mapHeight = decodeIn.mapHeadDecodeIn.frameBean.height
        if (mapWidth <= 0 || mapHeight <= 0) {
            TPLog.d(tag, "drawMap: reject, cause the width or height of map data is less than or equal to 0")
            MethodTrace.exit(48852)
            return null
        }
        val startX = decodeIn.mapHeadDecodeOut.startX
        val startY = decodeIn.mapHeadDecodeOut.startY
        if (startX < 0 || startY < 0) {
            TPLog.d(tag, "drawMap: reject, cause the startX or startY of map data is less than 0")
            MethodTrace.exit(48852)
            return null
        }
        val scale = decodeIn.mapHeadDecodeOut.space
        if (scale <= 0) {
            TPLog.d(tag, "drawMap: reject, cause the space of map data is less than or equal to 0")
            MethodTrace.exit(48852)
            return null
        }
        val mapData = decodeIn.mapHeadDecodeIn.frameBean.mapData
        val pts = decodeIn.mapHeadDecodeIn.frameBean.pts
        val itemSize = decodeIn.mapHeadDecodeIn.frameBean.itemSize
        // Each cell takes itemSize bytes, and the buffer must hold exactly width*height of them,
        // because the loop reads by absolute position.
        if (mapData.limit() != mapWidth * mapHeight * itemSize) {
            TPLog.d(tag, "drawMap: reject, cause the data size not match the map size")
            MethodTrace.exit(48852)
            return null
        }
        TPLog.d(tag, "drawMap, space: $scale, width: $viewWidth, height : $viewHeight, data.size = ${mapData.limit()}, useCanvasApi = $useCanvasApi")

        var pixelData: IntArray? = null
        var canvas: Canvas? = null
        var bitmap: Bitmap? = null
        if (!decodeIn.decodeAreaInfoOnly) {
            if (useCanvasApi) {
                // Canvas mode draws straight into a view-sized bitmap; pixel mode builds a
                // map-sized pixel array that becomes the bitmap after the loop.
                bitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_4444).let {
                    canvas = Canvas(it)
                    it
                }
            } else {
                pixelData = IntArray(mapWidth * mapHeight)
            }
        }
        var mapAreasBean: MapAreasBean? = null
        var mapAreaData: ByteArray? = null
        var mapAreaRect: HashMap<Int, Rect>? = null

        val hasAreaData = decodeIn.hasAreaData
        val knownColor = decodeIn.knownColor
        val barColor = decodeIn.barColor
        val filledColor = decodeIn.filledColor
        val borderColor = decodeIn.borderColor
        // The area grid and rects are collected when the caller keeps area data or the frame has
        // none; otherwise they stay null and the area steps below do nothing.
        if (keepAreaData || !hasAreaData) {
            mapAreaData = ByteArray(mapWidth * mapHeight)
            mapAreaRect = hashMapOf()
        }
        val paint = decodeIn.paint
        val areaColor = decodeIn.areaColorArray
        val chargePoint = decodeIn.chargePoint
        var mapDataPos = 0
        var findChargePoint = false
        var findRobotPoint = false
        for (y in 0 until mapHeight) {
            for (x in 0 until mapWidth) {
                var color = 0

                val pixelPos = y * mapWidth + x
                // Cell layout read here: a flag short at offset 0, the area byte at 2 and another
                // byte at 3; any further bytes up to itemSize are skipped.
                val poiData = mapData.getShort(mapDataPos)
                val areaIdData = mapData.get(mapDataPos + 2).toInt()
                val brightData = mapData.get(mapDataPos + 3).toInt()
                mapDataPos += itemSize

                // The low 7 bits give the id used for rects and colors, while mapAreaData keeps
                // the full byte; e.g. 0x85 is stored as 0x85 but grouped under id 5.
                val curAreaId = (areaIdData and 0x7F).toByte()
                // deal with area data
                if (areaIdData != 0) {
                    mapAreaData?.set(pixelPos, areaIdData.toByte())
                    mapAreaRect?.let { areaRect ->
                        val rect = areaRect[curAreaId.toInt()]
                        // Grows the area's inclusive bounding box; the first cell of an area
                        // starts a zero-size rect at that cell.
                        if (rect != null) {
                            rect.set(
                                min(rect.left, x),
                                min(rect.top, y),
                                max(rect.right, x),
                                max(rect.bottom, y)
                            )
                        } else {
                            areaRect[curAreaId.toInt()] = Rect(x, y, x, y)
                        }
                    }
                }

                // Area info is gathered before this point, so area-only decoding still fills the
                // grid and rects.
                if (decodeIn.decodeAreaInfoOnly) {
                    continue
                }
                // The default color comes from the area's palette entry; ids beyond the palette
                // keep 0.
                if (curAreaId in 0..<areaColor.size) {
                    color = areaColor[curAreaId.toInt()]
                }

                // refresh robot && charge point in map
                if (decodeIn.shouldDecodeRobotAndBaseStation) {
                    // Only the first matching cell in row-major order is kept for each of the
                    // charge and robot points.
                    if (!findChargePoint && poiData and CHARGE_POINT_TYPE.toShort() == CHARGE_POINT_TYPE.toShort()) {
                        chargePoint[0] = x.toFloat()
                        chargePoint[1] = y.toFloat()
                        findChargePoint = true
                    }
                    if (!findRobotPoint && poiData and ROBOT_POINT_TYPE.toShort() == ROBOT_POINT_TYPE.toShort()) {
                        decodeIn.robotPoint[0] = x.toFloat()
                        decodeIn.robotPoint[1] = y.toFloat()
                        findRobotPoint = true
                    }
                }
                val isDraw: Boolean
                // UNKNOWN takes precedence: such a cell is drawn only when it is also FILLED
                // (checked first) or BORDER, and otherwise it is skipped entirely. E.g. flags
                // 0x0003 carry both UNKNOWN and KNOWN, yet the cell is not drawn.
                if (poiData and UNKNOWN_POINT_TYPE.toShort() == UNKNOWN_POINT_TYPE.toShort()) {
                    when {
                        poiData and FILLED_POINT_TYPE.toShort() == FILLED_POINT_TYPE.toShort() -> {
                            isDraw = true
                            color = filledColor
                        }
                        poiData and BORDER_POINT_TYPE.toShort() == BORDER_POINT_TYPE.toShort() -> {
                            isDraw = true
                            color = borderColor
                        }
                        else -> continue
                    }
                } else if (poiData and KNOWN_POINT_TYPE.toShort() == KNOWN_POINT_TYPE.toShort()) {
                    isDraw = true
                    // Known cells keep their area color and fall back to knownColor when that
                    // color is 0.
                    if (color == 0) {
                        color = knownColor
                    }
                } else if (poiData and EDGE_POINT_TYPE.toShort() == EDGE_POINT_TYPE.toShort()) {
                    isDraw = true
                    color = barColor
                } else {
                    isDraw = false
                }
                if (isDraw) {
                    if (useCanvasApi) {
                        paint.color = color
                        // Each cell becomes a scale-sized square offset by startX/startY: with
                        // scale 4 and start (300,50), cell (2,1) covers x 308..312 and y 54..58.
                        canvas?.drawRect(
                            startX + x * scale,
                            startY + y * scale,
                            startX + (x + 1) * scale,
                            startY + (y + 1) * scale,
                            paint
                        )
                    } else {
                        // One pixel per cell; cells that are not drawn stay 0.
                        pixelData?.set(pixelPos, color)
                    }
                }
            }
        }
        // The earlier checks make mapWidth*mapHeight positive, so this block runs whenever the
        // area grid was allocated.
        if (mapAreaData != null && mapAreaData.isNotEmpty()) {
            //has area data
            val mapAreaCenter = hashMapOf<Int, PointF>()
            mapAreaRect?.forEach { (areaId, rect) ->
                val subData = mapAreaData.subRect(mapWidth, mapHeight, rect)
                // A rect's width() and height() are right-left and bottom-top, so adding 1 gives
                // the real size of the inclusive sub-grid; areas for which the native call returns
                // null get no center.
                val center = TPRobot.findLabelCenterInArea(subData, rect.width() + 1, rect.height() + 1, areaId) ?: return@forEach
                mapAreaCenter[areaId] = PointF(center[0], center[1])
                TPLog.d(tag, "drawMap, has areaId $areaId")
            }
            if (keepAreaData || !hasAreaData) {
                mapAreasBean = MapAreasBean(pts,mapAreaData, mapAreaRect, mapAreaCenter)
            }
        }
        if (!useCanvasApi) {
            pixelData?.let {
                // Here the bitmap is map-sized, one pixel per cell, unlike the view-sized canvas
                // bitmap.
                bitmap = Bitmap.createBitmap(it, mapWidth, mapHeight, Bitmap.Config.ARGB_4444)
            }
        }
        // Pairing the bitmap with pts ties the image to its frame timestamp.
        val out = MapFrameDecodeOut(Pair(pts,bitmap), mapAreasBean, findChargePoint, findRobotPoint)
        MethodTrace.exit(48852)
        return out
    }

    /**
     * Fills rows of a row-major, width-wide pixel array starting at the rounded (centerX, centerY)
     * index. It fills space.roundToInt()+2 rows, each covering space.roundToInt()+1 entries,
     * because fill's end index is exclusive; e.g. space 2.0 gives 4 rows of 3 entries.
     */
    private fun IntArray.setSpaceRectColor(width: Int, height: Int, color: Int, centerX: Float, centerY: Float, space: Float) {
        MethodTrace.enter(48866)
        if (width == 0 || height == 0) {
            MethodTrace.exit(48866)
            return
        }
        val firstYOffset = width * (centerY.roundToInt())
        val rectTotalX = space.roundToInt()
        val firstXOffset = centerX.roundToInt() + firstYOffset
        val rectYRange = rectTotalX+1
        for (i in 0..rectYRange) {
            val startPos = firstXOffset + i*width
            val endPos = startPos + rectTotalX+1
            // A row whose start or end index falls outside the array is skipped rather than
            // clipped.
            if (startPos !in indices || endPos !in indices) {
                continue
            }
            fill(color, startPos, endPos)
        }

        MethodTrace.exit(48866)
    }

    /**
     * Fits the map into the view: scale is the smaller of the two axis fits over 80% of the view,
     * the map is centered along the looser axis, and the result is shifted by the 10% margin. E.g.
     * view 1000x500 with map 100x100: x fit 8, y fit 4, so scale 4, startX (800-400)/2+100 = 300
     * and startY 0+50 = 50.
     */
    fun decodeMapHead(decodeIn: MapHeadDecodeIn): MapHeadDecodeOutComplete {
        MethodTrace.enter(48752)
        val width = decodeIn.width
        val height = decodeIn.height
        val mapWidth = decodeIn.frameBean.width
        val mapHeight = decodeIn.frameBean.height
        var startX = 0.0f
        var startY = 0.0f
        var scale = (width * MAP_DISPLAY_PERCENT) / mapWidth
        val scaleY = (height * MAP_DISPLAY_PERCENT) / mapHeight
        if (scale > scaleY) {
            scale = scaleY
            startX = ((width * MAP_DISPLAY_PERCENT) - mapWidth * scale) / 2
        } else {
            startY = ((height * MAP_DISPLAY_PERCENT) - mapHeight * scale) / 2
        }
        startX += width * MAP_DISPLAY_START_PERCENT
        startY += height * MAP_DISPLAY_START_PERCENT

        val matrixCoordinate = Matrix()
        matrixCoordinate.reset()
        matrixCoordinate.postScale(scale, scale)
        // Adding half a cell to the translation moves mapped points to cell centers; with scale 4
        // and start (300,50), map cell (0,0) maps to (302,52).
        val deltaValue = (scale/2)
        matrixCoordinate.postTranslate(startX + deltaValue, startY + deltaValue)
        val matrixImage = Matrix()
        matrixImage.set(matrixCoordinate)
        // preTranslate applies the frame offset before the scale, so image coordinates are shifted
        // by -offsetX/-offsetY in map cells and then mapped as matrixCoordinate does.
        matrixImage.preTranslate(-decodeIn.frameBean.offsetX.toFloat(), -decodeIn.frameBean.offsetY.toFloat())
        val ret = MapHeadDecodeOutComplete(startX, startY, scale, matrixCoordinate, matrixImage)
        MethodTrace.exit(48752)
        return ret
    }
}
