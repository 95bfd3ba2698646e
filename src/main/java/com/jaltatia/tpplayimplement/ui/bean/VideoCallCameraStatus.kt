package com.jaltatia.tpplayimplement.ui.bean

import tracelog.MethodTrace

/**
 *<p> file_desc:video call camera state bean
 *
 **/
data class VideoCallCameraStatus(
    val uuid: String? = null,

    ) {
    /**
     * Trace markers only; the bean holds nothing but an optional uuid.
     */
    init {
        MethodTrace.enter(36640)
        MethodTrace.exit(36640)
    }
}
