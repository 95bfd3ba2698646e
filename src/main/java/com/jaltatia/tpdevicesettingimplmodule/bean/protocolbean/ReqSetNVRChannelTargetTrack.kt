/*
 * Request body that nests target-track settings under the ptz property, passing "do" to Method.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

data class ReqSetNVRChannelTargetTrack(
    val ptz: ReqSetNVRChannelTargetTrackWrapper
) : Method("do")
