/*
 * Reports a channel recording optimization request to NVRDetectViewModel on the main thread.
 * Success starts detection item 8 again, while errors and requests are handled by
 * ChnRecordFailCoroutine and ChnRecordRequestCoroutine.
 */
package app.devicesetting.viewmodel

import androidx.lifecycle.viewModelScope
import com.jaltatia.tpdevicesettingimplmodule.bean.NVRDetectItem
import devicesetting.RequestStateListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class OptimizeChnRecordCallback(val manager: NVRDetectViewModel): RequestStateListener {
    override fun onSuccess() {
        manager.viewModelScope.launch(Dispatchers.Main) {
            // The CHN_RECORD checked flag is cleared before item 8 is requested, so the new run
            // starts with it unchecked.
            manager.checkedItems[NVRDetectItem.CHN_RECORD.ordinal] = false
            manager.reqStartDetectItem(8)
        }
    }

    override fun onError() {
        manager.viewModelScope.launch(Dispatchers.Main) { ChnRecordFailCoroutine(manager) }
    }

    override fun onRequest() {
        manager.viewModelScope.launch(Dispatchers.Main) { ChnRecordRequestCoroutine(manager) }
    }
}
