/*
 * Binds a LinearLayout-rooted layout holding a RecyclerView and a title TextView to final fields.
 * inflate builds the tree from LayoutIds.recyclerTitle and delegates to bind. bind looks up the
 * list first and the title second, and throws a NullPointerException naming the first one missing.
 * MethodTrace enter and exit calls with matching numbers bracket getRoot, inflate and bind.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res.ViewIds;
import tracelog.MethodTrace;

public final class RecyclerTitleBinding2 implements ViewBinding {
    public final LinearLayout rootLayout;

    public final RecyclerView recyclerView;

    public final TextView titleText;

    public RecyclerTitleBinding2(LinearLayout rootView, RecyclerView recyclerView,
                                 TextView titleText) {
        this.rootLayout = rootView;
        this.recyclerView = recyclerView;
        this.titleText = titleText;
    }

    public LinearLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(84345);
        LinearLayout root = getRootLayout();
        MethodTrace.exit(84345);
        return root;
    }

    /**
     * Inflates with attach false, then adds the view to parent only when attachToParent is true,
     * so that path needs a non-null parent.
     */
    public static RecyclerTitleBinding2 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(84342);
        View view = inflater.inflate(LayoutIds.recyclerTitle, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        RecyclerTitleBinding2 bind = bind(view);
        MethodTrace.exit(84342);
        return bind;
    }

    public static RecyclerTitleBinding2 bind(View rootView) {
        MethodTrace.enter(84344);
        int id = ViewIds.recyclerTitleList;
        RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
        if (recyclerView != null) {
            // id is overwritten only once the list is found. A missing list therefore reports
            // recyclerTitleList, and a missing title reports recyclerTitleText.
            id = ViewIds.recyclerTitleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText != null) {
                // The root view must be a LinearLayout; any other root makes this cast throw
                // ClassCastException.
                RecyclerTitleBinding2 recyclerTitleBinding2 = new RecyclerTitleBinding2((LinearLayout) rootView, recyclerView, titleText);
                MethodTrace.exit(84344);
                return recyclerTitleBinding2;
            }
        }
        // Shared failure path for both lookups; the message appends the resource name of whichever
        // id was last assigned.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(84344);
        throw nullPointerException;
    }

}
