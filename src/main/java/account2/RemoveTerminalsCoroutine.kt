/*
 * Deletes terminals on the server in batches, then removes each successful batch from
 * AccountManager.terminalInfos, and finally reports one result on the main thread. Progress is
 * kept in the sendNum and currentNum refs the caller passes in, so the caller can see how far the
 * loop got. currentNum must start at the first index to remove. The loop stops early at the first
 * failed batch or when a range falls outside the list.
 */
package account2

import app.async.ResponseCallback
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpnetworkutil.bean.RemoveTerminalListReqBean
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

// Sends the removal requests in batches of at most 20 terminals.
internal suspend fun removeTerminalsCoroutine(
    sendNum: Ref.IntRef,
    terminalNumToBeDeleted: Int,
    currentNum: Ref.IntRef,
    terminalUUIDVect: ArrayList<String>,
    responseCallback: ResponseCallback<String>,
    finalSend: Pair<Int, String>,
) {
    MethodTrace.enter(8930)
    var resultCode = finalSend.first
    do {
        // The batch size is the remaining count capped at 20: deleting 45 starting from 0 gives
        // batches of 20, 20, then 5.
        sendNum.element = (terminalNumToBeDeleted - currentNum.element).coerceAtMost(20)
        // A negative start, or a batch running past the list's end, ends the loop without sending
        // a request; resultCode keeps the value it had.
        if (currentNum.element < 0 || currentNum.element + sendNum.element > terminalUUIDVect.size) break
        val uuid =
            terminalUUIDVect.subList(currentNum.element, currentNum.element + sendNum.element)
        val req = RemoveTerminalListReqBean(uuid)
        val result =
            TPNetworkContext.submitCloudReqWithSubUrl("/biz/v1/", "removeTerminalList", req)
        // A non-zero code stops all later batches. Terminals from earlier batches stay removed,
        // both on the server and in the local list.
        if (result.first != 0) {
            resultCode = result.first
            break
        } else {
            // Each id removes at most one matching local entry. The iterator is used so the list
            // can be changed while it is being walked.
            for (id in uuid) {
                val iter = AccountManager.terminalInfos.iterator()
                while (iter.hasNext()) {
                    if (iter.next().terminalUUID == id) {
                        iter.remove()
                        break
                    }
                }
            }
        }
        // Advancing only after a success lets the do-while condition end once every requested
        // terminal is covered.
        currentNum.element += sendNum.element
    } while (currentNum.element < terminalNumToBeDeleted)
    // The callback runs on the main thread and reports a failed batch's result, else finalSend.
    withContext(Dispatchers.Main) {
        MethodTrace.enter(8877)
        responseCallback.callback(
            resultCode,
            "",
            TPNetworkContext.getErrorMessage(resultCode)
        )
        MethodTrace.exit(8877)
    }
    MethodTrace.exit(8930)
}
