package com.jaltatia.tpplayexport.bean.protocolbean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as c_2

/**
 * Wraps a manual tracking move under the "manual_tracking" key; a null move is allowed by default.
 */
@Keep
data class ManualTrackBean(
        @c_2("manual_tracking")
        val manualTrackMove: PanoramaCloseupStitchMove? = null)
