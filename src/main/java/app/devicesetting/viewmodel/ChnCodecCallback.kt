/*
 * Relays the request lifecycle of a channel codec optimization into the view model. Start sets
 * chnCodecOptimize to OPTIMIZING and an error sets it to FAIL. Success clears the CHN_CODEC entry
 * in checkedItems and asks the view model to start detect item 9. Each callback posts its change
 * as a coroutine in viewModelScope on the main dispatcher, so the state is written on the main
 * thread whichever thread calls back.
 */
package app.devicesetting.viewmodel

import androidx.lifecycle.viewModelScope
import com.jaltatia.tpdevicesettingimplmodule.bean.NVRDetectItem
import com.jaltatia.tpdevicesettingimplmodule.bean.OptimizeStatus
import devicesetting.RequestStateListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import tracelog.MethodTrace

class ChnCodecCallback(
    private val viewModel: NVRDetectViewModel
) : RequestStateListener {
    override fun onRequest() {
        MethodTrace.enter(108350)
        viewModel.viewModelScope.launch(Dispatchers.Main) {
            MethodTrace.enter(108342)
            viewModel.chnCodecOptimize.value =
                OptimizeStatus.OPTIMIZING
            MethodTrace.exit(108342)
        }
        MethodTrace.exit(108350)
    }

    override fun onSuccess() {
        MethodTrace.enter(108351)
        viewModel.viewModelScope.launch(Dispatchers.Main) {
            MethodTrace.enter(108346)
            // checkedItems is indexed by the enum ordinal, so it needs a slot for every
            // NVRDetectItem entry.
            viewModel.checkedItems[NVRDetectItem.CHN_CODEC.ordinal] =
                false
            viewModel.reqStartDetectItem(9)
            MethodTrace.exit(108346)
        }
        MethodTrace.exit(108351)
    }

    override fun onError() {
        MethodTrace.enter(108352)
        viewModel.viewModelScope.launch(Dispatchers.Main) {
            MethodTrace.enter(108338)
            viewModel.chnCodecOptimize.value =
                OptimizeStatus.FAIL
            MethodTrace.exit(108338)
        }
        MethodTrace.exit(108352)
    }
}
