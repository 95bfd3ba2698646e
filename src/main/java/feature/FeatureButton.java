package feature;

import android.content.Context;
import android.util.AttributeSet;

/** A button of the playback screen's feature bar (the screen keeps six); written from its caller. */
public class FeatureButton extends androidx.appcompat.widget.AppCompatImageView {
    public FeatureButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
