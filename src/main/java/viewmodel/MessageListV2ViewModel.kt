package viewmodel

import androidx.lifecycle.MutableLiveData
import app.base.BaseUiViewModel
import app.async.ResponseCallback
import com.jaltatia.devicelistmanagerexport.bean.DeviceForList
import com.jaltatia.ipc.bean.DeviceBeanForMessageSelect
import com.jaltatia.tpmsgexport.DevInfoServiceForMsg
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo
import app.device3.DeviceInfo2
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withContext
import app.devmsg.ops.ServiceLocator

class MessageListV2ViewModel : BaseUiViewModel() {

    //loading status
    private var loadErrorLive: MutableLiveData<Boolean> = MutableLiveData()

    private var cloudStorageInfoLive: MutableLiveData<CloudStorageServiceInfo?> = MutableLiveData()

    private val devInfoService: DevInfoServiceForMsg by lazy {
        ServiceLocator.getDevInfoForMsg()
    }

    // Collects the cloud storage info of every channel and signals once all channels have answered
    private class ChannelAuthCallback(
        val deviceInfo: DeviceInfo2,
        val viewModel: MessageListV2ViewModel
    ) : ResponseCallback {

        /**
         * Atomic because channel answers can arrive on different threads; a plain Int increment
         * could lose a count.
         */
        private var responseCount = AtomicInteger()

        override fun onRequest() {
        }

        fun onChannelResult(p0: Int, p1: CloudStorageServiceInfo?, p2: String?) {
            if (p0 == 0 && p1 != null) {
                // postValue keeps only the latest value before the main thread runs, so with
                // several channels an observer may see just the last success.
                viewModel.cloudStorageInfoLive.postValue(p1)
            }
            // Every channel must answer exactly once, success or not, for the count to reach the
            // channel list size; a missing answer means the signal never fires, and an extra one
            // past the size does not fire it again. An empty channel list never matches, since the
            // first answer already gives 1.
            if (responseCount.addAndGet(1) == deviceInfo.channelList.size) {
                viewModel.loadErrorLive.postValue(true)
            }
        }

        override fun callback(p0: Int, p1: Any?, p2: String?) {
            this.onChannelResult(p0, p1 as CloudStorageServiceInfo?, p2)
        }

    }

    private suspend fun devReqAuthenticateCoroutine(
        devID: String,
        channelID: Int,
        password: String,
        callback: (Int) -> Unit
    ) {
        val errorCode = ServiceLocator.getDeviceSettingService()
            .devReqAuthenticate(devID, channelID, 0, password, false)
        // The loading flag and the callback run on the main thread, after the authenticate call
        // has returned.
        withContext(Dispatchers.Main) {
            setLoadingStatus(isFinished = true)
            callback(errorCode)
        }
    }

    private suspend fun totalMsgCountCoroutine(callback: (Int) -> Unit, count: Int) {
        callback(count)
    }

    private suspend fun batchCheckUserInfoItemCoroutine(item: DeviceBeanForMessageSelect) {
        updateDeviceState(item)
    }

    private suspend fun reqBatchCheckUserInfoCoroutine(callback: () -> Unit) {
        // supervisorScope waits for every launched item, so callback runs only after all checks
        // finish; one failing item does not cancel the others.
        supervisorScope {
            getSelectedDevicesLive().value?.forEach { item ->
                launch(Dispatchers.IO) {
                    batchCheckUserInfoItemCoroutine(item)
                }
            }
        }
        callback()
    }

    private suspend fun petPushAllOffCoroutine(device: DeviceForList): Boolean {
        return ServiceLocator.getDeviceSettingService()
            .pushOffCloudMsg(device.devID, device.channelID, 0)
    }

    private suspend fun petPushOnCoroutine(device: DeviceForList): Pair<Int, Boolean> {
        return ServiceLocator.getDeviceSettingService().pushOnCloudMsg(device, 0)
    }

}
