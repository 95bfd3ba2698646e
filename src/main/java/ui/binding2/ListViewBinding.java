/*
 * Wraps the list-view layout, a RelativeLayout root holding a ListView, a LinearLayout and two
 * TextViews, as a ViewBinding. inflateWithParent inflates the layout and calls bind. bind looks up
 * the four children in order and builds the binding, or throws a NullPointerException with the
 * resource name of the first absent one.
 */
package ui.binding2;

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
import app.res.ViewIds;

import tracelog.MethodTrace;

public final class ListViewBinding implements ViewBinding {
    public final RelativeLayout rootLayout;
    public final ListView listView;
    public final LinearLayout emptyLayout;
    public final TextView firstText;
    public final TextView secondText;

    public ListViewBinding(RelativeLayout rootLayout, ListView listView, LinearLayout emptyLayout,
            TextView firstText, TextView secondText) {
        this.rootLayout = rootLayout;
        this.listView = listView;
        this.emptyLayout = emptyLayout;
        this.firstText = firstText;
        this.secondText = secondText;
    }

    public RelativeLayout getRootLayout() {
        return rootLayout;
    }

    /**
     * Lookups run list, LinearLayout, first text, second text. A null result at any step ends the
     * search there with id set to that step's ID, for example ViewIds.listViewFirstText if the
     * first text view is not found.
     */
    public static ListViewBinding bind(View rootView) {
        MethodTrace.enter(83204);
        int id = ViewIds.listViewList;
        ListView listView = (ListView) ViewBindings.findChildViewById(rootView, id);
        if (listView != null) {
            id = ViewIds.listViewEmptyLayout;
            LinearLayout emptyLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (emptyLayout != null) {
                id = ViewIds.listViewFirstText;
                TextView firstText = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (firstText != null) {
                    id = ViewIds.listViewSecondText;
                    TextView secondText = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (secondText != null) {
                        // This root cast requires rootView to be a RelativeLayout.
                        ListViewBinding binding = new ListViewBinding(
                                (RelativeLayout) rootView,
                                listView,
                                emptyLayout,
                                firstText,
                                secondText);
                        MethodTrace.exit(83204);
                        return binding;
                    }
                }
            }
        }
        // Resolves the failing ID to its name for the message and closes the trace before
        // throwing.
        String resourceName = rootView.getResources().getResourceName(id);
        NullPointerException npe = new NullPointerException("Missing required view with ID: ".concat(resourceName));
        MethodTrace.exit(83204);
        throw npe;
    }

    public static ListViewBinding inflateWithParent(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(83197);
        // The parent only lends layout parameters because attachToRoot is false. Attaching happens
        // through the addView below, which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(LayoutIds.listView, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        ListViewBinding binding = bind(root);
        MethodTrace.exit(83197);
        return binding;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(83205);
        RelativeLayout root = getRootLayout();
        MethodTrace.exit(83205);
        return root;
    }
}
