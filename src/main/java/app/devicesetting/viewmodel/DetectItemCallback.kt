/*
 * Relays the result of one detection item on one channel back to NVRDetectViewModel on the main
 * thread: success moves the detection run forward, and failure updates only the status tied to
 * that item.
 */
package app.devicesetting.viewmodel

import androidx.lifecycle.viewModelScope
import com.jaltatia.tpdevicesettingimplmodule.bean.BtnActionStatus
import com.jaltatia.tpdevicesettingimplmodule.bean.NVRDetectionStatus
import com.jaltatia.tpdevicesettingimplmodule.bean.OptimizeStatus
import com.jaltatia.tpdevicesettingimplmodule.manager.NVRDetectCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DetectItemCallback(val manager: NVRDetectViewModel, val detectItem: Int, val chnIndex: Int): NVRDetectCallback {
    override fun onDetectItemFinish(errCode: Int, chnId: Int, executeTime: Long) {
        manager.viewModelScope.launch(Dispatchers.Main) {
            if (errCode == 0) {
                manager.runDetectItems(detectItem, chnIndex, true)
                // After a success, the run is closed once the current item index reaches 12; an
                // index of 11, for example, leaves it running.
                if (manager.getCurrentItemIndex() == 12) {
                    manager.finishDetect()
                }
            } else {
                // For a nonzero errCode, only items 3, 7, 14, 9, 8 and 2 change any status, and
                // every other item is ignored.
                when(detectItem) {
                    3 ->
                        manager.updateChnConnBtnStatus(chnIndex, BtnActionStatus.NONE)
                    7 ->
                        manager.chnOsdStatus.postValue(NVRDetectionStatus.OPTIMIZABLE)
                    14 ->
                        manager.firmwareStatus.postValue(NVRDetectionStatus.OPTIMIZABLE)
                    9 ->
                        manager.chnCodecOptimize.postValue(OptimizeStatus.FAIL)
                    8 ->
                        manager.chnRecordOptimize.postValue(OptimizeStatus.FAIL)
                    2 ->
                        manager.ipConflictOptimize.postValue(OptimizeStatus.FAIL)
                }
            }
        }
    }

    override fun onRequest() {
    }
}
