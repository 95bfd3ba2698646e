/*
 * Drives a plugin version check on a device channel as a small state machine and reports the
 * outcome on the main thread. Progress lives in the shared state and lastTime refs. Step 0 loads
 * plugin info, step 1 requests a version check, step 2 paces polling and step 3 loads the final
 * status. After step 2, the skipDelay flag makes the next pass poll the check status instead of
 * running a step. Each return is preceded by exactly one callback notification.
 */
package devicesetting

import com.jaltatia.gson.TPGson
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.GetAIPlugInfo
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.OnGetCheckPluginVerStatus
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * state and lastTime are refs shared with the caller, so writes made here stay visible to the
 * caller after execute returns.
 */
internal class CheckPlugUpgradeCoroutine(
    private val state: Ref.IntRef,
    private val deviceId: String,
    private val channelId: Int,
    private val lastTime: Ref.LongRef,
    private val callback: ResponseCallback
) {
    suspend fun execute() {
        var skipDelay = false
        while (true) {
            // Set only by step 2, so a status poll always follows a pacing pass.
            if (skipDelay) {
                val response =
                    DeviceCoverManager.relayLoadChannelConfig(deviceId, channelId)
                // Only negative codes stop here; zero or positive codes go on to parsing.
                if (response.error < 0) {
                    withContext(Dispatchers.Main) {
                        notifyPlugUpgradeResultThird(callback, response)
                    }
                    return
                }

                val checkPluginsStatus =
                    TPGson.fromJson(response.data, OnGetCheckPluginVerStatus::class.java)
                if (checkPluginsStatus == null) {
                    withContext(Dispatchers.Main) {
                        notifyPlugUpgradeFailed(callback)
                    }
                    return
                }

                // Status 4 moves to the final fetch, 5 reports an error, 1 to 3 keep polling, and
                // any other value asks the user to retry.
                when (checkPluginsStatus.cloudStatus.checkPluginsVer.actionstatus) {
                    4 -> {
                        state.element = 3
                    }

                    5 -> {
                        withContext(Dispatchers.Main) {
                            notifyPlugUpgradeError(callback)
                        }
                        return
                    }

                    // The check is still in progress, so restamp lastTime and return to step 2 for
                    // another paced poll.
                    1,
                    2,
                    3 -> {
                        state.element = 2
                        lastTime.element = System.currentTimeMillis()
                    }

                    else -> {
                        withContext(Dispatchers.Main) {
                            notifyPlugUpgradeFailedRetry(callback)
                        }
                        return
                    }
                }
                skipDelay = false
            } else {
                when (state.element) {
                    0 -> { // query plugin name and status
                        val response = DeviceCoverManager.relayLoadChannelSetting(
                            deviceId,
                            channelId
                        )
                        // Unlike the status poll, any nonzero code, positive or negative, ends the
                        // flow here.
                        if (response.error != 0) {
                            withContext(Dispatchers.Main) {
                                notifyPlugUpgradeResultSecond(callback, response)
                            }
                            return
                        }

                        DeviceCoverManager.relayUpdateResponse(response)
                        val getPlugInfo = TPGson.fromJson(response.data, GetAIPlugInfo::class.java)
                        // A null response body or an empty plugin list leaves nothing to check, so
                        // the result is reported right away.
                        if (getPlugInfo?.pluginManager?.plugins.isNullOrEmpty()) {
                            withContext(Dispatchers.Main) {
                                notifyPlugUpgradeResult(callback, response)
                            }
                            return
                        }
                        state.element = 1
                    }

                    1 -> { // request check new plugin version
                        // The response is not inspected; progress is learned only through the
                        // later status polls.
                        DeviceCoverManager.relayLoadChannelDetail(deviceId, channelId)
                        state.element = 2
                        lastTime.element = System.currentTimeMillis()
                    }


                    2 -> { // wait a second if the last poll was less than a second ago
                        // Both paths into step 2 stamp lastTime just before, so this normally
                        // measures a few milliseconds. The full 1000 ms wait then follows, not the
                        // remainder. For example, with 300 ms elapsed it still waits 1000 ms.
                        val timeout = System.currentTimeMillis() - lastTime.element
                        if (timeout < 1000) {
                            delay(1000)
                        }
                        skipDelay = true
                    }

                    3 -> {
                        val response = DeviceCoverManager.relayLoadChannelStatus(
                            deviceId,
                            channelId
                        )
                        if (response.error == 0) {
                            DeviceCoverManager.relayStoreResponse(response)
                        }

                        // The final result is posted whether or not the status load succeeded; it
                        // is stored only when error is 0.
                        withContext(Dispatchers.Main) {
                            notifyPlugUpgradeResultFinal(
                                callback,
                                response
                            )
                        }
                        return
                    }
                }
            }
        }
    }
}
