/*
 * Adds a hook, false by default, for claiming unhandled up events.
 */
package app.album.gesture

import android.view.GestureDetector

open class ExtendedGestureListener : GestureDetector.SimpleOnGestureListener() {

    open fun shouldConsumeUpEvent(): Boolean {
        return false
    }
}
