/*
 * Carries what a capture preview needs, namely the video flag, duration, index file URL and
 * preview info list; construction emits one trace enter and exit pair.
 */
package com.jaltatia.videoplayimplmodule.bean

import com.jaltatia.tplibcomm.bean.CapturePreviewInfo
import tracelog.MethodTrace

data class CapturePreviewBean(
    val isVideo: Boolean,
    val videoDuration: Int,
    val indexFileUrl: String,
    val previewInfoList: ArrayList<CapturePreviewInfo>
) {
    init {
        MethodTrace.enter(20810)
        MethodTrace.exit(20810)
    }
}
