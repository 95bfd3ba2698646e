/*
 * Sends an add-comparison-face request in a child coroutine. If it fails, the callback gets that
 * response. Otherwise device info is reloaded through DeviceSettingManagerImpl, and that response
 * goes to the callback instead.
 */
package devicesetting

import com.jaltatia.tplibcomm.bean.FollowedPersonBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

suspend fun CoroutineScope.AddComparisonFaceCoroutine(
    deviceId: String,
    channelId: Int,
    ctlChannelId: Int,
    isWhiteGroup: Boolean,
    forceAdd: Boolean,
    personIdCollection: List<FollowedPersonBean>,
    isFamilyFaceSource: Boolean,
    callback: ResponseCallback,
) {
    val reqResult = async {
        AddComparisonFaceRequest(
            forceAdd,
            isWhiteGroup,
            personIdCollection,
            isFamilyFaceSource,
            deviceId,
            channelId,
            ctlChannelId
        )
    }
    // Any nonzero error skips the reload. The deferred handed over has already completed, so its
    // second await returns at once.
    if (reqResult.await().error != 0) {
        AddComparisonFaceAwaitCallback(callback, reqResult)
    } else {
        val response = DeviceSettingManagerImpl.relayLoadDeviceInfo(
            this,
            deviceId,
            channelId,
            ctlChannelId,
            isWhiteGroup
        )
        AddComparisonFaceDispatch(callback, response)
    }
}
