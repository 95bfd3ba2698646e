package flowcard2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.BaseUiViewModel
import app.cloudservice.AppState
import app.cloudstorage.CloudStorageOrderManager
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpserviceexportmodule.bean.FlowCardInfoBeanWithDevID
import flowcard.cloudBatchReqGetFlowCardInfos

/**
 * The flow-card status list (FlowCardStatusListActivity): the cards of the account's LTE devices,
 * or of one device when the list is opened from that device's flow management.
 */
class FlowCardViewModel : BaseUiViewModel() {

    private val flowCards = MutableLiveData<List<FlowCardInfoBeanWithDevID>>()
    private val loading = MutableLiveData<Boolean>()
    private val operating = MutableLiveData<Boolean>()
    private var singleDevice = false
    private var cloudDeviceId = ""

    fun getFlowCards(): LiveData<List<FlowCardInfoBeanWithDevID>> = flowCards

    fun getLoading(): LiveData<Boolean> = loading

    fun getOperating(): LiveData<Boolean> = operating

    fun isSingleDevice(): Boolean = singleDevice

    fun setSingleDevice(isSingleDevice: Boolean) {
        singleDevice = isSingleDevice
    }

    fun setCloudDeviceId(id: String) {
        cloudDeviceId = id
    }

    /** The first load, with the loading dialog. */
    fun refreshFlowCards() {
        updateBaseUIState(loadingMessage = "")
        queryFlowCards()
    }

    /**
     * Asks the cloud for the cards of the listed devices: the one device in single-device mode,
     * else every own LTE device of the device list. [fromRefresh] is a pull to refresh.
     */
    fun queryFlowCards(fromRefresh: Boolean = false) {
        if (fromRefresh) {
            loading.value = true
        }
        val ids = if (singleDevice) {
            arrayListOf(cloudDeviceId)
        } else {
            AppState.deviceListService.getDevicesByTypeAll(0).orEmpty()
                .filter { it.isSupportLTE && !it.isShareFromOthers }
                .mapTo(ArrayList()) { it.cloudDeviceID }
        }
        cloudBatchReqGetFlowCardInfos(viewModelScope, ids) { errorCode, cards ->
            loading.value = false
            updateBaseUIState(dismissLoading = true)
            if (errorCode == 0) {
                flowCards.value = cards
            } else {
                updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(errorCode))
            }
        }
    }

    /** Opens the card's free trial package (a portrait card without a free package), then reloads. */
    fun activateFlowCard(card: FlowCardInfoBeanWithDevID) {
        if (operating.value == true) {
            return
        }
        operating.value = true
        val alias = AppState.devInfoService.getDevice(card.cloudDeviceId, -1, 0).getAlias().orEmpty()
        CloudStorageOrderManager.activateFreeTrial(viewModelScope, card.iccID, card.cloudDeviceId, alias) { errorCode ->
            operating.value = false
            if (errorCode == 0) {
                queryFlowCards()
            } else {
                updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(errorCode))
            }
        }
    }
}
