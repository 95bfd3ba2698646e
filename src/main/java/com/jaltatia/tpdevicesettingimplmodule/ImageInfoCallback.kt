/*
 * Acts as a plain function on a device response. It parses the image reply, picks the entry stored
 * under the given sensor name, and hands it back as JSON with the response error.
 */
package com.jaltatia.tpdevicesettingimplmodule

import app.callback3.FinishCallback
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.gson.TPGson
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.Image
import tracelog.MethodTrace

internal class ImageInfoCallback(private val callback: FinishCallback, private val sensorName: String) : Function1<DevResponse, Unit> {
    override fun invoke(response: DevResponse) {
        MethodTrace.enter(6418)
        TPGson.fromJson(response.data, Image::class.java)?.let { imageInfo ->
            callback.onFinish(response.error, TPGson.toJson(imageInfo.image?.get(sensorName)) ?: "")
        }
        MethodTrace.exit(6418)
    }

}
