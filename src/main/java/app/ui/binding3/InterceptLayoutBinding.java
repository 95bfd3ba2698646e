/*
 * Binds a ConstraintLayout-rooted view that holds a LinearLayout, an included layout wrapped by
 * its own LoadingBinding, and an InterceptTouchEventFrameLayout. inflateAndAttach inflates the
 * intercept_layout resource, optionally adds it to a parent, and then hands the root to bind. bind
 * looks up all three children as required views and throws a NullPointerException naming the first
 * one missing.
 */
package app.ui.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res.ViewIds;
import com.jaltatia.uifoundation.layout.InterceptTouchEventFrameLayout;
import tracelog.MethodTrace;

public final class InterceptLayoutBinding implements ViewBinding {

    @NonNull
    public final LinearLayout childLl;

    /**
     * A nested binding built from the included view by LoadingBinding.bind, not a plain view
     * reference.
     */
    @NonNull
    public final LoadingBinding includedBinding;

    @NonNull
    public final ConstraintLayout main;

    @NonNull
    public final InterceptTouchEventFrameLayout rlTouchdealView;

    public InterceptLayoutBinding(@NonNull ConstraintLayout main, @NonNull LinearLayout childLl, @NonNull LoadingBinding includedBinding, @NonNull InterceptTouchEventFrameLayout rlTouchdealView) {
        this.main = main;
        this.childLl = childLl;
        this.includedBinding = includedBinding;
        this.rlTouchdealView = rlTouchdealView;
    }

    @NonNull
    public static InterceptLayoutBinding bind(@NonNull View view) {
        View includedView;
        MethodTrace.enter(14140);
        int id = ViewIds.child_ll;
        LinearLayout childLl = (LinearLayout) ViewBindings.findChildViewById(view, id);
        // The assignment to id sits inside the condition, and && short-circuits. If child_ll is
        // missing, id never moves to included_layout, so the message below still names child_ll.
        if (childLl != null && (includedView = ViewBindings.findChildViewById(view, (id = ViewIds.included_layout))) != null) {
            LoadingBinding includedBinding = LoadingBinding.bind(includedView);
            id = ViewIds.rl_touchdeal_view;
            InterceptTouchEventFrameLayout rlTouchdealView = (InterceptTouchEventFrameLayout) ViewBindings.findChildViewById(view, id);
            if (rlTouchdealView != null) {
                // The root cast happens only after all three lookups succeed. A root of another
                // type throws ClassCastException here.
                InterceptLayoutBinding interceptLayoutBinding = new InterceptLayoutBinding((ConstraintLayout) view, childLl, includedBinding, rlTouchdealView);
                MethodTrace.exit(14140);
                return interceptLayoutBinding;
            }
        }
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        MethodTrace.exit(14140);
        throw nullPointerException;
    }

    @NonNull
    public static InterceptLayoutBinding inflateAndAttach(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        MethodTrace.enter(14104);
        View root = layoutInflater.inflate(LayoutIds.intercept_layout, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        InterceptLayoutBinding binding = bind(root);
        MethodTrace.exit(14104);
        return binding;
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return this.main;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public View getRoot() {
        MethodTrace.enter(14145);
        ConstraintLayout constraintLayout = getRootLayout();
        MethodTrace.exit(14145);
        return constraintLayout;
    }
}
