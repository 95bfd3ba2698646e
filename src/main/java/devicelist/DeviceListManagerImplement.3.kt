package devicelist

import app.async.ResponseCallback
import app.callback2.SpeakerResultListener
import app.value.DeviceCache
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.devicelistmanagerexport.bean.TransferFamilyResponse
import com.jaltatia.devmanager.ui.bean.CommonEnableBean
import com.jaltatia.devmanager.ui.bean.NetworkSpeakerMsgPushInfoSet
import com.jaltatia.devmanager.ui.bean.ReqNetworkSpeakerShoutVolumeWrapper
import com.jaltatia.devmanager.ui.bean.ReqSetNetworkSpeakerShoutVolume
import com.jaltatia.devmanager.ui.bean.ReqSetNetworkSpeakerShoutVolumeBean
import com.jaltatia.log.TPLog
import com.jaltatia.text.string.toIntSafe
import com.jaltatia.tpnetworkutil.TPNetworkContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import tracelog.MethodTrace
import java.util.concurrent.CancellationException
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref

internal class DeviceListManagerImplement {
    internal class LoadListExceptionHandler(
        key: CoroutineExceptionHandler.Key,
        private val callback: ResponseCallback<*>?,
        private val manager: DeviceListManagerImplement
    ) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
        init {
            MethodTrace.enter(16123)
            MethodTrace.exit(16123)
        }

