/*
 * Maps a switch state to "on" or "off", or to null when the feature is disabled.
 */
package devicesetting

internal object OnOffStateFormatter : (Boolean, Boolean) -> String? {
  override fun invoke(enabled: Boolean, isOn: Boolean): String? {
    if (!enabled) {
      return null
    }
    return if (isOn) "on" else "off"
  }
}
