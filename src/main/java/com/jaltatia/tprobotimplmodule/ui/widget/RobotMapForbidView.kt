/*
 * Shows a four-corner forbidden zone on the robot map that can be dragged, scaled and rotated
 * while editable. The full constructor loads the corner icons and applies the map transform when a
 * capability is given. It then seeds the corners from the bean in upper-left, upper-right,
 * lower-right, lower-left order. A quick tap on the right-top icon sends onAreaStart to the
 * listener, and releasing any other touched area sends onAreaEnd. The bean getter writes the
 * latest corners back, and awaitRemind delays one onAreaEnd until the first draw.
 */
package com.jaltatia.tprobotimplmodule.ui.widget

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Region
import android.view.MotionEvent

import res.RobotColors
import res.RobotDrawables

import com.jaltatia.image.bitmap.TPBitmapUtils
import com.jaltatia.tprobotimplmodule.bean.RobotControlCapability
import com.jaltatia.tprobotimplmodule.bean.RobotMapForbidInfoBean

import tracelog.MethodTrace

class RobotMapForbidView : FlexibleAreaView {
    constructor(context: Context) : super(context) {
        MethodTrace.begin(82877)
        setBorderColor(RobotColors.forbidBorderColor)
        setBorderEffect(FlexibleBaseView.BorderEffect.SOLID)
        setInnerAreaColor(RobotColors.forbidFillColor)
        setAreaTextColor(RobotColors.forbidBorderColor)
        MethodTrace.end(82877)
    }

    /**
     * The one-argument constructor runs first, so colors and border style are set before the icons
     * and corners. If any of the four bean points is not exactly two values, all four corners
     * start at (0, 0).
     */
    constructor(context: Context, originTransX: Float, originTransY: Float, mapMatrix: Matrix,
                mapForbidInfoBean: RobotMapForbidInfoBean, capability: RobotControlCapability
                ?, awaitRemind: Boolean) : this(context) {
        MethodTrace.begin(82910)
        this.originTransX = originTransX
        this.originTransY = originTransY
        this.mapMatrix = mapMatrix
        this.mapForbidInfoBean = mapForbidInfoBean
        rightTopBitmap = TPBitmapUtils.drawableToBitmap(context, RobotDrawables.forbidRightTopIcon)
        rightBottomBitmap = BitmapFactory.decodeResource(resources, RobotDrawables.areaRightBottomIcon)
        leftBottomBitmap = BitmapFactory.decodeResource(resources, RobotDrawables.forbidLeftBottomIcon)
        capability?.run {
            setMapTransform(mapWidth, mapHeight, mapScale)
        }
        pendingNotify = awaitRemind
        val points = if (mapForbidInfoBean.pointUpperLeft.size == 2 && mapForbidInfoBean.pointUpperRight.size == 2
                        && mapForbidInfoBean.pointLowerRight.size == 2 && mapForbidInfoBean.pointLowerLeft.size == 2) {
            arrayListOf(mapForbidInfoBean.pointUpperLeft, mapForbidInfoBean.pointUpperRight,
                    mapForbidInfoBean.pointLowerRight, mapForbidInfoBean.pointLowerLeft)
        } else {
            arrayListOf(floatArrayOf(0f, 0f), floatArrayOf(0f, 0f), floatArrayOf(0f, 0f), floatArrayOf(0f, 0f))
        }
        setOriginCorners(points)
        MethodTrace.end(82910)
    }

