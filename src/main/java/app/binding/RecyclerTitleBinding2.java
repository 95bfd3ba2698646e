/*
 * Binds a ConstraintLayout-rooted layout holding a nested ConstraintLayout, an info text, a
 * RecyclerView and a title bar. inflate creates the tree and passes its root to bind. bind fetches
 * the four children by id and wraps them with the root in a new instance, or throws a
 * NullPointerException naming the first absent id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.uifoundation.view.TitleBar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.deviceadd.IdRes;
import app.res.ids4.LayoutRes;
import tracelog.MethodTrace;

public final class RecyclerTitleBinding2 implements ViewBinding {
    public final ConstraintLayout root;
    /**
     * A separate ConstraintLayout below the root, found by its own id; it is not the same object
     * as root.
     */
    public final ConstraintLayout contentLayout;
    public final TextView infoText;
    public final RecyclerView list;
    public final TitleBar titleBar;

    /**
     * Arguments are the root followed by the children in bind's lookup order.
     */
    public RecyclerTitleBinding2(ConstraintLayout constraintLayout, ConstraintLayout constraintLayout2, TextView textView, RecyclerView recyclerView, TitleBar titleBar) {
        this.root = constraintLayout;
        this.contentLayout = constraintLayout2;
        this.infoText = textView;
        this.list = recyclerView;
        this.titleBar = titleBar;
    }

    public static RecyclerTitleBinding2 bind(View view) {
        MethodTrace.enter(3964);
        // Lookups run content layout, info text, list, title bar; id tracks the current one so the
        // exception names the first failure, e.g. recyclerTitleInfoText when only the content
        // layout was found.
        int id = IdRes.recyclerTitleContentLayout;
        ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
        if (constraintLayout != null) {
            id = IdRes.recyclerTitleInfoText;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
            if (textView != null) {
                id = IdRes.recyclerTitleList;
                RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, id);
                if (recyclerView != null) {
                    id = IdRes.recyclerTitleTitleBar;
                    TitleBar titleBar = (TitleBar) ViewBindings.findChildViewById(view, id);
                    if (titleBar != null) {
                        // Casts the root itself to ConstraintLayout, which throws
                        // ClassCastException if the layout's top view has another type.
                        RecyclerTitleBinding2 recyclerTitleBinding2 = new RecyclerTitleBinding2((ConstraintLayout) view, constraintLayout, textView, recyclerView, titleBar);
                        MethodTrace.exit(3964);
                        return recyclerTitleBinding2;
                    }
                }
            }
        }
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        // Exit is traced just before the throw, matching the enter above.
        MethodTrace.exit(3964);
        throw nullPointerException;
    }

    public static RecyclerTitleBinding2 inflate(LayoutInflater layoutInflater) {
        MethodTrace.enter(3945);
        RecyclerTitleBinding2 inflate = inflate(layoutInflater, null, false);
        MethodTrace.exit(3945);
        return inflate;
    }

    public static RecyclerTitleBinding2 inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        MethodTrace.enter(3951);
        // Inflation does not attach; when attachToParent is true, addView does it, which needs a
        // non-null viewGroup and lets bind receive the inflated root instead of the parent.
        View inflate = layoutInflater.inflate(LayoutRes.recyclerTitle, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        RecyclerTitleBinding2 bind = bind(inflate);
        MethodTrace.exit(3951);
        return bind;
    }

    /**
     * Widens the typed root to View for the ViewBinding contract.
     */
    @Override
    public View getRoot() {
        MethodTrace.enter(3966);
        ConstraintLayout rootLayout = getRootLayout();
        MethodTrace.exit(3966);
        return rootLayout;
    }

    public ConstraintLayout getRootLayout() {
        return this.root;
    }
}
