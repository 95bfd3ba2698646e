/*
 * Sends a cloud passthrough request for one device and group and returns the network helper's code
 * and body pair.
 */
package devicelist

import com.jaltatia.tpnetworkutil.TPNetworkContext

private class GetLightGroupScenesCoroutine(private val deviceId: String, private val groupId: String) {
    suspend operator fun invoke(): Pair<Int, String> {
        return TPNetworkContext.submitCloudDeviceRequestWithTpds(deviceId, groupId, "passthrough")
    }
}
