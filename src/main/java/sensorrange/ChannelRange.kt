package sensorrange

/**
 * The windows of one sensor of a multi-sensor device (MultiSensorStitchPreviewController): count
 * windows from the window index start. primaryIndex is the window chosen to stand large for the
 * sensor (-1: none). Without one, the sensor's picture is its windows side by side: the first
 * window's height to width ratio times scale over divisor.
 */
class ChannelRange(val start: Int = 0, val count: Int) {

    var primaryIndex: Int = -1
        private set

    /** The sensor's first window. */
    val secondaryIndex: Int get() = start

    val scale: Int = 1

    /** The windows shown side by side. */
    val divisor: Int get() = count

    fun containsIndex(windowIndex: Int?): Boolean = windowIndex != null && windowIndex in start until start + count

    /** A window is chosen. */
    fun matchesIndex(): Boolean = primaryIndex >= 0

    /** windowIndex is the chosen window. */
    fun contains(windowIndex: Int): Boolean = windowIndex == primaryIndex

    fun select(windowIndex: Int) {
        primaryIndex = windowIndex
    }
}
