/*
 * Gives typed access to the views of the swipe_refresh layout, whose root is a ConstraintLayout
 * with a SwipeRefreshLayout, a RecyclerView, several texts and containers inside. Only the
 * three-argument inflate exists here, so callers always choose a parent and whether to attach.
 * inflate hands the inflated root to bind. bind checks ten child IDs in a fixed order and builds
 * the binding only when all are found. Otherwise it throws a NullPointerException naming the first
 * missing ID. Each method pairs MethodTrace.enter and exit calls with one number, with exit before
 * every return or throw.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.deviceadd.IdRes;
import app.res.ids4.LayoutRes;
import tracelog.MethodTrace;

/**
 * {@link ViewBinding} for {@link LayoutRes#swipe_refresh}
 *
 */
public final class SwipeRefreshBinding implements ViewBinding {
    /**
     * Layout root; getRoot and getRootLayout both return it, and every other field was found
     * inside its view tree.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final LinearLayout footerLayout;

    @NonNull
    public final TextView firstText;

    @NonNull
    public final LinearLayout firstContainer;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView secondText;

    @NonNull
    public final SwipeRefreshLayout refreshLayout;

    @NonNull
    public final TextView thirdText;

    @NonNull
    public final TextView fourthText;

    /**
     * Assigns the views without checks; arguments are positional and bind passes them in its
     * lookup order, which is also the parameter order.
     */
    public SwipeRefreshBinding(
        @NonNull ConstraintLayout rootView,
        @NonNull TextView firstText,
        @NonNull TextView secondText,
        @NonNull LinearLayout firstContainer,
        @NonNull SwipeRefreshLayout refreshLayout,
        @NonNull TextView thirdText,
        @NonNull TextView fourthText,
        @NonNull ConstraintLayout contentLayout,
        @NonNull ImageView iconImage,
        @NonNull RecyclerView recyclerView,
        @NonNull LinearLayout footerLayout
    ) {
        this.rootView = rootView;
        this.firstText = firstText;
        this.secondText = secondText;
        this.firstContainer = firstContainer;
        this.refreshLayout = refreshLayout;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
        this.contentLayout = contentLayout;
        this.iconImage = iconImage;
        this.recyclerView = recyclerView;
        this.footerLayout = footerLayout;
    }

    /**
     * Typed accessor used by getRoot, which widens the result to View for the ViewBinding
     * interface.
     */
    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        MethodTrace.enter(4621);
        ConstraintLayout root = getRootLayout();
        MethodTrace.exit(4621);
        return root;
    }

    /**
     * With no single-argument overload, detached inflation is done by passing null and false;
     * passing true requires a non-null parent.
     */
    @NonNull
    public static SwipeRefreshBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        MethodTrace.enter(4609);
        // The inflater is never asked to attach, so the returned view is the layout root itself,
        // and attaching is left to addView below.
        View root = inflater.inflate(LayoutRes.swipe_refresh, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding follows attaching, so a missing child throws after the root has already joined
        // the parent.
        SwipeRefreshBinding inflate = bind(root);
        MethodTrace.exit(4609);
        return inflate;
    }

    @NonNull
    public static SwipeRefreshBinding bind(@NonNull View rootView) {
        MethodTrace.enter(4620);
        int id;
        // Each null lookup leaves the block through break, with id still set to the failing ID.
        // For example, if the first and second texts are found but the first container is not, id
        // is swipe_refresh_first_container and the remaining seven views are skipped.
        missingId: {
            id = IdRes.swipe_refresh_first_text;
            TextView firstText = ViewBindings.findChildViewById(rootView, id);
            if (firstText == null) {
                break missingId;
            }

            id = IdRes.swipe_refresh_second_text;
            TextView secondText = ViewBindings.findChildViewById(rootView, id);
            if (secondText == null) {
                break missingId;
            }

            id = IdRes.swipe_refresh_first_container;
            LinearLayout firstContainer = ViewBindings.findChildViewById(rootView, id);
            if (firstContainer == null) {
                break missingId;
            }

            id = IdRes.swipe_refresh_refresh_layout;
            SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = IdRes.swipe_refresh_third_text;
            TextView thirdText = ViewBindings.findChildViewById(rootView, id);
            if (thirdText == null) {
                break missingId;
            }

            id = IdRes.swipe_refresh_fourth_text;
            TextView fourthText = ViewBindings.findChildViewById(rootView, id);
            if (fourthText == null) {
                break missingId;
            }

            id = IdRes.swipe_refresh_content_layout;
            ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = IdRes.swipe_refresh_icon_image;
            ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            id = IdRes.swipe_refresh_recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = IdRes.swipe_refresh_footer_layout;
            LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
            if (footerLayout == null) {
                break missingId;
            }

            // Runs only after all ten lookups return non-null; the cast throws ClassCastException
            // when the root is not a ConstraintLayout.
            SwipeRefreshBinding inflate = new SwipeRefreshBinding((ConstraintLayout) rootView, firstText,
                secondText, firstContainer, refreshLayout, thirdText, fourthText, contentLayout, iconImage, recyclerView,
                footerLayout);
            MethodTrace.exit(4620);
            return inflate;
        }
        // Turns the ID kept from the failed lookup into its resource name for the message; trace
        // exit is recorded before the exception propagates.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException throwable = new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(4620);
        throw throwable;
    }
}
