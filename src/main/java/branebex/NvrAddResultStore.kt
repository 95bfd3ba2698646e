package branebex

import android.annotation.SuppressLint
import app.crypto.DeviceAddUtils
import com.jaltatia.tpdeviceaddimplmodule.bean.NVRDiscoverCameraBean
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceStorageInfo
import com.jaltatia.tplibcomm.bean.CameraDisplayProbeDeviceBean
import com.jaltatia.tplibcomm.bean.NVRAddMultiCamerasResult

/**
 * 摄像机添加结果临时存储。
 */
object NvrAddResultStore {
    /**
     * Holds, in one process-wide object, everything the add flow shares between screens. That
     * covers the probed devices and password going in, the disks found, and the per-camera and
     * per-disk outcomes coming out. buildAddResults turns raw add results into addedCameras,
     * addedChannelIds and failedCameras. mergeReAddDevices later moves cameras that succeeded on
     * re-add from the failed list to the added list, and classifyDisks and markFormatFailDisks
     * split selectedDisks into normal and format-failed lists. reset only clears hasPendingAdd,
     * while clearAll empties everything.
     */
    var hasPendingAdd: Boolean = false
    val probedDevices: MutableList<CameraDisplayProbeDeviceBean> = ArrayList()
    val storageInfos: MutableList<DeviceStorageInfo> = ArrayList()
    var password: String = ""

    val failedCameras: ArrayList<CameraAddResult> = ArrayList()
    val addedCameras: ArrayList<NVRDiscoverCameraBean> = ArrayList()
    /**
     * getConfigChannels and getActivateChannels both return this same list instance, so a change
     * made through one is seen through the other.
     */
    val addedChannelIds: ArrayList<Int> = ArrayList()
    val normalDisks: ArrayList<HDFormatInfo> = ArrayList()
    val formatFailDisks: ArrayList<HDFormatInfo> = ArrayList()
    val selectedDisks: ArrayList<DeviceStorageInfo> = ArrayList()
    val finishedResults: ArrayList<NVRAddMultiCamerasResult> = ArrayList()
    val reAddResults: ArrayList<NVRAddMultiCamerasResult> = ArrayList()

    /**
     * Returns true as soon as any added camera's vender passes
     * DeviceAddUtils.shouldShowDeviceType, and false for an empty list.
     */
    fun hasSupportedVender(): Boolean {
        for (camera in addedCameras) {
            if (DeviceAddUtils.shouldShowDeviceType(camera.cameraDisplayProbeDeviceBean.vender)) {
                return true
            }
        }
        return false
    }

    /** The disks chosen to be formatted: the add page's second step, hidden when there are none. */
    fun getSecondaryList(): List<DeviceStorageInfo> = selectedDisks

    /** The channels of the cameras added: they are set up on the NVR and activated with [password]. */
    fun getConfigChannels(): ArrayList<Int> = addedChannelIds

    fun setConfigChannels(channelIds: List<Int>) {
        // Clearing the list and then copying from itself would leave it empty, so passing the same
        // instance does nothing.
        if (channelIds === addedChannelIds) return
        addedChannelIds.clear()
        addedChannelIds.addAll(channelIds)
    }

    fun getActivateChannels(): ArrayList<Int> = addedChannelIds

    /** The add has ended: nothing is pending; the results stay for the result page. */
    fun reset() {
        hasPendingAdd = false
    }

    fun clearAll() {
        probedDevices.clear()
        storageInfos.clear()
        hasPendingAdd = false
        password = ""
        addedCameras.clear()
        addedChannelIds.clear()
        failedCameras.clear()
        normalDisks.clear()
        formatFailDisks.clear()
        selectedDisks.clear()
        finishedResults.clear()
        reAddResults.clear()
    }

    @SuppressLint("NewApi")
    fun buildAddResults(addResult: ArrayList<NVRAddMultiCamerasResult>) {
        addedCameras.clear()
        addedChannelIds.clear()
        failedCameras.clear()

        // An empty result list counts every probed device as failed with code -1; for example, 3
        // probed devices give 3 failures and no added cameras.
        if (addResult.size == 0) {
            for (probed in probedDevices) {
                failedCameras.add(CameraAddResult(NVRDiscoverCameraBean(probed, false), -1))
            }
            return
        }

        // Results are matched to probed devices by UUID. A probed device with no matching result
        // appears in neither list, and repeated UUIDs produce repeated entries.
        for (result in addResult) {
            for (probed in probedDevices) {
                if (result.uuid != probed.uuid) {
                    continue
                }
                if (result.errorCode == 0) {
                    addedCameras.add(NVRDiscoverCameraBean(probed, false))
                    addedChannelIds.add(result.channelID)
                } else if (result.errorCode == -71554) {
                    failedCameras.add(0, CameraAddResult(NVRDiscoverCameraBean(probed, false), result.errorCode))
                } else {
                    failedCameras.add(CameraAddResult(NVRDiscoverCameraBean(probed, false), result.errorCode))
                }
            }
        }
    }

    @SuppressLint("NewApi")
    fun mergeReAddDevices(reAddDevices: ArrayList<CameraDisplayProbeDeviceBean>) {
        val additionalDevices = ArrayList<CameraDisplayProbeDeviceBean>()
        // Only re-add results with errorCode 0 count, each matched by UUID against the devices
        // passed in.
        for (result in reAddResults) {
            if (result.errorCode != 0) {
                continue
            }
            for (device in reAddDevices) {
                if (result.uuid == device.uuid) {
                    additionalDevices.add(device)
                }
            }
        }
        for (device in additionalDevices) {
            addedCameras.add(NVRDiscoverCameraBean(device, false))
        }
        // Removal goes through the iterator to avoid a ConcurrentModificationException. For
        // example, failed [A, B] with B re-added leaves failed [A] and appends B to addedCameras.
        val failIterator = failedCameras.iterator()
        while (failIterator.hasNext()) {
            val failCamera = failIterator.next()
            for (device in additionalDevices) {
                if (failCamera.camera.cameraDisplayProbeDeviceBean.uuid == device.uuid) {
                    failIterator.remove()
                }
            }
        }
    }

    /**
     * Each selected disk is looked up by name in storageInfos, and the storage entry, not the
     * selected one, is wrapped. Status 2 goes to formatFailDisks and any other status to
     * normalDisks; selected names missing from storageInfos are dropped.
     */
    fun classifyDisks() {
        normalDisks.clear()
        formatFailDisks.clear()
        for (selected in selectedDisks) {
            for (storage in storageInfos) {
                if (storage.diskName == selected.diskName) {
                    if (storage.status == 2) {
                        formatFailDisks.add(HDFormatInfo(storage, false))
                    } else {
                        normalDisks.add(HDFormatInfo(storage, false))
                    }
                }
            }
        }
    }

    /**
     * Reads the status from selectedDisks itself and appends to formatFailDisks without clearing
     * it first. It then drops disks of the same name from normalDisks; for example, selected X
     * with status 2 and normalDisks [X, Y] leaves normalDisks [Y].
     */
    fun markFormatFailDisks() {
        val failedInfos = ArrayList<DeviceStorageInfo>()
        for (info in selectedDisks) {
            if (info.status == 2) {
                failedInfos.add(info)
            }
        }
        for (info in failedInfos) {
            formatFailDisks.add(HDFormatInfo(info, false))
        }
        val normalIterator = normalDisks.iterator()
        while (normalIterator.hasNext()) {
            val normalDisk = normalIterator.next()
            for (info in failedInfos) {
                if (normalDisk.hdInfo.diskName == info.diskName) {
                    normalIterator.remove()
                }
            }
        }
    }
}
