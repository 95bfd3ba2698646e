/*
 * Each call switches to the Main dispatcher and reports progress 2 of 100 to the listener,
 * suspending until that callback returns.
 */
package devicesetting

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class UpgradeProgressDelay21(private val listener: SettingStateListener) {
    suspend operator fun invoke() {
        withContext(Dispatchers.Main) {
            listener.onProgress(2, 100)
        }
    }
}
