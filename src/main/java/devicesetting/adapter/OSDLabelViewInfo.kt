/*
 * Holds a label's type, text, x and y position and an optional custom index, all mutable and
 * defaulted.
 */
package devicesetting.adapter

data class OSDLabelViewInfo(var labelType: Int = DEFAULT_LABEL_TYPE, var labelStr: String = "", var xCoordinate: Int = 0, var yCoordinate: Int = 0, var customLabelIndex: Int? = null) {
    companion object {
        const val DEFAULT_LABEL_TYPE = 4
    }
}
