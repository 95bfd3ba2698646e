/*
 * Makes one view relay its touches to two other views and translates coordinates between them. The
 * installed listener records where a gesture went down, notes once movement passes the system
 * touch slop, and hit-tests screen bounds to decide whether the primary view gets the DOWN and UP
 * events. The secondary view gets every event. Each dispatch builds a shifted copy of the event,
 * delivers it and recycles it. The listener returns true, so this view keeps receiving the rest of
 * each gesture.
 */
@file:JvmName("TouchForwarder")

package device.detail

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import kotlin.math.abs
import tracelog.MethodTrace

/**
 * Forwards every touch on this view to [secondaryTarget]. [primaryTarget] receives the down event
 * when it lands inside it, and the up event when the gesture stayed within the touch slop and ends inside it.
 */
@SuppressLint("ClickableViewAccessibility")
fun View.attachTouchForwarding(
    context: Context,
    primaryTarget: View?,
    secondaryTarget: View?
) {
    MethodTrace.enter(28071)
    // If either target is null, no listener is installed; the trace exit runs first so enter and
    // exit stay paired on this early return.
    val safePrimary = primaryTarget ?: run {
        MethodTrace.exit(28071)
        return
    }
    val safeSecondary = secondaryTarget ?: run {
        MethodTrace.exit(28071)
        return
    }

    setOnTouchListener(object : View.OnTouchListener {
        private val touchSlop: Int
        private var downX = 0f
        private var downY = 0f
        private var moved = false

        init {
            MethodTrace.enter(27602)
            // Read once when the listener is created; the slop is already scaled to screen
            // density.
            touchSlop = ViewConfiguration.get(context).scaledTouchSlop
            MethodTrace.exit(27602)
        }

        override fun onTouch(v: View?, event: MotionEvent): Boolean {
            MethodTrace.enter(27633)
            // Compares the raw action, so multi-pointer and cancel actions match no branch and
            // reach only the secondary view.
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    downX = event.rawX
                    downY = event.rawY
                    // Reset on each new gesture, so movement from an earlier gesture never
                    // suppresses this one's UP.
                    moved = false
                    if (isInsideView(event, safePrimary)) {
                        dispatchOnTarget(event, safePrimary)
                    }
                }

                MotionEvent.ACTION_MOVE -> {
                    // Once set, moved stays true until the next DOWN. For example, with a slop of
                    // 8 and a down at rawX 100, a move to rawX 109 gives dx 9, which is greater
                    // than 8.
                    if (!moved) {
                        val dx = abs(event.rawX - downX)
                        val dy = abs(event.rawY - downY)
                        if (dx > touchSlop || dy > touchSlop) {
                            moved = true
                        }
                    }
                }

                MotionEvent.ACTION_UP -> {
                    // The primary view never receives MOVE events, and it gets the UP only for a
                    // tap-like gesture that ends inside its bounds.
                    if (!moved && isInsideView(event, safePrimary)) {
                        dispatchOnTarget(event, safePrimary)
                    }
                }
            }

            // Runs after the branches, so on DOWN and UP the primary view gets the event before
            // the secondary view.
            dispatchOnTarget(event, safeSecondary)
            MethodTrace.exit(27633)
            return true
        }

        private fun isInsideView(event: MotionEvent, target: View): Boolean {
            MethodTrace.enter(27647)
            val location = IntArray(2)
            target.getLocationOnScreen(location)
            // Both edges are inclusive. For a target at screen x 50 with width 100, rawX from 50
            // through 150 counts as inside.
            val inside = event.rawX >= location[0] &&
                event.rawX <= location[0] + target.width &&
                event.rawY >= location[1] &&
                event.rawY <= location[1] + target.height
            MethodTrace.exit(27647)
            return inside
        }

        private fun dispatchOnTarget(sourceEvent: MotionEvent, target: View) {
            MethodTrace.enter(28062)
            val targetEvent = offsetEventToView(sourceEvent, target)
            // The copy belongs to this method, so finally recycles it even if the target's
            // dispatch throws.
            try {
                target.dispatchTouchEvent(targetEvent)
            } finally {
                targetEvent.recycle()
                MethodTrace.exit(28062)
            }
        }

        // Copies the event and shifts it from this view's coordinates into the target's coordinates.
        private fun offsetEventToView(sourceEvent: MotionEvent, target: View): MotionEvent {
            MethodTrace.enter(28058)
            val sourceLocation = IntArray(2)
            val targetLocation = IntArray(2)
            this@attachTouchForwarding.getLocationOnScreen(sourceLocation)
            target.getLocationOnScreen(targetLocation)

            // The event is copied so that the system's own event, which this view still owns, is
            // never shifted.
            val targetEvent = MotionEvent.obtain(sourceEvent)
            // For example, with this view at screen y 200 and the target at y 500, the offset is
            // -300, so a touch at local y 350 becomes y 50 in the target.
            targetEvent.offsetLocation(
                (sourceLocation[0] - targetLocation[0]).toFloat(),
                (sourceLocation[1] - targetLocation[1]).toFloat()
            )
            MethodTrace.exit(28058)
            return targetEvent
        }
    })
    MethodTrace.exit(28071)
}
