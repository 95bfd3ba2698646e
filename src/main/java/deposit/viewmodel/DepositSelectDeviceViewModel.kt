/*
 * Manages creating deposits for devices that the user selects. A cloud device id, passed in
 * through setCloudDeviceId, is used both to build the device list and to count matching devices,
 * so it should be set before either call. createDeposit shows a loading state, runs the query on
 * the IO dispatcher, then moves to Main to update UI state and the failure flag.
 */
package deposit.viewmodel

import android.annotation.SuppressLint
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.BaseUiViewModel
import app.res.attr.DepositManagerImpl
import com.jaltatia.tpdepositimplmodule.GetNewDepositResultCallBack
import com.jaltatia.tpdepositimplmodule.bean.DepositErrorBean
import com.jaltatia.tplibcomm.bean.DepositDeviceBean
import com.jaltatia.tpnetworkutil.TPNetworkContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import tracelog.MethodTrace

class DepositSelectDeviceViewModel : BaseUiViewModel() {

    /**
     * When this is null, countMatchingDevices returns zero and buildDepositDevices receives null.
     */
    private var cloudDeviceId :String ?= null

    // 存单设备列表
    val depositDevices = MutableLiveData<List<DepositDeviceBean>>()

    // 创建存单后，失败数与设备数不一致时置为true
    private val hasFailedDevices = MutableLiveData<Boolean>(false)

    /**
     * 加载可存单设备
     */
    fun loadDepositDevices(): List<DepositDeviceBean> {
        MethodTrace.enter(22849)
        val result = DepositManagerImpl.buildDepositDevices(cloudDeviceId)
        MethodTrace.exit(22849)
        return result
    }

    /**
     * 获取选中列表中，和CloudDeviceId一致的设备数量
     */
    @SuppressLint("NewApi")
    fun countMatchingDevices(depositDeviceBeans: ArrayList<DepositDeviceBean>): Int {
        MethodTrace.enter(22878)
        // A null cloud id makes the let return null, and null == true is false. For example, if
        // two of three beans pass checkInputId, the count is 2.
        val result = depositDeviceBeans.count {
            cloudDeviceId?.let { cloudId ->
                DepositManagerImpl.checkInputId(it.cloudDeviceId, cloudId)
            } == true
        }
        MethodTrace.exit(22878)
        return result
    }

    fun getHasFailedDevices(): MutableLiveData<Boolean>{
        return hasFailedDevices
    }

    /**
     * 添加存单
     */
    fun createDeposit(depositDeviceBeans: ArrayList<DepositDeviceBean>) {
        MethodTrace.enter(22860)
        // Clears any earlier failure so that each submission starts with the flag false.
        hasFailedDevices.setValue(false)
        updateBaseUIState(loadingMessage = "")
        viewModelScope.launch(Dispatchers.IO) {
            MethodTrace.enter(22828)
            DepositManagerImpl.queryNewDepositResult(depositDeviceBeans, object : GetNewDepositResultCallBack {
                override fun onGetNewDepositResult(resultCode: Int, result: ArrayList<DepositErrorBean>?) {
                    MethodTrace.enter(22818)
                    // LiveData setValue must run on the main thread, so the callback's results are
                    // handled in a Main coroutine.
                    viewModelScope.launch(Dispatchers.Main) {
                        MethodTrace.enter(22801)
                        updateBaseUIState(dismissLoading = true)
                        if (resultCode == 0) {
                            // A null error list is treated as empty when building the message.
                            updateBaseUIState(toastMessage = DepositManagerImpl.getErrorMessage(depositDeviceBeans.size, result ?: ArrayList()))
                            // For example, with 3 devices submitted and 1 error entry, the flag
                            // turns true and deposit info is refreshed. With 3 entries, nothing
                            // changes.
                            if ((result?.size ?: 0) != depositDeviceBeans.size) {
                                hasFailedDevices.setValue(true)
                                DepositManagerImpl.updateDepositInfo(true)
                            }
                        } else {
                            // Non-zero codes show a network error message instead.
                            updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(resultCode))
                        }
                        MethodTrace.exit(22801)
                    }
                    MethodTrace.exit(22818)
                }
            })
            MethodTrace.exit(22828)
        }
        MethodTrace.exit(22860)
    }

    fun setCloudDeviceId(id: String?){
        cloudDeviceId = id
    }

}
