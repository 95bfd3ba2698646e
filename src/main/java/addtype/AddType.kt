package addtype

/**
 * The ways a scanned device can be added, as bits of a device's add capability (DeviceForScanDiscover):
 * the higher the bit, the better the way (MESH before HYFI, DISCOVER, WIFI); NONE is no known way.
 */
enum class AddType(val value: Int) {
    NONE(0),
    WIFI(1),
    DISCOVER(1 shl 1),
    HYFI(1 shl 2),
    MESH(1 shl 3)
}
