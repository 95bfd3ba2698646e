/*
 * Loads terminal info page by page through AccountManager, then reports the last result code on
 * the main dispatcher. retCode is shared with the caller, so the caller also sees the final code.
 */
package account2

import tracelog.MethodTrace
import app.async.ResponseCallback
import com.jaltatia.tpnetworkutil.TPNetworkContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun terminalInfoListCoroutine(retCode: kotlin.jvm.internal.Ref.IntRef, callback: ResponseCallback<String>) {
    MethodTrace.enter(8607)
    // Load the terminal list in pages of at most 20 until all are loaded or a request fails
    while (AccountManager.terminalOffset < AccountManager.pageSize) {
        // Each request is capped at 20. With pageSize 45 and terminalOffset 40 it asks for 5, and
        // at offset 0 for 20.
        val limitSize = (AccountManager.pageSize - AccountManager.terminalOffset).coerceAtMost(20)
        retCode.element = AccountManager.getTerminalInfoByPage(
            AccountManager.terminalOffset,
            limitSize
        )
        // A negative code ends paging, and the callback receives that failing code.
        if (retCode.element < 0) {
            break
        }
    }
    // If the offset already reached pageSize, the loop never ran, and the callback gets retCode's
    // incoming value.
    withContext(Dispatchers.Main) {
        MethodTrace.enter(8562)
        callback.callback(retCode.element, "", TPNetworkContext.getErrorMessage(retCode.element))
        MethodTrace.exit(8562)
    }
    MethodTrace.exit(8607)
}
