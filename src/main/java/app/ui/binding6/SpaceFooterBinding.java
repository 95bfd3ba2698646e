package app.ui.binding6;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.res.ids4.IdRes;
import tracelog.MethodTrace;

/**
 * 带 Space 占位的布局视图绑定。
 *
 * 持有多个文本、一个 LinearLayout 容器与占位视图；根布局同时作为内容布局。
 */
public final class SpaceFooterBinding implements ViewBinding {

    public final ConstraintLayout rootView;

    public final TextView labelText;

    public final LinearLayout linearContainer;

    public final ConstraintLayout contentLayout;

    public final TextView valueText;

    public final TextView hintText;

    public final TextView footerText;

    public final Space spacer;

    /**
     * contentLayout is expected to be the same object as rootView when built by bind.
     */
    public SpaceFooterBinding(ConstraintLayout rootView, TextView labelText,
            LinearLayout linearContainer, ConstraintLayout contentLayout,
            TextView valueText, TextView hintText, TextView footerText,
            Space spacer) {
        this.rootView = rootView;
        this.labelText = labelText;
        this.linearContainer = linearContainer;
        this.contentLayout = contentLayout;
        this.valueText = valueText;
        this.hintText = hintText;
        this.footerText = footerText;
        this.spacer = spacer;
    }

    public ConstraintLayout getRootLayout() {
        return rootView;
    }

@Override
public View getRoot() {
    // Enter and exit use one trace number.
    MethodTrace.enter(74181);
    ConstraintLayout layout = getRootLayout();
    MethodTrace.exit(74181);
    return layout;
}

    /**
     * This class has no inflate method; callers must supply an already inflated root.
     */
    public static SpaceFooterBinding bind(View rootView) {
        MethodTrace.enter(74179);
        // Leaves the block at the first missing view; the code after it reports that view's resource name.
        int id;
        missingId: {
            // id is updated before each lookup so the error names the failing view. The first
            // missing view stops the checks.
            id = IdRes.space_footer_label_text;
            TextView labelText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (labelText == null) {
                break missingId;
            }

            id = IdRes.space_footer_linear_container;
            LinearLayout linearContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (linearContainer == null) {
                break missingId;
            }

            // The root itself is used as contentLayout, so no lookup or null check is needed and
            // id is left unchanged. A non-ConstraintLayout root fails here with
            // ClassCastException.
            ConstraintLayout contentLayout = (ConstraintLayout) rootView;

            id = IdRes.space_footer_value_text;
            TextView valueText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (valueText == null) {
                break missingId;
            }

            id = IdRes.space_footer_hint_text;
            TextView hintText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (hintText == null) {
                break missingId;
            }

            id = IdRes.space_footer_footer_text;
            TextView footerText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (footerText == null) {
                break missingId;
            }

            id = IdRes.space_footer_spacer;
            // A view with this ID that is not a Space throws ClassCastException.
            Space spacer = (Space) ViewBindings.findChildViewById(rootView, id);
            if (spacer == null) {
                break missingId;
            }

            SpaceFooterBinding spaceFooterBinding = new SpaceFooterBinding((ConstraintLayout) rootView, labelText,
                    linearContainer, contentLayout, valueText, hintText, footerText, spacer);
            MethodTrace.exit(74179);
            return spaceFooterBinding;
        }
        // Reached only by break; id is the ID of the first view not found.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(74179);
        throw nullPointerException;
    }
}
