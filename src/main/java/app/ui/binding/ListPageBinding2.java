/*
 * Gives typed access to the header, divider, title, list, title bar and footer text of the
 * list_page layout, whose root is a ConstraintLayout. Both inflate paths end in bind. The
 * one-argument form forwards a null parent and no attach. The three-argument form inflates
 * detached and attaches by hand when asked. bind resolves six IDs in order and throws, naming the
 * first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.resources5.ResourceIds;
import tracelog.MethodTrace;

import com.jaltatia.uifoundation.view.TitleBar;

public final class ListPageBinding2 implements ViewBinding {
    public final ConstraintLayout rootView;

    public final LinearLayout headerLayout;
    public final View divider;
    public final TextView titleText;
    /**
     * Filled from the list_view ID, which MainPageBinding also looks up. Each lookup searches only
     * beneath the root it is given, so the two bindings never pick up each other's views.
     */
    public final RecyclerView listView;
    public final TitleBar titleBar;
    /**
     * Filled from the info_text ID; MainPageBinding reads that same ID into its statusText field.
     */
    public final TextView footerText;

    public ListPageBinding2(ConstraintLayout rootView,
                         LinearLayout headerLayout,
                         View divider,
                         TextView titleText,
                         RecyclerView listView,
                         TitleBar titleBar,
                         TextView footerText) {
        this.rootView = rootView;
        this.headerLayout = headerLayout;
        this.divider = divider;
        this.titleText = titleText;
        this.listView = listView;
        this.titleBar = titleBar;
        this.footerText = footerText;
    }

    public ConstraintLayout getRootLayout() {
        return rootView;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(66146);
        View root = getRootLayout();
        MethodTrace.exit(66146);
        return root;
    }

    public static ListPageBinding2 inflate(LayoutInflater inflater) {
        MethodTrace.enter(66115);
        ListPageBinding2 binding = inflate(inflater, null, false);
        MethodTrace.exit(66115);
        return binding;
    }

    public static ListPageBinding2 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(66119);
        // Inflated detached so the method returns the layout root, not parent. parent, if given,
        // still supplies layout parameters, and it must be non-null when attachToParent is true.
        View root = inflater.inflate(LayoutIds.list_page, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        ListPageBinding2 binding = bind(root);
        MethodTrace.exit(66119);
        return binding;
    }

    public static ListPageBinding2 bind(View rootView) {
        MethodTrace.enter(66142);
        // id tracks the lookup in progress. If header_divider is absent, header_layout has already
        // passed and id stays at header_divider. The title, list, title bar and info_text lookups
        // are then skipped, and the exception reports header_divider.
        int id = ResourceIds.header_layout;
        LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
        if (headerLayout != null) {
            id = ResourceIds.header_divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider != null) {
                id = ResourceIds.list_title;
                TextView titleText = ViewBindings.findChildViewById(rootView, id);
                if (titleText != null) {
                    id = ResourceIds.list_view;
                    RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
                    if (listView != null) {
                        id = ResourceIds.list_title_bar;
                        TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
                        if (titleBar != null) {
                            id = ResourceIds.info_text;
                            TextView footerText = ViewBindings.findChildViewById(rootView, id);
                            if (footerText != null) {
                                ListPageBinding2 binding = new ListPageBinding2(
                                        (ConstraintLayout) rootView,
                                        headerLayout,
                                        divider,
                                        titleText,
                                        listView,
                                        titleBar,
                                        footerText);
                                MethodTrace.exit(66142);
                                return binding;
                            }
                        }
                    }
                }
            }
        }
        // The resource name turns the numeric ID into readable text for the NullPointerException,
        // and the trace exit is recorded before the throw.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(66142);
        throw exception;
    }
}
