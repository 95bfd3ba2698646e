/*
 * Binds a list layout with a LinearLayout root to its RecyclerView, a TextView held as emptyText,
 * and a TitleBar. Both inflate overloads end in bind. bind looks up the three children by id and
 * either constructs the binding or throws a NullPointerException naming the missing one. The
 * fields are public and final, so holders read the views directly.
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

import com.jaltatia.uifoundation.view.TitleBar;
import tracelog.MethodTrace;

public final class ListWithTitleBinding implements ViewBinding {
    public final LinearLayout rootView;

    public final TextView emptyText;

    public final RecyclerView recyclerView;

    public final TitleBar titleBar;

    /**
     * The argument order of recycler view, empty text, title bar matches the lookup order in bind.
     */
    public ListWithTitleBinding(LinearLayout rootView, RecyclerView recyclerView, TextView emptyText,
            TitleBar titleBar) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.emptyText = emptyText;
        this.titleBar = titleBar;
    }

    public LinearLayout getRootLayout() {
        return rootView;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(81518);
        LinearLayout ret = getRootLayout();
        MethodTrace.exit(81518);
        return ret;
    }

    /**
     * Shorthand for inflating with no parent and no attachment.
     */
    public static ListWithTitleBinding inflate(LayoutInflater inflater) {
        MethodTrace.enter(81509);
        ListWithTitleBinding ret = inflate(inflater, null, false);
        MethodTrace.exit(81509);
        return ret;
    }

    public static ListWithTitleBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        MethodTrace.enter(81512);
        // Inflating against parent without attaching keeps the returned view equal to the layout
        // root, which bind needs.
        View root = inflater.inflate(app.res.ResourceIds2.listWithTitle, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        ListWithTitleBinding ret = bind(root);
        MethodTrace.exit(81512);
        return ret;
    }

    public static ListWithTitleBinding bind(View rootView) {
        MethodTrace.enter(81516);
        int id;
        // Stops at the first missing child: with no RecyclerView, the empty text and title bar ids
        // are never checked.
        lookup: {
            id = app.res.ViewIds.listWithTitleRecyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break lookup;
            }

            id = app.res.ViewIds.listWithTitleEmptyText;
            TextView emptyText = ViewBindings.findChildViewById(rootView, id);
            if (emptyText == null) {
                break lookup;
            }

            id = app.res.ViewIds.listWithTitleTitleBar;
            TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break lookup;
            }

            // The LinearLayout cast comes last, so a wrong root type throws ClassCastException
            // only after all three children were found.
            ListWithTitleBinding ret = new ListWithTitleBinding((LinearLayout) rootView, recyclerView, emptyText,
                    titleBar);
            MethodTrace.exit(81516);
            return ret;
        }

        // A required child view was not found
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException ret2 = new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(81516);
        throw ret2;
    }
}
