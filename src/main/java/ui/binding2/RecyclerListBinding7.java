/*
 * Binds a list screen laid out in a ConstraintLayout: an action button, title, subtitle,
 * empty-state text, RecyclerView and divider. bind resolves each child by id in a fixed order and
 * throws a NullPointerException naming the first missing id. inflate builds the layout, optionally
 * attaches it, and passes the result to bind. The root doubles as contentLayout, so those two
 * fields reference one view.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.res.ResourceIds2;
import app.res.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import tracelog.MethodTrace;

public final class RecyclerListBinding7 implements ViewBinding {
    public final Button actionButton;
    public final TextView titleView;
    public final ConstraintLayout rootView;

    /**
     * Never looked up by id: bind fills it with the same ConstraintLayout as rootView, so changes
     * through either field affect the same view.
     */
    public final ConstraintLayout contentLayout;
    public final TextView emptyText;
    public final TextView subtitleView;
    public final RecyclerView listView;
    public final View divider;

    public RecyclerListBinding7(ConstraintLayout rootView, Button actionButton, TextView titleView, ConstraintLayout contentLayout, TextView emptyText, TextView subtitleView, RecyclerView listView, View divider) {
        this.rootView = rootView;
        this.actionButton = actionButton;
        this.titleView = titleView;
        this.contentLayout = contentLayout;
        this.emptyText = emptyText;
        this.subtitleView = subtitleView;
        this.listView = listView;
        this.divider = divider;
    }

    public static RecyclerListBinding7 bind(View view) {
        MethodTrace.enter(85719);
        int i = ViewIds.recyclerListAction;
        Button view2 = (Button) ViewBindings.findChildViewById(view, i);
        if (view2 != null) {
            i = ViewIds.recyclerListTitle;
            TextView view3 = (TextView) ViewBindings.findChildViewById(view, i);
            if (view3 != null) {
                // The root cast comes after the first two lookups. A root of another type
                // therefore throws ClassCastException only once the action button and title have
                // been found.
                ConstraintLayout constraintLayout = (ConstraintLayout) view;
                i = ViewIds.recyclerListEmpty;
                TextView view4 = (TextView) ViewBindings.findChildViewById(view, i);
                if (view4 != null) {
                    i = ViewIds.recyclerListSubtitle;
                    TextView view5 = (TextView) ViewBindings.findChildViewById(view, i);
                    if (view5 != null) {
                        i = ViewIds.recyclerListRecycler;
                        RecyclerView view6 = (RecyclerView) ViewBindings.findChildViewById(view, i);
                        if (view6 != null) {
                            i = ViewIds.recyclerListDivider;
                            // Kept as a plain View, so any view type carrying this id satisfies
                            // the lookup.
                            View dividerView = ViewBindings.findChildViewById(view, i);
                            if (dividerView != null) {
                                // constraintLayout is passed twice, once as rootView and once as
                                // contentLayout.
                                RecyclerListBinding7 recyclerListBinding7 = new RecyclerListBinding7(constraintLayout, view2, view3, constraintLayout, view4, view5, view6, dividerView);
                                MethodTrace.exit(85719);
                                return recyclerListBinding7;
                            }
                        }
                    }
                }
            }
        }
        String strConcat = "Missing required view with ID: ".concat(view.getResources().getResourceName(i));
        NullPointerException nullPointerException = new NullPointerException(strConcat);
        MethodTrace.exit(85719);
        throw nullPointerException;
    }

    public static RecyclerListBinding7 inflate(LayoutInflater inflater, ViewGroup viewGroup, boolean z) {
        MethodTrace.enter(85713);
        // Attach is false, so the inflated root is the view that gets bound. When z is true,
        // viewGroup must be non-null for addView.
        View viewInflate = inflater.inflate(ResourceIds2.recyclerListLayout, viewGroup, false);
        if (z) {
            viewGroup.addView(viewInflate);
        }
        RecyclerListBinding7 recyclerListBinding7Bind = bind(viewInflate);
        MethodTrace.exit(85713);
        return recyclerListBinding7Bind;
    }

    public ConstraintLayout getRootLayout() {
        return this.rootView;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(85720);
        ConstraintLayout rootLayout = getRootLayout();
        MethodTrace.exit(85720);
        return rootLayout;
    }
}
