package addcamera

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.BaseUiViewModel
import app.deviceadd.FinishCallback
import com.jaltatia.deviceinfoliststorage.DevLoginResponse
import app.deviceadd.DeviceAddRepository
import app.deviceadd.LoginCallback
import app.deviceadd.ProbeCallback
import com.jaltatia.tpdeviceaddimplmodule.bean.NVRDiscoverCameraBean
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.ChmAllocateIpDeviceInfoBean
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.ChmDevIpConflictResBean
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.ChmDevListSetIpListBean
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.ChmDevListSetIpResBean
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.ChmDeviceListBean
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.ChmSetIpDeviceListBean
import com.jaltatia.tpdeviceaddimplmodule.ui.NVRDiscoverCameraActivity
import com.jaltatia.tplibcomm.bean.CameraDisplayProbeDeviceBean
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.gson.TPGson
import com.jaltatia.deviceinfoliststorage.DevResponse

/**
 * The NVR's camera discovery, written from its screens' calls (NVRDiscoverCameraActivity and the
 * tester IP screens): the NVR's id and list type, the cameras it found on its LAN with their
 * selection, the NVR's free channel count, and the IP conflict check, set-IP and allocate-IP
 * requests the tester screens send through the NVR.
 */
open class NvrDiscoverViewModel : BaseUiViewModel() {
    private var nvrId = -1L
    private var nvrType = 0
    private var maxChannelCount = 64

    /** 0 searching, 1 cameras found, 2 none found, 3 redraw only. */
    val loadingState = MutableLiveData<Int>()
    /** 0 none selected, 1 all selected, 2 some selected. */
    val selectAllStatus = MutableLiveData(0)
    val discoveredCameras = MutableLiveData<List<NVRDiscoverCameraBean>>()
    val conflictUuids = MutableLiveData<List<String>>()
    val setIpResult = MutableLiveData<ArrayList<ChmDevListSetIpListBean>>()
    val allocateIpResult = MutableLiveData<ArrayList<ChmDevListSetIpListBean>>()

    fun getNvrId() = nvrId
    fun setNvrId(id: Long) { nvrId = id }
    fun getNvrType() = nvrType
    fun setNvrType(type: Int) { nvrType = type }
    fun setMaxChannelCount(count: Int) { maxChannelCount = count }
    fun setSelectAllStatus(status: Int) { selectAllStatus.value = status }

    /** The channels the NVR can still take: its maximum less the channels already in use. */
    fun getAvailableChannelCount(): Int {
        val used = DeviceAddRepository.getDeviceForAdd(nvrId, nvrType).getChannelList().count { it.isActive() }
        return maxOf(maxChannelCount - used, 0)
    }

    /** Asks the NVR to probe its LAN; the found cameras start unselected. */
    fun discoverCameras() {
        DeviceAddRepository.probeCameras(nvrId, nvrType, object : ProbeCallback {
            override fun onStart() {
                loadingState.postValue(0)
            }

            override fun onSuccess(devResponse: DevResponse, probeDeviceBeanList: ArrayList<CameraDisplayProbeDeviceBean>) {
                discoveredCameras.value = probeDeviceBeanList.map { NVRDiscoverCameraBean(it, false) }
                loadingState.value = if (probeDeviceBeanList.isEmpty()) 2 else 1
            }
        }, NVRDiscoverCameraActivity.DISCOVER_REQ_TAG)
    }

    /** Turns the NVR's simple mode off, so it answers the discovery requests; a failure is shown. */
    fun loginNvr() {
        DeviceAddRepository.deleteDevice(nvrId, nvrType, object : LoginCallback {
            override fun onLoginSuccess(response: DevLoginResponse) {
                if (response.error != 0) {
                    updateBaseUIState(dismissLoading = true, toastMessage = TPNetworkContext.getErrorMessage(response.error))
                }
            }

            override fun onFailure() {}
        }, NVRDiscoverCameraActivity.TURN_OFF_REQ_TAG)
    }

    fun toggleSelectAll() {
        val select = selectAllStatus.value != 1
        discoveredCameras.value?.forEach { it.selectedStatus = select }
        selectAllStatus.value = if (select) 1 else 0
        loadingState.value = 3
    }

    /**
     * Checks the devices' new IPs for conflicts on the NVR's LAN; without a conflict the IPs are set,
     * otherwise the conflicting uuids are handed to the screen.
     */
    fun checkIpConflicts(devices: List<CameraDisplayProbeDeviceBean>, isDeviceAdded: Boolean) {
        val detectList = ArrayList(devices.map { ChmDeviceListBean(it.uuid, it.ip) })
        DeviceAddRepository.detectDevices(viewModelScope, nvrId, nvrType, detectList, object : RequestCallback() {
            override fun onSuccess(data: String?) {
                val conflicts = TPGson.fromJson(data, ChmDevIpConflictResBean::class.java)?.result
                    ?.filter { it.conflict != 0 }?.map { it.uuid }.orEmpty()
                if (conflicts.isEmpty()) {
                    setIpForDevices(ArrayList(devices.map {
                        ChmSetIpDeviceListBean(it.uuid, it.ip, it.netMask, it.gateway,
                            if (it.cipherText.isNotEmpty() && isDeviceAdded) it.cipherText else "null")
                    }), isDeviceAdded)
                } else {
                    updateBaseUIState(dismissLoading = true)
                    conflictUuids.value = conflicts
                }
            }
        })
    }

    fun setIpForDevices(devices: ArrayList<ChmSetIpDeviceListBean>, isDeviceAdded: Boolean) {
        DeviceAddRepository.addIpDevices(viewModelScope, nvrId, nvrType, devices, isDeviceAdded, object : RequestCallback() {
            override fun onSuccess(data: String?) {
                updateBaseUIState(dismissLoading = true)
                setIpResult.value = TPGson.fromJson(data, ChmDevListSetIpResBean::class.java)?.result ?: arrayListOf()
            }
        })
    }

    /** Has the NVR give the cameras consecutive IPs from baseIp on. */
    fun allocateIp(baseIp: String, devices: ArrayList<ChmAllocateIpDeviceInfoBean>) {
        DeviceAddRepository.addAllocatedIpDevices(viewModelScope, nvrId, nvrType, baseIp, devices, object : RequestCallback() {
            override fun onSuccess(data: String?) {
                updateBaseUIState(dismissLoading = true)
                allocateIpResult.value = TPGson.fromJson(data, ChmDevListSetIpResBean::class.java)?.result ?: arrayListOf()
            }
        })
    }

    /** A request shows the loader while it runs and an error's message when it fails. */
    private abstract inner class RequestCallback : FinishCallback {
        override fun onLoading() {
            updateBaseUIState(loadingMessage = "")
        }

        override fun onFinish(errorCode: Int, errorMessage: String) {
            if (errorCode == 0) {
                onSuccess(errorMessage)
            } else {
                updateBaseUIState(dismissLoading = true, toastMessage = TPNetworkContext.getErrorMessage(errorCode))
            }
        }

        abstract fun onSuccess(data: String?)
    }
}
