/*
 * Drives adding probed cameras to an NVR channel, and the disk setup that follows, reporting
 * progress to a DeviceAddView. onStartAdd sends every probed device with the stored password.
 * handleAddResults matches each returned result to a probed device by UUID and records it in
 * NvrAddResultStore.finishedResults, or, for error code -71554, queues it for one retry through
 * retryAddCameras. Both paths end in checkStorageState, which either finishes at once when no
 * storage is known or sets loadFailed so that a later onAddResult call sends the disk names to the
 * device. retryDevices, retryResults and loadFailed carry state across these asynchronous
 * callbacks.
 */
package branebex

import android.annotation.SuppressLint
import addcamera.DeviceAddListener
import addcamera.DeviceAddView
import app.callback.RequestListener
import app.callback2.LoadCallback
import app.deviceadd.DeviceAddRepository
import app.deviceadd.NvrListCallback
import app.deviceadd.ServiceLocator
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.tpdeviceaddexportmodule.bean.DeviceForDeviceAdd
import com.jaltatia.tpdeviceaddimplmodule.ui.NVRAddCameraVerifyPwdActivity
import com.jaltatia.tpdeviceaddimplmodule.ui.branebex.BraneBexActivity
import com.jaltatia.tplibcomm.bean.CameraDisplayProbeDeviceBean
import com.jaltatia.tplibcomm.bean.NVRAddMultiCamerasResult

