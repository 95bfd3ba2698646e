/*
 * Binds the scroll_recycler layout: a ConstraintLayout root with eleven required descendants.
 * These are a header text, a content LinearLayout, an overlay FrameLayout, an ImageView, a state
 * ConstraintLayout, an empty-state text, a ScrollView, a body text, a footer ConstraintLayout with
 * its text, and a RecyclerView. inflate builds the view tree and passes its root to bind. bind
 * finds each view by ID in turn, then either returns a filled binding or throws, naming the first
 * ID it could not find.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res.ViewIds;
import tracelog.MethodTrace;

/**
 * 含滚动视图与列表的布局绑定。<br>
 * View binding for a layout with a scroll view and a recycler view.
 */
public final class ScrollRecyclerBinding implements ViewBinding {
    /**
     * 根布局。<br>
     * Root layout.
     */
    @NonNull
    public final ConstraintLayout root;

    /**
     * This is the first ID bind checks, so a layout without it fails before any other view is
     * searched.
     */
    @NonNull
    public final TextView headerText;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final FrameLayout overlayFrame;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final ConstraintLayout stateLayout;

    @NonNull
    public final TextView emptyText;

    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final TextView bodyText;

    @NonNull
    public final ConstraintLayout footerLayout;

    @NonNull
    public final TextView footerText;

    /**
     * This is the last view bind checks. The binding sets no adapter or layout manager on it, so
     * callers must configure those after bind returns.
     */
    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Assigns each argument to its final field without validation. Only bind guarantees that none
     * of them is null.
     */
    public ScrollRecyclerBinding(@NonNull ConstraintLayout root,
                                 @NonNull TextView headerText,
                                 @NonNull LinearLayout contentLayout,
                                 @NonNull FrameLayout overlayFrame,
                                 @NonNull ImageView imageView,
                                 @NonNull ConstraintLayout stateLayout,
                                 @NonNull TextView emptyText,
                                 @NonNull ScrollView scrollView,
                                 @NonNull TextView bodyText,
                                 @NonNull ConstraintLayout footerLayout,
                                 @NonNull TextView footerText,
                                 @NonNull RecyclerView recyclerView) {
        this.root = root;
        this.headerText = headerText;
        this.contentLayout = contentLayout;
        this.overlayFrame = overlayFrame;
        this.imageView = imageView;
        this.stateLayout = stateLayout;
        this.emptyText = emptyText;
        this.scrollView = scrollView;
        this.bodyText = bodyText;
        this.footerLayout = footerLayout;
        this.footerText = footerText;
        this.recyclerView = recyclerView;
    }

    /**
     * Gives the root with its ConstraintLayout type, which getRoot widens to View.
     */
    @NonNull
    public ConstraintLayout getRootLayout() {
        return root;
    }

    /**
     * Satisfies ViewBinding by returning the same root as getRootLayout, with the trace exit
     * placed before the return.
     */
    @Override
    @NonNull
    public View getRoot() {
        MethodTrace.enter(28912);
        ConstraintLayout layout = getRootLayout();
        MethodTrace.exit(28912);
        return layout;
    }

    /**
     * With attachToParent true, parent must be non-null, because addView is called on it and a
     * null parent throws NullPointerException. With false, parent may be null, and the root is
     * then inflated without layout params from any parent.
     */
    @NonNull
    public static ScrollRecyclerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                boolean attachToParent) {
        MethodTrace.enter(28856);
        // Not attaching here keeps the return value as the inflated root itself, which is what
        // bind must receive and cast.
        View root = inflater.inflate(LayoutIds.scroll_recycler, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        ScrollRecyclerBinding binding = bind(root);
        MethodTrace.exit(28856);
        return binding;
    }

    @NonNull
    public static ScrollRecyclerBinding bind(@NonNull View view) {
        MethodTrace.enter(28910);
        // id sits outside the nested blocks so the code after them can report whichever lookup
        // failed.
        int id = ViewIds.scroll_recycler_header_text;
        TextView headerText = ViewBindings.findChildViewById(view, id);
        if (headerText != null) {
            id = ViewIds.scroll_recycler_content_layout;
            LinearLayout contentLayout = ViewBindings.findChildViewById(view, id);
            if (contentLayout != null) {
                id = ViewIds.scroll_recycler_overlay_frame;
                FrameLayout overlayFrame = ViewBindings.findChildViewById(view, id);
                if (overlayFrame != null) {
                    id = ViewIds.scroll_recycler_image;
                    ImageView imageView = ViewBindings.findChildViewById(view, id);
                    if (imageView != null) {
                        id = ViewIds.scroll_recycler_state_layout;
                        ConstraintLayout stateLayout = ViewBindings.findChildViewById(view, id);
                        if (stateLayout != null) {
                            id = ViewIds.scroll_recycler_empty_text;
                            TextView emptyText = ViewBindings.findChildViewById(view, id);
                            if (emptyText != null) {
                                id = ViewIds.scroll_recycler_scroll_view;
                                ScrollView scrollView = ViewBindings.findChildViewById(view, id);
                                if (scrollView != null) {
                                    id = ViewIds.scroll_recycler_body_text;
                                    TextView bodyText = ViewBindings.findChildViewById(view, id);
                                    if (bodyText != null) {
                                        id = ViewIds.scroll_recycler_footer_layout;
                                        ConstraintLayout footerLayout = ViewBindings.findChildViewById(view, id);
                                        if (footerLayout != null) {
                                            id = ViewIds.scroll_recycler_footer_text;
                                            TextView footerText = ViewBindings.findChildViewById(view, id);
                                            if (footerText != null) {
                                                id = ViewIds.scroll_recycler_recycler_view;
                                                RecyclerView recyclerView = ViewBindings.findChildViewById(view, id);
                                                if (recyclerView != null) {
                                                    // Every lookup succeeded. view is cast to
                                                    // ConstraintLayout only now, so a root of another
                                                    // type throws ClassCastException at this point.
                                                    ScrollRecyclerBinding binding = new ScrollRecyclerBinding((ConstraintLayout) view, headerText, contentLayout, overlayFrame, imageView, stateLayout, emptyText, scrollView, bodyText, footerLayout, footerText, recyclerView);
                                                    MethodTrace.exit(28910);
                                                    return binding;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. getResourceName turns the stored ID into its
        // resource name, and throws Resources.NotFoundException if the ID is not a known resource.
        String missingId = view.getResources().getResourceName(id);
        NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
        // The trace exit is recorded before the throw so it is not skipped on the failure path.
        MethodTrace.exit(28910);
        throw exception;
    }
}
