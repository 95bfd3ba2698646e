/*
 * Binds a ConstraintLayout-rooted screen layout to an icon, a header layout, a RecyclerView, a
 * divider and a title bar. inflate builds the tree from ResourceIds2.recyclerTitle and passes its
 * root to bind. bind checks each child by id in a fixed order and throws a NullPointerException
 * naming the first one missing. Only when all five are present does it construct the binding,
 * whose final fields keep those views for the caller.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.res.ResourceIds2;
import app.res.ViewIds;
import tracelog.MethodTrace;

import com.jaltatia.uifoundation.view.TitleBar;

public final class RecyclerTitleBinding3 implements androidx.viewbinding.ViewBinding {

    /**
     * The root given to bind, cast to ConstraintLayout; a different root type fails with
     * ClassCastException before any binding is built.
     */
    public final ConstraintLayout rootLayout;

    /**
     * Typed as plain View, so bind accepts any kind of view under the divider id.
     */
    public final View dividerView;

    public final ImageView iconImage;

    public final RecyclerView recyclerView;

    public final RelativeLayout headerLayout;

    public final TitleBar titleBar;

    /**
     * The inflater does not attach, so it returns the inflated root; parent is used only for
     * layout parameters unless attachToParent is true.
     */
    public static RecyclerTitleBinding3 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(83064);
        View inflate = inflater.inflate(ResourceIds2.recyclerTitle, parent, false);
        // Manual attach before binding; this needs a non-null parent.
        if (attachToParent) {
            parent.addView(inflate);
        }
        RecyclerTitleBinding3 bind = bind(inflate);
        MethodTrace.exit(83064);
        return bind;
    }

    /**
     * Checks icon, header layout, recycler view, divider and title bar, in that order. Example:
     * with both the header layout and the title bar absent, the exception names only the header
     * layout, since that check runs first.
     */
    public static RecyclerTitleBinding3 bind(View rootView) {
        MethodTrace.enter(83067);
        int iconImageId = ViewIds.recyclerTitleIconImage;
        // findChildViewById looks below rootView only; a view of another class under this id
        // throws ClassCastException at the cast.
        ImageView imageView = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, iconImageId);
        if (imageView == null) {
            String resourceName = rootView.getResources().getResourceName(iconImageId);
            // The message ends with the id's resource name, so the missing child can be traced to
            // the layout resource.
            NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(resourceName));
            // The exit trace precedes each throw so that it pairs with the enter call on failure
            // paths as well.
            MethodTrace.exit(83067);
            throw nullPointerException;
        }
        int headerLayoutId = ViewIds.recyclerTitleHeaderLayout;
        RelativeLayout relativeLayout = (RelativeLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, headerLayoutId);
        if (relativeLayout == null) {
            String resourceName2 = rootView.getResources().getResourceName(headerLayoutId);
            NullPointerException nullPointerException2 = new NullPointerException("Missing required view with ID: ".concat(resourceName2));
            MethodTrace.exit(83067);
            throw nullPointerException2;
        }
        int recyclerViewId = ViewIds.recyclerTitleRecyclerView;
        RecyclerView recyclerView = (RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, recyclerViewId);
        if (recyclerView == null) {
            String resourceName3 = rootView.getResources().getResourceName(recyclerViewId);
            NullPointerException nullPointerException3 = new NullPointerException("Missing required view with ID: ".concat(resourceName3));
            MethodTrace.exit(83067);
            throw nullPointerException3;
        }
        int dividerViewId = ViewIds.recyclerTitleDividerView;
        // No cast here: whatever view has the divider id is accepted as long as it exists.
        View dividerView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, dividerViewId);
        if (dividerView == null) {
            String resourceName4 = rootView.getResources().getResourceName(dividerViewId);
            NullPointerException nullPointerException4 = new NullPointerException("Missing required view with ID: ".concat(resourceName4));
            MethodTrace.exit(83067);
            throw nullPointerException4;
        }
        int titleBarId = ViewIds.recyclerTitleTitleBar;
        TitleBar titleBar = (TitleBar) androidx.viewbinding.ViewBindings.findChildViewById(rootView, titleBarId);
        // The final check is inverted, so success returns inside the branch and the code after it
        // handles only a missing title bar.
        if (titleBar != null) {
            // The arguments follow the constructor's parameter order: root, icon, header,
            // recycler, divider, title bar.
            RecyclerTitleBinding3 recyclerTitleBinding3 = new RecyclerTitleBinding3((ConstraintLayout) rootView, imageView, relativeLayout, recyclerView, dividerView, titleBar);
            MethodTrace.exit(83067);
            return recyclerTitleBinding3;
        }
        String resourceName5 = rootView.getResources().getResourceName(titleBarId);
        NullPointerException nullPointerException5 = new NullPointerException("Missing required view with ID: ".concat(resourceName5));
        MethodTrace.exit(83067);
        throw nullPointerException5;
    }

    /**
     * Assigns each reference unchanged with no null checks; non-null values are guaranteed only on
     * the bind path.
     */
    public RecyclerTitleBinding3(ConstraintLayout rootView, ImageView iconImage, RelativeLayout headerLayout, RecyclerView recyclerView, View dividerView, TitleBar titleBar) {
        this.rootLayout = rootView;
        this.iconImage = iconImage;
        this.headerLayout = headerLayout;
        this.recyclerView = recyclerView;
        this.dividerView = dividerView;
        this.titleBar = titleBar;
    }

    public ConstraintLayout getRootLayout() {
        ConstraintLayout constraintLayout = this.rootLayout;
        return constraintLayout;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(83068);
        ConstraintLayout rootLayout = getRootLayout();
        MethodTrace.exit(83068);
        return rootLayout;
    }
}
