/*
 * Handles a numeric failure code from the feedback problem list request by forwarding that code to
 * the response callback.
 */
package app.mine

import app.async.ResponseCallback
import com.jaltatia.tplibcomm.bean.FeedbackProblemBean
import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace

class FeedbackProblemListFailure(
    private val responseCallback: ResponseCallback<List<FeedbackProblemBean>?>
) : (Int) -> Unit {
    override fun invoke(errorCode: Int) {
        MethodTrace.enter(18952)
        handleError(errorCode)
        MethodTrace.exit(18952)
    }

    private fun handleError(errorCode: Int) {
        MethodTrace.enter(18950)
        // The data slot gets MineManagerImpl.getFaqList() instead of an empty list, and the
        // message is the network layer's text for this error code.
        this.responseCallback.callback(
            errorCode,
            MineManagerImpl.getFaqList(),
            TPNetworkContext.getErrorMessage(errorCode)
        )
        MethodTrace.exit(18950)
    }
}
