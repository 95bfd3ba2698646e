/*
 * A zero result starts a repository load info query that is handed onSetSuccess, with a null
 * deviceId sent as empty. Any other code goes straight to onSetSuccess.
 */
package devicesetting

import kotlinx.coroutines.CoroutineScope

internal class SupplyTimeResultCallback(
    private val scope: CoroutineScope,
    private val deviceId: String?,
    private val onSetSuccess: (Int) -> Unit
) : Function1<Pair<Int, String?>, Unit> {

    override fun invoke(result: Pair<Int, String?>) {
        if (result.first == 0) {
            OblaVikRepository.queryDeviceLoadInfo(scope, deviceId ?: "", false, false, onSetSuccess)
        } else {
            onSetSuccess.invoke(result.first)
        }
    }
}
