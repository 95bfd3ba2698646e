package listener;

/**
 * Asked by MessageMatrixImageView whether a double tap at (x, y) zooms, and told when it zoomed
 * or a pinch zoom runs.
 */
public interface MessageDetailDoubleTapListener {
    boolean shouldHandleDoubleTap(float x, float y);

    void onDoubleTapZoomChanged(boolean zoomed);

    void onPinchZoom();
}
