/*
 * Reports a thrown failure as code -1 with false. A throwable without a message gives the text
 * "null".
 */
package com.jaltatia.deviceinfoliststorage

import app.async.ResponseCallback

import tracelog.MethodTrace

class DecorationDiaryAccessibleErrorCallback(private val callback: ResponseCallback<Boolean>) :
    (Throwable) -> Unit {
    override fun invoke(t: Throwable) {
        MethodTrace.begin(41155)
        callback.callback(-1, false, t.message.toString())
        MethodTrace.end(41155)
    }
}
