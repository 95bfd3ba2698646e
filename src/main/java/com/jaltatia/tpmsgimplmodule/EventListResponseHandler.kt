/*
 * Maps the raw status-and-body result of the event-list request to a yes or no answer. The answer
 * is true only when the status is 0 and the body parses to a response whose event list is
 * non-empty. Each branch calls the callback once with the original code and that code's message
 * text.
 */
package com.jaltatia.tpmsgimplmodule

import app.async.ResponseCallback
import com.jaltatia.gson.TPGson
import com.jaltatia.tpmsgimplmodule.bean.GetEventListByPageResponse
import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace

internal class EventListResponseHandler(private val responseCallback: ResponseCallback<Boolean>) :
    (Pair<Int, String>) -> Unit {
    override fun invoke(pair: Pair<Int, String>) {
        MethodTrace.enter(3928)
        // A nonzero code skips parsing entirely; a code of 0 with an empty event list still
        // reports false.
        if (pair.first == 0) {
            TPGson.fromJson(pair.second, GetEventListByPageResponse::class.java)?.also {
                if (it.eventList.isNotEmpty()) {
                    responseCallback.callback(
                        pair.first,
                        true,
                        TPNetworkContext.getErrorMessage(pair.first)
                    )
                } else {
                    responseCallback.callback(
                        pair.first,
                        false,
                        TPNetworkContext.getErrorMessage(pair.first)
                    )
                }
            } ?: run {
                // A null parse result lands here and is reported as false, still with code 0.
                responseCallback.callback(
                    pair.first,
                    false,
                    TPNetworkContext.getErrorMessage(pair.first)
                )
            }
        } else {
            responseCallback.callback(
                pair.first,
                false,
                TPNetworkContext.getErrorMessage(pair.first)
            )
        }
        MethodTrace.exit(3928)
    }

}
