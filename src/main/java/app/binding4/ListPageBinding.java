/*
 * Holds typed references to the views of one inflated list-page layout: a RelativeLayout root with
 * a list view, a linear container and two text views. inflate() builds the layout from
 * LayoutIds.listPageRelative and hands its root to bind(). bind() looks up each child by id and
 * either builds the binding or throws, naming the first view it could not find. getRoot() exposes
 * the root to callers that only know the ViewBinding interface.
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import res.LayoutIds;
import app.res2.ViewIds2;
import tracelog.MethodTrace;

public final class ListPageBinding implements ViewBinding {
    public final LinearLayout container;
    public final ListView listView;
    public final RelativeLayout root;
    public final TextView subtitleText;
    public final TextView titleText;

    public ListPageBinding(RelativeLayout root, ListView listView, LinearLayout container, TextView titleText, TextView subtitleText) {
        this.root = root;
        this.listView = listView;
        this.container = container;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    /**
     * Looks up the list, container, title and subtitle in that order with
     * ViewBindings.findChildViewById, which searches the descendants of view but not view itself.
     * Each id is stored in i just before its lookup, so the exception names the view that was not
     * found; for example, if the title is absent, i holds ViewIds2.listPageTitle. The view passed
     * in becomes root and must be a RelativeLayout, or the cast fails.
     */
    public static ListPageBinding bind(View view) {
        MethodTrace.enter(10131);
        int i = ViewIds2.listPageList;
        ListView listView = (ListView) ViewBindings.findChildViewById(view, i);
        if (listView != null) {
            i = ViewIds2.listPageContainer;
            LinearLayout container = (LinearLayout) ViewBindings.findChildViewById(view, i);
            if (container != null) {
                i = ViewIds2.listPageTitle;
                TextView titleText = (TextView) ViewBindings.findChildViewById(view, i);
                if (titleText != null) {
                    i = ViewIds2.listPageSubtitle;
                    TextView subtitleText = (TextView) ViewBindings.findChildViewById(view, i);
                    if (subtitleText != null) {
                        ListPageBinding listPageBinding = new ListPageBinding((RelativeLayout) view, listView, container, titleText, subtitleText);
                        MethodTrace.exit(10131);
                        return listPageBinding;
                    }
                }
            }
        }
        // MethodTrace.exit runs before the throw, so the failure path closes the trace opened at
        // entry just as the success path does.
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
        MethodTrace.exit(10131);
        throw nullPointerException;
    }

    /**
     * Inflates without attaching, so the parent only supplies layout parameters, then adds the
     * root when z is true; viewGroup must be non-null in that case. Binding happens after any
     * attach, so a missing view throws with the root already added.
     */
    public static ListPageBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        MethodTrace.enter(10114);
        View root = layoutInflater.inflate(LayoutIds.listPageRelative, viewGroup, false);
        if (z) {
            viewGroup.addView(root);
        }
        ListPageBinding binding = bind(root);
        MethodTrace.exit(10114);
        return binding;
    }

    public RelativeLayout getRootView() {
        return this.root;
    }

    /**
     * Returns the same RelativeLayout as getRootView(), typed as View for the ViewBinding
     * interface.
     */
    @Override
    public View getRoot() {
        MethodTrace.enter(10134);
        RelativeLayout rootView = getRootView();
        MethodTrace.exit(10134);
        return rootView;
    }
}
