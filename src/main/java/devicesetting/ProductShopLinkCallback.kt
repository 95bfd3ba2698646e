/*
 * Turns a (code, body) result into one RequestCallback call. A code of 0 with a shop link gives
 * that link and an empty message; every other case gives an empty string and an error text.
 */
package devicesetting

import app.callback.RequestCallback
import com.jaltatia.gson.TPGson
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ResultUrlList
import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace

class ProductShopLinkCallback(
    private val callback: RequestCallback<String>
) : (Pair<Int, String>) -> Unit {

    override fun invoke(pair: Pair<Int, String>) {
        MethodTrace.begin(88934)
        if (pair.first == 0) {
            // On success the body is parsed as JSON, and the first entry's shopLink is taken. An
            // empty or missing list, or a null link, leaves url null.
            val urlList: ResultUrlList? = TPGson.fromJson(pair.second, ResultUrlList::class.java)

            val url = urlList?.urlList?.getOrNull(0)?.shopLink
            if (url != null) {
                callback.callback(pair.first, url, "")
            } else {
                // A success code with no link is reported as -1. For example, a body whose urlList
                // is empty gives (-1, "", error text for -1).
                callback.callback(
                    -1,
                    "",
                    TPNetworkContext.getErrorMessage(-1, 4)
                )
            }
        } else {
            // Nonzero codes are forwarded unchanged, each with its own error text.
            callback.callback(
                pair.first,
                "",
                TPNetworkContext.getErrorMessage(pair.first, 4)
            )
        }
        MethodTrace.end(88934)
    }
}
