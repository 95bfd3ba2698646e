/*
 * Wraps a list layout whose root is a LinearLayout and which must contain one RecyclerView.
 * inflate builds the tree and passes it to bind. bind looks up the RecyclerView by id and either
 * returns a new binding or throws a NullPointerException naming that id. getRoot then returns the
 * stored root.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res.ViewIds;
import tracelog.MethodTrace;

/**
 * Tek bir RecyclerView içeren binding sınıfı.
 */
public final class RecyclerListBinding6 implements ViewBinding {
    public final LinearLayout rootLayout;

    public final RecyclerView recyclerView;

    public RecyclerListBinding6(LinearLayout rootLayout, RecyclerView recyclerView) {
        this.rootLayout = rootLayout;
        this.recyclerView = recyclerView;
    }

    public static RecyclerListBinding6 bind(View view) {
        MethodTrace.enter(83225);
        int id = ViewIds.recyclerListView;
        // The id is searched below view. If it is absent, the result is null. If it is present
        // under another class, the cast throws ClassCastException instead.
        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, id);
        if (recyclerView == null) {
            // Exit is traced before the throw so enter and exit stay paired on failure. The
            // message uses the resource name, not the raw int.
            NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
            MethodTrace.exit(83225);
            throw nullPointerException;
        }
        RecyclerListBinding6 recyclerListBinding6 = new RecyclerListBinding6((LinearLayout) view, recyclerView);
        MethodTrace.exit(83225);
        return recyclerListBinding6;
    }

    public static RecyclerListBinding6 inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        MethodTrace.enter(83218);
        // attachToRoot stays false so the inflater returns the layout's own root. The parent only
        // supplies layout params, so viewGroup must be non-null when attachToParent is true.
        View inflate = layoutInflater.inflate(LayoutIds.recyclerList, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        RecyclerListBinding6 bind = bind(inflate);
        MethodTrace.exit(83218);
        return bind;
    }

    @Override // ViewBinding
    public View getRoot() {
        MethodTrace.enter(83228);
        LinearLayout rootLayout = getRootLayout();
        MethodTrace.exit(83228);
        return rootLayout;
    }

    public LinearLayout getRootLayout() {
        return this.rootLayout;
    }
}
