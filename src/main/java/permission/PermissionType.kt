package permission

/**
 * The permissions a web page may ask for through the bridge's getSystemAuthority call: [value] is
 * the type the page sends, which BridgeWebViewFragment.requestPermission also compares as
 * [permission]. (guess: the type strings; the page side is not in the tree)
 */
enum class PermissionType(val value: String) {
    READ_AND_WRITE("readAndWrite"),
    CAREMA("camera");

    val permission: String
        get() = value
}
