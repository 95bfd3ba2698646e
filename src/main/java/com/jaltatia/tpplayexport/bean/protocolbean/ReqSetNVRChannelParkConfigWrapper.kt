/*
 * Wraps a ReqNVRChannelParkConfigBean, and Gson writes its field under the JSON key save_park
 * instead of the property name.
 */
package com.jaltatia.tpplayexport.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class ReqSetNVRChannelParkConfigWrapper(@field:SerializedName("save_park") val nvrChannelParkConfigBean: ReqNVRChannelParkConfigBean){

    init {
        MethodTrace.enter(46088)
        MethodTrace.exit(46088)
    }
}
