/*
 * Drives the button status for the re-add request at one channel index. It shows DOING while the
 * request runs. On error it shows FAIL, then NONE. On success it retries the channel connection at
 * that index.
 */
package app.devicesetting.viewmodel

import androidx.lifecycle.viewModelScope
import com.jaltatia.tpdevicesettingimplmodule.bean.BtnActionStatus
import com.jaltatia.tpdevicesettingimplmodule.bean.NVRDetectItem
import devicesetting.RequestStateListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ReAddIpcCallback(val manager: NVRDetectViewModel, val index: Int): RequestStateListener {
    override fun onSuccess() {
        manager.viewModelScope.launch(Dispatchers.Main) {
            manager.checkedItems[NVRDetectItem.CHN_CONN.ordinal] = false
            manager.retryChnConnAt(index)
            // As in DetectItemCallback, a current item index of 12 after the retry closes the
            // detection run.
            if (manager.getCurrentItemIndex() == 12)
                manager.finishDetect()
        }
    }

    override fun onError() {
        manager.viewModelScope.launch(Dispatchers.Main) {
            manager.updateChnConnBtnStatus(index, BtnActionStatus.FAIL)
            // The reset goes through the view model's handler, so FAIL stays visible for 2000 ms
            // before the button returns to NONE.
            manager.handler.postDelayed({ manager.updateChnConnBtnStatus(index, BtnActionStatus.NONE) }, 2000)
        }
    }

    override fun onRequest() {
        manager.viewModelScope.launch(Dispatchers.Main) {
            manager.updateChnConnBtnStatus(index, BtnActionStatus.DOING)
        }
    }
}
