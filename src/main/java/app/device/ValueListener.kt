/*
 * A callback that is told each new integer value.
 */
package app.device

interface ValueListener {
    fun onValueChanged(value: Int)
}
