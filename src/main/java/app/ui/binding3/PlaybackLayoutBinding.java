/*
 * Inflates or wraps a ConstraintLayout-rooted layout and exposes its parts as typed fields, two of
 * which are nested binding objects rather than raw views. inflate builds the view tree from
 * LayoutIds.playbackLayout and passes its root to bind. bind finds six children by id in order,
 * wraps the toolbar and controls views in RelativeImageBinding and LoadingBinding as soon as each
 * is found, and throws naming the first missing id. getRoot and getRootLayout return the same root
 * object.
 */
package app.ui.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ui.binding.RelativeImageBinding;
import res.LayoutIds;
import app.res.ViewIds;
import tracelog.MethodTrace;

public final class PlaybackLayoutBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final FrameLayout container;

    /**
     * Holds the binding made from the toolbar view, not the view itself, which is not kept in a
     * field of its own.
     */
    @NonNull
    public final RelativeImageBinding toolbar;

    @NonNull
    public final FrameLayout sideFrame;

    @NonNull
    public final LoadingBinding controls;

    /**
     * Typed as a plain View, so a view of any class with this id satisfies bind.
     */
    @NonNull
    public final View divider;

    @NonNull
    public final ImageView imageView;

    public PlaybackLayoutBinding(@NonNull ConstraintLayout rootLayout, @NonNull FrameLayout container,
                                 @NonNull RelativeImageBinding toolbar, @NonNull FrameLayout sideFrame,
                                 @NonNull LoadingBinding controls, @NonNull View divider, @NonNull ImageView imageView) {
        this.rootLayout = rootLayout;
        this.container = container;
        this.toolbar = toolbar;
        this.sideFrame = sideFrame;
        this.controls = controls;
        this.divider = divider;
        this.imageView = imageView;
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    @NonNull
    public View getRoot() {
        MethodTrace.enter(14445);
        ConstraintLayout layout = getRootLayout();
        MethodTrace.exit(14445);
        return layout;
    }

    @NonNull
    public static PlaybackLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup rootLayout,
                                                boolean attachToRoot) {
        MethodTrace.enter(14167);
        // The parent is passed with attachToRoot false. The inflater can then use the parent for
        // layout params while still returning the inflated root rather than the parent, and the
        // attaching is done by hand below.
        View rootView = inflater.inflate(LayoutIds.playbackLayout, rootLayout, false);
        // With attachToRoot true the parent must not be null, because addView is called on it
        // directly.
        if (attachToRoot) {
            rootLayout.addView(rootView);
        }
        PlaybackLayoutBinding binding = bind(rootView);
        MethodTrace.exit(14167);
        return binding;
    }

    @NonNull
    public static PlaybackLayoutBinding bind(@NonNull View rootView) {
        MethodTrace.enter(14443);
        int id;
        // id is set before each lookup, so breaking out of this block leaves the missing view's id
        // for the error message.
        missingId: {
            id = ViewIds.container;
            FrameLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = ViewIds.toolbar;
            View toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            // The nested binding is made before the remaining lookups run, so it is created even
            // when a later view turns out to be missing and the whole call throws.
            RelativeImageBinding binding_toolbar = RelativeImageBinding.bind(toolbar);

            id = ViewIds.sideFrame;
            FrameLayout sideFrame = ViewBindings.findChildViewById(rootView, id);
            if (sideFrame == null) {
                break missingId;
            }

            id = ViewIds.controls;
            View controls = ViewBindings.findChildViewById(rootView, id);
            if (controls == null) {
                break missingId;
            }
            LoadingBinding binding_controls = LoadingBinding.bind(controls);

            id = ViewIds.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = ViewIds.imageView;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            // A root that is not a ConstraintLayout makes this cast throw ClassCastException.
            PlaybackLayoutBinding binding = new PlaybackLayoutBinding((ConstraintLayout) rootView, container,
                    binding_toolbar, sideFrame, binding_controls, divider,
                    imageView);
            MethodTrace.exit(14443);
            return binding;
        }
        // Reports only the first missing view in lookup order, by its resource name.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(14443);
        throw nullPointerException;
    }
}
