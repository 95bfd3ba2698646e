/*
 * Holds the normalized edges of a display area, defaulting to the full frame, 0 to 1.
 */
package multisensor

data class VideoDisplayAreaVertexInfo(
    /**
     * 描述画面归一化的坐标定点信息
     */
    var leftVertex: Float = 0f,
    var topVertex: Float = 0f,
    var rightVertex: Float = 1f,
    var bottomVertex: Float = 1f
)
