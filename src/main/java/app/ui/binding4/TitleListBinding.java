/*
 * Binds a screen layout whose only required child is a content container; every other child,
 * including an included image list sub-layout, is looked up and stored even when absent. bind
 * throws NullPointerException naming the container's ID if it is missing. inflate and
 * inflateWithParent build the tree from Layouts.titleList first, and getRoot returns the
 * ConstraintLayout root.
 */
package app.ui.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import res.Layouts;
import tracelog.MethodTrace;

import com.jaltatia.tplibcomm.ui.layout.TouchInterceptingFrameLayout;
import com.jaltatia.uifoundation.view.TitleBar;

public final class TitleListBinding implements ViewBinding {
    public final ConstraintLayout rootLayout;
    /**
     * A nested binding for the included image list; it is null when the tree has no view with that
     * ID, because bind then skips ImageListBinding.bind.
     */
    public final ImageListBinding imageList;
    public final View topDivider;
    public final TouchInterceptingFrameLayout touchLayout;
    public final View bottomDivider;
    /**
     * The one field bind guarantees to be non-null.
     */
    public final FrameLayout contentContainer;
    /**
     * emptyIcon, emptyLayout, itemList and titleBar are optional in bind and may be null.
     */
    public final ImageView emptyIcon;
    public final FrameLayout emptyLayout;
    public final RecyclerView itemList;
    public final TitleBar titleBar;

    public TitleListBinding(ConstraintLayout rootLayout, ImageListBinding imageList, View topDivider,
            TouchInterceptingFrameLayout touchLayout, View bottomDivider, FrameLayout contentContainer,
            ImageView emptyIcon, FrameLayout emptyLayout, RecyclerView itemList, TitleBar titleBar) {
        this.rootLayout = rootLayout;
        this.imageList = imageList;
        this.topDivider = topDivider;
        this.touchLayout = touchLayout;
        this.bottomDivider = bottomDivider;
        this.contentContainer = contentContainer;
        this.emptyIcon = emptyIcon;
        this.emptyLayout = emptyLayout;
        this.itemList = itemList;
        this.titleBar = titleBar;
    }

    public static TitleListBinding bind(View view) {
        MethodTrace.enter(21971);
        View imageListView = ViewBindings.findChildViewById(view, LayoutIds.imageList);
        // Only the presence of the included view is tested here; ImageListBinding.bind applies its
        // own checks, and any exception it throws leaves this method before the container check
        // runs.
        ImageListBinding imageList = imageListView != null ? ImageListBinding.bind(imageListView) : null;
        View topDivider = ViewBindings.findChildViewById(view, LayoutIds.topDivider);
        TouchInterceptingFrameLayout touchLayout = (TouchInterceptingFrameLayout) ViewBindings.findChildViewById(view, LayoutIds.touchLayout);
        View bottomDivider = ViewBindings.findChildViewById(view, LayoutIds.bottomDivider);
        // contentContainer is the single required view, so it is tested with one early throw
        // instead of nested blocks; id is kept only to build the message from
        // LayoutIds.contentContainer's resource name.
        int id = LayoutIds.contentContainer;
        FrameLayout contentContainer = (FrameLayout) ViewBindings.findChildViewById(view, id);
        if (contentContainer == null) {
            // The exit trace is called before throwing, so the enter above is matched on this path
            // as well.
            NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
            MethodTrace.exit(21971);
            throw nullPointerException;
        }
        ImageView emptyIcon = (ImageView) ViewBindings.findChildViewById(view, LayoutIds.emptyIcon);
        FrameLayout emptyLayout = (FrameLayout) ViewBindings.findChildViewById(view, LayoutIds.emptyLayout);
        RecyclerView itemList = (RecyclerView) ViewBindings.findChildViewById(view, LayoutIds.itemList);
        TitleBar titleBar = (TitleBar) ViewBindings.findChildViewById(view, LayoutIds.titleBar);
        // The root must be a ConstraintLayout, or the cast fails with ClassCastException.
        TitleListBinding titleListBinding = new TitleListBinding((ConstraintLayout) view, imageList, topDivider, touchLayout, bottomDivider, contentContainer, emptyIcon, emptyLayout, itemList, titleBar);
        MethodTrace.exit(21971);
        return titleListBinding;
    }

    public static TitleListBinding inflate(LayoutInflater layoutInflater) {
        MethodTrace.enter(21942);
        // A null parent with false gives the root no parent-derived layout parameters and attaches
        // it nowhere.
        TitleListBinding inflateWithParent = inflateWithParent(layoutInflater, null, false);
        MethodTrace.exit(21942);
        return inflateWithParent;
    }

    public static TitleListBinding inflateWithParent(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        MethodTrace.enter(21947);
        // attachToRoot is false, so inflate returns the inflated root that bind needs; when z is
        // true, the root is added to viewGroup, which must then be non-null.
        View inflate = layoutInflater.inflate(Layouts.titleList, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        TitleListBinding bind = bind(inflate);
        MethodTrace.exit(21947);
        return bind;
    }

    public ConstraintLayout getRootLayout() {
        return this.rootLayout;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(21976);
        ConstraintLayout rootLayout = getRootLayout();
        MethodTrace.exit(21976);
        return rootLayout;
    }
}
