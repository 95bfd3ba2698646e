package app.monitor

/**
 * Shortcut to the shared singleton instance.
 */
fun getScalePrefs(): VideoScaleModePrefs = VideoScaleModePrefs.getInstance()
