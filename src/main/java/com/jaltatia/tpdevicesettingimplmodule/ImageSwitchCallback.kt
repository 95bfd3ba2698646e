/*
 * Turns a raw FinishCallback result into a parsed ImageSwitchBean for a lambda, and ignores
 * loading notifications.
 */
package com.jaltatia.tpdevicesettingimplmodule

import app.callback3.FinishCallback
import com.jaltatia.gson.TPGson
import com.jaltatia.tpplayexport.bean.ImageSwitchBean
import tracelog.MethodTrace

internal class ImageSwitchCallback(private val callback: (Int, ImageSwitchBean?) -> Unit) : FinishCallback {

    override fun onFinish(error: Int, data: String?) {
        MethodTrace.enter(6432)
        // A non-zero error or a null or empty payload reaches the lambda with a null bean, so
        // parsing happens only on success.
        if (error != 0 || data.isNullOrEmpty()) {
            callback(error, null)
        }else{
            callback(error, TPGson.fromJson(data, ImageSwitchBean::class.java))
        }
        MethodTrace.exit(6432)
    }

    override fun onLoading() {}
}