        override fun handleException(context: CoroutineContext, exception: Throwable) {
            MethodTrace.enter(16133)
            TPLog.e("devicelist_manager", "loadListScope.launch CoroutineExceptionHandler:$exception")
            exception.printStackTrace()
            // A handler that runs after the coroutine is cancelled reports nothing, and with no
            // callback there is nobody to report to.
            if (context.isActive && callback != null) {
                // Handlers run on whatever thread threw, so the error is handed to the callback on
                // the main dispatcher of the manager's scope.
                manager.mainScope.launch(Dispatchers.Main) {
                    ExceptionCallbackCoroutine2(callback, exception)
                }
            }
            MethodTrace.exit(16133)
        }
    }

    internal class IntCallbackAdapter(
        private val callback: (Int) -> Unit
    ) : ResponseCallback<Any> {
        fun dispatchResult(errorCode: Int, res: String, error: String) {
            MethodTrace.enter(17146)
            // Only the error code reaches the wrapped lambda; the result and message are dropped.
            callback(errorCode)
            MethodTrace.exit(17146)
        }

        override fun callback(errorCode: Int, res: Any?, message: String) {
            MethodTrace.enter(17154)
            // This cast throws ClassCastException for a null or non-String result, so this adapter
            // is only fit for callbacks whose result is a String.
            dispatchResult(errorCode, res as String, message)
            MethodTrace.exit(17154)
        }

        override fun onRequest() {
            MethodTrace.enter(17147)
            super.onRequest()
            MethodTrace.exit(17147)
        }
    }

    internal class AddHomeFailureHandler(
        private val callback: ResponseCallback<String>
    ) : (Throwable) -> Unit {
        override fun invoke(throwable: Throwable) {
            MethodTrace.enter(7682)
            TPLog.d("devicelist_manager", "addHome_failed")
            // Failure is always reported as -1 with an empty result, and the throwable's text
            // serves as the message.
            callback.callback(-1, "", throwable.toString())
            MethodTrace.exit(7682)
        }
    }

    internal class UpdateDeviceTagFailureHandler(
        private val callback: ResponseCallback<String>
    ) : (Throwable) -> Unit {
        override fun invoke(throwable: Throwable) {
            MethodTrace.enter(10581)
            TPLog.d("devicelist_manager", "updateDeviceTag_failed")
            // Same contract as the add-home failure: -1, an empty result and the throwable's text.
            callback.callback(-1, "", throwable.toString())
            MethodTrace.exit(10581)
        }
    }

    private suspend fun handleCloudDeviceListCoroutine(
        cloudIpcJobRef: Ref.ObjectRef<Job?>,
        getGroupDevicesJobRef: Ref.ObjectRef<Job?>,
        getPeripheralDevicesJobRef: Ref.ObjectRef<Job?>,
        saveHomeJobsList: List<Job>,
        judgeListStatus: Boolean,
        buf: Int,
        callback: ResponseCallback<Int>?
    ) {
        MethodTrace.enter(16097)
        // Wait for every loading job before reporting that loading has finished
        try {
            cloudIpcJobRef.element?.join()
            getGroupDevicesJobRef.element?.join()
            getPeripheralDevicesJobRef.element?.join()
        } catch (e: CancellationException) {
            TPLog.d("devicelist_manager", e.toString())
        }
        // Each join has its own catch, so one cancelled save job does not skip waiting on the
        // rest.
        for (saveHomeJob in saveHomeJobsList) {
            try {
                saveHomeJob.join()
            } catch (e: CancellationException) {
                TPLog.d("devicelist_manager", e.toString())
            }
        }

        // When the list status is being judged elsewhere, the refresh, the finished status and the
        // callback are all skipped here.
        if (!judgeListStatus) {
            this.refreshDeviceList()
            updateLoadingStatus(DeviceCache.LOADING_ALL_FINISH, buf)
            callback?.let {
                // The callback gets -1 next to buf, and the message is looked up from buf as an
                // error code.
                notifyCallback(it, buf, -1, TPNetworkContext.getErrorMessage(buf))
            }
        }
        MethodTrace.exit(16097)
    }

    private suspend fun setNetworkSpeakerShoutVolumeCoroutine(
        shoutVolume: Int,
        deviceId: String,
        channelId: Int,
        listener: SpeakerResultListener
    ) {
        MethodTrace.enter(13803)
        val t = ReqSetNetworkSpeakerShoutVolume(
            ReqNetworkSpeakerShoutVolumeWrapper(
                ReqSetNetworkSpeakerShoutVolumeBean(shoutVolume.toString())
            )
        )
        // The request is sent in this coroutine's context, and only the result is handed to the
        // main thread.
        val devResponse = TPDeviceInfoStorageContext.sendDevRequest2(
            deviceId, -1,
            channelId, t, false
        )
        withContext(Dispatchers.Main) {
            SetNetworkSpeakerShoutVolumeResultCoroutine(listener, devResponse)
        }
        MethodTrace.exit(13803)
    }

    private suspend fun setNetworkSpeakerOfflineMsgPushInfoCoroutine(
        enable: Boolean,
        deviceId: String,
        number: String,
        channelId: Int,
        listener: SpeakerResultListener
    ) {
        MethodTrace.enter(13722)
        // The number string is converted with toIntSafe rather than toInt, so a non-numeric value
        // does not throw here.
        val componentId = TPDeviceInfoStorageContext.getChannelSensorName(
            deviceId, number.toIntSafe(), channelId,
            false, "msg_push_info"
        )
        // A single entry keyed by the component name; enable is sent as the string "on" or "off".
        val configureMap = hashMapOf<String, CommonEnableBean>()
        configureMap[componentId] = CommonEnableBean(
            if (enable) "on" else "off"
        )
        val t = NetworkSpeakerMsgPushInfoSet(configureMap)
        val it = TPDeviceInfoStorageContext.sendDevRequest2(
            deviceId, -1,
            channelId, t, false
        )
        withContext(Dispatchers.Main) {
            NetworkSpeakerOfflineMsgPushFinisher(listener, it)
        }
        MethodTrace.exit(13722)
    }

    private suspend fun SetNetworkSpeakerShoutVolumeResultCoroutine(
        listener: SpeakerResultListener,
        it: DevResponse
    ) {
        MethodTrace.enter(13754)
        listener.onFinish(it.error)
        MethodTrace.exit(13754)
    }

    private suspend fun transferFamilyResultCoroutine(
        transferFamilyResponse: TransferFamilyResponse,
        callback: ResponseCallback<String>
    ) {
        MethodTrace.enter(7705)
        // Only the transfer state is passed on, with an empty result and message.
        callback.callback(transferFamilyResponse.state, "", "")
        MethodTrace.exit(7705)
    }

    private suspend fun transferFamilyErrorCoroutine(
        callback: ResponseCallback<String>,
        exception: Pair<Int, String>
    ) {
        MethodTrace.enter(7724)
        // The first element of the pair is the error code, and the message is taken from it, not
        // from the second element.
        callback.callback(
            exception.first,
            "",
            TPNetworkContext.getErrorMessage(exception.first)
        )
        MethodTrace.exit(7724)
    }
}
