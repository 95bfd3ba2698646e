/*
 * Listener interface whose implementations react to the device going to sleep.
 */
package app.async

interface DeviceSleepListener {
    fun onDeviceSleep()
}
