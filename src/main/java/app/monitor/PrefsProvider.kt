/*
 * Gives Java callers static access to the shared VideoScaleModePrefs instance.
 */
package app.monitor

object PrefsProvider {
    @JvmStatic
    fun getScalePrefs(): VideoScaleModePrefs = VideoScaleModePrefs.getInstance()
}
