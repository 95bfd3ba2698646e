/*
 * Converts a throwable from the feedback problem list request into a callback with code -1, the
 * FAQ list from MineManagerImpl and the throwable's message.
 */
package app.mine

import app.async.ResponseCallback
import com.jaltatia.tplibcomm.bean.FeedbackProblemBean
import tracelog.MethodTrace

internal class FeedbackProblemListThrowableHandler(
    private val responseCallback: ResponseCallback<List<FeedbackProblemBean>?>
) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        MethodTrace.enter(18956)
        this.responseCallback.callback(
            -1,
            MineManagerImpl.getFaqList(),
            throwable.message.toString()
        )
        MethodTrace.exit(18956)
    }
}
