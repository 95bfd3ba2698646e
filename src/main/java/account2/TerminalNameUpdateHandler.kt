/*
 * On a zero result code, renames the matching entry in AccountManager.terminalInfos in place. It
 * then forwards the code and its mapped message to the callback, whether or not the update
 * succeeded.
 */
package account2

import app.async.ResponseCallback
import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace

class TerminalNameUpdateHandler(
        private val terminalUuid: String,
        private val terminalName: String,
        private val callback : ResponseCallback<String>
) : (Pair<Int, String>) -> Unit {
    override fun invoke(result: Pair<Int, String>) {
        MethodTrace.begin(9197)

        // Only the first entry whose UUID matches is renamed. If none matches, the list stays
        // unchanged but the callback still receives the code.
        if (result.first == 0) {
            val list = AccountManager.terminalInfos
            for (i in list.indices) {
                if (list[i].terminalUUID == terminalUuid) {
                    list[i].terminalName = terminalName
                    break
                }
            }
        }

        callback.callback(
                result.first, "",
                TPNetworkContext.getErrorMessage(result.first)
        )

        MethodTrace.end(9197)
    }
}
