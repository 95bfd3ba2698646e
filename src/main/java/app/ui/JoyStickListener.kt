/*
 * These callbacks come from JoyStickController's handler on the main thread: start, repeat, tap
 * and hold end, each with a stick index.
 */
package app.ui

import com.jaltatia.uifoundation.view.JoyStick.Direction

interface JoyStickListener{
    fun onDirectionHoldEnd(index: Int, direction: Direction?)
    fun onDirectionTap(index: Int, direction: Direction?)
    fun onDirectionStart(index: Int, direction: Direction?)
    fun onDirectionRepeat(index: Int, direction: Direction?)
}
