/*
 * Sends speaker requests two ways: cloud broadcast-manager calls through RequestExecutor, and
 * direct device requests through TPDeviceInfoStorageContext on an IO coroutine. Both cloud calls
 * post under the same sub-URL to the broadcast URL from the service URL info, or to the default
 * broadcast URL when that info is absent. On failure they report -1 and null. Device calls run the
 * request on Dispatchers.IO, then switch to Main before invoking the callback, so results reach
 * callers on the main thread. The object holds no fields, and device work launched in the caller's
 * scope is cancelled with that scope.
 */
package device.speaker

import app.async.RequestExecutor
import com.jaltatia.devicedetailimplmodule.bean.AudioConfig
import com.jaltatia.devicedetailimplmodule.bean.AudioConfigSpeakerBean
import com.jaltatia.devicedetailimplmodule.bean.DevGetSpeakerAudioConfigDevReq
import com.jaltatia.devicedetailimplmodule.bean.DevGetSpeakerAudioConfigDevResp
import com.jaltatia.devicedetailimplmodule.bean.DevSetSpeakerAudioConfigDevReq
import com.jaltatia.devicedetailimplmodule.bean.DevSpeakerStatusDevReq
import com.jaltatia.devicedetailimplmodule.bean.DevSpeakerStatusDevResp
import com.jaltatia.devicedetailimplmodule.bean.SpeakerExecuteTaskCloudReq
import com.jaltatia.devicedetailimplmodule.bean.SpeakerExecuteTaskCloudResp
import com.jaltatia.devicedetailimplmodule.bean.SpeakerTaskStatusCloudReq
import com.jaltatia.devicedetailimplmodule.bean.SpeakerTaskStatusCloudResp
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.gson.TPGson
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpurlmanager.TPUrlManager
import com.jaltatia.text.string.toIntSafe
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

/**
 * A single stateless instance serves every caller; each method gets its coroutine scope and
 * callback per call.
 */
object SpeakerAudioGateway : CloudTaskExecutor {

    /**
     * The speakerOn flag is sent as 1 or 0. The callback gets the cloud code as returned, with the
     * body parsed whatever that code is, so a nonzero code may still come with a non-null
     * response.
     */
    override fun cloudReqExecuteTask(
        scope: CoroutineScope,
        broadcastChanIdList: ArrayList<String>,
        delayTime: Int,
        speakerOn: Boolean,
        ignoreBusyStatus: Boolean?,
        onExecuteTaskCallback: (Int, SpeakerExecuteTaskCloudResp?) -> Unit
    ) {
        MethodTrace.enter(31448)
        RequestExecutor.instance.executeRequest(
            scope = scope,
            request = {
                val req =
                    SpeakerExecuteTaskCloudReq(broadcastChanIdList, delayTime, if (speakerOn) 1 else 0, ignoreBusyStatus)
                TPNetworkContext.submitCloudReqWithSubUrl(
                    "/biz/broadcastManager/v1/",
                    "executeTask",
                    req,
                    "service.bizCloud",
                    tpUrl = TPUrlManager.getServiceUrlInfo()?.broadcastUrl ?: TPUrlManager.getDefaultBroadcastUrl()
                )
            },
            callback = { cloudResponse: Pair<Int, String> ->
                val resp = TPGson.fromJson(cloudResponse.second, SpeakerExecuteTaskCloudResp::class.java)
                onExecuteTaskCallback(cloudResponse.first, resp)
            },
            onFailure = {
                onExecuteTaskCallback.invoke(-1, null)
            }
        )
        // MethodTrace.exit only marks the end of this call; the request is still in flight and the
        // callback fires later.
        MethodTrace.exit(31448)
    }

