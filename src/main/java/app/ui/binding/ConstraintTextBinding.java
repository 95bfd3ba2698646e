/*
 * Binds an existing view tree, which this class never inflates, into a holder for one image view
 * and one text view under a ConstraintLayout root. bind looks up the image first, then the text,
 * and throws NullPointerException naming the first id it cannot find. getRoot returns that root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources5.ResourceIds;
import tracelog.MethodTrace;

public final class ConstraintTextBinding implements ViewBinding {
    public final ConstraintLayout rootLayout;
    public final ImageView iconImage;
    public final ConstraintLayout contentLayout;
    public final TextView labelText;

    public ConstraintTextBinding(ConstraintLayout rootLayout, ImageView iconImage, ConstraintLayout contentLayout, TextView labelText) {
        this.rootLayout = rootLayout;
        this.iconImage = iconImage;
        this.contentLayout = contentLayout;
        this.labelText = labelText;
    }

    @NonNull
    public static ConstraintTextBinding bind(@NonNull View rootView) {
        MethodTrace.enter(68946);
        int id;
        missingId:
        {
            id = ResourceIds.ctIconImage;
            ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            // The root itself is cast and used as contentLayout, so rootLayout and contentLayout
            // in the result are the same object. The cast runs only after the image lookup
            // succeeds, so a missing image is reported before a wrong root type would fail.
            ConstraintLayout contentLayout = (ConstraintLayout) rootView;
            id = ResourceIds.ctLabelText;
            TextView labelText = ViewBindings.findChildViewById(rootView, id);
            if (labelText == null) {
                break missingId;
            }

            ConstraintTextBinding result = new ConstraintTextBinding(contentLayout, iconImage, contentLayout, labelText);
            MethodTrace.exit(68946);
            return result;
        }
        // id still holds whichever of the two ids, image or label, was being looked up when the
        // null came back, and its name goes into the message.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(68946);
        throw nullPointerException;
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    @NonNull
    public View getRoot() {
        MethodTrace.enter(68949);
        ConstraintLayout rootLayout = getRootLayout();
        MethodTrace.exit(68949);
        return rootLayout;
    }
}
