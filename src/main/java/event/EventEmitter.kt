package event

import com.google.gson.JsonParser
import com.jaltatia.log.TPLog
import com.jaltatia.manager.BaseSingletonCompanion

/**
 * Takes the events a web page emits to native code (JsBridge's "emitNativeEventFromJS" call):
 * the argument is the event as JSON. No native listener of JS events stands in the program, so
 * an event is read and logged, and goes no further.
 */
class EventEmitter private constructor() {

    fun handleEventFromJs(json: String) {
        try {
            val event = JsonParser.parseString(json)
            TPLog.d(TAG, "event from js: $event")
        } catch (e: Exception) {
            TPLog.e(TAG, "handleEventFromJs error: $e")
        }
    }

    companion object : BaseSingletonCompanion<EventEmitter>() {
        private const val TAG = "EventEmitter"

        override fun constructInstance(): EventEmitter = EventEmitter()
    }
}
