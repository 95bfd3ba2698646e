package devicesetting

import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.gson.TPGson
import com.jaltatia.tplibcomm.bean.ExecuteProgressBean
import com.jaltatia.tplibcomm.bean.ReqSaveVoiceResult
import com.jaltatia.tplibcomm.bean.UuidBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.DeleteAudio
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.GreeterRawBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ReqDeleteAudio
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ReqGreeterDeleteAudio
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ReqGreeterRaw
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ReqGreeterTestAudio
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ReqGreeterTestAudioBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SetGreeterAudio
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpurlmanager.TPUrlManager
import com.jaltatia.text.string.encodeFromUTF8
import app.async.ResponseCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import tracelog.MethodTrace
import util.ChannelUtils

internal class SettingAudioManagerImp {
    /**
     * Returns the cloud error code paired with the raw response body.
     */
    private suspend fun saveVoiceResultCoroutine(h: String, i: String, j: String): Pair<Int, String> {
        MethodTrace.begin(92757)
        val reqBean = ReqSaveVoiceResult(h, i, j)
        val urlBean = TPUrlManager.getServiceUrlInfo()
        // Falls back to the base URL when no service URL info is available or it has no broadcast
        // URL.
        val broadcastUrl = urlBean?.broadcastUrl ?: TPUrlManager.getBaseUrl()
        val result = TPNetworkContext.submitCloudReqWithSubUrl(
            "/biz/broadcastManager/v1/",
            "saveVoiceResult",
            reqBean,
            "service.bizCloud",
            broadcastUrl = broadcastUrl
        )
        MethodTrace.end(92757)
        return result
    }

    private suspend fun deleteGreeterFileTask(
        isAudioLib: Boolean, devId: String, index: Int, channel: Int, sessionId: Int
    ): Int {
        MethodTrace.begin(92893)
        // The audio-library delete sends the fixed list "1" alongside the session id, while the
        // greeter delete sends only the session id; both return the device error code, where 0
        // means success.
        val result = if (isAudioLib) {
            val deleteAudio = DeleteAudio(
                arrayListOf("1"),
                arrayListOf(sessionId.toString())
            )
            val reqBean = ReqDeleteAudio(ReqDeleteAudio.AudioLib(deleteAudio))
            TPDeviceInfoStorageContext.sendDevRequest(devId, index, channel, reqBean).error
        } else {
            val reqBean = ReqGreeterDeleteAudio(ReqGreeterDeleteAudio.Greeter(ReqGreeterDeleteAudio.Greeter.DeleteAudio(arrayListOf(sessionId.toString()))))
            TPDeviceInfoStorageContext.sendDevRequest(devId, index, channel, reqBean, isGreeter = true).error
        }
        MethodTrace.end(92893)
        return result
    }

