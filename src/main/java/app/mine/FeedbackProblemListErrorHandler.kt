/*
 * Turns a thrown error from the feedback problem list request into a callback with code -1, an
 * empty list and the throwable's string form.
 */
package app.mine

import app.async.ResponseCallback
import com.jaltatia.tplibcomm.bean.FeedbackProblemBean
import tracelog.MethodTrace

internal class FeedbackProblemListErrorHandler(
    private val responseCallback: ResponseCallback<List<FeedbackProblemBean>>
) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        MethodTrace.enter(18915)
        this.responseCallback.callback(-1, listOf(), throwable.toString())
        MethodTrace.exit(18915)
    }
}
