/*
 * Wraps a ConstraintLayout-rooted layout in which four children are required and three may be
 * absent. inflate creates the tree from LayoutIds.timeAxisLayout and passes it to bind. bind
 * checks the required views, looks up the optional ones without checking, and builds the binding
 * with null in any optional field whose view was not found. The first missing required view is
 * reported in a NullPointerException, and getRoot returns the cast root as a View.
 */
package app.ui.binding3;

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

import com.jaltatia.tpplayimplement.ui.common.TimeAxisLayout;

import res.LayoutIds;
import app.res.ViewIds;
import tracelog.MethodTrace;

public final class TimeAxisBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final ImageView leftImage;

    @NonNull
    public final ImageView rightImage;

    @NonNull
    public final TimeAxisLayout timeAxis;

    /**
     * Stays null when the inflated tree has no view with this id, so callers must check it before
     * use; panelLayout and bottomImage behave the same way.
     */
    @Nullable
    public final ImageView topImage;

    @Nullable
    public final ConstraintLayout panelLayout;

    @Nullable
    public final ImageView bottomImage;

    @NonNull
    public final TextView label;

    public TimeAxisBinding(@NonNull ConstraintLayout rootLayout, @NonNull ImageView leftImage,
                           @NonNull ImageView rightImage, @NonNull TimeAxisLayout timeAxis,
                           @Nullable ImageView topImage, @Nullable ConstraintLayout panelLayout,
                           @Nullable ImageView bottomImage, @NonNull TextView label) {
        this.rootLayout = rootLayout;
        this.leftImage = leftImage;
        this.rightImage = rightImage;
        this.timeAxis = timeAxis;
        this.topImage = topImage;
        this.panelLayout = panelLayout;
        this.bottomImage = bottomImage;
        this.label = label;
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    @NonNull
    public View getRoot() {
        MethodTrace.enter(15007);
        ConstraintLayout layout = getRootLayout();
        MethodTrace.exit(15007);
        return layout;
    }

    /**
     * Builds the tree from LayoutIds.timeAxisLayout and delegates all field lookups to bind.
     */
    @NonNull
    public static TimeAxisBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup rootLayout,
                                          boolean attachToRoot) {
        MethodTrace.enter(14542);
        // attachToRoot is not forwarded, so the inflater returns the new root rather than the
        // parent while still taking layout params from a parent if one is given.
        View rootView = inflater.inflate(LayoutIds.timeAxisLayout, rootLayout, false);
        // Requires a non-null parent when attachToRoot is true, since addView is called on it.
        if (attachToRoot) {
            rootLayout.addView(rootView);
        }
        TimeAxisBinding binding = bind(rootView);
        MethodTrace.exit(14542);
        return binding;
    }

    @NonNull
    public static TimeAxisBinding bind(@NonNull View rootView) {
        MethodTrace.enter(15006);
        int id;
        // id is assigned before each required lookup, so a break leaves the missing view's id.
        missingId: {
            id = ViewIds.leftImage;
            ImageView leftImage = ViewBindings.findChildViewById(rootView, id);
            if (leftImage == null) {
                break missingId;
            }

            id = ViewIds.rightImage;
            ImageView rightImage = ViewBindings.findChildViewById(rootView, id);
            if (rightImage == null) {
                break missingId;
            }

            id = ViewIds.timeAxis;
            TimeAxisLayout timeAxis = ViewBindings.findChildViewById(rootView, id);
            if (timeAxis == null) {
                break missingId;
            }

            // These three views may be absent, so they are not checked.
            ImageView topImage = ViewBindings.findChildViewById(rootView, ViewIds.topImage);
            ConstraintLayout panelLayout = ViewBindings.findChildViewById(rootView, ViewIds.panelLayout);
            ImageView bottomImage = ViewBindings.findChildViewById(rootView, ViewIds.bottomImage);

            // The optional lookups above never update id, so the error path can only ever name a
            // required view: timeAxis, or label from here on.
            id = ViewIds.label;
            TextView label = ViewBindings.findChildViewById(rootView, id);
            if (label == null) {
                break missingId;
            }

            // Absent optional views go in as null; the root is cast, so a non-ConstraintLayout
            // root throws ClassCastException.
            TimeAxisBinding binding = new TimeAxisBinding((ConstraintLayout) rootView, leftImage, rightImage,
                    timeAxis, topImage, panelLayout, bottomImage, label);
            MethodTrace.exit(15006);
            return binding;
        }
        // Resolves the int id of the first missing required view to its resource name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(15006);
        throw nullPointerException;
    }
}
