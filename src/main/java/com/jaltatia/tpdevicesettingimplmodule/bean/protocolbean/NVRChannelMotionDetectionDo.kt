/*
 * Wraps a motion-detection bean under the motion_detection key as a "do" Method request.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class NVRChannelMotionDetectionDo constructor(
    @SerializedName("motion_detection")
    val motionDetection: NVRChannelMotionDetectionBean
) : Method("do"){


    override fun toString(): String {
        // Enter and exit share id 61650, so any early return added here must also call exit.
        MethodTrace.enter(61650)
        val result = "NVRChannelMotionDetectionDo(motionDetection=$motionDetection)"
        MethodTrace.exit(61650)
        return result
    }
}
