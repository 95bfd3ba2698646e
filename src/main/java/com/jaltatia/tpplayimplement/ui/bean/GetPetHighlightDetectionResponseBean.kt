/*
 * Models a Gson-parsed pet detection response and reports whether the pet highlight is switched
 * on.
 */
package com.jaltatia.tpplayimplement.ui.bean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class GetPetHighlightDetectionResponseBean(
    @SerializedName("error_code")
    val errorCode: Int? = null,
    @SerializedName("pet_detection")
    val petDetection: PetDetectionBean? = null
) {
    fun getHighlightEnableStatus(): Boolean {
        MethodTrace.enter(34233)
        // A null anywhere along the chain, or any value other than exactly "on", yields false.
        val statusBool = petDetection?.petHighlight?.enabled == "on"
        MethodTrace.exit(34233)
        return statusBool
    }
}
