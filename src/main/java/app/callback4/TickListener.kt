/*
 * Callback handed a remaining time in milliseconds on each tick.
 */
package app.callback4

interface TickListener {
    fun onTick(millisUntilFinish: Long)
}
