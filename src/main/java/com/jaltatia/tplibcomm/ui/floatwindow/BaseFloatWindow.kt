/*
 * Implements a draggable overlay window that a subclass fills with its own layout and click
 * handling. inflateView builds the view, measures the screen and registers a configuration
 * receiver that keeps screenSize current. show then adds the view to the WindowManager, and hide
 * removes it and unregisters the receiver. Once set on a view, touchListener moves the window on
 * each drag step within the screen bounds and turns short taps into clicks. The attached and
 * receiverRegistered flags stop removal and unregistering from running twice.
 */
package com.jaltatia.tplibcomm.ui.floatwindow

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.PixelFormat
import android.graphics.Point
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.tplibcomm.app.BaseApplication
import kotlin.math.abs
import kotlin.math.roundToInt

abstract class BaseFloatWindow : View.OnClickListener {
    val context: Context
    private val windowManager: WindowManager
    private val layoutParams: WindowManager.LayoutParams
    var screenSize: Point
        private set
    private var gravity: Int
    private var xDirection: Int
    private var yDirection: Int
    var floatView: View? = null
        private set
    /**
     * These hold the raw screen coordinates of the current event, the ACTION_DOWN point used for
     * the tap test, and the previous event used for each drag step.
     */
    private var touchRawX = 0f
    private var touchRawY = 0f
    private var downRawX = 0f
    private var downRawY = 0f
    private var lastRawX = 0f
    private var lastRawY = 0f
    private var initialX = 0
    private var initialY = 0
    private var lastClickTime = 0L
    private var attached = false
    private var receiverRegistered = false
    /**
     * Every event is consumed by returning true, so clicks never arrive through normal dispatch
     * and the ACTION_UP branch raises them itself. lastRawX/Y are updated after every event,
     * including ACTION_DOWN, so the first ACTION_MOVE measures its step from the press point.
     */
    val touchListener = View.OnTouchListener { view, event ->
        touchRawX = event.rawX
        touchRawY = event.rawY
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downRawX = touchRawX
                downRawY = touchRawY
            }
            MotionEvent.ACTION_MOVE -> {
                updatePosition()
            }
            MotionEvent.ACTION_UP -> {
                updatePosition()
                // A release counts as a tap when the finger ended no more than touchSlop pixels
                // from the press on both axes. With the default of 5, a 3 px wobble still counts
                // as a tap.
                val moved = abs(touchRawX - downRawX) > touchSlop || abs(touchRawY - downRawY) > touchSlop
                if (!moved) {
                    val now = System.currentTimeMillis()
                    if (isWithinDebounce(now)) {
                        onFloatClick()
                    } else {
                        view.callOnClick()
                    }
                }
            }
        }
        lastRawX = touchRawX
        lastRawY = touchRawY
        true
    }
    private val configReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            updateScreenSize()
        }
    }

    init {
        val application = BaseApplication.BASEINSTANCE.baseContext
        context = application
        windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        layoutParams = WindowManager.LayoutParams()
        screenSize = Point()
        gravity = Gravity.TOP or Gravity.RIGHT
        xDirection = 1
        yDirection = 1
    }

    // Passing true flips the drag direction of that axis; false leaves it unchanged
    protected fun setDirections(xReversed: Boolean, yReversed: Boolean) {
        if (xReversed) {
            xDirection = -1
        }
        if (yReversed) {
            yDirection = -1
        }
    }

    protected fun setGravity(gravity: Int) {
        this.gravity = gravity
    }

    protected fun setInitialPosition(x: Int, y: Int) {
        initialX = x
        initialY = y
    }

    protected abstract fun onCreateView()

    protected abstract fun onFloatClick()

    private fun resolveAlpha(): Float {
        return alpha
    }

    protected open fun resetLayoutParams() {
        setGravity(Gravity.TOP or Gravity.RIGHT)
        setDirections(true, false)
        setInitialPosition(0, 0)
    }

    /**
     * Returns true while now is within debounceTime of the last recorded click, without updating
     * it; otherwise it records now. With the default 200 ms and lastClickTime 1000, now 1150 gives
     * true, and now 1300 gives false and stores 1300.
     */
    private fun isWithinDebounce(now: Long): Boolean {
        return if (now - lastClickTime <= debounceTime) {
            true
        } else {
            lastClickTime = now
            false
        }
    }

    /**
     * Adds the finger's step since the last event, times the axis direction, to the current offset
     * and clamps the result so the view stays on screen. Example: screen width 1080 and view width
     * 100 give maxX 980. With x 900, xDirection -1 and a step of -100, nextX is 1000 and is
     * clamped to 980. Under RIGHT gravity x counts from the right edge, which is why
     * resetLayoutParams reverses that axis.
     */
    private fun updatePosition() {
        val nextX = (layoutParams.x + xDirection * (touchRawX - lastRawX)).roundToInt()
        val maxX = screenSize.x - (floatView?.width ?: 0)
        layoutParams.x = when {
            nextX < 0 -> 0
            nextX in 0..maxX -> nextX
            else -> maxX
        }
        val nextY = (layoutParams.y + yDirection * (touchRawY - lastRawY)).roundToInt()
        val maxY = screenSize.y - (floatView?.height ?: 0)
        if (nextY in 0..maxY) {
            layoutParams.y = nextY
        } else {
            layoutParams.y = if (nextY < 0) 0 else maxY
        }
        windowManager.updateViewLayout(floatView, layoutParams)
    }

    protected open fun updateScreenSize() {
        screenSize = TPScreenUtils.getScreenSize(windowManager).let { Point(it[0], it[1]) }
    }

    /**
     * Needs inflateView first, otherwise floatView is null and nothing is shown. resetLayoutParams
     * runs before gravity and initial position are copied, so whatever that hook sets replaces
     * earlier setGravity or setInitialPosition calls.
     */
    protected open fun show() {
        if (floatView == null) {
            return
        }
        //type
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        }
        layoutParams.format = PixelFormat.RGBA_8888
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        layoutParams.alpha = resolveAlpha()
        resetLayoutParams()

        layoutParams.gravity = gravity
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        layoutParams.x = initialX
        layoutParams.y = initialY
        layoutParams.windowAnimations = android.R.style.Animation_Translucent

        windowManager.addView(floatView, layoutParams)
        attached = true
    }

    protected open fun hide() {
        if (attached) {
            floatView?.let { windowManager.removeView(it) }
            attached = false
        }
        // unregisterReceiver throws if the receiver is not registered, so it is only called while
        // the receiver registered by inflateView is still registered.
        unregisterConfigReceiver()
    }

    /**
     * Screen size is measured before setupView and show so the drag bounds are known. The receiver
     * then recomputes it on each configuration change, such as rotation.
     */
    fun inflateView() {
        floatView = LayoutInflater.from(context).inflate(layoutResId, null)
        refreshScreenSize()
        setupView()
        registerConfigReceiver()
    }

    private fun registerConfigReceiver() {
        context.registerReceiver(configReceiver, IntentFilter("android.intent.action.CONFIGURATION_CHANGED"))
        receiverRegistered = true
    }

    private fun unregisterConfigReceiver() {
        if (receiverRegistered) {
            context.unregisterReceiver(configReceiver)
            receiverRegistered = false
        }
    }

    protected open val alpha: Float
        get() = 1f

    protected abstract val layoutResId: Int

    protected abstract fun setupView()

    protected open fun refreshScreenSize() {
        updateScreenSize()
    }

    protected open fun start() {
        onCreateView()
    }

    val isAttached: Boolean
        get() = attached

    protected val touchSlop: Int
        get() = defaultTouchSlop

    protected open val defaultTouchSlop: Int
        get() = 5

    protected open val debounceTime: Long
        get() = 200L

    companion object {
    }
}
