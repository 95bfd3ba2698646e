/*
 * A view model extending NvrDiscoverViewModel that empties NvrAddResultStore when it is created.
 * updateSelectedCameras then rebuilds the store's probedDevices list from the probe beans of
 * cameras whose selectedStatus is true.
 */
package branebex

import addcamera.NvrDiscoverViewModel
import com.jaltatia.tpdeviceaddimplmodule.bean.NVRDiscoverCameraBean
import tracelog.MethodTrace

class CameraSelectViewModel : NvrDiscoverViewModel() {
    init {
        MethodTrace.enter(66620)
        NvrAddResultStore.clearAll()
        MethodTrace.exit(66620)
    }

    fun updateSelectedCameras(cameraBeans: List<NVRDiscoverCameraBean>) {
        MethodTrace.enter(66628)
        val selectedCameraList = NvrAddResultStore.probedDevices
        // Clearing first means cameras selected in an earlier call but not in this one drop out.
        selectedCameraList.clear()
        cameraBeans.forEach {
            if (it.selectedStatus) {
                selectedCameraList.add(it.cameraDisplayProbeDeviceBean)
            }
        }
        MethodTrace.exit(66628)
    }
}
