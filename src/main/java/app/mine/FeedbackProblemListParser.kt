/*
 * Parses the body of a feedback problem list response and hands the callback the response code,
 * the parsed list and the message the network layer maps to that code.
 */
package app.mine

import app.async.ResponseCallback
import com.jaltatia.gson.TPGson
import com.jaltatia.tplibcomm.bean.FeedbackProblemBean
import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace

internal class FeedbackProblemListParser(
    private val responseCallback: ResponseCallback<List<FeedbackProblemBean>>
) : (Pair<Int, String>) -> Unit {
    override fun invoke(result: Pair<Int, String>) {
        MethodTrace.enter(18898)
        // FeedbackProblemListType supplies the full List<FeedbackProblemBean> type, so the JSON is
        // read as typed list items.
        val dataList = TPGson.fromJson<List<FeedbackProblemBean>>(
            result.second, FeedbackProblemListType().type
        )
        this.responseCallback.callback(
            result.first,
            dataList ?: listOf(),
            TPNetworkContext.getErrorMessage(result.first)
        )
        MethodTrace.exit(18898)
    }
}
