/*
 * Delivers the deletion outcome to the callback with code 0 and the collected indexes. The shared
 * resultCode shows up only through the error message looked up for it.
 */
package briviza

import app.async.ResponseCallback

import com.jaltatia.tpnetworkutil.TPNetworkContext

import kotlin.jvm.internal.Ref

import tracelog.MethodTrace

internal class DeleteItemsResultCoroutine(
    private val callback: ResponseCallback<ArrayList<Int>>,
    private val resultIndexes: ArrayList<Int>,
    private val resultCode: Ref.IntRef
) {
    suspend operator fun invoke() {
        MethodTrace.enterMethod(90624)
        callback.callback(
            0,
            resultIndexes, TPNetworkContext.getErrorMessage(resultCode.element)
        )
        MethodTrace.leaveMethod(90624)
    }

}
