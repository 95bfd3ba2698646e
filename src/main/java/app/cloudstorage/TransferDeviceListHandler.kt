/*
 * Handles one page of transferable devices, parsing the JSON body and appending the kept devices
 * to the shared CloudAIServiceManagerImpl.transferableDeviceBeans list. It also advances
 * CloudAIServiceManagerImpl.pushStartIndex. When isAppend is false, the list and index are reset
 * first, so the first page must be requested with it false. The callback gets the page size on
 * success, or an error code with result 0.
 */
package app.cloudstorage

import app.async.ResponseCallback
import app.devicehelper.UiHelper
import com.jaltatia.gson.TPGson
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpserviceimplmodule.bean.TransferDeviceListResponseBean
import tracelog.MethodTrace

class TransferDeviceListHandler(val isAppend:Boolean, private val resultCallback: ResponseCallback<Int>) : (Pair<Int,String>)->Unit{

    override fun invoke(result: Pair<Int, String>) {
        MethodTrace.enter(68675)
        if(result.first == 0){
            // A fresh load drops earlier pages and restarts the index at 0.
            if(!isAppend){
                CloudAIServiceManagerImpl.transferableDeviceBeans.clear()
                CloudAIServiceManagerImpl.pushStartIndex = 0
            }
            val data = TPGson.fromJson(
                result.second,
                TransferDeviceListResponseBean::class.java
            )?.apply {
                // The index grows by the raw page size, not the filtered count. For example, a
                // 20-device page where 5 pass the filter adds 20 to the index and 5 to the list.
                CloudAIServiceManagerImpl.pushStartIndex += deviceList.size
                // keep NVRs and devices that are offline, unbound or paused
                CloudAIServiceManagerImpl.transferableDeviceBeans.addAll(deviceList.filter { bean ->
                    bean.deviceType == UiHelper.nvrType || !(bean.isOnline && bean.boundStatus == 1 && !bean.isPaused)
                })
                // The reported count is also unfiltered, so 20 is reported in that example.
                resultCallback.callback(
                    0,
                    deviceList.size,
                    ""
                )
            }
            // This runs only when parsing yields null, because a parsed bean makes the apply block
            // return non-null. It reports -1 with that code's message.
            data?: resultCallback.callback(
                -1,
                0,
                TPNetworkContext.getErrorMessage(-1)
            )
        }else{
            // On a nonzero code the shared list and index are left unchanged, including the reset
            // for non-append loads.
            resultCallback.callback(
                result.first,
                0,
                TPNetworkContext.getErrorMessage(result.first)
            )
        }
        MethodTrace.exit(68675)
    }
}
