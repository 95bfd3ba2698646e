package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import g6.JsonKeyName

/**
 * The protocol key is "gesture_recognition"; a null field means the section was absent.
 */
data class GestureRecognitionInfoSetWrapper(
    @JsonKeyName("gesture_recognition")
    val gestureRecognition: GestureRecognitionInfoBean? = null
)
