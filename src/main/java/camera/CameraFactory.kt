/*
 * Picks a camera back end from the hardware level of the first camera the system reports.
 * Camera2Impl is used only for a LEGACY device; every other case, including a missing service or
 * an empty camera list, gets CameraXImpl.
 */
package camera

import android.content.Context
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import tracelog.MethodTrace

object CameraFactory {
    fun create(context: Context): CameraController {
        MethodTrace.enter(1799)
        val result: CameraController
        // Without a CameraManager service, CameraXImpl is returned.
        val cameraManager = context.getSystemService(Context.CAMERA_SERVICE) as? CameraManager
        if (cameraManager == null) {
            result = CameraXImpl(context)
            MethodTrace.exit(1799)
            return result
        }

        // Only the first camera id is checked; with no ids, CameraXImpl is returned.
        val firstCameraId = cameraManager.cameraIdList?.firstOrNull()
        if (firstCameraId == null) {
            result = CameraXImpl(context)
            MethodTrace.exit(1799)
            return result
        }

        val characteristics = cameraManager.getCameraCharacteristics(firstCameraId)

        result =
            when (characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL)) {
                CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY -> Camera2Impl(context)
                else -> CameraXImpl(context)
            }
        MethodTrace.exit(1799)
        return result
    }
}
