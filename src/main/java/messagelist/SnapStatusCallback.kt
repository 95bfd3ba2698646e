/*
 * Callback for a snapshot-status query: onStart sets loading status only when showLoading is true,
 * while onFinish reloads the message list, posts the status given at construction and sets loading
 * status every time.
 */
package messagelist

import viewmodel.MessageListV2ViewModel
import app.devmsg.ops.MessageCallback
import com.jaltatia.tpmsgimplmodule.bean.SnapDataStatus
import tracelog.MethodTrace

/**
 * 消息查询抓拍状态回调
 */
class SnapStatusCallback(
    private val showLoading: Boolean,
    private val viewModel: MessageListV2ViewModel,
    private val status: SnapDataStatus
) : MessageCallback {
    
    override fun onStart() {
        MethodTrace.enter(53527)
        if (showLoading) {
            viewModel.setLoadingStatus("")
        }
        MethodTrace.exit(53527)
    }
    
    override fun onFinish() {
        MethodTrace.enter(53532)
        // The reload call returns before the status is posted, so snapStatusLive observers run
        // after it.
        viewModel.reloadMessageList()
        viewModel.snapStatusLive.postValue(status)
        viewModel.setLoadingStatus(showLoading = true)
        MethodTrace.exit(53532)
    }
}
