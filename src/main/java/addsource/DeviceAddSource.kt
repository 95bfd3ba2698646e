package addsource

/**
 * Where a device add or reset flow was entered from; passed as an intent extra, so Serializable.
 */
enum class DeviceAddSource {
    Local,
    Qrcode,
    WifiDirect,
    NVRAddChannel,
    PridaZa,
    DeviceOfflineHelp
}
