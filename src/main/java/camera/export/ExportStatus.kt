package camera.export

/**
 * State of the camera preview that is exported to other screens: off, opening, on, or failed.
 */
enum class ExportStatus {
    Off,
    Opening,
    On,
    Invalid
}
