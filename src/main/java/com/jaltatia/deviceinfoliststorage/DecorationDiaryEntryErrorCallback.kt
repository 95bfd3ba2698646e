/*
 * Reports a thrown failure as code -1 with an empty URL. A throwable without a message gives the
 * text "null".
 */
package com.jaltatia.deviceinfoliststorage

import app.async.ResponseCallback

import tracelog.MethodTrace

class DecorationDiaryEntryErrorCallback(private val callback: ResponseCallback<String>) :
    (Throwable) -> Unit {
    override fun invoke(t: Throwable) {
        MethodTrace.begin(41233)
        callback.callback(-1, "", t.message.toString())
        MethodTrace.end(41233)
    }
}
