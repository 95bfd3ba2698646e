package listener;

/**
 * Told by MessageMatrixImageView when its image is tapped once.
 */
public interface MessageDetailSingleTapListener {
    void onSingleTap();
}
