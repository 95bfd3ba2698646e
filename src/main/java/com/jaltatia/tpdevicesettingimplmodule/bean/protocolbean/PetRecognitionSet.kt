/*
 * Set request that passes "set" to Method and sends the same pet_detection map shape that the
 * response returns.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class PetRecognitionSet(
    @SerializedName("pet_detection")
    val petDetection: Map<String, PetRecognitionBean>? = null
) : Method("set")
