package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object SettingMsgDetectionImp {
    private suspend fun loadSuspendSettingsStatic(
        devID: String,
        channelID: Int
    ): DevResponse {
        return com.jaltatia.tplibcomm.manager.TPDeviceInfoStorageContext.CloudMsgPushMgr.loadCloudMsgPushInfos(devID, channelID)
    }

    /**
     * Each channel launches two IO requests, a settings fetch and a cloud push info load.
     */
    class GetChannelCloudMsgPushInfos(
        private val channelList: List<Int>,
        private val devID: String,
        private val callback: DevResponseCallback
    ) {
        suspend fun invoke() {
            coroutineScope {
                // Both requests of a channel run independently; each reports only its own failure.
                channelList.forEach { channelID ->
                    launch(Dispatchers.IO) {
                        val result = fetchDeviceSettingSuspendStatic(devID, channelID)
                        // Only negative error codes reach the callback here; a successful fetch is
                        // silent, so with 3 channels the callback gets between 1 and 7 calls.
                        if (result.error < 0) {
                            // Callbacks are delivered on the main dispatcher while the request
                            // itself ran on IO.
                            withContext(Dispatchers.Main) {
                                callback.onResponse(result)
                            }
                        }
                    }
                    launch(Dispatchers.IO) {
                        val result = loadSuspendSettingsStatic(devID, channelID)
                        if (result.error < 0) {
                            withContext(Dispatchers.Main) {
                                callback.onResponse(result)
                            }
                        }
                    }
                }
            }

            // Runs only after every launched request has finished, since coroutineScope waits for
            // its children; the callback then gets one final DevResponse(0) even when some
            // requests already reported errors.
            withContext(Dispatchers.Main) {
                callback.onResponse(DevResponse(0))
            }
        }
    }

    private suspend fun fetchDeviceSettingSuspendStatic(
        devID: String,
        channelID: Int
    ): DevResponse {
        return com.jaltatia.tpcommon.lib.TPCloudMsgPushTaskMgr.fetchDeviceSetting(
            devID,
            channelID,
            false,
            SettingManagerImpl.settingTag
        )
    }

    class ReportBatchSwitchResult(
        private val callback: DevResponseCallback,
        private val devResponse: Ref.ObjectRef<DevResponse>
    ) {
        /**
         * Reads the ref's element at call time, so it reports whatever response was stored last.
         */
        fun invoke() {
            callback.onResponse(devResponse.element)
        }
    }

    class ReportBatchSwitchResultDone(
        private val callback: DevResponseCallback,
        private val devResponse: Ref.ObjectRef<DevResponse>
    ) {
        fun invoke() {
            callback.onResponse(devResponse.element)
        }
    }
}
