/*
 * Each call reports failure code -1 to the listener given at construction.
 */
package devicesetting

internal class UpgradeCancelNotifier1(private val listener: SettingStateListener) {
    operator fun invoke() {
        listener.onFailure(-1)
    }
}
