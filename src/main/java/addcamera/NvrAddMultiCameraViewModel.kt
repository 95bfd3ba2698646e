/*
 * Adds one probed camera to a channel of an NVR and reports the outcome. The caller sets deviceId
 * and channelIndex before calling addCamera; both start at -1. The repository callback shows and
 * then dismisses loading through the base UI state. Only a fully successful result is posted to
 * the add-result LiveData, and any error becomes a toast.
 */
package addcamera

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.base.BaseUiViewModel
import app.deviceadd.DeviceAddRepository
import app.deviceadd.NvrAddCallback
import app.devicesetting.DeviceAddChannelEnterPwdPresenter
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.tplibcomm.bean.CameraDisplayProbeDeviceBean
import com.jaltatia.tplibcomm.bean.NVRAddMultiCamerasResult
import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace

/**
 * NVR通道添加多个摄像机ViewModel
 */
class NvrAddMultiCameraViewModel :BaseUiViewModel(){
    var deviceId:Long=-1
    var channelIndex=-1

    private val addResult = MutableLiveData<NVRAddMultiCamerasResult>()

    init {
        MethodTrace.begin(58879)
        MethodTrace.end(58879)
    }
    fun addCamera(bean :CameraDisplayProbeDeviceBean, pwd : String){
        MethodTrace.begin(58892)

        // Stores the password in the presenter's shared field before the request starts, so it
        // stays set even if the request fails.
        DeviceAddChannelEnterPwdPresenter.password = pwd
        DeviceAddRepository.addProbedCamera(deviceId,channelIndex,bean.ip,"",false,pwd,bean,object : NvrAddCallback{
            override fun onSuccess(
                responses: DevResponse,
                result: NVRAddMultiCamerasResult
            ) {
                MethodTrace.begin(58864)
                updateBaseUIState(dismissLoading = true)
                // Two error layers are checked: the response error first, then the result's own
                // errorCode. For example, a response error of 0 with an errorCode of 5 shows the
                // message for 5 and posts nothing.
                if (responses.error==0){
                    if (result.errorCode==0){
                        addResult.postValue(result)
                    }else{
                        updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(result.errorCode))
                    }
                }else{
                    updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(responses.error))
                }
                MethodTrace.end(58864)
            }

            override fun onLoading() {
                MethodTrace.begin(58849)
                updateBaseUIState(loadingMessage = "")
                MethodTrace.end(58849)
            }
        },"")
        MethodTrace.end(58892)
    }

    fun getAddResultLiveData(): LiveData<NVRAddMultiCamerasResult> =addResult
}
