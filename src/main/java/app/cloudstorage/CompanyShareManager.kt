package app.cloudstorage

import app.async.ResponseCallback
import com.jaltatia.tpserviceexportmodule.bean.BusinessShareDeviceBean
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo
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
     * If tag is left out, it falls back to getCompanyId().
     */
    fun reqGetValidDevices(callback: ResponseCallback<Int>, tag: String = getCompanyId())

    fun getShareDevices(): ArrayList<BusinessShareDeviceBean>

    fun getShareDeviceCandidates(): ArrayList<BusinessShareDeviceBean>

    fun getShareDeviceHistory(): ArrayList<BusinessShareDeviceBean>

    /**
     * If tag is left out, it falls back to getCompanyId().
     */
    fun reqGetCurService(scope: CoroutineScope, callback: ResponseCallback<CloudStorageServiceInfo?>, tag: String = getCompanyId())
}
