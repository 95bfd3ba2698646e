/*
 * Each call reports failure code -2 to the listener given at construction.
 */
package devicesetting

internal class UpgradeFailedNotifier5(private val listener: SettingStateListener) {
    operator fun invoke() {
        listener.onFailure(-2)
    }
}