    /**
     * The same bean instance is refreshed and returned on every read, so a held reference changes
     * on the next read. If there are not exactly four recent corners, all four points are set to
     * zeros.
     */
    var mapForbidInfoBean: RobotMapForbidInfoBean = RobotMapForbidInfoBean()
        get() {
            MethodTrace.begin(82894)
            // Corner order is upper-left, upper-right, lower-right, lower-left, matching the order
            // passed to setOriginCorners.
            val corners = recentlyOriginCorners
            field.apply {
                if (hasCornerCount(corners, 4)) {
                    pointUpperLeft = floatArrayOf(corners[0].x, corners[0].y)
                    pointUpperRight = floatArrayOf(corners[1].x, corners[1].y)
                    pointLowerRight = floatArrayOf(corners[2].x, corners[2].y)
                    pointLowerLeft = floatArrayOf(corners[3].x, corners[3].y)
                } else {
                    pointUpperLeft = floatArrayOf(0f, 0f)
                    pointUpperRight = floatArrayOf(0f, 0f)
                    pointLowerRight = floatArrayOf(0f, 0f)
                    pointLowerLeft = floatArrayOf(0f, 0f)
                }
            }
            MethodTrace.end(82894)
            return field
        }

    /**
     * Dragging, scaling and rotating are each allowed only while the view is editable.
     */
    override fun canDrag(): Boolean {
        MethodTrace.begin(82923)
        val result = isEditable()
        MethodTrace.end(82923)
        return result
    }

    override fun canScale(): Boolean {
        MethodTrace.begin(82921)
        val result = isEditable()
        MethodTrace.end(82921)
        return result
    }

    /**
     * A release on the right-top icon within 300 ms of the press counts as a tap. It fires
     * onAreaStart and returns without calling super.onActionUp. A 450 ms hold falls through
     * instead, and any touched area other than DEFAULT then fires onAreaEnd before the base
     * handling.
     */
    override fun onActionUp() {
        MethodTrace.begin(82920)
        if (actionDownFlag == FlexibleBaseView.TouchArea.RIGHT_TOP &&
                (System.currentTimeMillis() - actionDownTime <= 300)) {
            listener?.onAreaStart(this)
            MethodTrace.end(82920)
            return
        }
        if (actionDownFlag != FlexibleBaseView.TouchArea.DEFAULT)
            listener?.onAreaEnd(this)
        super.onActionUp()
        MethodTrace.end(82920)
    }

    /**
     * Only the raw screen position is recorded, and super.onActionDown is not called.
     */
    override fun onActionDown(event: MotionEvent) {
        MethodTrace.begin(82927)
        recordDownPosition(event.rawX, event.rawY)
        MethodTrace.end(82927)
    }

    /**
     * The delta is the raw movement since the last recorded end position.
     */
    override fun onActionMove(event: MotionEvent) {
        MethodTrace.begin(82922)
        resizeByDragPoint(event.rawX - endPositionX, event.rawY - endPositionY, 2)
        MethodTrace.end(82922)
    }

    /**
     * 获取禁区的区域范围
     */
    fun getRegion(): Region {
        // Region.set copies centerRegion, so callers can change the result without touching the
        // view's own region.
        MethodTrace.begin(82912)
        val region = Region()
        region.set(centerRegion)
        MethodTrace.end(82912)
        return region
    }

    /**
     * All three corner icons appear only when showIcon is set and the view is editable.
     */
    override fun hasRightTopIcon(): Boolean {
        MethodTrace.begin(82936)
        val result = showIcon && isEditable()
        MethodTrace.end(82936)
        return result
    }

    override fun hasRightBottomIcon(): Boolean {
        MethodTrace.begin(82940)
        val result = showIcon && isEditable()
        MethodTrace.end(82940)
        return result
    }

    override fun hasLeftBottomIcon(): Boolean {
        MethodTrace.begin(82933)
        val result = showIcon && isEditable()
        MethodTrace.end(82933)
        return result
    }

    override fun canRotate(): Boolean {
        MethodTrace.begin(82930)
        val result = isEditable()
        MethodTrace.end(82930)
        return result
    }

    /**
     * Taken from awaitRemind. When true, the next onDraw sends a single onAreaEnd.
     */
    private var pendingNotify = false

    override fun onDraw(canvas: Canvas) {
        MethodTrace.begin(82914)
        // The area is drawn before the listener is told. The flag is cleared before the callback,
        // so the callback fires once.
        super.onDraw(canvas)
        if (pendingNotify) {
            pendingNotify = false
            listener?.onAreaEnd(this)
        }
        MethodTrace.end(82914)
    }
}
