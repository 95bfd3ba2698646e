/*
 * Runs the normal platform gesture detection on each touch event, then, only for an up event that
 * detection left unhandled, asks the stored listener whether to report it as consumed. The
 * listener is kept from the constructor because the parent class does not expose it.
 */
package app.album.gesture

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import tracelog.MethodTrace

class TouchGestureDetector(context: Context, listener: ExtendedGestureListener) : GestureDetector(
    context, listener
) {
    private val listener: ExtendedGestureListener

    init {
        MethodTrace.enter(79318)
        this.listener = listener
        MethodTrace.exit(79318)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        MethodTrace.enter(79323)
        var handled = super.onTouchEvent(event)
        // Lets the listener claim an ACTION_UP that the detector itself left unhandled
        if (event != null && event.action == MotionEvent.ACTION_UP && !handled) {
            // A false from the hook leaves the up event reported as unhandled.
            handled = listener.shouldConsumeUpEvent()
        }
        MethodTrace.exit(79323)
        return handled
    }
}
