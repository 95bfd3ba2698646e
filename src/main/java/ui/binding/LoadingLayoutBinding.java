/*
 * Holds typed references to a loading layout rooted at a ConstraintLayout and its seven child
 * views: an image, two frame containers, title and subtitle text, a custom loading view and a
 * RecyclerView. The inflate methods inflate the layout resource and hand the root to bind. bind
 * checks the seven children one by one in a fixed order and stops at the first missing one with a
 * NullPointerException naming its resource. Only a fully bound instance reaches the caller, and
 * each explicit throw closes its MethodTrace pair first.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.tpdiscover.ui.widget.TPLoadingView;

import res.LayoutIds;
import app.ids.ViewIds;
import tracelog.MethodTrace;

/**
 * 加载布局的 ViewBinding。
 * 用于加载指示器的布局绑定。
 */
public final class LoadingLayoutBinding implements ViewBinding {
    /**
     * The root itself; bind does not look it up by ID but casts the view it receives.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final FrameLayout leftContainer;

    @NonNull
    public final FrameLayout rightContainer;

    @NonNull
    public final TextView titleView;

    // 加载动画视图
    @NonNull
    public final TPLoadingView loadingView;

    @NonNull
    public final TextView subtitleView;

    /**
     * Only held here; this class sets no adapter or layout manager on it.
     */
    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Public and unchecked; bind is the path that verifies each view before calling it.
     */
    public LoadingLayoutBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull ImageView imageView,
            @NonNull FrameLayout leftContainer,
            @NonNull FrameLayout rightContainer,
            @NonNull TextView titleView,
            @NonNull TPLoadingView loadingView,
            @NonNull TextView subtitleView,
            @NonNull RecyclerView recyclerView
    ) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.leftContainer = leftContainer;
        this.rightContainer = rightContainer;
        this.titleView = titleView;
        this.loadingView = loadingView;
        this.subtitleView = subtitleView;
        this.recyclerView = recyclerView;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        MethodTrace.enter(39269);

        ConstraintLayout root = rootView;

        MethodTrace.exit(39269);
        return root;
    }

    @NonNull
    public static LoadingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        MethodTrace.enter(39235);

        // Delegates with no parent and no attach, so the root gets no LayoutParams from its
        // layout_ attributes.
        LoadingLayoutBinding binding = inflate(inflater, null, false);

        MethodTrace.exit(39235);
        return binding;
    }

    @NonNull
    public static LoadingLayoutBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        MethodTrace.enter(39241);

        // Inflated detached even when a parent is given; the parent is used only to build matching
        // LayoutParams.
        View root = inflater.inflate(LayoutIds.loadingLayout, parent, false);
        // A true flag with a null parent fails with NullPointerException on addView.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding happens after attaching, so a missing child throws while the root is already in
        // parent.
        LoadingLayoutBinding binding = bind(root);

        MethodTrace.exit(39241);
        return binding;
    }

    @NonNull
    public static LoadingLayoutBinding bind(@NonNull View rootView) {
        MethodTrace.enter(39267);

        // One variable reused for every lookup, so the message built on failure names the ID just
        // tried.
        int id;

        // Lookups run in this order and the first miss ends the method: if both the title and
        // subtitle views are absent, the message names ViewIds.loadingTitle, since it is checked
        // first.
        id = ViewIds.loadingImage;
        ImageView imageView = ViewBindings.findChildViewById(rootView, id);
        if (imageView == null) {
            // getResourceName gives the package:type/name form of the ID for the message.
            String name = rootView.getResources().getResourceName(id);
            NullPointerException e = new NullPointerException("Missing required view with ID: " + name);
            // Trace exit before the throw keeps this method's enter and exit paired.
            MethodTrace.exit(39267);
            throw e;
        }

        id = ViewIds.loadingLeftContainer;
        // Both containers have the FrameLayout type and differ only by ID; swapping the two IDs
        // would still compile and would swap the containers.
        FrameLayout leftContainer = ViewBindings.findChildViewById(rootView, id);
        if (leftContainer == null) {
            String name = rootView.getResources().getResourceName(id);
            NullPointerException e = new NullPointerException("Missing required view with ID: " + name);
            MethodTrace.exit(39267);
            throw e;
        }

        id = ViewIds.loadingRightContainer;
        FrameLayout rightContainer = ViewBindings.findChildViewById(rootView, id);
        if (rightContainer == null) {
            String name = rootView.getResources().getResourceName(id);
            NullPointerException e = new NullPointerException("Missing required view with ID: " + name);
            MethodTrace.exit(39267);
            throw e;
        }

        id = ViewIds.loadingTitle;
        TextView titleView = ViewBindings.findChildViewById(rootView, id);
        if (titleView == null) {
            String name = rootView.getResources().getResourceName(id);
            NullPointerException e = new NullPointerException("Missing required view with ID: " + name);
            MethodTrace.exit(39267);
            throw e;
        }

        id = ViewIds.loadingView;
        // The generic lookup result is cast to TPLoadingView at this assignment, so a view with
        // this ID of another class throws ClassCastException here instead of reaching the null
        // check.
        TPLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
        if (loadingView == null) {
            String name = rootView.getResources().getResourceName(id);
            NullPointerException e = new NullPointerException("Missing required view with ID: " + name);
            MethodTrace.exit(39267);
            throw e;
        }

        id = ViewIds.loadingSubtitle;
        TextView subtitleView = ViewBindings.findChildViewById(rootView, id);
        if (subtitleView == null) {
            String name = rootView.getResources().getResourceName(id);
            NullPointerException e = new NullPointerException("Missing required view with ID: " + name);
            MethodTrace.exit(39267);
            throw e;
        }

        id = ViewIds.loadingRecyclerView;
        // Last check; reaching the constructor means all seven children were found.
        RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
        if (recyclerView == null) {
            String name = rootView.getResources().getResourceName(id);
            NullPointerException e = new NullPointerException("Missing required view with ID: " + name);
            MethodTrace.exit(39267);
            throw e;
        }

        // The root cast throws ClassCastException if the layout's root is not a ConstraintLayout.
        LoadingLayoutBinding binding = new LoadingLayoutBinding(
                (ConstraintLayout) rootView,
                imageView,
                leftContainer,
                rightContainer,
                titleView,
                loadingView,
                subtitleView,
                recyclerView
        );

        MethodTrace.exit(39267);
        return binding;
    }
}
