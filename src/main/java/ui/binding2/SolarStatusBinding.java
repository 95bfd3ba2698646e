package ui.binding2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import res.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for the solar status layout. It holds the root and four required child views.
 */
public final class SolarStatusBinding implements ViewBinding {

    public final LinearLayout rootLayout;
    public final TextView nameView;
    public final LinearLayout contentLayout;
    public final TextView valueView;
    public final TextView unitView;

    public SolarStatusBinding(
            LinearLayout rootLayout,
            TextView nameView,
            LinearLayout contentLayout,
            TextView valueView,
            TextView unitView
    ) {
        this.rootLayout = rootLayout;
        this.nameView = nameView;
        this.contentLayout = contentLayout;
        this.valueView = valueView;
        this.unitView = unitView;
    }

    /**
     * Looks up each required child in order. The first one that is missing ends the search, and
     * its id is used for the error.
     */
    public static SolarStatusBinding bind(View rootView) {
        tracelog.MethodTrace.enter(86678);
        int id = ViewIds.statusName;
        TextView nameView = ViewBindings.findChildViewById(rootView, id);
        if (nameView != null) {
            id = ViewIds.statusContent;
            LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout != null) {
                id = ViewIds.statusValue;
                TextView valueView = ViewBindings.findChildViewById(rootView, id);
                if (valueView != null) {
                    id = ViewIds.statusUnit;
                    TextView unitView = ViewBindings.findChildViewById(rootView, id);
                    if (unitView != null) {
                        // The cast assumes the layout root is a LinearLayout. Any other root
                        // throws ClassCastException.
                        SolarStatusBinding view = new SolarStatusBinding((LinearLayout) rootView, nameView, contentLayout, valueView, unitView);
                        tracelog.MethodTrace.exit(86678);
                        return view;
                    }
                }
            }
        }
        // The id still holds the view that failed, so the message names the missing child, not the
        // root.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException e = new NullPointerException("Missing required view with ID: ".concat(missingId));
        tracelog.MethodTrace.exit(86678);
        throw e;
    }


    @Override
    public View getRoot() {
        tracelog.MethodTrace.enter(86679);

        LinearLayout root = getRootLayout();
        tracelog.MethodTrace.exit(86679);
        return root;
    }

    public LinearLayout getRootLayout() {
        return rootLayout;
    }
}
