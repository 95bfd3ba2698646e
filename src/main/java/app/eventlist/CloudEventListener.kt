/*
 * Declares the callback through which event changes are reported.
 */
package app.eventlist

interface CloudEventListener {

    fun onEventChanged(first: Int, second: Long, third: Long)
}
