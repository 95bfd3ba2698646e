package com.jaltatia.tplibcomm.bean

private const val DEFAULT_SELECTED_AREA_START_POINT = 0.25f
const val DEFAULT_SELECTED_AREA_CENTER_POINT = 0.5f
const val DEFAULT_SELECTED_AREA_RATIO = 0.5f
private const val GL_START_POINT_VALUE = -1.0f
private const val GL_SIDE_SCALE = 2.0f

/**
 * Super definition capability config on a single preview window.
 *
 * @property[enabled] capability enabled status.
 * @property[selectedAreaRatio] -> (0,1]
 * @property[selectedAreaLocation] GL coordinate -> (-1,-1] or left top corner -> [0,0]
 */
data class ObvaZoConfig(
    var enabled: Boolean = true,
    var selectedAreaRatio: Float = DEFAULT_SELECTED_AREA_RATIO,
    var selectedAreaLocation: Pair<Float, Float> = Pair(DEFAULT_SELECTED_AREA_START_POINT, DEFAULT_SELECTED_AREA_START_POINT)
) {

    /**
     * Set selected area by new config.
     *
     * @param[ratio] selected area ratio.
     * @param[areaLocation] selected area location.
     */
    fun updateSelectedArea(ratio: Float, areaLocation: Pair<Float, Float>) {
        selectedAreaRatio = ratio
        selectedAreaLocation = areaLocation
    }

    /**
     * Reset selected area to default.
     */
    fun resetSelectedArea() {
        selectedAreaRatio = DEFAULT_SELECTED_AREA_RATIO
        selectedAreaLocation = Pair(DEFAULT_SELECTED_AREA_START_POINT, DEFAULT_SELECTED_AREA_START_POINT)
    }

    /**
     * Get selected area location of GL system as Pair.
     *
     * @return the location.
     */
    fun getGLLocation(): Pair<Float, Float> {
        // A ratio of zero or less, or a disabled config, falls back to the untransformed origin,
        // which also avoids dividing by zero below.
        return if (enabled && selectedAreaRatio > 0) {
            // With the defaults, ratio 0.5 and location (0.25, 0.25), this gives -1 +
            // 2*(-1)*0.25/0.5 = -2, and the Y line gives 2*(0.25-1)/0.5 + 1 = -2.
            val glStartX = GL_START_POINT_VALUE + 2 * GL_START_POINT_VALUE * selectedAreaLocation.first / selectedAreaRatio
            val glStartY = 2 * (selectedAreaLocation.second + GL_START_POINT_VALUE) / selectedAreaRatio - GL_START_POINT_VALUE
            Pair(glStartX, glStartY)
        } else {
            Pair(GL_START_POINT_VALUE, GL_START_POINT_VALUE)
        }
    }

    /**
     * Get selected area scale size of GL system as Pair.
     *
     * @return the scale size.
     */
    fun getGLScaleSize(): Pair<Float, Float> {
        // The side scales inversely with the ratio: 2/0.5 = 4. Combined with a start of -2, the
        // quad spans -2..2, which enlarges the selected half.
        return if (enabled && selectedAreaRatio > 0) {
            Pair(GL_SIDE_SCALE / selectedAreaRatio, GL_SIDE_SCALE / selectedAreaRatio)
        } else {
            Pair(GL_SIDE_SCALE, GL_SIDE_SCALE)
        }
    }

    fun switchEnabled() {
        enabled = !enabled
    }
}
