/*
 * Listener for named items: told of the request, each progress value, then success or failure with
 * an optional code.
 */
package com.jaltatia.tprobotimplmodule.manager

interface RobotAudioDownloadCallback {
    fun onRequest(name: String?)
    fun onDownload(name: String?, progress: Int)
    fun onSuccess(name: String?)
    fun onFail(name: String?, code: Int?)
}
