/*
 * Updates the comparison default group and, only on error 0, calls queryComparison with the same
 * device and enable flag, forwarding its result; any other error reaches callback on the main
 * thread with its message.
 */
package devicesetting

import com.jaltatia.tpnetworkutil.TPNetworkContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun DeviceSettingManagerImpl.CloudFaceComparisonModeGroupCoroutine(
    scope: CoroutineScope,
    parentDeviceID: String,
    channelID: Int,
    listType: Int,
    enable: Boolean,
    faceRelationshipGroup: Int,
    groupId: String,
    callback: (Int, String) -> Unit) {

    val updateComparisonResponse = updateComparisonDefaultGroup(scope, parentDeviceID, channelID, listType, enable)
    when(updateComparisonResponse.error) {
        0 -> {
            // Negative channelIDs are sent as 0, so -1 queries channel 0.
            this.queryComparison(parentDeviceID, if(channelID < 0) 0 else channelID, enable, "0", faceRelationshipGroup, false, groupId){error, info ->
                callback(error, info)
            }
        }
        else -> {
            withContext(Dispatchers.Main) {
                callback(updateComparisonResponse.error, TPNetworkContext.getErrorMessage(updateComparisonResponse.error))
            }
        }
    }
}
