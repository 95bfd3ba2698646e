/*
 * Listener told when a request begins, then once more with a result code and an optional path.
 */
package com.jaltatia.tprobotimplmodule.manager

interface BarrierImageDownloadCallback {
    fun onRequest()
    fun onFinish(code: Int, path: String?)
}
