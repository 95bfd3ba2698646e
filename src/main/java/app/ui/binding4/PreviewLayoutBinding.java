/*
 * Wraps the preview layout's views in typed fields. inflate inflates without attaching, optionally
 * adds the result to the parent, and calls bind. bind requires the guideline, focusing bar and
 * zoom seek bar, and throws a NullPointerException naming the first one missing. The root itself
 * fills both rootView and contentLayout. getRoot, inflate and bind record MethodTrace enter and
 * exit calls with their own numbers.
 */
package app.ui.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.tplibcomm.ui.view.PreviewFocusingBarViewV2;
import com.jaltatia.uifoundation.view.seekbar.MultipleZoomSeekBarV2;

import res.LayoutIds;
import app.devicedetail.LayoutIds2;
import tracelog.MethodTrace;

public final class PreviewLayoutBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public final Guideline guideline;

    public final PreviewFocusingBarViewV2 focusingBar;

    /**
     * Same object as rootView, since bind passes the root for both.
     */
    public final ConstraintLayout contentLayout;

    public final MultipleZoomSeekBarV2 zoomSeekBar;

    public PreviewLayoutBinding(ConstraintLayout rootView,
            Guideline guideline,
            PreviewFocusingBarViewV2 focusingBar,
            ConstraintLayout contentLayout,
            MultipleZoomSeekBarV2 zoomSeekBar) {
        this.rootView = rootView;
        this.guideline = guideline;
        this.focusingBar = focusingBar;
        this.contentLayout = contentLayout;
        this.zoomSeekBar = zoomSeekBar;
    }

    public ConstraintLayout getRootLayout() {
        return rootView;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(23944);
        ConstraintLayout root = getRootLayout();
        MethodTrace.exit(23944);
        return root;
    }

    public static PreviewLayoutBinding inflate(LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent) {
        MethodTrace.enter(23922);
        // Inflated with attachToRoot false so the returned view is the layout root that bind
        // expects.
        View root = inflater.inflate(LayoutIds2.previewLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        PreviewLayoutBinding bind = bind(root);
        MethodTrace.exit(23922);
        return bind;
    }

    public static PreviewLayoutBinding bind(View rootView) {
        MethodTrace.enter(23941);
        int id;

        // id tracks the current lookup, so the error names the missing view.
        missingId: {
            id = LayoutIds.previewGuideline;
            Guideline guideline = ViewBindings.findChildViewById(rootView, id);
            if (guideline == null) {
                break missingId;
            }

            id = LayoutIds.previewFocusingBar;
            PreviewFocusingBarViewV2 focusingBar = ViewBindings.findChildViewById(rootView, id);
            if (focusingBar == null) {
                break missingId;
            }

            // The root view doubles as the content layout
            ConstraintLayout contentLayout = (ConstraintLayout) rootView;

            id = LayoutIds.previewZoomSeekBar;
            MultipleZoomSeekBarV2 zoomSeekBar = ViewBindings.findChildViewById(rootView, id);
            if (zoomSeekBar == null) {
                break missingId;
            }

            PreviewLayoutBinding binding = new PreviewLayoutBinding(contentLayout, guideline, focusingBar,
                    contentLayout, zoomSeekBar);
            MethodTrace.exit(23941);
            return binding;
        }
        // The message uses the resource name of the id that failed.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(
                missingId));
        MethodTrace.exit(23941);
        throw nullPointerException;
    }
}
