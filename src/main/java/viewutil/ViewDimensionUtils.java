package viewutil;

import android.widget.TextView;

/** Applies a dimension the layout leaves to the code. */
public final class ViewDimensionUtils {
    private ViewDimensionUtils() {
    }

    /** Sets the text view's padding between its text and its compound drawables, in pixels. */
    public static void applyDimension(TextView textView, int padding) {
        if (textView != null) {
            textView.setCompoundDrawablePadding(padding);
        }
    }
}
