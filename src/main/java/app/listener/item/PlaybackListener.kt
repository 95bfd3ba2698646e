/*
 * Pause and resume hooks; implementers must define both, with no defaults.
 */
package app.listener.item

interface PlaybackListener {
    fun onPause2()

    fun onResume2()
}
