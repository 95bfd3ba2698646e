/*
 * Draws an editable rectangular marquee on the robot map from two diagonal points.
 * setMarqueePoints expands the pair into four axis-aligned corners for setOriginCorners, and
 * marqueePointList turns the latest corners back into that pair. Only dragging and the
 * right-bottom icon are overridden here, and both depend on isEditable.
 */
package com.jaltatia.tprobotimplmodule.ui.widget

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.view.MotionEvent

import res.RobotColors
import res.RobotDrawables

import com.jaltatia.tprobotimplmodule.bean.RobotControlCapability

import tracelog.MethodTrace

class RobotMapMarqueeView : FlexibleAreaView {

    constructor(context: Context) : super(context) {
        MethodTrace.begin(83890)
        setBorderColor(RobotColors.marqueeBorderColor)
        setBorderEffect(FlexibleBaseView.BorderEffect.SOLID)
        setInnerAreaColor(RobotColors.marqueeFillColor)
        setAreaTextColor(RobotColors.marqueeTextColor)
        MethodTrace.end(83890)
    }

    /**
     * A null capability skips setMapTransform. The points are applied last, after the transform.
     */
    constructor(context: Context, originTransX: Float, originTransY: Float, mapMatrix: Matrix,
                pointList: ArrayList<FloatArray>, capability: RobotControlCapability?) : this(context) {
        MethodTrace.begin(83901)
        this.originTransX = originTransX
        this.originTransY = originTransY
        this.mapMatrix = mapMatrix
        rightBottomBitmap = BitmapFactory.decodeResource(resources, RobotDrawables.areaRightBottomIcon)
        capability?.run {
            setMapTransform(mapWidth, mapHeight, mapScale)
        }
        setMarqueePoints(pointList)
        MethodTrace.end(83901)
    }

    override fun canDrag(): Boolean {
        MethodTrace.begin(83907)
        val result = isEditable()
        MethodTrace.end(83907)
        return result
    }

    override fun onActionMove(event: MotionEvent) {
        MethodTrace.begin(83905)
        resizeByDragPoint(event.rawX - endPositionX, event.rawY - endPositionY, 2)
        MethodTrace.end(83905)
    }

    /**
     * Returns a new list on each read, holding corners 0 and 2. These are the diagonal pair that
     * setMarqueePoints received, or two (0, 0) points when there are not four corners.
     */
    val marqueePointList: ArrayList<FloatArray>
        get() {
            MethodTrace.begin(83920)
            val corners = recentlyOriginCorners
            val points = if (!hasCornerCount(corners, 4)) {
                arrayListOf(floatArrayOf(0f, 0f), floatArrayOf(0f, 0f))
            } else {
                arrayListOf(floatArrayOf(corners[0].x, corners[0].y), floatArrayOf(corners[2].x, corners[2].y))
            }

            MethodTrace.end(83920)
            return points
        }

    override fun hasRightBottomIcon(): Boolean {
        MethodTrace.begin(83903)
        val result = showIcon && isEditable()
        MethodTrace.end(83903)
        return result
    }

    fun setMarqueePoints(pointList: ArrayList<FloatArray>) {
        MethodTrace.begin(83914)
        // A list that fails the two-point check is replaced by two (0, 0) points. For example, (1,
        // 2) and (5, 8) expand to (1, 2), (5, 2), (5, 8), (1, 8), so corner 2 is the second input
        // point.
        val originPointList = if (!isValidCornerList(pointList, 2)) {
            arrayListOf(floatArrayOf(0f, 0f), floatArrayOf(0f, 0f))
        } else
            pointList
        val editPointList =
                arrayListOf(originPointList[0], floatArrayOf(originPointList[1][0], originPointList[0][1]),
                        originPointList[1], floatArrayOf(originPointList[0][0], originPointList[1][1]))
        setOriginCorners(editPointList)
        MethodTrace.end(83914)
    }
}
