/*
 * Builds draggable, tappable overlay windows from a subclass-supplied layout. createWindow
 * inflates contentView, runs initData (screen size) and initView, and registers a
 * configuration-change receiver that refreshes screenSize. onShow then adds the view as a
 * non-focusable application overlay placed by initLocation, and onClose removes it and unregisters
 * the receiver. handleTouch, the default windowTouchListener, records raw coordinates, drags on
 * move and up, and turns a release within the minimum drag distance into a click or double tap.
 * Subclasses may override the alpha, drag threshold, double-tap window and starting location.
 */
package com.jaltatia.uifoundation.floatwindow

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.PixelFormat
import android.graphics.Point
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import com.jaltatia.phone.screen.TPScreenUtils
import kotlin.math.abs
import kotlin.math.roundToInt

abstract class BaseFloatWindow(val context: Context) : View.OnClickListener {

    private var touchRawX = 0f
    private var touchRawY = 0f
    /**
     * downRaw holds where the gesture began, for the tap test; lastRaw holds the previous event,
     * for the per-event drag delta.
     */
    private var downRawX = 0f
    private var downRawY = 0f
    private var lastRawX = 0f
    private var lastRawY = 0f
    private var locationX = 0
    private var locationY = 0
    private var gravity = Gravity.TOP or Gravity.RIGHT
    /**
     * A sign of -1 is used when x or y is measured from the right or bottom edge, so moving the
     * finger right lowers the offset.
     */
    private var alignXSign = 1
    private var alignYSign = 1
    /**
     * Time of the last tap that opened a new double-tap window.
     */
    private var lastTapTime = 0L
    private var showing = false
    private var receiverRegistered = false


    var windowManager: WindowManager =
        context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    var windowManagerParams = WindowManager.LayoutParams()
    var screenSize = Point()
    var contentView: View? = null
    /**
     * Replacing this through setTouchListener bypasses handleTouch, and with it the dragging and
     * tap detection.
     */
    var windowTouchListener: View.OnTouchListener = View.OnTouchListener { view, event -> handleTouch(view, event) }

    abstract fun initLayoutId(): Int
    open fun initWindowAlpha(): Float = 1.0f
    open fun initMinDragDistance(): Int = 5
    open fun initDoubleTapDuration(): Long = DEFAULT_DOUBLE_TAP_TIME_DELAY
    open fun initLocation() {
        setGravity(Gravity.TOP or Gravity.RIGHT)
        setAlignFlag(alignRight = true, alignBottom = false)
        setLocationPoint(0, 0)
    }

    open fun initView() {}

    private fun readWindowAlpha(): Float = initWindowAlpha()
    private fun readMinDragDistance(): Int = initMinDragDistance()
    private fun readDoubleTapDuration(): Long = initDoubleTapDuration()
    private fun readLayoutId() = initLayoutId()
    open fun initData() {
        updateScreenSize()
    }

    open fun onShow() {
        // Nothing happens until createWindow has inflated contentView.
        contentView?.let {
            windowManagerParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            windowManagerParams.format = PixelFormat.RGBA_8888
            windowManagerParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            windowManagerParams.alpha = readWindowAlpha()
            // Must run before gravity, x and y are copied below, since it sets them.
            initLocation()
            windowManagerParams.gravity = gravity
            windowManagerParams.width = WindowManager.LayoutParams.WRAP_CONTENT
            windowManagerParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            windowManagerParams.x = locationX
            windowManagerParams.y = locationY
            windowManagerParams.windowAnimations = android.R.style.Animation_Translucent
            windowManager.addView(it, windowManagerParams)
            showing = true
        }
    }

    open fun onUp() {}

    open fun onDown() {}

