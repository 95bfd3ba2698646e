package app.devicesetting.viewmodel

import androidx.lifecycle.viewModelScope
import com.jaltatia.tpdevicesettingimplmodule.bean.BtnActionStatus
import com.jaltatia.tpdevicesettingimplmodule.bean.NVRDetectItem
import devicesetting.RequestStateListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * index is the channel position whose re-add button this callback drives.
 */
class ReAddIpcCallback(val manager: DeviceCoverManager, val index: Int): RequestStateListener {
    override fun onSuccess() {
        manager.viewModelScope.launch(Dispatchers.Main) {
            manager.getCheckedItems()[NVRDetectItem.CHN_CONN.ordinal] = false
            manager.peekRetryChnConnAt(index)
            // Only when the current item index has reached 12 does a successful re-add finish
            // detection.
            if (manager.getCurrentItemIndex() == 12)
                manager.onDetectFinishedDelayed()
        }
    }

    override fun onError() {
        manager.viewModelScope.launch(Dispatchers.Main) {
            manager.updateBtnStatus(index, BtnActionStatus.FAIL)
            // FAIL shows for 2000 ms, then the button falls back to NONE so the re-add can be
            // retried.
            manager.getHandler().postDelayed({ manager.updateBtnStatus(index, BtnActionStatus.NONE) }, 2000)
        }
    }

    override fun onRequest() {
        manager.viewModelScope.launch(Dispatchers.Main) {
            manager.updateBtnStatus(index, BtnActionStatus.DOING)
        }
    }
}
