/*
 * Binds a video detail layout with a CoordinatorLayout root. It gives typed references to its text
 * views, containers, dividers, loading view, list, media video view and a nested toolbar binding.
 * Callers use one of two inflate overloads or hand an existing root to bind. bind looks up each
 * child by id in order and stops at the first one missing, throwing with that id's resource name.
 * The toolbar is the only child turned into its own binding: bind finds its view by id and passes
 * it to ToolbarLayoutBinding.bind. The root fills both rootView and coordinatorRoot.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.jaltatia.tpdiscover.ui.widget.TPLoadingView;
import com.jaltatia.tplibcomm.ui.view.TPMediaVideoView;

import res.LayoutIds;
import app.ids.ViewIds;
import tracelog.MethodTrace;

/**
 * Every field is final and set once by the constructor. When built through bind, none is null.
 */
public final class VideoDetailBinding implements ViewBinding {
    public final CoordinatorLayout rootView;

    public final AppBarLayout appBar;

    public final ConstraintLayout bottomLayout;

    public final TextView captionText;

    /**
     * Holds the toolbar child wrapped in its own binding rather than as a raw view, so its inner
     * views are reached through this object.
     */
    public final ToolbarLayoutBinding toolbarBinding;

    /**
     * Same object as rootView, because bind casts the one root for both fields.
     */
    public final CoordinatorLayout coordinatorRoot;

    public final ConstraintLayout contentLayout;

    public final TextView emptyText;

    public final FrameLayout frameContainer;

    public final TPLoadingView loadingView;

    public final RecyclerView recyclerList;

    public final NestedScrollView scrollContent;

    public final TextView subtitleText;

    public final TextView titleText;

    public final View overlayView;

    public final View dividerBottom;

    public final View dividerMiddle;

    public final View dividerTop;

    public final TPMediaVideoView videoView;

