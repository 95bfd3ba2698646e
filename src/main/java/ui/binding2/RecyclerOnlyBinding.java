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

public final class RecyclerOnlyBinding implements ViewBinding {
    public final LinearLayout rootLayout;

    public final RecyclerView recyclerView;

    public RecyclerOnlyBinding(LinearLayout rootView, RecyclerView recyclerView) {
        this.rootLayout = rootView;
        this.recyclerView = recyclerView;
    }

    public LinearLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(84731);
        LinearLayout root = getRootLayout();
        MethodTrace.exit(84731);
        return root;
    }

    /**
     * The inflater gets parent only for layout parameters and attach stays false. The view is
     * added afterwards when attachToParent is true, which therefore requires a non-null parent.
     */
    public static RecyclerOnlyBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(84726);
        View view = inflater.inflate(LayoutIds.recyclerOnly, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        RecyclerOnlyBinding bind = bind(view);
        MethodTrace.exit(84726);
        return bind;
    }

    public static RecyclerOnlyBinding bind(View rootView) {
        MethodTrace.enter(84730);
        int id = ViewIds.recyclerOnlyList;
        RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
        if (recyclerView == null) {
            String missingId = rootView.getResources().getResourceName(id);
            NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(missingId));
            MethodTrace.exit(84730);
            throw nullPointerException;
        }
        // The root must be a LinearLayout, or this cast throws ClassCastException.
        RecyclerOnlyBinding recyclerOnlyBinding = new RecyclerOnlyBinding((LinearLayout) rootView, recyclerView);
        MethodTrace.exit(84730);
        return recyclerOnlyBinding;
    }
}
