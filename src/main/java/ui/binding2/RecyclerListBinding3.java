/*
 * Binds a LinearLayout-rooted list layout to its single RecyclerView. inflate builds the tree from
 * ResourceIds2.recyclerList, attaches it only if asked, and passes the root to bind. bind finds
 * the RecyclerView by id or throws a NullPointerException naming the missing id.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.res.ResourceIds2;
import app.res.ViewIds;
import tracelog.MethodTrace;

public final class RecyclerListBinding3 implements androidx.viewbinding.ViewBinding {

    public final LinearLayout rootLayout;

    public final RecyclerView recyclerView;

    /**
     * Inflates unattached so the returned view is the layout root; attaching is done by hand when
     * attachToParent is true, which needs a non-null parent.
     */
    public static RecyclerListBinding3 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(85479);
        View inflate = inflater.inflate(ResourceIds2.recyclerList, parent, false);
        if (attachToParent) {
            parent.addView(inflate);
        }
        RecyclerListBinding3 bind = bind(inflate);
        MethodTrace.exit(85479);
        return bind;
    }

    /**
     * Only one required child; the root itself is cast to LinearLayout and is not looked up by id.
     */
    public static RecyclerListBinding3 bind(View rootView) {
        MethodTrace.enter(85484);
        int recyclerViewId = ViewIds.recyclerListView;
        RecyclerView recyclerView = (RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, recyclerViewId);
        // Success returns inside the branch; falling through means the RecyclerView was not found
        // below rootView.
        if (recyclerView != null) {
            RecyclerListBinding3 recyclerListBinding3 = new RecyclerListBinding3((LinearLayout) rootView, recyclerView);
            MethodTrace.exit(85484);
            return recyclerListBinding3;
        }
        String resourceName = rootView.getResources().getResourceName(recyclerViewId);
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(resourceName));
        MethodTrace.exit(85484);
        throw nullPointerException;
    }

    public RecyclerListBinding3(LinearLayout rootView, RecyclerView recyclerView) {
        this.rootLayout = rootView;
        this.recyclerView = recyclerView;
    }

    public LinearLayout getRootLayout() {
        LinearLayout linearLayout = this.rootLayout;
        return linearLayout;
    }

    /**
     * Returns the LinearLayout from getRootLayout typed as View, as ViewBinding requires.
     */
    @Override
    public View getRoot() {
        MethodTrace.enter(85485);
        LinearLayout rootLayout = getRootLayout();
        MethodTrace.exit(85485);
        return rootLayout;
    }
}
