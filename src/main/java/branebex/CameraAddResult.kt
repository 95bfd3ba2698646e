/*
 * Pairs a discovered NVR camera bean with an integer error code.
 */
package branebex

import com.jaltatia.tpdeviceaddimplmodule.bean.NVRDiscoverCameraBean

data class CameraAddResult(val camera: NVRDiscoverCameraBean, val error: Int) {
}
