/*
 * Loads cloud-storage service entries for the user's bound devices and submits coupons for
 * selected entries, publishing results through LiveData and loading or toast state through
 * updateBaseUIState. loadDevicesForCloud gathers device and channel id pairs and starts a support
 * query. When that query succeeds, getDeviceServiceInfos reads the used services, sorts them off
 * the main thread and publishes them to serviceInfos. uploadCoupons turns chosen entries into
 * CouponBean objects, submits them and writes the returned string into the tag LiveData. Both
 * requests show loading in onRequest and dismiss it in callback.
 */
package cloudstorage2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.async.ResponseCallback
import app.base.BaseUiViewModel
import app.cloudservice.AppState
import app.cloudservice.CloudServiceHelper
import app.res.StringRes
import app.cloudstorage.CloudStorageServiceManagerImpl
import app.coupon.CouponManager
import cloudservice2.CloudStorageSorter
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo
import com.jaltatia.tpserviceimplmodule.bean.CouponBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CloudStorageChooseDeviceViewModel : BaseUiViewModel() {
    /**
     * Set to an empty list when no device qualifies or the query fails, so observers see an empty
     * list rather than the previous one.
     */
    private val serviceInfos: MutableLiveData<List<CloudStorageServiceInfo>> = MutableLiveData()
    /**
     * Starts as the empty string and afterwards holds the response string of the latest successful
     * coupon submission.
     */
    private val tag = MutableLiveData("")

    /**
     * Called only from the success branch of the support query in loadDevicesForCloud, and runs in
     * viewModelScope, so it is cancelled when the ViewModel is cleared.
     */
    private fun getDeviceServiceInfos() {
        viewModelScope.launch {
            val usedServices = CloudStorageServiceManagerImpl.getUsedServices()
            // The value returned by withContext is discarded, so the published order is whatever
            // sortByState leaves in usedServices.
            withContext(Dispatchers.Default) { CloudStorageSorter.sortByState(usedServices) }
            // Runs on viewModelScope's main dispatcher, so setting value directly is allowed here.
            serviceInfos.value = usedServices
        }
    }

    /**
     * Exposed as mutable because the coupon callback writes the result through this getter.
     */
    fun getTagLiveData(): MutableLiveData<String> {
        return tag
    }

    fun getServiceInfos(): LiveData<List<CloudStorageServiceInfo>> = serviceInfos

    /**
     * The serviceInfos and tag parameters shadow the fields of the same name; tag is only passed
     * on to submitCouponBeans.
     */
    fun uploadCoupons(couponType: Int, serviceInfos: MutableList<CloudStorageServiceInfo>, tag: String) {
        val couponBeans = arrayListOf<CouponBean>()
        serviceInfos.forEach { serviceInfo ->
            val cloudDevice = AppState.devInfoService.getDevice(serviceInfo.getCloudDeviceID(), serviceInfo.getChannelID(), 0)
            // For devices whose type is not 0 or that support multiple sensors, the name is the
            // channel display name; otherwise it is the alias, or empty when the alias is null.
            val name = if (cloudDevice.getType() != 0 || cloudDevice.isSupportMultiSensor()) CloudServiceHelper.getChannelDisplayName(cloudDevice, serviceInfo.getChannelID()) else cloudDevice.getAlias().orEmpty()
            couponBeans.add(CouponBean(deviceId = cloudDevice.getCloudDeviceID().orEmpty(), deviceName = name, channelId = serviceInfo.getChannelID(), deviceType = cloudDevice.getType()))
        }
        CouponManager.getInstance().submitCouponBeans(couponType, couponBeans, object : ResponseCallback<String> {
            override fun onRequest() {
                updateBaseUIState(loadingMessage = "")
            }

            override fun callback(errorCode: Int, res: String, error: String) {
                if (errorCode == 0) {
                    updateBaseUIState(dismissLoading = true)
                    // Only errorCode 0 writes res into the tag LiveData; other codes show error as
                    // a toast.
                    getTagLiveData().value = res
                } else {
                    updateBaseUIState(dismissLoading = true, toastMessage = error)
                }
            }
        }, tag)
    }

    /**
     * Collects bound, cloud-capable devices that are not flagged isOthers; when onlyAIDevice is
     * true, they must also support the AI assistant.
     */
    fun loadDevicesForCloud(onlyAIDevice: Boolean) {
        val deviceList = AppState.deviceListService.getDevicesByTypeAll(0).orEmpty()
        val devIds = mutableListOf<String>()
        val channelIds = mutableListOf<Int>()
        deviceList.forEach {
            if (!it.isOthers && it.isBind && it.isSupportCloudStorage) {
                if (!onlyAIDevice || it.isSupportAIAssistant) {
                    // NVR and multi-sensor devices add one pair per channel, for example three
                    // channels giving the same id three times. Other devices add one pair with
                    // channel 0, so devIds[i] always matches channelIds[i].
                    if (it.isNVR || it.isSupportMultiSensor) {
                        for (i in 0 until it.channelList.size) {
                            devIds.add(it.cloudDeviceID)
                            channelIds.add(it.channelList[i].getChannelID())
                        }
                    } else {
                        channelIds.add(0)
                        devIds.add(it.cloudDeviceID)
                    }
                }
            }
        }
        // When nothing qualifies, a toast is shown, an empty list is published and no query is
        // started.
        if (devIds.isEmpty()) {
            updateBaseUIState(toastMessage = BaseApplication.app.getString(StringRes.STR_ADD_DEVICE_FIRST))
            serviceInfos.value = mutableListOf()
            return
        }
        val ids = channelIds.toIntArray()
        CloudStorageServiceManagerImpl.startDeviceSupportQuery(viewModelScope, devIds, ids, object : ResponseCallback<Int> {
            override fun onRequest() {
                updateBaseUIState(loadingMessage = "")
            }

            override fun callback(errorCode: Int, data: Int, error: String) {
                // Loading is dismissed before branching, so it closes on both success and failure.
                updateBaseUIState(dismissLoading = true)
                if (errorCode == 0) {
                    getDeviceServiceInfos()
                } else {
                    updateBaseUIState(toastMessage = error)
                    serviceInfos.value = mutableListOf()
                }
            }
        })

    }


}
