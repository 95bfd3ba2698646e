/*
 * Applies the outcome of a message operation to the view model. On success, type 1 swaps in the
 * given messages and may toast, type 2 marks selected messages read, and then every success clears
 * the selection and posts the type to readStatusLive. On failure the error code becomes a toast
 * message.
 */
package messagelist

import viewmodel.MessageListV2ViewModel
import app.res.StringRes
import com.jaltatia.ipc.bean.MessageBean
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tpmsgimplmodule.DevMsgOperaResult
import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace

/**
 * 消息操作结果处理回调
 */
class MessageOperationFallbackResult(
    private val operationType: Int,
    private val viewModel: MessageListV2ViewModel,
    private val messages: List<MessageBean>,
    private val showToast: Boolean
) : DevMsgOperaResult {
    
    override fun onFinish(success: Boolean, message: String, errorCode: Int) {
        MethodTrace.enter(53475)
        
        if (success) {
            // Any type other than 1 or 2 skips both branches but still unselects and posts its
            // type below.
            when (operationType) {
                1 -> {
                    // Clearing before addAll leaves the list holding exactly messages, so an empty
                    // messages list leaves it empty.
                    viewModel.messageList.clear()
                    viewModel.messageList.addAll(messages)
                    if (showToast) {
                        viewModel.setLoadingStatus(toastMessage = BaseApplication.instance.getString(StringRes.operationSuccess))
                    }
                }
                2 -> {
                    // Only entries whose isSelect is true are changed, and the same objects stay
                    // in the list, so no new list is posted.
                    viewModel.messageList.forEach { message ->
                        if (message.isSelect) {
                            message.read = true
                        }
                    }
                }
            }
            viewModel.unselectAllMessages()
            viewModel.readStatusLive.postValue(operationType)
        } else {
            viewModel.setLoadingStatus(toastMessage = TPNetworkContext.getErrorMessage(errorCode))
        }
        
        MethodTrace.exit(53475)
    }
}