class NvrAddPresenter(private val view: DeviceAddView, private val channelNo: Int, private val nvrId: Long) :
    DeviceAddListener {
    private var loadFailed = false
    private val retryDevices = ArrayList<CameraDisplayProbeDeviceBean>()
    /**
     * Keeps the first-round results of the retried cameras so they can still be recorded if the
     * retry request itself returns an error.
     */
    val retryResults = ArrayList<NVRAddMultiCamerasResult>()
    /**
     * The repository lookup waits until deviceForAdd is first read, and the result is then cached
     * for the life of the presenter.
     */
    private val deviceAddLazy = lazy(::createDeviceForAdd)

    /**
     * 整机通道数据
     */
    val deviceForAdd: DeviceForDeviceAdd
        get() = deviceAddLazy.value

    private fun createDeviceForAdd(): DeviceForDeviceAdd =  DeviceAddRepository.getDeviceForAdd(nvrId, channelNo)

    override fun onStartAdd() {
        // Builds a separate list, so the request does not share the store's probedDevices list.
        val devices = ArrayList<CameraDisplayProbeDeviceBean>()
        for (device in NvrAddResultStore.probedDevices) {
            devices.add(device)
        }
        // Cleared on each start so that a new add neither retries nor records devices from a
        // previous round.
        retryDevices.clear()
        retryResults.clear()
        DeviceAddRepository.changeChmPassword(nvrId, channelNo, devices, "", NvrAddResultStore.password, object: NvrListCallback {
            override fun onLoading() {
                view.showLoading()
            }

            override fun onSuccess(
                response: DevResponse,
                nvrAddMultiCamerasResults: ArrayList<NVRAddMultiCamerasResult>,
            ) {
                // Error 0 goes on to per-camera handling; any other error shows success and sets
                // loadFailed, the flag that onAddResult checks before sending disks.
                if (response.error == 0) {
                    handleAddResults(nvrAddMultiCamerasResults)
                } else {
                    view.showSuccess()
                    loadFailed = true
                }
            }

        }, NVRAddCameraVerifyPwdActivity.getRequestTag())
    }

    override fun onSearchResult(channelIdArray: IntArray, pwd: String) {
        // The callback ignores both events, so the outcome of this channel password change never
        // reaches the view.
        val formatCallback = NoOpFormatCallback()
        ServiceLocator.getDeviceSettingService().devReqModifyChannelsPwd(
            deviceForAdd.devID, channelNo, channelIdArray, pwd, "", formatCallback
        )
    }

    override fun onAddResult(errorCode: Int, error: String?) {
        // Proceeds only after loadFailed was set, either by checkStorageState finding storage or
        // by a non-zero start response; otherwise the call does nothing.
        if (!loadFailed) {
            return
        }
        val diskList = ArrayList<String>()
        for (disk in NvrAddResultStore.storageInfos) {
            diskList.add(disk.diskName)
        }
        // Sends the names of all known disks. When the request finishes, the disks are reloaded
        // from the device and replace selectedDisks before the view gets the NVR id.
        DeviceAddRepository.setStorageDisks(nvrId, channelNo, diskList, object : RequestListener{
            override fun onProgress(progress: Int) {
            }

            override fun onFinish(result: Int) {
                // Looked up again here instead of using the cached deviceForAdd.
                val device = DeviceAddRepository.getDeviceForAdd(nvrId, channelNo)
                NvrAddResultStore.selectedDisks.clear()
                NvrAddResultStore.selectedDisks.addAll(DeviceAddRepository.loadDeviceStorage(device.devID, device.channelID, channelNo))
                view.onDeviceIdReceived(nvrId)
            }

            override fun onRequest() {
                view.onAddStarted()
            }

        }, BraneBexActivity.getReqBatchFormatHD())
    }

    @SuppressLint("NewApi")
    private fun handleAddResults(results: ArrayList<NVRAddMultiCamerasResult>) {
        for (result in results) {
            // The safe cast gives null if probedDevices is not an ArrayList, and then every result
            // is skipped; results with no matching UUID are skipped too.
            val devices: ArrayList<CameraDisplayProbeDeviceBean>? = NvrAddResultStore.probedDevices as? ArrayList<CameraDisplayProbeDeviceBean>
            val device: CameraDisplayProbeDeviceBean? = devices
                ?.let { findCameraAndSetIp(it, result.uuid, result.ip) }
            if (device == null) {
                continue
            }
            // For example, with three results of which one carries -71554, two go to
            // finishedResults, one goes to retryDevices and retryResults, and a retry starts.
            if (result.errorCode == -71554) {
                retryDevices.add(device!!)
                retryResults.add(result)
                continue
            }
            NvrAddResultStore.finishedResults.add(result)
        }

        // Only when nothing needs retrying does the flow go straight to checkStorageState;
        // otherwise retryAddCameras reaches it from its callback.
        if (retryDevices.size == 0) {
            checkStorageState()
        } else {
            retryAddCameras(retryDevices)
        }
    }

    @SuppressLint("NewApi")
    private fun findCameraAndSetIp(
        devices: ArrayList<CameraDisplayProbeDeviceBean>,
        deviceId: String,
        ip: String
    ): CameraDisplayProbeDeviceBean? {
        for (device in devices) {
            // The first device with a matching UUID wins; later duplicates are never reached.
            if (device.getUUID() == deviceId) {
                device.setIp(ip)
                return device
            }
        }
        return null
    }

    private fun retryAddCameras(devices: ArrayList<CameraDisplayProbeDeviceBean>) {
        // onLoading is left empty, so the retry shows no second loading indicator.
        DeviceAddRepository.changeChmPassword(nvrId, channelNo, devices, NvrAddResultStore.password, NvrAddResultStore.password, object : NvrListCallback{
            override fun onLoading() {
            }

            override fun onSuccess(
                response: DevResponse,
                nvrAddMultiCamerasResults: ArrayList<NVRAddMultiCamerasResult>,
            ) {
                // On success the retry's own results are recorded; on a non-zero error the
                // first-round results kept in retryResults are recorded instead, so each retried
                // camera still gets an entry.
                if (response.error == 0) {
                    NvrAddResultStore.finishedResults.addAll(nvrAddMultiCamerasResults)
                } else {
                    NvrAddResultStore.finishedResults.addAll(retryResults)
                }
                // Runs on either branch, so the flow always moves on after one retry.
                checkStorageState()
            }

        }, NVRAddCameraVerifyPwdActivity.getRequestTag())
    }

    private fun checkStorageState() {
        view.showSuccess()
        // An empty storageInfos means there are no disks to set up, so the view gets the NVR id at
        // once; otherwise loadFailed stays set until onAddResult runs.
        if (NvrAddResultStore.storageInfos.isEmpty()) {
            view.onDeviceIdReceived(nvrId)
        } else {
            loadFailed = true
        }
    }

    /**
     * Used by onSearchResult, whose outcome is not acted on.
     */
    class NoOpFormatCallback : LoadCallback {
        override fun onLoading() {
            // Not used
        }

        override fun onFinish(errorCode: Int) {
            // Not used
        }
    }

}
