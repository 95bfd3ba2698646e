/*
 * Single-method callback that delivers a list of integer device ids.
 */
package app.deviceadd

interface IntListCallback {
    fun onResult(deviceIds: ArrayList<Int>)
}
