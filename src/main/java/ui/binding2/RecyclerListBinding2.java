/*
 * Binds a ConstraintLayout-rooted list layout made of a RecyclerView and a footer LinearLayout.
 * inflate builds the tree and calls bind, which requires both children and throws a
 * NullPointerException naming the first missing id. The constructor only stores references, and
 * getRoot returns the stored root through getRootLayout. Trace enter and exit calls share one id
 * per method and are balanced on every exit path.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res.ViewIds;

public final class RecyclerListBinding2 implements ViewBinding {
    public final ConstraintLayout rootLayout;

    public final RecyclerView recyclerView;

    public final LinearLayout footerLayout;

    public RecyclerListBinding2(ConstraintLayout rootLayout, RecyclerView recyclerView, LinearLayout footerLayout) {
        this.rootLayout = rootLayout;
        this.recyclerView = recyclerView;
        this.footerLayout = footerLayout;
    }

    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    public View getRoot() {
        tracelog.MethodTrace.enter(83700);
        ConstraintLayout constraintLayout = getRootLayout();
        tracelog.MethodTrace.exit(83700);
        return constraintLayout;
    }

    public static RecyclerListBinding2 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        tracelog.MethodTrace.enter(83694);
        // The inflater gets the parent for layout params with attach set to false; addView
        // attaches only when attachToParent is true, which requires a non-null parent.
        View root = inflater.inflate(LayoutIds.recyclerList, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        RecyclerListBinding2 recyclerListBinding2 = bind(root);
        tracelog.MethodTrace.exit(83694);
        return recyclerListBinding2;
    }

    public static RecyclerListBinding2 bind(View rootView) {
        tracelog.MethodTrace.enter(83699);
        int id = ViewIds.recyclerView;
        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
        // The recycler view is checked first, so if both children are missing the message names
        // the recycler view's id.
        if (recyclerView == null) {
            String missingId = rootView.getResources().getResourceName(id);
            NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(missingId));
            tracelog.MethodTrace.exit(83699);
            throw nullPointerException;
        }
        int id2 = ViewIds.recyclerFooterLayout;
        LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id2);
        // The footer is also required, so both fields are non-null on any binding built by bind.
        if (linearLayout == null) {
            String missingId = rootView.getResources().getResourceName(id2);
            NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(missingId));
            tracelog.MethodTrace.exit(83699);
            throw nullPointerException;
        }
        // The cast assumes the layout root is a ConstraintLayout; another root type throws
        // ClassCastException.
        RecyclerListBinding2 recyclerListBinding2 = new RecyclerListBinding2((ConstraintLayout) rootView, recyclerView, linearLayout);
        tracelog.MethodTrace.exit(83699);
        return recyclerListBinding2;
    }

}
