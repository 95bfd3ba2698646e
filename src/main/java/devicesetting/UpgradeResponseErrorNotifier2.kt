/*
 * Each call passes the stored response's error value to the listener's failure callback, reading
 * it when invoked rather than at construction.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse

internal class UpgradeResponseErrorNotifier2(
    private val listener: SettingStateListener,
    private val response: DevResponse
) {
    operator fun invoke() {
        listener.onFailure(response.error)
    }
}
