/*
 * Binds a layout whose root is a LinearLayout holding a title text, a RecyclerView and a footer
 * text. inflate produces the view from its resource, optionally adds it to the given parent, and
 * delegates to bind. bind looks up the three children by id and throws a NullPointerException
 * naming the first id it cannot find.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.res.ResourceIds2;
import app.res.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import tracelog.MethodTrace;

public final class LinearRecyclerBinding implements ViewBinding {
    public final LinearLayout rootView;

    public final TextView footerView;
    public final RecyclerView listView;
    public final TextView titleView;

    public LinearRecyclerBinding(LinearLayout rootView, TextView titleView, RecyclerView listView, TextView footerView) {
        this.rootView = rootView;
        this.titleView = titleView;
        this.listView = listView;
        this.footerView = footerView;
    }

    /**
     * The three lookups are chained so that i is left at the id of the first missing view. If the
     * title exists but the list does not, the message carries the name of linearRecyclerList. The
     * passed view must be a LinearLayout, because the constructor call casts it.
     */
    public static LinearRecyclerBinding bind(View view) {
        MethodTrace.enter(86475);
        int i = ViewIds.linearRecyclerTitle;
        TextView view2 = (TextView) ViewBindings.findChildViewById(view, i);
        if (view2 != null) {
            i = ViewIds.linearRecyclerList;
            RecyclerView view3 = (RecyclerView) ViewBindings.findChildViewById(view, i);
            if (view3 != null) {
                i = ViewIds.linearRecyclerFooter;
                TextView view4 = (TextView) ViewBindings.findChildViewById(view, i);
                if (view4 != null) {
                    LinearRecyclerBinding linearRecyclerBinding = new LinearRecyclerBinding((LinearLayout) view, view2, view3, view4);
                    MethodTrace.exit(86475);
                    return linearRecyclerBinding;
                }
            }
        }
        String strConcat = "Missing required view with ID: ".concat(view.getResources().getResourceName(i));
        NullPointerException nullPointerException = new NullPointerException(strConcat);
        MethodTrace.exit(86475);
        throw nullPointerException;
    }

    public static LinearRecyclerBinding inflate(LayoutInflater inflater, ViewGroup viewGroup, boolean z) {
        MethodTrace.enter(86470);
        // Because attach is false, the inflated root rather than the parent is what bind receives.
        // A true z with a null viewGroup fails in addView.
        View viewInflate = inflater.inflate(ResourceIds2.linearRecyclerLayout, viewGroup, false);
        if (z) {
            viewGroup.addView(viewInflate);
        }
        LinearRecyclerBinding linearRecyclerBindingBind = bind(viewInflate);
        MethodTrace.exit(86470);
        return linearRecyclerBindingBind;
    }

    public LinearLayout getRootLayout() {
        return this.rootView;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(86476);
        LinearLayout rootLayout = getRootLayout();
        MethodTrace.exit(86476);
        return rootLayout;
    }
}