    // Moves the window by the touch delta, keeping it inside the screen.
    fun onDrag() {
        // Example with alignXSign -1: x 100 and a finger move of +30 give 70; on a 1080-wide
        // screen with a 200-wide view, the range is 0 to 880, so -10 becomes 0 and 900 becomes
        // 880.
        var targetX: Int = (windowManagerParams.x + alignXSign * (touchRawX - lastRawX)).roundToInt()
        // An unmeasured view has width 0, which lets x reach the full screen width.
        val canMoveMaxX: Int = screenSize.x - (contentView?.width ?: 0)
        if (!(targetX >= 0 && targetX <= canMoveMaxX)) {
            targetX = if (targetX < 0) canMoveMaxX - canMoveMaxX else canMoveMaxX
        }
        windowManagerParams.x = targetX

        var targetY = (windowManagerParams.y + alignYSign * (touchRawY - lastRawY)).roundToInt()
        val canMoveMaxY: Int = screenSize.y - (contentView?.height ?: 0)
        targetY = if (targetY in 0..canMoveMaxY) {
            targetY
        } else {
            if (targetY < 0) canMoveMaxY - canMoveMaxY else canMoveMaxY
        }
        windowManagerParams.y = targetY
        windowManager.updateViewLayout(contentView, windowManagerParams)
    }

    open fun onDoubleTap() {}

    open fun close() {
        onClose()
    }

    open fun fullScreen() {
        close()
    }

    /**
     * Removing the view only while showing avoids removing a view that was never added; the config
     * receiver is unregistered only while createWindow's registration stands.
     */
    open fun onClose() {
        if (showing) {
            contentView?.let {
                windowManager.removeView(it)
            }
            showing = false
        }
        unregisterConfigReceiver()
    }

    fun isShowing(): Boolean = showing

    fun isDoubleTap(nowTime: Long): Boolean {
        // With a 200 ms window, a tap at 1000 (last tap 0) returns false and stores 1000; a tap at
        // 1150 returns true without storing, so a tap at 1190 is also a double tap.
        if (nowTime - lastTapTime > readDoubleTapDuration()) {
            lastTapTime = nowTime
            return false
        }
        return true
    }

    fun createWindow() {
        // Inflating with a null parent drops the root's layout_ attributes; the window's size
        // comes from windowManagerParams.
        contentView = LayoutInflater.from(context).inflate(readLayoutId(), null)
        initData()
        initView()

        registerConfigReceiver()
    }

    open fun updateScreenSize() {
        val size = TPScreenUtils.getScreenSize(windowManager)
        // The first two entries become screenSize's x and y, the limits onDrag clamps against.
        screenSize = Point(size[0], size[1])
    }

    fun setGravity(gravity: Int) {
        this.gravity = gravity
    }

    fun setAlignFlag(alignRight: Boolean, alignBottom: Boolean) {
        if (alignRight) alignXSign = -1
        if (alignBottom) alignYSign = -1
    }

    fun setLocationPoint(x: Int, y: Int) {
        this.locationX = x
        this.locationY = y
    }

    open fun setTouchListener(listener: View.OnTouchListener) {
        windowTouchListener = listener
    }

    private fun handleTouch(view: View, event: MotionEvent): Boolean {
        touchRawX = event.rawX
        touchRawY = event.rawY
        // ACTION_DOWN does not drag; the lastRaw update below makes the first move's delta start
        // at the down point.
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downRawX = touchRawX
                downRawY = touchRawY
            }
            MotionEvent.ACTION_MOVE -> {
                onDrag()
            }
            MotionEvent.ACTION_UP -> {
                // The final delta is applied before the tap test.
                onDrag()
                // With the default threshold of 5, a down at (100,100) and an up at (103,96) count
                // as a tap.
                if (abs(touchRawX - downRawX) <=
                    readMinDragDistance() && abs(touchRawY - downRawY) <= readMinDragDistance()
                ) {
                    if (isDoubleTap(System.currentTimeMillis())) {
                        onDoubleTap()
                    } else {
                        view.callOnClick()
                    }
                }
            }
        }

        // Must follow onDrag, which reads the previous position from these fields.
        lastRawX = touchRawX
        lastRawY = touchRawY

        // Every event is consumed, so the view gets no other touch handling.
        return true
    }

    override fun onClick(v: View?) {}

    private fun registerConfigReceiver() {
        val intentFilter = IntentFilter(Intent.ACTION_CONFIGURATION_CHANGED)
        context.registerReceiver(configReceiver, intentFilter)
        receiverRegistered = true
    }

    private fun unregisterConfigReceiver() {
        if (receiverRegistered) {
            context.unregisterReceiver(configReceiver)
            receiverRegistered = false
        }
    }

    private val configReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            updateScreenSize()
        }
    }

    companion object {
        const val DEFAULT_DOUBLE_TAP_TIME_DELAY = 200L
    }
}