    private suspend fun setGreeterAudioTask(
        isAudioLib: Boolean, enterId: String, index: Int, leaveId: String,
        devId: String, channel: Int,  channelType: Int
    ): Int {
        MethodTrace.begin(93103)
        val result = if (isAudioLib) {
            val chnGreeterAudio = GreeterRawBean(
                enter_audio_id = if (enterId.isNotEmpty()) {
                    "$index,$enterId".encodeFromUTF8()
                } else {
                    null
                },
                leave_audio_id = if (leaveId.isNotEmpty()) {
                    "$index,$leaveId".encodeFromUTF8()
                } else {
                    null
                }
            )
            val map = HashMap<String, GreeterRawBean>().apply {
                // The map key is built from the formatted channel, giving one "chn…_greeter_audio"
                // entry for this channel only.
                this["chn${ChannelUtils.formatChannel(channel)}_greeter_audio"] = chnGreeterAudio
            }
            val reqBean = ReqGreeterRaw(map)
            // The audio-library path prefixes both ids with "$index," before encoding, so the
            // device and the cached config both see "index,id" rather than the bare id.
            var result = TPDeviceInfoStorageContext.sendDevRequest(devId, channel, channelType, reqBean, isGreeter = true)
            if (result.error == 0) {
                // The cached config is updated only after the device accepts the request (error
                // 0), and an empty id leaves the cached value unchanged rather than clearing it.
                val config = GreeterConfig.getInstance().getGreeterConfig()
                if (enterId.isNotEmpty()) {
                    config.setEnterID("$index,$enterId")
                }
                if (leaveId.isNotEmpty()) {
                    config.setLeaveID("$index,$leaveId")
                }
                if (enterId.isNotEmpty() || leaveId.isNotEmpty()) {
                    // The test-audio request runs in its own IO scope and is not awaited, so this
                    // method returns the set result without waiting for it, and a failure of the
                    // test request never reaches the caller.
                    CoroutineScope(Dispatchers.IO).launch(Dispatchers.IO) {
                        // Only one id is tested: the enter id when present, otherwise the leave
                        // id. Here it is the bare id, without the index prefix used in the set
                        // request.
                        val testAudio = ReqGreeterTestAudioBean(if (enterId.isEmpty()) leaveId else enterId)

                        val reqBean = ReqGreeterTestAudio.Greeter(testAudio)
                        TPDeviceInfoStorageContext.sendDevRequest(devId, channel, channelType, ReqGreeterTestAudio(reqBean), isGreeter = true)
                    }
                }
            }
            result.error
        } else {
            // An empty id is sent as null, so that side of the greeter audio is left out of the
            // request.
            val chnGreeterAudio = SetGreeterAudio.ChnGreeterAudio(if (enterId.isEmpty()) {
                null
            } else {
                enterId
            }, if (leaveId.isEmpty()) {
                null
            } else {
                leaveId
            })
            val map = HashMap<String, SetGreeterAudio.ChnGreeterAudio>().apply {
                this["chn${ChannelUtils.formatChannel(channel)}_greeter_audio"] = chnGreeterAudio
            }
            val reqBean = SetGreeterAudio(map)
            var result = TPDeviceInfoStorageContext.sendDevRequest(devId, channel, channelType, reqBean, isGreeter = true)
            if (result.error == 0) {
                val config = GreeterConfig.getInstance().getGreeterConfig()
                if (enterId.isNotEmpty()) {
                    config.setEnterID(enterId)
                }
                if (leaveId.isNotEmpty()) {
                    config.setLeaveID(leaveId)
                }
                if (enterId.isNotEmpty() || leaveId.isNotEmpty()) {
                    CoroutineScope(Dispatchers.IO).launch {
                        val testAudio = ReqGreeterTestAudioBean(if (enterId.isEmpty()) leaveId else enterId)
                        val reqBean = ReqGreeterTestAudio.Greeter(testAudio)
                        TPDeviceInfoStorageContext.sendDevRequest(devId, channel, channelType, ReqGreeterTestAudio(reqBean), isGreeter = true)
                    }
                }
            }
            result.error
        }
        MethodTrace.end(93103)
        return result
    }

    /**
     * Reports any failure as progress -1 with no progress bean.
     */
    private class ProgressErrorCallback(private val onProgress: (Int, ExecuteProgressBean?) -> Unit): Function1<Throwable, Unit> {
        override fun invoke(p1: Throwable) {
            MethodTrace.begin(92751)
            onProgress.invoke(-1, null)
            MethodTrace.end(92751)
        }

    }

    /**
     * Parses the body only on error 0; on any other error, or when no uuid is parsed, the callback
     * gets an empty string.
     */
    private class UuidParseCallback(private val onUuid: (Int, String) -> Unit): Function1<Pair<Int, String>, Unit> {
        override fun invoke(p1: Pair<Int, String>) {
            MethodTrace.begin(92765)
            val error = p1.first
            val reqBean = if (error == 0) TPGson.fromJson(p1.second, UuidBean::class.java) else null
            onUuid.invoke(error, reqBean?.uuid ?: "")
            MethodTrace.end(92765)
        }
    }

    /**
     * Passes the cloud error code through and drops the response body.
     */
    private class PairResultCallback(private val callback: ResponseCallback<Unit>?): Function1<Pair<Int, String>, Unit> {
        override fun invoke(p1: Pair<Int, String>) {
            MethodTrace.begin(92883)
            callback?.callback(p1.first, Unit, "")
            MethodTrace.end(92883)
        }

    }

    /**
     * Reports a thrown failure as error -1, with the throwable's text as the message.
     */
    private class ErrorResultCallback(private val callback: ResponseCallback<Unit>?): Function1<Throwable, Unit> {
        override fun invoke(p1: Throwable) {
            MethodTrace.begin(92887)
            callback?.callback(-1, Unit, p1.toString())
            MethodTrace.end(92887)
        }

    }

    /**
     * Passes the device error code through with an empty message.
     */
    private class IntResultCallback(private val callback: ResponseCallback<Unit>): Function1<Int, Unit> {
        override fun invoke(p1: Int) {
            MethodTrace.begin(93111)
            callback.callback(p1, Unit, "")
            MethodTrace.end(93111)
        }
    }

    /**
     * Reports a thrown failure as error -1, with the throwable's text as the message.
     */
    private class ThrowableResultCallback(private val callback: ResponseCallback<Unit>): Function1<Throwable, Unit> {
        override fun invoke(p1: Throwable) {
            MethodTrace.begin(93113)
            callback.callback(-1, Unit, p1.toString())
            MethodTrace.end(93113)
        }
    }
}
