/*
 * Each call passes the code fixed at construction to the listener's failure callback.
 */
package devicesetting

internal class UpgradeCodeNotifier20(
    private val listener: SettingStateListener,
    private val code: Int
) {
    operator fun invoke() {
        listener.onFailure(code)
    }
}