    /**
     * Parameters follow bind's lookup order, not the field order. Several arguments share a type
     * (four TextViews, two ConstraintLayouts, four plain Views), so a swapped argument in the call
     * at the end of bind compiles but binds the wrong widget.
     */
    public VideoDetailBinding(CoordinatorLayout rootView, TextView titleText,
            ConstraintLayout contentLayout, AppBarLayout appBar, ToolbarLayoutBinding toolbarBinding,
            CoordinatorLayout coordinatorRoot, FrameLayout frameContainer,
            TPLoadingView loadingView, NestedScrollView scrollContent, TextView subtitleText,
            RecyclerView recyclerList, TextView emptyText, View overlayView,
            ConstraintLayout bottomLayout, TextView captionText, TPMediaVideoView videoView,
            View dividerTop, View dividerMiddle, View dividerBottom) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.contentLayout = contentLayout;
        this.appBar = appBar;
        this.toolbarBinding = toolbarBinding;
        this.coordinatorRoot = coordinatorRoot;
        this.frameContainer = frameContainer;
        this.loadingView = loadingView;
        this.scrollContent = scrollContent;
        this.subtitleText = subtitleText;
        this.recyclerList = recyclerList;
        this.emptyText = emptyText;
        this.overlayView = overlayView;
        this.bottomLayout = bottomLayout;
        this.captionText = captionText;
        this.videoView = videoView;
        this.dividerTop = dividerTop;
        this.dividerMiddle = dividerMiddle;
        this.dividerBottom = dividerBottom;
    }

    @NonNull
    public CoordinatorLayout getRootView() {
        return rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        MethodTrace.enter(37562);
        CoordinatorLayout layout = getRootView();
        MethodTrace.exit(37562);
        return layout;
    }

    @NonNull
    public static VideoDetailBinding inflate(@NonNull LayoutInflater inflater) {
        MethodTrace.enter(37480);
        // With a null parent, the root is not attached and gets no layout parameters from a
        // container.
        VideoDetailBinding binding = inflate(inflater, null, false);
        MethodTrace.exit(37480);
        return binding;
    }

    @NonNull
    public static VideoDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(37485);
        // Attachment is always off here and done by hand below, so a non-null parent only supplies
        // layout parameters for the root.
        View root = inflater.inflate(LayoutIds.videoDetail, parent, false);
        // A true flag requires a non-null parent, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        // If bind throws, the root may already be attached, and this method's exit trace call is
        // skipped.
        VideoDetailBinding binding = VideoDetailBinding.bind(root);
        MethodTrace.exit(37485);
        return binding;
    }

    @NonNull
    public static VideoDetailBinding bind(@NonNull View rootView) {
        MethodTrace.enter(37561);
        // A missing view breaks out to the error below with its id.
        int id;
        // On a break, id names the view that failed. For example, if the media video view is
        // absent, id is ViewIds.videoDetailVideoView, and none of the dividers after it are looked
        // up.
        missingId: {
            id = ViewIds.videoDetailTitleText;
        TextView titleText = ViewBindings.findChildViewById(rootView, id);
        if (titleText == null) {
            break missingId;
        }

        id = ViewIds.videoDetailContentLayout;
        ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
        if (contentLayout == null) {
            break missingId;
        }

        id = ViewIds.videoDetailAppBar;
        AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
        if (appBar == null) {
            break missingId;
        }

        id = ViewIds.videoDetailToolbar;
        // Found as a plain View because only its presence is checked at this level. Its own
        // children are handled by the nested bind below.
        View toolbarView = ViewBindings.findChildViewById(rootView, id);
        if (toolbarView == null) {
            break missingId;
        }
        // Runs only after the null check, so the nested bind always receives a non-null view.
        ToolbarLayoutBinding toolbarBinding = ToolbarLayoutBinding.bind(toolbarView);

        // The root serves as the coordinator itself, so it needs no lookup or null check. A root
        // of any other class throws ClassCastException here, before the remaining lookups.
        CoordinatorLayout coordinatorRoot = (CoordinatorLayout) rootView;

        id = ViewIds.videoDetailFrameContainer;
        FrameLayout frameContainer = ViewBindings.findChildViewById(rootView, id);
        if (frameContainer == null) {
            break missingId;
        }

        id = ViewIds.videoDetailLoadingView;
        TPLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
        if (loadingView == null) {
            break missingId;
        }

        id = ViewIds.videoDetailScrollContent;
        NestedScrollView scrollContent = ViewBindings.findChildViewById(rootView, id);
        if (scrollContent == null) {
            break missingId;
        }

        id = ViewIds.videoDetailSubtitleText;
        TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
        if (subtitleText == null) {
            break missingId;
        }

        id = ViewIds.videoDetailRecyclerList;
        RecyclerView recyclerList = ViewBindings.findChildViewById(rootView, id);
        if (recyclerList == null) {
            break missingId;
        }

        id = ViewIds.videoDetailEmptyText;
        TextView emptyText = ViewBindings.findChildViewById(rootView, id);
        if (emptyText == null) {
            break missingId;
        }

        id = ViewIds.videoDetailOverlayView;
        View overlayView = ViewBindings.findChildViewById(rootView, id);
        if (overlayView == null) {
            break missingId;
        }

        id = ViewIds.videoDetailBottomLayout;
        ConstraintLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
        if (bottomLayout == null) {
            break missingId;
        }

        id = ViewIds.videoDetailCaptionText;
        TextView captionText = ViewBindings.findChildViewById(rootView, id);
        if (captionText == null) {
            break missingId;
        }

        id = ViewIds.videoDetailVideoView;
        TPMediaVideoView videoView = ViewBindings.findChildViewById(rootView, id);
        if (videoView == null) {
            break missingId;
        }

        id = ViewIds.videoDetailDividerTop;
        View dividerTop = ViewBindings.findChildViewById(rootView, id);
        if (dividerTop == null) {
            break missingId;
        }

        id = ViewIds.videoDetailDividerMiddle;
        View dividerMiddle = ViewBindings.findChildViewById(rootView, id);
        if (dividerMiddle == null) {
            break missingId;
        }

        id = ViewIds.videoDetailDividerBottom;
        View dividerBottom = ViewBindings.findChildViewById(rootView, id);
        if (dividerBottom == null) {
            break missingId;
        }

        // The root is cast again for rootView, so rootView and coordinatorRoot refer to the same
        // object.
        VideoDetailBinding binding =  new VideoDetailBinding((CoordinatorLayout) rootView, titleText,
                contentLayout, appBar, toolbarBinding, coordinatorRoot, frameContainer, loadingView,
                scrollContent, subtitleText, recyclerList, emptyText, overlayView, bottomLayout,
                captionText, videoView, dividerTop, dividerMiddle, dividerBottom);
        MethodTrace.exit(37561);
        return binding;
        }
        // Reached only through a break. getResourceName resolves the failing numeric id to its
        // resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException e = new NullPointerException("Missing required view with ID: ".concat(missingId));
        // Exit is traced before the throw so it pairs with the enter call at the top.
        MethodTrace.exit(37561);
        throw e;
    }
}
