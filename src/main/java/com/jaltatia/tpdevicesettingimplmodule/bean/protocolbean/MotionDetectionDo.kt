/*
 * Wraps regions under the motion_detection key with "do" passed to Method; init only traces entry
 * and exit.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class MotionDetectionDo(
        @SerializedName("motion_detection")
        val motionDetection: AddMdRegionsBean
) : Method("do") {
    init {
        MethodTrace.enter(58910)
        MethodTrace.exit(58910)
    }
}
