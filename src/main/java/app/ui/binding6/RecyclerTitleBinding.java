/*
 * Binds the recyclerTitle layout, exposing its RecyclerView and TitleBar beneath a
 * ConstraintLayout root. inflate passes no parent to inflateAttached, which inflates, optionally
 * attaches, and then calls bind. bind resolves the list before the title bar and throws a
 * NullPointerException naming the first one missing.
 */
package app.ui.binding6;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.deviceadd.IdRes;
import app.res.ids4.LayoutRes;
import com.jaltatia.uifoundation.view.TitleBar;
import tracelog.MethodTrace;

/**
 * 带标题栏的 RecyclerView 布局绑定。
 *
 * 提供对标题栏与列表视图的直接访问。
 */
public final class RecyclerTitleBinding implements ViewBinding {

    public final ConstraintLayout rootView;

    public final RecyclerView recyclerView;

    public final TitleBar titleBar;

    public RecyclerTitleBinding(ConstraintLayout rootView, RecyclerView recyclerView,
            TitleBar titleBar) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.titleBar = titleBar;
    }

    public ConstraintLayout getRootLayout() {
        return rootView;
    }

@Override
public View getRoot() {
    MethodTrace.enter(68988);
    ConstraintLayout layout = getRootLayout();
    MethodTrace.exit(68988);
    return layout;
}

    /**
     * With a null parent and false, the root is returned detached and without parent layout
     * params.
     */
    public static RecyclerTitleBinding inflate(LayoutInflater inflater) {
        MethodTrace.enter(68968);
        RecyclerTitleBinding inflateAttached = inflateAttached(inflater, null, false);
        MethodTrace.exit(68968);
        return inflateAttached;
    }

    public static RecyclerTitleBinding inflateAttached(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        MethodTrace.enter(68977);
        // Attachment is left to addView below, so inflate returns the layout root that bind
        // expects; parent must be non-null when attachToParent is true.
        View root = inflater.inflate(LayoutRes.recyclerTitle, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        RecyclerTitleBinding recyclerTitleBinding = bind(root);
        MethodTrace.exit(68977);
        return recyclerTitleBinding;
    }

    public static RecyclerTitleBinding bind(View rootView) {
        MethodTrace.enter(68987);
        // Leaves the block at the first missing view; the code after it reports that view's resource name.
        int id;
        missingId: {
            // If both children are missing, id stays at recycler_title_list, because the list is
            // checked first.
            id = IdRes.recycler_title_list;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = IdRes.recycler_title_title_bar;
            TitleBar titleBar = (TitleBar) ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            // Both lookups succeeded; the cast requires the root to be a ConstraintLayout.
            RecyclerTitleBinding recyclerTitleBinding = new RecyclerTitleBinding((ConstraintLayout) rootView,
                    recyclerView, titleBar);
            MethodTrace.exit(68987);
            return recyclerTitleBinding;
        }
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(68987);
        throw nullPointerException;
    }
}
