/*
 * Submits one password for a list of probed cameras on an NVR channel and reports back to an
 * AddCamerasView. submitPassword shows progress while the repository runs and hides it when the
 * reply arrives. On success it stores the per-camera results in the companion before calling
 * onSuccess. On failure it builds a login response from the error code and calls onLoginFailed.
 */
package addcamera

import app.deviceadd.DeviceAddRepository
import app.deviceadd.NvrListCallback
import app.devicesetting.AddCamerasPresenter
import app.devicesetting.AddCamerasView
import com.jaltatia.deviceinfoliststorage.DevLoginResponse
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.tpdeviceaddimplmodule.ui.NVRAddCameraVerifyPwdActivity
import com.jaltatia.tplibcomm.bean.CameraDisplayProbeDeviceBean
import com.jaltatia.tplibcomm.bean.NVRAddMultiCamerasResult
import tracelog.MethodTrace

/**
 * NVR摄像机添加Presenter
 */
class NvrCameraPresenter(private val mView : AddCamerasView,val nvrId :Long, val channelId : Int, val mCameraList : ArrayList<CameraDisplayProbeDeviceBean>):AddCamerasPresenter{

    companion object{
        /**
         * Kept in the companion, so the results outlive this presenter and are shared by every
         * instance. Each successful submit replaces the whole list.
         */
        private var cachedResults = ArrayList<NVRAddMultiCamerasResult>()

        var results : ArrayList<NVRAddMultiCamerasResult>
            get() {
                MethodTrace.begin(59023)
                val list = cachedResults
                MethodTrace.end(59023)
                return list
            }
            set(value) {
                MethodTrace.begin(59025)
                cachedResults = value
                MethodTrace.end(59025)
            }
    }
    override fun release() {

    }

    /**
     * The index argument is not used, and both view callbacks receive -1.
     */
    override fun submitPassword(pwd: String, index: Int) {
        MethodTrace.begin(59066)
        DeviceAddRepository.changeChmPassword(nvrId,channelId,mCameraList,pwd,"",object : NvrListCallback {
            override fun onSuccess(
                responses: DevResponse,
                result: ArrayList<NVRAddMultiCamerasResult>
            ) {
                MethodTrace.begin(59047)
                mView.hideLoadingProgress()
                if(responses.error==0){
                    results = result
                    mView.onSuccess(-1)
                }else{
                    // Only the error code comes from the reply; the other constructor values are
                    // fixed.
                    mView.onLoginFailed(DevLoginResponse(responses.error,10,9,0L),-1)
                }

                MethodTrace.end(59047)
            }

            override fun onLoading() {
                MethodTrace.begin(59034)
                mView.showLoadingProgress()
                MethodTrace.end(59034)
            }

        }, NVRAddCameraVerifyPwdActivity.getRequestTag())
        MethodTrace.end(59066)
    }
}
