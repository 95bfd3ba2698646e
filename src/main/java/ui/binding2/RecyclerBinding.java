/*
 * Binds a small layout with a ConstraintLayout root, one TextView and one RecyclerView. inflate
 * builds the tree from LayoutIds.recyclerLayout, optionally adds it to a parent, and passes the
 * root to bind. bind looks up both children by id and throws a NullPointerException naming the
 * first one missing.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res.ViewIds;
import tracelog.MethodTrace;

public final class RecyclerBinding implements ViewBinding {

    public final ConstraintLayout rootLayout;

    public final TextView textView1;

    public final RecyclerView recyclerView1;

    public RecyclerBinding(ConstraintLayout rootLayout, TextView textView1,
            RecyclerView recyclerView1) {
        this.rootLayout = rootLayout;
        this.textView1 = textView1;
        this.recyclerView1 = recyclerView1;
    }

    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(82901);
        ConstraintLayout localConstraintLayout = getRootLayout();
        MethodTrace.exit(82901);
        return localConstraintLayout;
    }

    public static RecyclerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(82893);
        // attachToRoot is false, so the layout root is returned and the parent, if any, only
        // supplies layout params. Attaching happens below and needs a non-null parent.
        View root = inflater.inflate(LayoutIds.recyclerLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        RecyclerBinding localRecyclerBinding = bind(root);
        MethodTrace.exit(82893);
        return localRecyclerBinding;
    }

    public static RecyclerBinding bind(View rootView) {
        MethodTrace.enter(82899);
        // i holds the id being looked up. If the TextView is missing, i is recyclerText and the
        // RecyclerView is never searched for.
        int i = ViewIds.recyclerText;
        TextView textView1 = (TextView) ViewBindings.findChildViewById(rootView, i);
        if (textView1 != null) {
            i = ViewIds.recyclerList;
            RecyclerView recyclerView1 = (RecyclerView) ViewBindings.findChildViewById(rootView, i);
            if (recyclerView1 != null) {
                // The root is cast to ConstraintLayout only after both children are found. Another
                // root type throws a ClassCastException.
                RecyclerBinding localRecyclerBinding = new RecyclerBinding((ConstraintLayout) rootView,
                        textView1, recyclerView1);
                MethodTrace.exit(82899);
                return localRecyclerBinding;
            }
        }
        // Reached only when a lookup returned null. The id in i is turned into its resource name
        // for the message.
        String resourceName = rootView.getResources().getResourceName(i);
        NullPointerException localNullPointerException = new NullPointerException("Missing required view with ID: ".concat(resourceName));
        MethodTrace.exit(82899);
        throw localNullPointerException;
    }
}
