/*
 * Binds an already inflated header bar, rooted at a RelativeLayout, to its body LinearLayout and
 * two TextViews. This binding is created only through bind, which looks the three children up in
 * order and throws a NullPointerException naming the first one missing.
 */
package app.ui.binding5;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.deviceadd.IdRes;
import tracelog.MethodTrace;

public final class HeaderBarBinding implements ViewBinding {
    public final RelativeLayout rootLayout;
    public final LinearLayout bodyLayout;
    public final TextView primaryText;
    public final TextView secondaryText;

    public HeaderBarBinding(RelativeLayout rootLayout, LinearLayout bodyLayout, TextView primaryText, TextView secondaryText) {
        this.rootLayout = rootLayout;
        this.bodyLayout = bodyLayout;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }

    public RelativeLayout getLayout() {
        return rootLayout;
    }

    @Override
    public android.view.View getRoot() {
        MethodTrace.enter(27403);
        RelativeLayout layout = getLayout();
        MethodTrace.exit(27403);
        return layout;
    }

    public static HeaderBarBinding bind(android.view.View root) {
        MethodTrace.enter(27400);
        // id is overwritten before each lookup, so if the primary text is missing the error names
        // headerBarPrimaryText, and the secondary text is never searched for.
        int id = IdRes.headerBarBodyLayout;
        LinearLayout bodyLayout = ViewBindings.findChildViewById(root, id);
        if (bodyLayout != null) {
            id = IdRes.headerBarPrimaryText;
            TextView primaryText = ViewBindings.findChildViewById(root, id);
            if (primaryText != null) {
                id = IdRes.headerBarSecondaryText;
                TextView secondaryText = ViewBindings.findChildViewById(root, id);
                if (secondaryText != null) {
                    // The cast throws ClassCastException unless root is a RelativeLayout.
                    HeaderBarBinding binding = new HeaderBarBinding((RelativeLayout) root, bodyLayout, primaryText, secondaryText);
                    MethodTrace.exit(27400);
                    return binding;
                }
            }
        }
        // The trace exit still runs before the throw, unless getResourceName itself throws first.
        String missingId = root.getResources().getResourceName(id);
        NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(27400);
        throw exception;
    }

}
