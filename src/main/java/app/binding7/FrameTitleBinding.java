/*
 * Gives typed access to the two children of the frameTitleConstraint layout, a FrameLayout
 * container and a TitleBar, under a ConstraintLayout root. inflate delegates to inflateAndAttach
 * with no parent, which inflates the layout and passes the root to bind. bind finds both children
 * by id and either builds the binding or throws NullPointerException naming the first id it could
 * not find.
 */
package app.binding7;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.uifoundation.view.TitleBar;

import res.LayoutIds;
import app.res.ViewIds;
import tracelog.MethodTrace;

/** FrameTitleBinding : FrameTitle 页面的视图绑定。 */
public final class FrameTitleBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public final FrameLayout frameContainer;
    /**
     * The constructor parameters are named mainContainer and headerBar but are stored as
     * frameContainer and titleBar.
     */
    public final TitleBar titleBar;

    public FrameTitleBinding(
            ConstraintLayout view,
            FrameLayout mainContainer,
            TitleBar headerBar) {
        this.rootView = view;
        this.frameContainer = mainContainer;
        this.titleBar = headerBar;
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootView;
    }

    @NonNull
    @Override
    public View getRoot() {
        MethodTrace.enter(57159);
        ConstraintLayout layout = getRootLayout();
        MethodTrace.exit(57159);
        return layout;
    }

    @NonNull
    public static FrameTitleBinding inflate(@NonNull LayoutInflater inflater) {
        MethodTrace.enter(57136);
        FrameTitleBinding binding = inflateAndAttach(inflater, null, false);
        MethodTrace.exit(57136);
        return binding;
    }

    @NonNull
    public static FrameTitleBinding inflateAndAttach(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        MethodTrace.enter(57141);
        View root = inflater.inflate(
                LayoutIds.frameTitleConstraint,
                parent,
                false);
        // parent is dereferenced only when attachToParent is true, so it must be non-null in that
        // case.
        if (attachToParent) {
            parent.addView(root);
        }
        FrameTitleBinding binding = bind(root);
        MethodTrace.exit(57141);
        return binding;
    }

    @NonNull
    public static FrameTitleBinding bind(@NonNull View rootView) {
        MethodTrace.enter(57157);
        int id;
        // id keeps the last id tried, so after a break it names the missing view; frameContainer
        // is checked first, so it is the one reported if both are absent.
        missingId: {
            id = ViewIds.frameTitleFrameContainer;
            FrameLayout mainContainer = ViewBindings.findChildViewById(rootView, id);
            if (mainContainer == null) {
                break missingId;
            }

            id = ViewIds.frameTitleTitleBar;
            TitleBar headerBar = ViewBindings.findChildViewById(rootView, id);
            if (headerBar == null) {
                break missingId;
            }

            FrameTitleBinding binding = new FrameTitleBinding((ConstraintLayout) rootView, mainContainer, headerBar);
            MethodTrace.exit(57157);
            return binding;
        }
        // The id is resolved to its resource name only on the failure path, so a successful bind
        // does no resource-name lookup.
        String missingId = rootView.getResources().getResourceName(id);
        MethodTrace.exit(57157);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
