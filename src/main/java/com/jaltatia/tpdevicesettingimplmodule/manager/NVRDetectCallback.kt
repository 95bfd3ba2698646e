/*
 * Callbacks of an NVR detection: its request and each finished item.
 */
package com.jaltatia.tpdevicesettingimplmodule.manager

interface NVRDetectCallback {
    fun onRequest()
    fun onDetectItemFinish(detectType: Int, channelID: Int, detectId: Long)
}
