package devicesetting

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

/**
 * Runs the two group requests one after the other and hands the response to [callback]
 * on the main dispatcher. The second request only runs when the first one succeeded.
 */
class FaceComparisonModeGroupFetch(
    private val deviceId: String,
    private val channelId: Int,
    private val groupId: Int,
    private val isDefault: Boolean,
    private val callback: DevResponseCallback
) {

    /**
     * Always answers exactly once on the main dispatcher: the first response if it carries a
     * nonzero error, otherwise the second response.
     */
    suspend fun invoke(viewModelScope: CoroutineScope) {
        MethodTrace.enter(89746)
        val resp = DeviceCoverManager.updateComparisonDefaultGroup(viewModelScope, deviceId, channelId, groupId, isDefault)
        // Any nonzero code, negative or positive, counts as failure here, so the second request is
        // skipped.
        if (resp.error != 0) {
            withContext(Dispatchers.Main, FaceComparisonGroupInfoSecondCoroutine(callback, resp))
            MethodTrace.exit(89746)
            return
        }
        val response = DeviceCoverManager.relayLoadDeviceInfo(viewModelScope, deviceId, channelId, groupId, isDefault)
        withContext(Dispatchers.Main, FaceComparisonGroupInfoCallbackCoroutine(callback, response))
        MethodTrace.exit(89746)
    }
}
