/*
 * Gson-mapped wrapper that nests a gesture recognition bean under the "gesture_recognition" JSON
 * key.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class GestureRecognitionInfoSetWrapper(
    @SerializedName("gesture_recognition")
    val gestureRecognition: GestureRecognitionInfoBean? = null
)
