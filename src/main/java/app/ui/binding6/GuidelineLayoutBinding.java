/*
 * Binds the guideline layout and exposes its views both as fields and through getters that only
 * rename them. inflate inflates the layout detached, attaches it by hand if asked, then calls
 * bind, which casts the root to ConstraintLayout and looks up its children. Only the right panel
 * and the overlay are required; the included image, divider, guideline, caption and thumbnail may
 * be null in a built binding. A missing required view ends bind with a NullPointerException naming
 * its resource.
 */
package app.ui.binding6;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.deviceadd.IdRes;
import app.res.ids4.LayoutRes;
import app.ui.binding.RelativeImageBinding;

import tracelog.MethodTrace;

public final class GuidelineLayoutBinding implements ViewBinding {
    /**
     * Same object as leftPanel, since bind passes the cast root for both.
     */
    public final ConstraintLayout rootLayout;

    public final View dividerView;

    public final Guideline guideline;

    public final ConstraintLayout leftPanel;

    public final ConstraintLayout rightPanel;

    public final TextView captionView;

    public final ImageView thumbnailView;

    public final ConstraintLayout overlayLayout;

    /**
     * Null when the included image's root is absent; a missing include does not fail bind.
     */
    public final RelativeImageBinding includedBinding;

    /**
     * Only stores references; the root arrives twice, once as rootLayout and once as leftPanel.
     */
    public GuidelineLayoutBinding(ConstraintLayout rootLayout,
                                  RelativeImageBinding includedBinding,
                                  View dividerView,
                                  Guideline guideline,
                                  ConstraintLayout leftPanel,
                                  ConstraintLayout rightPanel,
                                  TextView captionView,
                                  ImageView thumbnailView,
                                  ConstraintLayout overlayLayout) {
        this.rootLayout = rootLayout;
        this.includedBinding = includedBinding;
        this.dividerView = dividerView;
        this.guideline = guideline;
        this.leftPanel = leftPanel;
        this.rightPanel = rightPanel;
        this.captionView = captionView;
        this.thumbnailView = thumbnailView;
        this.overlayLayout = overlayLayout;
    }

    @Override
    public View getRoot() {
        MethodTrace.begin(71999);
        ConstraintLayout rootLayout = getRootLayout();
        MethodTrace.end(71999);
        return rootLayout;
    }

    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    // The picture-in-picture fragment's names (CloudSyncVideoFragment): the root is its container,
    // the right panel the primary video's, the overlay the secondary video's.

    public ConstraintLayout getContainer() {
        // leftPanel is the root itself, so this returns the same object as getRootLayout().
        return leftPanel;
    }

    public ConstraintLayout getPrimaryContainer() {
        return rightPanel;
    }

    public ConstraintLayout getSecondaryContainer() {
        return overlayLayout;
    }

    public View getDivider() {
        return dividerView;
    }

    public ImageView getHandleImage() {
        return thumbnailView;
    }

    public TextView getTimeText() {
        return captionView;
    }

    public RelativeImageBinding getRelativeImage() {
        return includedBinding;
    }

    /**
     * Only this three-argument overload exists here. A null parent is accepted when attachToParent
     * is false but throws at addView when it is true.
     */
    public static GuidelineLayoutBinding inflate(LayoutInflater inflater,
                                                 ViewGroup parent,
                                                 boolean attachToParent) {
        MethodTrace.begin(71970);
        View rootView = inflater.inflate(LayoutRes.guideline_layout, parent, false);
        if (attachToParent) {
            parent.addView(rootView);
        }
        GuidelineLayoutBinding binding = bind(rootView);
        MethodTrace.end(71970);
        return binding;
    }

    public static GuidelineLayoutBinding bind(View rootView) {
        MethodTrace.begin(71998);
        int id = IdRes.guideline_included_image;
        // Optional include: a missing root leaves includedBinding null instead of failing.
        View includedView = ViewBindings.findChildViewById(rootView, id);
        RelativeImageBinding includedBinding;
        if (includedView != null) {
            includedBinding = RelativeImageBinding.bind(includedView);
        } else {
            includedBinding = null;
        }
        id = IdRes.guideline_divider_view;
        View dividerView = ViewBindings.findChildViewById(rootView, id);
        id = IdRes.guideline_guideline;
        Guideline guideline = ViewBindings.findChildViewById(rootView, id);
        // id now names the right panel. The root cast on the next line leaves it unchanged, so a
        // null rightPanel is reported under this ID.
        id = IdRes.guideline_right_panel;
        // The root doubles as leftPanel. A root that is not a ConstraintLayout throws
        // ClassCastException here, before either required check.
        ConstraintLayout leftPanel = (ConstraintLayout) rootView;
        ConstraintLayout rightPanel = ViewBindings.findChildViewById(rootView, id);
        // First required view; the caption and thumbnail inside this block are still fetched
        // without a check.
        if (rightPanel != null) {
            id = IdRes.guideline_caption_view;
            TextView captionView = ViewBindings.findChildViewById(rootView, id);
            id = IdRes.guideline_thumbnail_view;
            ImageView thumbnailView = ViewBindings.findChildViewById(rootView, id);
            id = IdRes.guideline_overlay_layout;
            ConstraintLayout overlayLayout = ViewBindings.findChildViewById(rootView, id);
            // Second and last required view.
            if (overlayLayout != null) {
                GuidelineLayoutBinding binding = new GuidelineLayoutBinding((ConstraintLayout) rootView, includedBinding,
                        dividerView, guideline, leftPanel, rightPanel, captionView, thumbnailView,
                        overlayLayout);
                MethodTrace.end(71998);
                return binding;
            }
        }
        // Reached when rightPanel or overlayLayout is null. For example, a missing overlay leaves
        // id at the overlay's ID, so the message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException e = new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.end(71998);
        throw e;
    }
}
