package app.video.event

/**
 * How a window renders its stream, by the renderer's display-mode number: the original picture
 * (0), the fisheye plane views for a ceiling (7) and a wall (8) mounting, the dual-sensor split
 * (10) and the picture the device stitches itself.
 */
enum class DisplayMode2(@get:JvmName("value") val value: Int) {
    ORIGIN(0),
    FISHEYE_WIN_PLANE_TOP(7),
    FISHEYE_WIN_PLANE_WALL(8),
    ORIGIN_SPLIT(10),
    BACKEND_STITCH(11);

    fun getValue(): Int = value

    companion object {
        @JvmStatic
        fun fromValue(value: Int): DisplayMode2 = values().firstOrNull { it.value == value } ?: ORIGIN
    }
}
