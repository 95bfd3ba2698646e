/*
 * Forwards the error code and speaker list to the ResponseCallback with an empty message string;
 * it is run from Dispatchers.Main.
 */
package com.jaltatia.deviceinfoliststorage

import app.async.ResponseCallback
import tracelog.MethodTrace

class LinkedNetworkSpeakerResultCoroutine(
    private val callback: ResponseCallback<List<String>>,
    private val response: DevResponse,
    private val list: List<String>,
) {
    fun run() {
        MethodTrace.enter(39902)
        callback.callback(response.error, list, "") //主线程执行
        MethodTrace.exit(39902)
    }
}
