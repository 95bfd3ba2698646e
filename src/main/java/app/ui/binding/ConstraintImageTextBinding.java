/*
 * Wraps a ConstraintLayout root and its three required child views, two text views and an image,
 * so callers reach them as typed fields. inflate builds the tree from a layout resource,
 * optionally adds it to a parent, then hands it to bind. bind looks up each child by id and either
 * returns a filled instance or throws naming the first id it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.resources5.ResourceIds;
import tracelog.MethodTrace;

public final class ConstraintImageTextBinding implements ViewBinding {
    public final ConstraintLayout rootLayout;
    public final TextView titleText;
    public final ImageView iconImage;
    public final TextView subtitleText;

    public ConstraintImageTextBinding(ConstraintLayout rootLayout, TextView titleText, ImageView iconImage, TextView subtitleText) {
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.iconImage = iconImage;
        this.subtitleText = subtitleText;
    }

    @NonNull
    public static ConstraintImageTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(69005);
        // attachToRoot is false, so the inflater returns the layout's own root and uses parent
        // only for layout params. addView is called by hand instead, so attachToParent true needs
        // a non-null parent.
        View view = inflater.inflate(LayoutIds.constraintImageText, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        ConstraintImageTextBinding result = bind(view);
        MethodTrace.exit(69005);
        return result;
    }

    @NonNull
    public static ConstraintImageTextBinding bind(@NonNull View rootView) {
        MethodTrace.enter(69017);
        int id;
        // id is set before each lookup, so a break leaves it on the view that came back null.
        // Lookups stop at the first null, and only that id is reported.
        missingId:
        {
            id = ResourceIds.citTitleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ResourceIds.citIconImage;
            ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            id = ResourceIds.citSubtitleText;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            ConstraintImageTextBinding result = new ConstraintImageTextBinding((ConstraintLayout) rootView, titleText, iconImage, subtitleText);
            MethodTrace.exit(69017);
            return result;
        }
        // getResourceName turns the failing id into its full resource name for the message. The
        // trace exit runs before the throw so the entry above is matched on this path too.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(69017);
        throw nullPointerException;
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    @NonNull
    public View getRoot() {
        MethodTrace.enter(69020);
        ConstraintLayout rootLayout = getRootLayout();
        MethodTrace.exit(69020);
        return rootLayout;
    }
}
