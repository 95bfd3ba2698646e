/*
 * Turns a view tree whose root is a ConstraintLayout into typed references to an icon, a divider,
 * a text view and a nested FrameLayout. inflate builds the tree from LayoutIds2.frame and passes
 * it to bind, which finds the four children in order and throws a NullPointerException naming the
 * first id that is absent. getRoot and getLayout return the same root.
 */
package app.ui.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.devicedetail.LayoutIds2;
import tracelog.MethodTrace;

public final class FrameBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final View dividerView;

    @NonNull
    public final FrameLayout frameLayout;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final TextView textView;

    /**
     * Arguments come in bind's lookup order (root, icon, divider, text, frame), which differs from
     * the order the fields are declared in.
     */
    public FrameBinding(@NonNull ConstraintLayout constraintLayout, @NonNull ImageView imageView, @NonNull View view, @NonNull TextView textView, @NonNull FrameLayout frameLayout) {
        this.rootLayout = constraintLayout;
        this.iconView = imageView;
        this.dividerView = view;
        this.textView = textView;
        this.frameLayout = frameLayout;
    }

    @NonNull
    public static FrameBinding bind(@NonNull View view) {
        MethodTrace.enter(23513);
        // i is overwritten before every lookup, so the message built after the nested ifs names
        // the first id missing; with icon and divider present, a layout lacking both frameText and
        // frameContainer reports frameText, and frameContainer is never searched.
        int i = LayoutIds.frameIcon;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, i);
        if (imageView != null) {
            i = LayoutIds.frameDivider;
            View view2 = ViewBindings.findChildViewById(view, i);
            if (view2 != null) {
                i = LayoutIds.frameText;
                TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
                if (textView != null) {
                    // Unlike the other ids here, this one is read from a separate R class rather
                    // than LayoutIds.
                    i = com.jaltatia.ipc.R.id.frameContainer;
                    FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(view, i);
                    if (frameLayout != null) {
                        // The root is cast to ConstraintLayout only after all four children are
                        // found; a root of another type throws ClassCastException here.
                        FrameBinding frameBinding = new FrameBinding((ConstraintLayout) view, imageView, view2, textView, frameLayout);
                        MethodTrace.exit(23513);
                        return frameBinding;
                    }
                }
            }
        }
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
        MethodTrace.exit(23513);
        throw nullPointerException;
    }

    @NonNull
    public static FrameBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        MethodTrace.enter(23496);
        // viewGroup may be null only when z is false, since attaching calls addView on it.
        View inflate = layoutInflater.inflate(LayoutIds2.frame, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        FrameBinding bind = bind(inflate);
        MethodTrace.exit(23496);
        return bind;
    }

    @NonNull
    public ConstraintLayout getLayout() {
        return this.rootLayout;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(23515);
        ConstraintLayout layout = getLayout();
        MethodTrace.exit(23515);
        return layout;
    }
}
