/*
 * Handles a push-status request: onRequest may set loading status first, and callback passes the
 * result to onPushStatusResult, which posts it to messageCountMap. When showLoading is true, the
 * result also sets loading status and posts false to isBusyLive.
 */
package messagelist

import viewmodel.MessageListV2ViewModel
import app.async.ResponseCallback
import java.util.concurrent.ConcurrentHashMap
import tracelog.MethodTrace

/**
 * 推送状态回调
 */
class PushStatusCallback(
    private val showLoading: Boolean,
    private val viewModel: MessageListV2ViewModel
) : ResponseCallback<Any?> {
    
    override fun callback(errorCode: Int, data: Any?, message: String) {
        MethodTrace.enter(53334)
        @Suppress("UNCHECKED_CAST")
        onPushStatusResult(errorCode, (data as? ConcurrentHashMap<Long, Int>) ?: ConcurrentHashMap(), message)
        MethodTrace.exit(53334)
    }
    
    override fun onRequest() {
        MethodTrace.enter(53316)
        if (showLoading) {
            viewModel.setLoadingStatus("")
        }
        MethodTrace.exit(53316)
    }
    
    fun onPushStatusResult(errorCode: Int, res: ConcurrentHashMap<Long, Int>, error: String) {
        MethodTrace.enter(53330)
        
        // The map is posted whatever errorCode is, so a failed request with no map clears the
        // counts to an empty map.
        viewModel.messageCountMap.postValue(res)
        if (showLoading) {
            viewModel.setLoadingStatus(showLoading = true)
            viewModel.isBusyLive.postValue(false)
        }
        
        MethodTrace.exit(53330)
    }
}
