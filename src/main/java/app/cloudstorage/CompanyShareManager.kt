package app.cloudstorage

import app.async.ResponseCallback
import com.jaltatia.tpserviceexportmodule.bean.BusinessShareDeviceBean
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo
import com.jaltatia.tpserviceexportmodule.service.ServiceService
import kotlinx.coroutines.CoroutineScope
import tracelog.MethodTrace

interface CompanyShareManager {

    /**
     * The default ID is the interface's simple class name, so it is the same for every
     * implementation.
     */
    fun getCompanyId(): String {
        MethodTrace.enter(74004)
        val simpleName = CompanyShareManager::class.java.simpleName
        MethodTrace.exit(74004)
        return simpleName
    }

    /**
     * If businessId is left out, it falls back to getCompanyId().
     */
    fun companyShareReqGetValidDevices(callback: ResponseCallback<Int>, businessId: String = getCompanyId())

    fun getShareDevices(): ArrayList<BusinessShareDeviceBean>

    fun getShareDeviceCandidates(): ArrayList<BusinessShareDeviceBean>

    fun getShareDeviceHistory(): ArrayList<BusinessShareDeviceBean>

    /**
     * If owner is left out, it comes from ServiceService.getDefaultOwner() at call time.
     */
    fun companyShareReqGetCurService(co: CoroutineScope, callback: ResponseCallback<CloudStorageServiceInfo>, owner: String = ServiceService.getDefaultOwner())
}
