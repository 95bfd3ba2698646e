/*
 * Turns on the view model's loading status, then runs the callback directly in the calling
 * coroutine.
 */
package messagelist

import viewmodel.MessageListV2ViewModel
import tracelog.MethodTrace

/**
 * 检查用户信息的协程版本
 */
suspend fun checkUserInfoCoroutine(
    viewModel: MessageListV2ViewModel,
    callback: () -> Unit
) {
    MethodTrace.enter(53226)
    
    viewModel.setLoadingStatus(showLoading = true)
    
    callback()
    
    MethodTrace.exit(53226)
}
