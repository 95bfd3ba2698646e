package ui.binding2;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jaltatia.uifoundation.view.seekbar.CustomSeekBar;

import res.LayoutIds;
import res.ViewIds;
import tracelog.MethodTrace;

/**
 * Holds the seekBarPanel views, each found once by bind, so no null checks are needed later.
 */
public final class SeekBarPanelBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final ImageView imageFirst;

    @NonNull
    public final TextView textFirst;

    @NonNull
    public final CustomSeekBar seekBar;

    @NonNull
    public final RelativeLayout layoutFirst;

    @NonNull
    public final RelativeLayout layoutSecond;

    @NonNull
    public final ImageView imageSecond;

    @NonNull
    public final RelativeLayout layoutThird;

    @NonNull
    public final ImageView imageThird;

    public SeekBarPanelBinding(@NonNull LinearLayout rootLayout, @NonNull ImageView imageFirst,
            @NonNull TextView textFirst, @NonNull CustomSeekBar seekBar,
            @NonNull RelativeLayout layoutFirst, @NonNull RelativeLayout layoutSecond,
            @NonNull ImageView imageSecond, @NonNull RelativeLayout layoutThird,
            @NonNull ImageView imageThird) {
        this.rootLayout = rootLayout;
        this.imageFirst = imageFirst;
        this.textFirst = textFirst;
        this.seekBar = seekBar;
        this.layoutFirst = layoutFirst;
        this.layoutSecond = layoutSecond;
        this.imageSecond = imageSecond;
        this.layoutThird = layoutThird;
        this.imageThird = imageThird;
    }

    @NonNull
    public LinearLayout getLayoutRoot() {
        return rootLayout;
    }

    @NonNull
    @Override
    public View getRoot() {
        MethodTrace.enter(84065);
        LinearLayout ret = getLayoutRoot();
        MethodTrace.exit(84065);
        return ret;
    }

    /**
     * parent is only used for addView when attachToParent is true, and it must be non-null in that
     * case.
     */
    @NonNull
    public static SeekBarPanelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        MethodTrace.enter(84060);
        // attach is always false in this call so the returned view stays the layout root; the
        // optional addView follows.
        View root = inflater.inflate(LayoutIds.seekBarPanel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        SeekBarPanelBinding ret = bind(root);
        MethodTrace.exit(84060);
        return ret;
    }

    /**
     * Looks up the eight child views in order and throws on the first missing one.
     */
    @NonNull
    public static SeekBarPanelBinding bind(@NonNull View rootView) {
        MethodTrace.enter(84062);
        // A missing view leaves the block early; id then holds the view that was not found.
        int id;
        // Because id is set before each lookup, the exception after the block names the exact view
        // that was missing.
        missingId: {
            id = ViewIds.seekBarPanelImageFirst;
            ImageView imageFirst = ViewBindings.findChildViewById(rootView, id);
            if (imageFirst == null) {
                break missingId;
            }

            id = ViewIds.seekBarPanelTextFirst;
            TextView textFirst = ViewBindings.findChildViewById(rootView, id);
            if (textFirst == null) {
                break missingId;
            }

            id = ViewIds.seekBarPanelSeekBar;
            CustomSeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
            if (seekBar == null) {
                break missingId;
            }

            id = ViewIds.seekBarPanelLayoutFirst;
            RelativeLayout layoutFirst = ViewBindings.findChildViewById(rootView, id);
            if (layoutFirst == null) {
                break missingId;
            }

            id = ViewIds.seekBarPanelLayoutSecond;
            RelativeLayout layoutSecond = ViewBindings.findChildViewById(rootView, id);
            if (layoutSecond == null) {
                break missingId;
            }

            id = ViewIds.seekBarPanelImageSecond;
            ImageView imageSecond = ViewBindings.findChildViewById(rootView, id);
            if (imageSecond == null) {
                break missingId;
            }

            id = ViewIds.seekBarPanelLayoutThird;
            RelativeLayout layoutThird = ViewBindings.findChildViewById(rootView, id);
            if (layoutThird == null) {
                break missingId;
            }

            id = ViewIds.seekBarPanelImageThird;
            ImageView imageThird = ViewBindings.findChildViewById(rootView, id);
            if (imageThird == null) {
                break missingId;
            }

            // rootView is cast to LinearLayout; another root type makes this throw.
            SeekBarPanelBinding ret = new SeekBarPanelBinding((LinearLayout) rootView, imageFirst, textFirst, seekBar,
                    layoutFirst, layoutSecond, imageSecond, layoutThird, imageThird);
            MethodTrace.exit(84062);
            return ret;
        }
        // Reached only through a break, so getResourceName gets the id of a view that was not
        // found.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException ret = new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(84062);
        throw ret;
    }
}
