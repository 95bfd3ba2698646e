package devicedetail.preview.motor

/**
 * Where the preview's zoom bar sits: not placed yet, above the toolbar, at the middle of the
 * bottom, or at the right of the bottom (landscape).
 */
enum class ZoomLayoutPosition {
    UNSET,
    TOOLBAR_TOP,
    MIDDLE_BOTTOM,
    RIGHT_BOTTOM
}
