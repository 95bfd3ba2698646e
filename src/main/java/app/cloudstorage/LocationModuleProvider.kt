package app.cloudstorage

import app.async.ResponseCallback
import com.jaltatia.tpserviceimplmodule.bean.ServeTransBean

/**
 * The transfer devices of service type 17, which has no manager of its own: getServiceProvider
 * serves every unlisted type with the cloud storage manager, so its cached list and paged fetch
 * answer here.
 */
object LocationModuleProvider {
    private const val SERVICE_TYPE = 17

    fun getCachedServiceList(): List<ServeTransBean> =
        getServiceProvider(SERVICE_TYPE).listCachedServeTrans()

    fun fetchServiceList(reuseCache: Boolean, callback: ResponseCallback<Int>) {
        getServiceProvider(SERVICE_TYPE).cloudReqGetTransferDevices(reuseCache, callback)
    }
}
