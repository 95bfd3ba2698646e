/*
 * Manages pet detection settings for a device channel by two routes: cloud calls to the petDetect
 * service (update the detection switches, read status, check support) and direct device requests
 * for the on-device pet recognition switch. The cloud calls go through RequestExecutor with the
 * tag "PetDetectionImp", and onEventNames hands a tag list to the executor for cancellation. The
 * device calls run on the IO dispatcher, and after a successful request they write the switch
 * state into the per-channel PetDetectInfo cache in SettingManagerContext. Callers get results on
 * the Main dispatcher.
 */
package devicesetting

import app.async.RequestExecutor
import app.async.ResponseCallback
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.gson.TPGson
import com.jaltatia.tpdevicesettingimplmodule.bean.CheckDevPetDetStatusResponse
import com.jaltatia.tpdevicesettingimplmodule.bean.CheckDevPetDetSupportResponse
import com.jaltatia.tpdevicesettingimplmodule.bean.CheckDevicePetDetReq
import com.jaltatia.tpdevicesettingimplmodule.bean.PetDetectInfo
import com.jaltatia.tpdevicesettingimplmodule.bean.UpdateDevPetDetStatusReq
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.CommonGetBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.PetDetectionGet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.PetRecognitionBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.PetRecognitionResponse
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.PetRecognitionSet
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.tpnetworkutil.TPNetworkContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object PetDetectionImp: PetDetectionContract{
    override fun onEventNames(nameList: List<String>?) {
        // A null list cancels nothing.
        nameList?.let { RequestExecutor.cancelRequestsByTag(it) }
    }

    override fun setPetDetection(
        scope: CoroutineScope,
        deviceId: String,
        channelId: Int,
        enableDog: Boolean?,
        enableCat: Boolean?,
        enableOther: Boolean?,
        callback: ResponseCallback<String>
    ) {
        // The executor takes three lambdas: the request builder, a success handler whose pair
        // holds the error code and the response body, and an exception handler.
        RequestExecutor.executeSingleRequestWithScope(
            "PetDetectionImp",
            scope,
            {
                // Negative channel ids are clamped, so -1 is sent as 0. Null animal flags are
                // passed into the request unchanged.
                val req = UpdateDevPetDetStatusReq(deviceId, channelId.coerceAtLeast(0), enableDog, enableCat, enableOther)
                TPNetworkContext.submitCloudReqWithSubUrl(
                    "/tcss/petDetect/v1/",
                    "updateDetectStatus",
                    req,
                    "service.bizCloud"
                )
            },
            {
                // Code 0 reports an empty message. Any other code is mapped to readable text by
                // the network layer.
                if(it.first ==0){
                    callback.callback(it.first,"","")
                }else{
                    callback.callback(it.first,"", TPNetworkContext.getErrorMessage(it.first))
                }
            },
            {
                // A thrown exception is reported as code -1, with the exception text as the
                // message.
                callback.callback(-1,"",it.toString())
            }
        )

        // This runs once the request has been handed to the executor. It is independent of the
        // request's outcome.
        callback.onRequest()
    }

    /**
     * 获取宠物检测开关状态
     */
    fun getPetRecognition(scope: CoroutineScope, devID: String, channelId: Int, listIndex: Int, callback: (errorCode: Int, ret: Boolean) -> Unit) {
        // The sensor node name is the key for both the request and the response map. It must be
        // resolved from the same device, channel and list index that the request targets.
        val sensorNode = TPDeviceInfoStorageContext.getChannelSensorName(
            devID, channelId, listIndex, false, "pet_recognition"
        )
        val getBean = PetDetectionGet(CommonGetBean(arrayListOf(sensorNode)))
        scope.launch(Dispatchers.IO) {
            val resp = SettingManagerContext.sendDevRequestDefaults(devID, channelId, listIndex, getBean, isProxy = false)
            // The switch stays false when the request fails or the response lacks this node.
            var ret = false //开关状态
            if(resp.error == 0) {
                val petRecognitionResponse = TPGson.fromJson(resp.data, PetRecognitionResponse::class.java)
                // A missing level anywhere in the parsed response yields false.
                ret = petRecognitionResponse?.petDetection?.get(sensorNode)?.isEnable() ?: false
                //更新缓存开关状态
                val petDetectInfo = SettingManagerContext.getPetDetectInfo(channelId) ?: PetDetectInfo()
                petDetectInfo.updatePetRecognitionEnable(ret)
                SettingManagerContext.setPetDetectInfo(channelId, petDetectInfo)
            }
            // The raw device error code is passed through, so a nonzero code arrives with ret
            // false.
            withContext(Dispatchers.Main) {
                callback(resp.error, ret)
            }
        }
    }

    /**
     * 设置宠物检测开关
     */
    fun setPetRecognition(scope: CoroutineScope, devID: String, channelId: Int, listIndex: Int, enable: Boolean, callback: (errorCode: Int) -> Unit) {
        val sensorNode = TPDeviceInfoStorageContext.getChannelSensorName(
            devID, channelId, listIndex, false, "pet_recognition"
        )
        // The switch is sent as a string, "on" for true and "off" for false.
        val setBean = PetRecognitionSet(mapOf(sensorNode to PetRecognitionBean(if (enable) "on" else "off")))
        scope.launch(Dispatchers.IO) {
            val resp = SettingManagerContext.sendDevRequestDefaults(devID, channelId, listIndex, setBean, isProxy = false)
            // The cache takes the requested value only after the device accepts it. A failed set
            // leaves the cache unchanged.
            if(resp.error == 0) {
                //更新缓存开关状态
                val petDetectInfo = SettingManagerContext.getPetDetectInfo(channelId) ?: PetDetectInfo()
                petDetectInfo.updatePetRecognitionEnable(enable)
                SettingManagerContext.setPetDetectInfo(channelId, petDetectInfo)
            }
            withContext(Dispatchers.Main) {
                callback(resp.error)
            }
        }
    }

    override fun getPetDetStatus(
        scope: CoroutineScope,
        deviceId: String,
        channelId: Int,
        callback: (errorCode: Int, response: CheckDevPetDetStatusResponse?) -> Unit
    ) {
        RequestExecutor.executeSingleRequestWithScope(
            "PetDetectionImp",
            scope,
            {
                val req = CheckDevicePetDetReq(deviceId, channelId.coerceAtLeast(0))
                TPNetworkContext.submitCloudReqWithSubUrl(
                    "/tcss/petDetect/v1/",
                    "getDetectStatus",
                    req,
                    "service.bizCloud"
                )
            },
            {
                if(it.first ==0){
                    // If parsing yields null, the callback is never invoked for this successful
                    // response.
                    val response = TPGson.fromJson(it.second,CheckDevPetDetStatusResponse::class.java)
                    if(response !=null) {
                        callback(it.first,response)
                    }
                }else{
                    callback(it.first, null)
                }
            },
            {
                callback(-1,null)
            }
        )
    }

    /**
     * This asks the cloud whether the device supports pet detection, and it reports the isSupport
     * flag as the enabled value.
     */
    override fun getPetDetEnabled(
        scope: CoroutineScope,
        deviceId: String,
        channelId: Int,
        callback: (errorCode: Int, enable: Boolean?) -> Unit
    ) {
        RequestExecutor.executeSingleRequestWithScope(
            "PetDetectionImp",
            scope,
            {
                val req = CheckDevicePetDetReq(deviceId, channelId.coerceAtLeast(0))
                TPNetworkContext.submitCloudReqWithSubUrl(
                    "/tcss/petDetect/v1/",
                    "checkDeviceSupport",
                    req,
                    "service.bizCloud"
                )
            },
            {
                if(it.first ==0){
                    val response = TPGson.fromJson(it.second,CheckDevPetDetSupportResponse::class.java)
                    // A null parse result means no callback is made, the same as in
                    // getPetDetStatus.
                    if(response !=null) {
                        val support = response.isSupport
                        callback(it.first,support)
                    }
                }else{
                    // Error codes report false rather than null, so callers must check errorCode
                    // to tell a failure from "unsupported".
                    callback(it.first, false)
                }
            },
            {
                // An exception is reported as -1 with false.
                callback(-1,false)
            }
        )
    }
}
