/*
 * Runs the flow that adds probed cameras to an NVR channel and keeps UI state for it in LiveData.
 * buildCameraList turns probeDeviceList into pending beans, and addCameras sends the chosen
 * cameras through DeviceAddRepository with a ReqAddCameraCallback. On success that callback waits
 * 2 seconds, stores the results in addResults and calls handleAddResults, which sorts each camera
 * into pendingBeans, successBeans or retryDevices. An empty-password pass may resend retryDevices
 * once with activationPwd, and finishAddCameras then posts both lists, sets addStatus and may
 * activate the successful channels. deviceId and channel must be assigned before anything calls
 * getDeviceForAdd.
 */
package addcamera

import android.annotation.SuppressLint

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.tpdeviceaddexportmodule.bean.DeviceForDeviceAdd
import com.jaltatia.tpdeviceaddimplmodule.bean.NVRAddCameraBean
import com.jaltatia.tpdeviceaddimplmodule.ui.NVRAddCameraActivity
import com.jaltatia.tplibcomm.bean.CameraDisplayProbeDeviceBean
import com.jaltatia.tplibcomm.bean.NVRAddMultiCamerasResult
import com.jaltatia.tpnetworkutil.TPNetworkContext

import app.base.BaseUiViewModel
import app.callback2.LoadCallback
import app.deviceadd.DeviceAddRepository
import app.deviceadd.NvrListCallback
import app.deviceadd.ServiceLocator

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NvrAddCameraViewModel : BaseUiViewModel() {

    var deviceId: Long = -1L
    /**
     * Like deviceId, it is sent unchanged on every addCameras request, and it is also the channel
     * passed to devReqModifyChannelsPwd.
     */
    var channel: Int = -1

    /**
     * Resolved once, on first use, so deviceId and channel must be set before getDeviceForAdd is
     * called.
     */
    private val deviceForAdd = lazy { DeviceAddRepository.getDeviceForAdd(deviceId, channel) }
    var probeDeviceList: ArrayList<CameraDisplayProbeDeviceBean> = arrayListOf()
    /**
     * Sent as the second password on every pass, and as the first one except on the empty-password
     * pass. It is also the adminKeyInfo for channel activation and feeds the length check in
     * handleAddResults.
     */
    var activationPwd: String = ""
    /**
     * The callback swaps in its own result list before each handleAddResults call, so this holds
     * only the latest pass.
     */
    var addResults: ArrayList<NVRAddMultiCamerasResult> = arrayListOf()

    /**
     * These four lists are only ever added to here, so the results of both passes of one add build
     * up in the same lists.
     */
    val pendingBeans = arrayListOf<NVRAddCameraBean>()
    val successBeans = arrayListOf<NVRAddCameraBean>()
    val activationChannelIds = arrayListOf<Int>()
    val retryDevices = arrayListOf<CameraDisplayProbeDeviceBean>()

    val cameraList = MutableLiveData<ArrayList<NVRAddCameraBean>>()
    val addedCameraList = MutableLiveData<ArrayList<NVRAddCameraBean>>()
    val toggleState = MutableLiveData(0)
    /**
     * Gets the channel ID of each result with error code 0 on every pass.
     */
    val channelIdList = arrayListOf<Int>()
    val addStatus = MutableLiveData<Int>()
    val loadingState = MutableLiveData<Int>()

    fun getDeviceForAdd(): DeviceForDeviceAdd = deviceForAdd.value

    @SuppressLint("NewApi")
    fun buildCameraList() {
        // Each probe becomes a bean with status 0. Because postValue is used, cameraList.value
        // only changes once the main thread runs the post.
        cameraList.postValue(probeDeviceList.map { NVRAddCameraBean(it, 0) }
            .toCollection(ArrayList()))
    }

    fun addCameras(selectIPCList: ArrayList<CameraDisplayProbeDeviceBean>, isAddWithPasswordEmpty: Boolean) {
        // The first password argument is "" on the empty-password pass and activationPwd
        // otherwise. The flag is copied into the callback so the results return to the matching
        // pass.
        DeviceAddRepository.changeChmPassword(
            deviceId,
            channel,
            selectIPCList,
            if (isAddWithPasswordEmpty) "" else activationPwd,
            activationPwd,
            ReqAddCameraCallback(isAddWithPasswordEmpty, this),
            NVRAddCameraActivity.NVR_ADD_MULTI_DEVS_TAG
        )
    }

    fun activateChannels(channelIds: IntArray, adminKeyInfo: String) {
        // The device ID comes from the lazily resolved deviceForAdd. Only a non-zero error shows
        // anything, as a toast, and success triggers no further step.
        ServiceLocator.getDeviceSettingService().devReqModifyChannelsPwd(getDeviceForAdd().devID, channel, channelIds, adminKeyInfo, "", object : LoadCallback {
            override fun onFinish(error: Int) {
                if (error != 0) {
                    updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(error))
                }
            }
            override fun onLoading() {}
        })
    }

    fun setAddStatus(status: Int) {
        addStatus.postValue(status)
    }

    @SuppressLint("NewApi")
    fun handleAddResults(isAddWithPasswordEmpty: Boolean) {
        // Each result is matched back to the listed camera by its UUID
        addResults.forEach { result ->
            val matchedDevice = cameraList.value?.let {
                // Writes the result's IP into the matching probe bean and returns it. A result
                // whose UUID is not in cameraList yields null and is skipped.
                updateProbeIpByUuid(it, result.uuid, result.ip)
            }
            // Inside apply, this and vender refer to the matched probe bean.
            matchedDevice?.apply {
                when (result.errorCode) {
                    -71554 -> {
                        if (isAddWithPasswordEmpty) {
                            // Cameras rejected on the empty-password pass are collected and resent
                            // once with activationPwd; the second pass calls handleAddResults(false),
                            // so it never loops.
                            retryDevices.add(this)
                        } else {
                            pendingBeans.add(NVRAddCameraBean(this, 2))
                        }
                    }
                    -71552 -> {
                        pendingBeans.add(NVRAddCameraBean(this, 4))
                    }
                    0 -> {
                        successBeans.add(NVRAddCameraBean(this, 1))
                        activationChannelIds.add(result.channelID)
                    }
                    else -> {
                        // For example, a camera with vender 2 and a 20-character activationPwd
                        // gets status 3, while an 8-character password gives status 0.
                        if (vender == 2 && activationPwd.length > 16) {
                            pendingBeans.add(NVRAddCameraBean(this, 3))
                        } else {
                            pendingBeans.add(NVRAddCameraBean(this, 0))
                        }
                    }
                }
            }
        }

        // On the retry pass this adds the newly successful channels to those kept from the first
        // pass.
        addResults.forEach { result ->
            if (result.errorCode == 0) {
                channelIdList.add(result.channelID)
            }
        }

        // For example, if one of three cameras returns -71554 on the empty-password pass,
        // retryDevices has one entry and only that camera is resent. The other two already sit in
        // pendingBeans or successBeans.
        if (isAddWithPasswordEmpty) {
            if (retryDevices.size == 0) {
                finishAddCameras()
            } else {
                // Only retried cameras are resent, so their results replace addResults while the
                // beans already gathered in pendingBeans, successBeans and channelIdList are kept.
                addCameras(retryDevices, false)
            }
        } else {
            finishAddCameras()
        }
    }

    /**
     * Moves every bean in cameraList whose UUID is in uuids into addedCameraList with status 1,
     * and leaves the rest pending. It reads the current LiveData values, so earlier posts must
     * have landed first.
     */
    fun applyAddedUuids(uuids: ArrayList<String>) {
        val updatedAddedList = arrayListOf<NVRAddCameraBean>()
        val remainingPendingList = arrayListOf<NVRAddCameraBean>()
        updatedAddedList.clear()
        remainingPendingList.clear()

        addedCameraList.value?.let { updatedAddedList.addAll(it) }
        cameraList.value?.let { pendingList ->
            pendingList.forEach { cameraBean ->
                var hasMatch = false
                uuids.forEach { uuid ->
                    if (cameraBean.cameraDisplayProbeDeviceBean.uuid == uuid) {
                        hasMatch = true
                        cameraBean.addStatus = 1
                        updatedAddedList.add(cameraBean)
                    }
                }
                if (!hasMatch) remainingPendingList.add(cameraBean)
            }
        }

        cameraList.postValue(remainingPendingList)
        addedCameraList.postValue(updatedAddedList)
        updateAddStatus(remainingPendingList, updatedAddedList)
    }

    fun finishAddCameras() {
        // Posts loading state 1, the same value the callback posts when a request fails.
        setLoadingState(1)
        // The live pendingBeans and successBeans lists are posted rather than copies.
        cameraList.postValue(pendingBeans)
        addedCameraList.postValue(successBeans)
        updateAddStatus(pendingBeans, successBeans)
        // Activation only runs when the device lacks channel activation support and at least one
        // camera returned error 0.
        if (!getDeviceForAdd().isSupportChannelActivation() && activationChannelIds.isNotEmpty()) {
            activateChannels(activationChannelIds.toIntArray(), activationPwd)
        }
    }

    /**
     * A null or any value other than 1 becomes 1. Two quick calls can read the same value before
     * the first post lands.
     */
    fun flipToggleState() {
        val currentState = toggleState.value
        if (currentState != null && currentState == 1) {
            toggleState.postValue(0)
        } else {
            toggleState.postValue(1)
        }
    }

    fun setToggleState(status: Int) {
        toggleState.postValue(status)
    }

    fun setLoadingState(status: Int) {
        loadingState.postValue(status)
    }

    fun updateAddStatus(pendingList: List<NVRAddCameraBean>, addedList: List<NVRAddCameraBean>) {
        // Status 1 means nothing is left pending and at least one camera was added. The lists just
        // posted are passed in, as the LiveData values may not hold them yet.
        if (pendingList.isEmpty() && addedList.isNotEmpty()) {
            setAddStatus(1)
        } else {
            setAddStatus(0)
        }
    }

    /**
     * Returns the first bean whose UUID matches and sets its IP even when ip is null. No match
     * returns null and changes nothing.
     */
    fun updateProbeIpByUuid(
        bitList: ArrayList<NVRAddCameraBean>, uuid: String?, ip: String?
    ): CameraDisplayProbeDeviceBean? {
        bitList.forEach {
            if (it.cameraDisplayProbeDeviceBean.uuid == uuid) {
                it.cameraDisplayProbeDeviceBean.ip = ip
                return it.cameraDisplayProbeDeviceBean
            }
        }
        return null
    }

    /**
     * Holds which pass sent the request so the results reach handleAddResults with the same flag.
     */
    class ReqAddCameraCallback(
        private val isAddWithPasswordEmpty : Boolean,
        private val viewModel: NvrAddCameraViewModel
    ) : NvrListCallback {

        override fun onLoading() {
            // Only the first pass shows loading and rebuilds cameraList. The retry pass then
            // matches its results against the list built at the start.
            if (isAddWithPasswordEmpty) {
                viewModel.setLoadingState(0)
                viewModel.buildCameraList()
            }
        }

        override fun onSuccess(
            response: DevResponse,
            nvrAddMultiCamerasResults: ArrayList<NVRAddMultiCamerasResult>
        ) {
            if (response.error == 0) {
                // The 2-second wait runs on IO, and the main dispatcher is used only to swap
                // addResults and run the handler.
                viewModel.viewModelScope.launch(Dispatchers.IO) {
                    delay(2000)
                    withContext(Dispatchers.Main) {
                        viewModel.addResults.clear()
                        viewModel.addResults = nvrAddMultiCamerasResults
                        if (isAddWithPasswordEmpty) {
                            viewModel.handleAddResults(true)
                        } else {
                            viewModel.handleAddResults(false)
                        }
                    }
                }
            } else {
                // On a non-zero response error, handleAddResults is not called, so the gathered
                // lists stay as they were and only a toast and loading state 1 are posted.
                viewModel.updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(response.error))
                viewModel.setLoadingState(1)
            }
        }
    }

    companion object
}
