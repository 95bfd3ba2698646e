/*
 * Loads the flow card and the upgradeable items for an upgrade screen and publishes both through
 * LiveData. The card comes from FlowCardManager locally or from the cloud, picked by selectedIccId
 * or else the card marked "inUse". switchFlowCard checks the current card's ICC status and then
 * reloads the card from the cloud. The upgradeable list comes from the manager's cache when that
 * cache is non-empty; FlowCardInfoViewModel.loadUpgradeableList and this class both fill it.
 */
package flowcard2

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.async.ResponseCallback
import app.base.BaseUiViewModel
import app.cloudstorage.CloudStorageOrderManager
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpserviceexportmodule.bean.FlowCardInfoBean
import com.jaltatia.tpserviceimplmodule.bean.FlowCardUpgradeableItemBean
import flowcard.FlowCardManager
import flowcard.cloudFlowCardReqUpgradeableList
import flowcard.cloudReqGetFlowCardInfo
import flowcard.findFlowCardByIccId
import flowcard.findFlowCardByUseStatus
import tracelog.MethodTrace

class FlowCardUpgradeViewModel : BaseUiViewModel() {
    val upgradeableList = MutableLiveData<List<FlowCardUpgradeableItemBean>>()

    val infoLiveData = MutableLiveData<FlowCardInfoBean>()

    var selectedIccId: String = ""

    /**
     * 加载流量卡信息
     * @param fromCloud 是否从云端刷新
     * @param cloudDeviceID 设备ID
     */
    fun loadFlowCardInfo(fromCloud: Boolean, cloudDeviceID: String, withLoading: Boolean = true) {
        MethodTrace.enter(66200)
        // Unlike FlowCardInfoViewModel, there is no builtinOnly choice, and the picked card is
        // published whatever errorCode says, after loading is dismissed. On an error the message
        // goes in as updateBaseUIState's first argument.
        if (fromCloud.not()) {
            infoLiveData.value =
                FlowCardManager.getInstance().findCard(cloudDeviceID, selectedIccId)
        } else {
            if (withLoading) {
                updateBaseUIState("")
            }
            viewModelScope.cloudReqGetFlowCardInfo(
                cloudDeviceID
            ) { errorCode, result ->
                val fcb = if (selectedIccId.isNotEmpty()) {
                    findFlowCardByIccId(result, selectedIccId)
                } else {
                    findFlowCardByUseStatus(result, "inUse")
                }
                updateBaseUIState(dismissLoading = true)
                if (errorCode != 0) {
                    updateBaseUIState(
                        TPNetworkContext.getErrorMessage(errorCode)
                    )
                }
                infoLiveData.value = fcb
            }
        }
        MethodTrace.exit(66200)
    }

    fun switchFlowCard(cloudDeviceID: String) {
        MethodTrace.enter(66213)
        // Works like FlowCardInfoViewModel.reloadFlowCard: onRequest opens loading, and on success
        // the card reloads with withLoading false, so the reload's callback dismisses loading.
        val iccId = infoLiveData.value?.iccID ?: ""
        CloudStorageOrderManager.queryIccStatus(viewModelScope, iccId,
            object : ResponseCallback<String> {
                override fun onRequest() {
                    MethodTrace.enter(66124)
                    updateBaseUIState("")
                    MethodTrace.exit(66124)
                }

                override fun callback(
                    errorCode: Int,
                    data: String,
                    errorMessage: String
                ) {
                    MethodTrace.enter(66131)
                    if (errorCode == 0) {
                        loadFlowCardInfo(true, cloudDeviceID, false)
                    } else {
                        updateBaseUIState(
                            dismissLoading = true,
                            toastMessage = TPNetworkContext.getErrorMessage(errorCode)
                        )
                    }
                    MethodTrace.exit(66131)
                }
            })
        MethodTrace.exit(66213)
    }

    /**
     * 加载本地可升级列表
     */
    fun loadUpgradeableList() {
        MethodTrace.enter(66190)
        // A non-empty cache is published without a request. An empty cache triggers a fetch whose
        // result is published even on error, but is cached only on errorCode 0, so a failed fetch
        // is tried again on the next call.
        val items = FlowCardManager.getInstance().upgradeableItems
        if (items.isEmpty()) {
            updateBaseUIState("")
            viewModelScope.cloudFlowCardReqUpgradeableList { errorCode, result ->
                updateBaseUIState(dismissLoading = true)
                upgradeableList.value = result
                if (errorCode == 0) {
                    FlowCardManager.getInstance().upgradeableItems = result
                } else {
                    updateBaseUIState(
                        TPNetworkContext.getErrorMessage(
                            errorCode,
                            4
                        )
                    )
                }
            }
        } else {
            upgradeableList.value = items
        }
        MethodTrace.exit(66190)
    }
}