    /**
     * Maps results to one of four outcomes: code 0 with a parsed body gives (0, resp); code 0 with
     * an unparseable body gives (-1, null); a nonzero code such as 5 gives (5, null); a request
     * failure gives (-1, null).
     */
    fun queryCloudTaskStatus(
        scope: CoroutineScope,
        devId: String,
        onTaskStatusReceived: (Int, SpeakerTaskStatusCloudResp?) -> Unit
    ) {
        MethodTrace.enter(31433)
        RequestExecutor.instance.executeRequest(
            scope = scope,
            request = {
                val req = SpeakerTaskStatusCloudReq(devId)
                TPNetworkContext.submitCloudReqWithSubUrl(
                    "/biz/broadcastManager/v1/",
                    "getDeviceTaskStatus",
                    req,
                    "service.bizCloud",
                    tpUrl = TPUrlManager.getServiceUrlInfo()?.broadcastUrl ?: TPUrlManager.getDefaultBroadcastUrl()
                )
            },
            callback = { cloudResponse: Pair<Int, String> ->
                if (cloudResponse.first == 0) {
                    val resp =
                        TPGson.fromJson(cloudResponse.second, SpeakerTaskStatusCloudResp::class.java)
                    // A success code whose body does not parse is reported as -1, so callers never
                    // see code 0 with a null response.
                    if (resp == null) {
                        onTaskStatusReceived.invoke(-1, resp)
                    } else {
                        onTaskStatusReceived.invoke(0, resp)
                    }
                } else {
                    onTaskStatusReceived.invoke(cloudResponse.first, null)
                }
            },
            onFailure = {
                onTaskStatusReceived.invoke(-1, null)
            }
        )
        MethodTrace.exit(31433)
    }

    /**
     * Returns the launched Job so the caller can cancel the device query. The callback gets null
     * when the device error is nonzero or when audioType is missing from the parsed response.
     */
    fun fetchDeviceSpeakerStatus(
        scope: CoroutineScope,
        devId: String,
        channelId: Int,
        channelType: Int,
        callback: (Int?) -> Unit
    ): Job {
        MethodTrace.enter(31459)
        val job = scope.launch(Dispatchers.IO) {
            val devResp = TPDeviceInfoStorageContext.sendRequest(
                devId,
                channelId,
                channelType,
                DevSpeakerStatusDevReq()
            )
            // The device request is done by this point, so only parsing and the callback run on
            // the main thread.
            withContext(Dispatchers.Main) {
                val type = if (devResp.error == 0) {
                    TPGson.fromJson(devResp.data, DevSpeakerStatusDevResp::class.java)?.audioType?.toIntSafe()
                } else {
                    null
                }
                callback(type)
            }
        }
        MethodTrace.exit(31459)
        return job
    }

    /**
     * Works like fetchDeviceSpeakerStatus but reads audioConfig.speaker.volume, and it returns no
     * Job, so only cancelling the scope stops it. The callback gets null on a device error or a
     * missing volume field.
     */
    fun fetchDeviceSpeakerVolume(
        scope: CoroutineScope,
        devId: String,
        channelId: Int,
        channelType: Int,
        callback: (Int?) -> Unit
    ) {
        MethodTrace.enter(31471)
        scope.launch(Dispatchers.IO) {
            val devResp = TPDeviceInfoStorageContext.sendRequest(
                devId,
                channelId,
                channelType,
                DevGetSpeakerAudioConfigDevReq()
            )
            withContext(Dispatchers.Main) {
                val volume = if (devResp.error == 0) {
                    TPGson.fromJson(devResp.data, DevGetSpeakerAudioConfigDevResp::class.java)?.audioConfig?.speaker?.volume?.toIntSafe()
                } else {
                    null
                }
                callback(volume)
            }
        }
        MethodTrace.exit(31471)
    }

    /**
     * The volume is sent as a string inside a nested speaker audio config. The callback gets the
     * device error code as returned, where 0 is the success value the other device methods check
     * for.
     */
    fun setDeviceSpeakerVolume(
        scope: CoroutineScope,
        devId: String,
        channelId: Int,
        channelType: Int,
        volume: Int,
        callback: (Int) -> Unit
    ) {
        MethodTrace.enter(31485)
        scope.launch(Dispatchers.IO) {
            val devResp = TPDeviceInfoStorageContext.sendRequest(
                devId,
                channelId,
                channelType,
                DevSetSpeakerAudioConfigDevReq(AudioConfig(speaker = AudioConfigSpeakerBean(volume = volume.toString())))
            )
            // Only the error code is passed back; any response data from the device is not read.
            withContext(Dispatchers.Main) {
                callback(devResp.error)
            }
        }
        MethodTrace.exit(31485)
    }
}
