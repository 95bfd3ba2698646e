/*
 * Asks the cloud endpoint getMultiVersionConfig under /biz/v1/ for config updates. It sends the
 * app identity, version code, current account and the caller's current configs. The error code and
 * parsed result then go to a suspending callback.
 */
package devicesetting

import app.res.ServiceLocator
import com.jaltatia.gson.TPGson
import com.jaltatia.phone.system.TPAppsUtils
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.MultiVersionCurrentConfig
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.MultiVersionParams
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ResMultiVersionConfigBean
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tpnetworkutil.TPNetworkContext

suspend fun MultiVersionConfigUpdate(
    currentConfigList: ArrayList<MultiVersionCurrentConfig>,
    callback: suspend (error: Int, update: ResMultiVersionConfigBean) -> Unit
) {
    val params = MultiVersionParams(
        "SurveillanceSystem",
        "ANDROID",
        TPAppsUtils.getAppVersionCode(BaseApplication.getInstance()),
        ServiceLocator.getAccountService().getCurrentAccount(),
        currentConfigList
    )
    val pair = TPNetworkContext.submitCloudReqWithSubUrl(
        "/biz/v1/",
        "getMultiVersionConfig",
        params
    )
    // A null parse result falls back to an empty bean, so the callback never receives null.
    val obj = TPGson.fromJson(pair.second, ResMultiVersionConfigBean::class.java)
        ?: ResMultiVersionConfigBean()
    // A nonzero error discards any parsed body and passes an empty bean instead.
    callback(pair.first, if (pair.first != 0) ResMultiVersionConfigBean() else obj)
}
