package messagelist

import androidx.lifecycle.viewModelScope
import app.devmsg.ops.ServiceLocator
import app.res.StringRes
import base.AppBaseViewModel
import com.jaltatia.ipc.bean.MessageBean
import com.jaltatia.tpmsgexport.core.MessageService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class MessageDetailViewModel : AppBaseViewModel() {
    companion object {
        private const val PRE_LOAD_TRIGGER_NUM = 10
    }
    private fun handleSnapshotRecordChange(cloudMode:Boolean, resultCode:Int, recordId:String, dirPath:Array<String>){
        viewModelScope.launch {
            when (cloudMode){
                true -> when (resultCode) {
                    0 -> {
                        // Result code 0 publishes progress with the first directory path, or an
                        // empty string when dirPath is empty; the branch yields null so no toast
                        // is shown.
                        progressData.postValue(Triple(true,recordId,dirPath.getOrNull(0) ?: ""))
                        null
                    }
                    1-> appContext.getString(StringRes.cloud_snapshot_fail_1)
                    2-> appContext.getString(StringRes.cloud_snapshot_fail_2)
                    3-> appContext.getString(StringRes.cloud_snapshot_fail_3)
                    4-> appContext.getString(StringRes.cloud_snapshot_fail_4)
                    else-> appContext.getString(StringRes.cloud_snapshot_fail_other)
                }
                else->when(resultCode){
                    0 -> {
                        progressData.postValue(Triple(false,recordId,dirPath.getOrNull(0) ?: ""))
                        null
                    }
                    1-> appContext.getString(StringRes.local_snapshot_fail_1)
                    else-> appContext.getString(StringRes.local_snapshot_fail_other)
                }
            }.also { it?.run { updateLoadingStatus(toastMsg = this) } }
        }
    }
    private fun createStringsCallback(skipUpdate:Boolean, index:Int): (String) -> Unit = { strings ->
        if (!skipUpdate) {
            ServiceLocator.instance.updateMessageStrings(strings, index)
        }
        updateStateData.postValue(UpdateState(true))
    }
    // Success only when the result code is 0 and the operation reported success
    private fun wrapResultCallback(callback: (Boolean) -> Unit): (Int, Boolean) -> Unit = { code, success ->
        callback(code == 0 && success)
    }
    private fun createSelectCallback(currentMessageBean: MessageBean) = object : MessageService.OperationCallback {
        override fun onFinish(success: Boolean, message: String, code: Int) {
            // A failed operation leaves the bean unselected and posts no change.
            if (success) {
                currentMessageBean.setSelect(true)
                messageChangeData.postValue(MessageChange(2, currentMessageBean.messageId))
            }
        }
    }
    private fun reloadDataCoroutine(getSelectModeDevice:Boolean){
        // The loading indicator is switched on before the list is posted.
        updateLoadingStatus(showLoading = true)
        listData.postValue(getListForDeviceType(getSelectModeDevice))
    }
    private suspend fun CoroutineScope.tryPreloadCoroutine(lastID:Int,selectedDeviceList:List<MessageBean>,
                                                           getSelectModeDevice:MessageDetailViewModel,
                                                           firstID:IntArray,
                                                           lastID1:IntArray,
                                                           listID1:IntArray,
                                                           getCurSelMsgDevice:Boolean){
        var preSuccess=false
        var nextSuccess=false
        val resEarlier:Deferred<Boolean>
        val resLater:Deferred<Boolean>
        // Close to both ends of the list: preload in both directions at once
        if(lastID<PRE_LOAD_TRIGGER_NUM&&(lastID>=selectedDeviceList.size-PRE_LOAD_TRIGGER_NUM)){
            resEarlier= async { getSelectModeDevice.preloadMessageDataOf(true,firstID,lastID1,listID1) }
            resLater= async { getSelectModeDevice.preloadMessageDataOf(false,firstID,lastID1,listID1) }
            // Both preloads are started before either is awaited, so they run concurrently.
            preSuccess= resEarlier.await()
            nextSuccess= resLater.await()
        }else if (lastID<PRE_LOAD_TRIGGER_NUM){
            // Only the start of the list is near: a single preload with the flag false, the
            // opposite flag from the one the earlier branch's result is stored under.
            preSuccess=getSelectModeDevice.preloadMessageDataOf(false,firstID,lastID1,listID1)
        }
        else if (lastID>=selectedDeviceList.size-PRE_LOAD_TRIGGER_NUM){
            // Only the end of the list is near: a single preload with the flag true.
            nextSuccess=getSelectModeDevice.preloadMessageDataOf(true,firstID,lastID1,listID1)
        }
        // A successful earlier-side preload rebuilds the list and returns, so the later-side check
        // does not rebuild it a second time.
        preSuccess.takeIf { it }?.run {
            getSelectModeDevice.listData.value = getSelectModeDevice.getListForDeviceType(getCurSelMsgDevice)
            return
        }
        nextSuccess.takeIf { it }?.run {
            getSelectModeDevice.listData.value = getSelectModeDevice.getListForDeviceType(getCurSelMsgDevice)
        }
    }


}
