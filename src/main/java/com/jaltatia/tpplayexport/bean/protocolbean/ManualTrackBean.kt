/*
 * Gson-mapped wrapper whose optional manual_tracking field holds a PanoramaCloseupStitchMove, null
 * if absent.
 */
package com.jaltatia.tpplayexport.bean.protocolbean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ManualTrackBean(
        @SerializedName("manual_tracking")
        val manualTrackMove: PanoramaCloseupStitchMove? = null)
