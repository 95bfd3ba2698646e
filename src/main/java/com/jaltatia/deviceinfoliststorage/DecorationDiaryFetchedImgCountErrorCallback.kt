/*
 * Reports a thrown failure as code -1 with a count of 0. A throwable without a message gives the
 * text "null".
 */
package com.jaltatia.deviceinfoliststorage

import app.async.ResponseCallback

import tracelog.MethodTrace

class DecorationDiaryFetchedImgCountErrorCallback(private val callback: ResponseCallback<Int>) :
    (Throwable) -> Unit {
    override fun invoke(t: Throwable) {
        MethodTrace.begin(41325)
        callback.callback(-1, 0, t.message.toString())
        MethodTrace.end(41325)
    }
}
