/*
 * Runs a batch hard-disk format request and hands the device response to the formatter on the main
 * dispatcher. The relay call's result goes into BatchFormatHdResultContinuation, so the formatter
 * receives only the finished response.
 */
package devicesetting

import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

class BatchFormatHdContinuation(
    private val list: ArrayList<String>,
    private val setting: DeviceForSetting,
    private val channelId: Int,
    private val formatter: HardDiskFormatter
) {

    suspend operator fun invoke() {
        MethodTrace.begin(89288)
        val response = DeviceSettingManagerImpl.relayFetchChannelList(
            list,
            setting.cloudDeviceID,
            -1,
            channelId,
            formatter
        )
        withContext(Dispatchers.Main) {
            BatchFormatHdResultContinuation(formatter, response)()
        }
        MethodTrace.end(89288)
    }
}
