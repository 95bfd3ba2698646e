/*
 * Implements AddCamerasPresenter for adding probed cameras to an NVR. submitPassword sends the
 * password, with the NVR id, add type and camera list, through
 * DeviceAddRepository.changeChmPassword. The callback shows progress while loading and hides it on
 * any response. On error 0, it merges the returned per-camera results into
 * NvrAddResultStore.finishedResults before reporting success; a nonzero error goes to
 * onLoginFailed. release does nothing.
 */
package branebex

import android.annotation.SuppressLint
import app.deviceadd.DeviceAddRepository
import app.deviceadd.NvrListCallback
import app.devicesetting.AddCamerasPresenter
import app.devicesetting.AddCamerasView
import com.jaltatia.deviceinfoliststorage.DevLoginResponse
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.tpdeviceaddimplmodule.ui.branebex.BraneBexAddDevEnterPwdActivity
import com.jaltatia.tplibcomm.bean.CameraDisplayProbeDeviceBean
import com.jaltatia.tplibcomm.bean.NVRAddMultiCamerasResult
import tracelog.MethodTrace

class NVRAddCamerasPresenter(
    private val mView: AddCamerasView,
    private val nvrDeviceId: Long,
    private val addType: Int,
    private val cameraList: ArrayList<CameraDisplayProbeDeviceBean>,
) :
    AddCamerasPresenter {
    init {
        MethodTrace.enter(67127)
        MethodTrace.exit(67127)
    }

    override fun release() {
    }

    @SuppressLint("NewApi")
    override fun submitPassword(pwd: String, passwordSaveMode: Int) {
        MethodTrace.enter(67134)
        DeviceAddRepository.changeChmPassword(
            nvrDeviceId, addType, cameraList, pwd, "",
            object :
                NvrListCallback {
                override fun onLoading() {
                    MethodTrace.enter(67090)
                    mView.showLoadingProgress()
                    MethodTrace.exit(67090)
                }

                override fun onSuccess(
                    response: DevResponse,
                    nvrAddMultiCamerasResults: ArrayList<NVRAddMultiCamerasResult>
                ) {
                    MethodTrace.enter(67114)
                    mView.hideLoadingProgress()
                    if (response.error == 0) {
                        // With no earlier results, every returned result is stored as it is.
                        if (NvrAddResultStore.finishedResults.isEmpty()) {
                            NvrAddResultStore.finishedResults.addAll(nvrAddMultiCamerasResults)
                        } else {
                            // Otherwise results are merged by uuid: a returned result whose uuid
                            // matches a stored one replaces it in place, and the rest are appended
                            // at the end. Example: stored [A1, B1] and returned [B2, C1] give [A1,
                            // B2, C1].
                            val newAddedCameraList = ArrayList<NVRAddMultiCamerasResult>()
                            for (camera in nvrAddMultiCamerasResults) {
                                var finished = false
                                // The scan does not stop at the first match, so every stored entry
                                // with that uuid is replaced.
                                for ((index, previousAdded) in NvrAddResultStore.finishedResults.withIndex()) {
                                    if (camera.uuid == previousAdded.uuid)
                                    {
                                        NvrAddResultStore.finishedResults[index] = camera
                                        finished = true
                                    }
                                }
                                if (finished) {
                                    continue
                                }
                                // New entries are collected separately so that finishedResults is
                                // not grown while it is being iterated.
                                newAddedCameraList.add(camera)
                            }
                            NvrAddResultStore.finishedResults.addAll(newAddedCameraList)
                        }
                        mView.onSuccess(-1)
                    } else {
                        // Only the error code comes from the response; the other DevLoginResponse
                        // fields are fixed values here.
                        mView.onLoginFailed(
                            DevLoginResponse(
                                response.error,
                                10,
                                9,
                                0
                            ), -1
                        )
                    }
                    MethodTrace.exit(67114)
                }
            },
            BraneBexAddDevEnterPwdActivity.getReqAddMultiDevs()
        )
        MethodTrace.exit(67134)
    }
}
