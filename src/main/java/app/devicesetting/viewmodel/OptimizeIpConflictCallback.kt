/*
 * Follows an IP conflict optimization request through ipConflictOptimize on the main thread.
 * onRequest sets it to OPTIMIZING and onError to FAIL. onSuccess clears the IP_CONFLICT checked
 * flag and starts detection item 2 again.
 */
package app.devicesetting.viewmodel

import androidx.lifecycle.viewModelScope
import com.jaltatia.tpdevicesettingimplmodule.bean.NVRDetectItem
import com.jaltatia.tpdevicesettingimplmodule.bean.OptimizeStatus
import devicesetting.RequestStateListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class OptimizeIpConflictCallback(val manager: NVRDetectViewModel): RequestStateListener {
    override fun onSuccess() {
        manager.viewModelScope.launch(Dispatchers.Main) {
            // The flag is cleared before reqStartDetectItem(2), so that request sees IP_CONFLICT
            // as unchecked.
            manager.checkedItems[NVRDetectItem.IP_CONFLICT.ordinal] = false
            manager.reqStartDetectItem(2)
        }
    }

    override fun onError() {
        manager.viewModelScope.launch(Dispatchers.Main) {
            manager.ipConflictOptimize.postValue(OptimizeStatus.FAIL)
        }
    }

    override fun onRequest() {
        manager.viewModelScope.launch(Dispatchers.Main) {
            manager.ipConflictOptimize.postValue(OptimizeStatus.OPTIMIZING)
        }
    }
}
