package cloudservice2

import app.async.ResponseCallback
import app.cloudstorage.CloudAIServiceManagerImpl
import app.cloudstorage.CloudStorageServiceManagerImpl
import app.cloudstorage.CompanyShareServiceManager
import app.cloudstorage.PaidShareServiceManagerImpl
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo
import kotlinx.coroutines.CoroutineScope

/**
 * The services of one kind that the meal list (CloudMealListActivity) shows for a channel or the
 * account: the list it has loaded, its next page (a refresh starts again), the service in use and
 * the change of the service in use. Each kind hands on to its service manager.
 */
interface ServiceDataProvider {
    fun getServices(): List<CloudStorageServiceInfo>

    fun requestServices(refresh: Boolean, callback: ResponseCallback<Int>)

    fun requestCurrentService(scope: CoroutineScope, callback: ResponseCallback<CloudStorageServiceInfo?>)

    /** Only cloud storage changes the service in use (changeServiceStatus); the other kinds answer -1. */
    fun requestChangeService(serviceId: String, callback: ResponseCallback<Int>) {
        callback.callback(-1, -1, "")
    }
}

private const val TAG = "ServiceDataProvider"

/** Type 0: the cloud storage services of a channel. */
class CloudServiceProvider(private val deviceId: String, private val channelId: Int) : ServiceDataProvider {
    override fun getServices(): List<CloudStorageServiceInfo> =
        CloudStorageServiceManagerImpl.getServiceInfoList(deviceId, channelId)

    override fun requestServices(refresh: Boolean, callback: ResponseCallback<Int>) =
        CloudStorageServiceManagerImpl.fetchServiceList(deviceId, channelId, refresh, callback, TAG)

    override fun requestCurrentService(scope: CoroutineScope, callback: ResponseCallback<CloudStorageServiceInfo?>) {
        CloudStorageServiceManagerImpl.createCloudRequest(scope, deviceId, channelId, callback)
    }

    override fun requestChangeService(serviceId: String, callback: ResponseCallback<Int>) =
        CloudStorageServiceManagerImpl.requestServiceStatusChange(deviceId, channelId, serviceId, callback, TAG)
}

/** Type 1: the time packages (paid share services) of a channel. */
class ShareServiceProvider(private val deviceId: String, private val channelId: Int) : ServiceDataProvider {
    override fun getServices(): List<CloudStorageServiceInfo> =
        PaidShareServiceManagerImpl.getServiceInfoList(deviceId, channelId)

    override fun requestServices(refresh: Boolean, callback: ResponseCallback<Int>) =
        PaidShareServiceManagerImpl.requestServiceList(deviceId, channelId, refresh, callback, TAG)

    override fun requestCurrentService(scope: CoroutineScope, callback: ResponseCallback<CloudStorageServiceInfo?>) {
        PaidShareServiceManagerImpl.createCloudRequest(scope, deviceId, channelId, callback)
    }
}

/** Type 5: the AI assistant services of a channel. */
class AiServiceProvider(private val deviceId: String, private val channelId: Int) : ServiceDataProvider {
    override fun getServices(): List<CloudStorageServiceInfo> =
        CloudAIServiceManagerImpl.getServiceInfoList(deviceId, channelId)

    override fun requestServices(refresh: Boolean, callback: ResponseCallback<Int>) =
        CloudAIServiceManagerImpl.fetchServiceList(deviceId, channelId, refresh, callback, TAG)

    override fun requestCurrentService(scope: CoroutineScope, callback: ResponseCallback<CloudStorageServiceInfo?>) {
        CloudAIServiceManagerImpl.createCloudRequest(scope, deviceId, channelId, callback)
    }
}

/** Type 3: the business share services of the account (no device). */
class CompanyShareServiceProvider : ServiceDataProvider {
    override fun getServices(): List<CloudStorageServiceInfo> = CompanyShareServiceManager.getServiceListItems()

    override fun requestServices(refresh: Boolean, callback: ResponseCallback<Int>) =
        CompanyShareServiceManager.refreshServiceList(refresh, callback, TAG)

    override fun requestCurrentService(scope: CoroutineScope, callback: ResponseCallback<CloudStorageServiceInfo?>) =
        CompanyShareServiceManager.reqGetCurService(scope, callback, TAG)
}
