/*
 * Parses the body of a raw code/body pair into AccountTokenInfo and hands it, the code and the
 * code's looked-up message to the callback.
 */
package account2

import com.jaltatia.gson.TPGson
import com.jaltatia.tpaccountimplmodule.bean.AccountTokenInfo
import com.jaltatia.tpnetworkutil.TPNetworkContext
import kotlin.Pair
import tracelog.MethodTrace

class TokenInfoCallback(private val callback: (Int, AccountTokenInfo?, String) -> Unit) :
    (Pair<Int, String?>) -> Unit {
    override fun invoke(pair: Pair<Int, String?>) {
        MethodTrace.enter(9461)
        // The body is parsed even when the code reports failure.
        val accountTokenInfo =
            TPGson.fromJson<AccountTokenInfo>(pair.second, AccountTokenInfo::class.java)
        callback.invoke(pair.first, accountTokenInfo, TPNetworkContext.getErrorMessage(pair.first))
        MethodTrace.exit(9461)
    }
}
