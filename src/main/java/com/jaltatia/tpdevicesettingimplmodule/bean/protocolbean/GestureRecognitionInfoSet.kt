/*
 * Wraps gesture recognition settings under the gesture_recognition key, passing "set" to Method.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class GestureRecognitionInfoSet(
    @SerializedName("gesture_recognition")
    val gestureRecognition: GestureRecognitionInfoSetWrapper? = null
): Method("set")
