/*
 * Wraps a SimpleCallback. On a successful response it parses the SD card lifetime reply and stores
 * its percentage as the selected plan index. It then always reports the response's error code
 * through onFinish.
 */
package devicesetting

import android.text.TextUtils
import app.callback3.SimpleCallback
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.gson.TPGson
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SdLifetimeInfoResp
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import tracelog.MethodTrace

internal class SdLifetimeCallback(private val simpleCallback: SimpleCallback) : DevResponseCallback{

    override fun onResponse(response: DevResponse) {
        MethodTrace.enter(90009)
        if (response.error == 0){
            // Parsing runs only when the transport error is 0, and the reply's own errorCode must
            // also be 0.
            val sdLifetimeInfoResp = TPGson.fromJson(response.data, SdLifetimeInfoResp::class.java)
            if (sdLifetimeInfoResp?.errorCode == 0){
                val planInfos = sdLifetimeInfoResp.hardDiskManage?.get("sd_lifetime_info")
                if(!planInfos.isNullOrEmpty()){
                    // Only the first entry of the sd_lifetime_info list is read, under the key
                    // sd_lifetime_info_1.
                    val percentage = planInfos[0].get("sd_lifetime_info_1")?.percentage
                    // isDigitsOnly accepts an empty string, hence the isNotEmpty check. For
                    // example, "85" sets index 85, while "85%" or "" leaves it unchanged.
                    if (percentage != null && percentage.isNotEmpty() && TextUtils.isDigitsOnly(percentage)){
                        SettingManagerContext.setSelectedPlanIndex(percentage.toInt())
                    }
                }
            }
        }
        simpleCallback.onFinish(response.error)
        MethodTrace.exit(90009)
    }

    override fun onLoading() {
        MethodTrace.enter(90004)
        simpleCallback.onLoading()
        MethodTrace.exit(90004)
    }
}
