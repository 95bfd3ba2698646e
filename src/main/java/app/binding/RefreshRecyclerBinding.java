package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.jaltatia.uifoundation.view.TitleBar;

import app.deviceadd.IdRes;
import app.res.ids4.LayoutRes;
import tracelog.MethodTrace;
import app.ui.binding.TwoTextBinding;

/**
 * Binding container for the RefreshRecyclerBinding layout.
 * <p>
 * This class holds references to all views in the layout.
 * Callers should use {@link #bind(View)} or {@link #inflate(LayoutInflater)} to obtain
 * an instance, then call {@link #getRootLayout()} to get the root view.
 */
public final class RefreshRecyclerBinding implements ViewBinding {
    /**
     * Root view of the layout; bind() only ever sets it to the view it was given, cast to
     * ConstraintLayout, so a layout whose root is another type fails with ClassCastException
     * there.
     */
    public final ConstraintLayout rootLayout;

    /**
     * Binding for the TitleBar view.
     */
    public final TitleBar titleBar;
    /**
     * Binding for the included TwoTextBinding layout.
     */
    public final TwoTextBinding contentBinding;
    /**
     * Binding for the ImageView view.
     */
    public final ImageView coverImage;
    /**
     * Binding for the RecyclerView view.
     */
    public final RecyclerView recyclerView;
    /**
     * Binding for the SmartRefreshLayout view.
     */
    public final SmartRefreshLayout refreshLayout;

    /**
     * Takes already-resolved views and checks none of them; bind() is the path that guarantees
     * every field is non-null.
     */
    public RefreshRecyclerBinding(
            ConstraintLayout rootLayout,
            TitleBar titleBar,
            TwoTextBinding contentBinding,
            ImageView coverImage,
            RecyclerView recyclerView,
            SmartRefreshLayout refreshLayout) {
        this.rootLayout = rootLayout;
        this.titleBar = titleBar;
        this.contentBinding = contentBinding;
        this.coverImage = coverImage;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
    }

    /**
     * Gets the root view of this layout.
     *
     * @return The root ConstraintLayout.
     */
    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    public View getRoot() {
        // The trace enter and exit pair wraps the lookup; every return or throw in these classes
        // calls exit with the same number as the matching enter.
        MethodTrace.enter(3783);
        ConstraintLayout layout = getRootLayout();
        MethodTrace.exit(3783);
        return layout;
    }

    /**
     * Binds a RefreshRecyclerBinding to an existing view hierarchy.
     *
     * @param rootView The root view from which to extract bindings.
     * @return A RefreshRecyclerBinding containing references to all child views.
     * @throws NullPointerException if any required view is missing.
     */
    public static RefreshRecyclerBinding bind(View rootView) {
        MethodTrace.enter(3777);
        int id;
        id = IdRes.refresh_recycler_title_bar;
        TitleBar titleBar = (TitleBar) ViewBindings.findChildViewById(rootView, id);
        if (titleBar == null) {
            // The message resolves the ID to its resource name through the root's Resources, so a
            // missing view is reported by name instead of as a bare integer.
            NullPointerException e = new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
            // Exit is recorded before the throw so the trace stays balanced even when binding
            // fails.
            MethodTrace.exit(3777);
            throw e;
        }
        id = IdRes.refresh_recycler_content;
        // The content entry is looked up as a plain View and handed to TwoTextBinding.bind, which
        // resolves its own children from it.
        View titleBarMergeView = ViewBindings.findChildViewById(rootView, id);
        if (titleBarMergeView == null) {
            NullPointerException e = new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
            MethodTrace.exit(3777);
            throw e;
        }
        // Any failure inside the nested bind propagates out of this method without the exit call
        // for this method's trace.
        TwoTextBinding contentBinding = TwoTextBinding.bind(titleBarMergeView);
        id = IdRes.refresh_recycler_cover_image;
        ImageView coverImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (coverImage == null) {
            NullPointerException e = new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
            MethodTrace.exit(3777);
            throw e;
        }
        id = IdRes.refresh_recycler_list;
        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
        if (recyclerView == null) {
            NullPointerException e = new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
            MethodTrace.exit(3777);
            throw e;
        }
        id = IdRes.refresh_recycler_refresh_layout;
        SmartRefreshLayout refreshLayout = (SmartRefreshLayout) ViewBindings.findChildViewById(rootView, id);
        if (refreshLayout == null) {
            NullPointerException e = new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
            MethodTrace.exit(3777);
            throw e;
        }
        // The root is cast only after every child lookup has passed, so a missing child is
        // reported before a wrong root type would be.
        RefreshRecyclerBinding binding = new RefreshRecyclerBinding((ConstraintLayout) rootView,
                titleBar, contentBinding, coverImage, recyclerView, refreshLayout);
        MethodTrace.exit(3777);
        return binding;
    }

    /**
     * Inflates a RefreshRecyclerBinding from a layout inflater.
     *
     * @param inflater The layout inflater to use.
     * @return A new RefreshRecyclerBinding with the inflater-created views.
     */
    public static RefreshRecyclerBinding inflate(LayoutInflater inflater) {
        MethodTrace.enter(3765);
        // Passes no parent and no attach, so the new root gets no layout params from a parent and
        // stays detached.
        RefreshRecyclerBinding binding = inflate(inflater, null, false);
        MethodTrace.exit(3765);
        return binding;
    }

    /**
     * Inflates a RefreshRecyclerBinding from a layout inflater.
     *
     * @param inflater The layout inflater to use.
     * @param parent   The parent view group for layout parameters. May be null.
     * @param attach   Whether to attach the inflated view to the parent.
     * @return A new RefreshRecyclerBinding with the inflater-created views.
     */
    public static RefreshRecyclerBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attach) {
        MethodTrace.enter(3768);
        // Always inflates with attachToRoot false; attaching is done separately below so the
        // inflated view, not the parent, is what gets bound.
        View root = inflater.inflate(LayoutRes.refresh_recycler, parent, false);
        // With attach true the parent must not be null, or addView throws NullPointerException.
        if (attach) {
            parent.addView(root);
        }
        // Binding runs after any attach, so the returned fields point into whatever hierarchy now
        // holds the root.
        RefreshRecyclerBinding binding = bind(root);
        MethodTrace.exit(3768);
        return binding;
    }
}
