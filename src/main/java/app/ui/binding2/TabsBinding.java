/*
 * Binds a tab layout with a LinearLayout root, three TextView tabs each paired with a plain View,
 * and a ViewPager. inflate creates the tree from the layout resource, attaches it to parent when
 * asked, and hands it to bind. bind looks up the seven IDs in a fixed order, alternating tab and
 * indicator and ending with the pager. It builds the binding only when all are found, and
 * otherwise throws a NullPointerException naming the first missing ID.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import res.LayoutIds;
import app.res.ViewIds;
import tracelog.MethodTrace;

public final class TabsBinding implements ViewBinding {
    public final LinearLayout rootView;

    public final TextView firstTab;

    /**
     * Declared as plain View, so any view class at this ID is accepted. The same holds for the
     * other two indicator fields.
     */
    public final View firstIndicator;

    public final TextView secondTab;

    public final View secondIndicator;

    public final TextView thirdTab;

    public final View thirdIndicator;

    public final ViewPager contentPager;

    public TabsBinding(LinearLayout rootView, TextView firstTab, View firstIndicator,
        TextView secondTab, View secondIndicator, TextView thirdTab, View thirdIndicator,
        ViewPager contentPager) {
        this.rootView = rootView;
        this.firstTab = firstTab;
        this.firstIndicator = firstIndicator;
        this.secondTab = secondTab;
        this.secondIndicator = secondIndicator;
        this.thirdTab = thirdTab;
        this.thirdIndicator = thirdIndicator;
        this.contentPager = contentPager;
    }

    public LinearLayout getRootLayout() {
        return rootView;
    }

    @Override
    public View getRoot() {
        // Matching enter and exit tags bracket each getRoot call.
        MethodTrace.enter(30824);
        LinearLayout layout = getRootLayout();
        MethodTrace.exit(30824);
        return layout;
    }

    public static TabsBinding inflate(LayoutInflater inflater, ViewGroup parent,
        boolean attachToParent) {
        MethodTrace.enter(30005);
        // Attachment is off during inflation, and parent is only consulted by the inflater. The
        // addView below does the attaching and needs a non-null parent when attachToParent is
        // true.
        View root = inflater.inflate(LayoutIds.tabs, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind comes after addView, so a missing view throws once the root is already inside
        // parent.
        TabsBinding tabsBinding = bind(root);
        MethodTrace.exit(30005);
        return tabsBinding;
    }

    public static TabsBinding bind(View rootView) {
        MethodTrace.enter(30821);
        // Reassigned before each lookup, so after a break it names the view that was not found,
        // and later lookups are skipped.
        int id;
        missingId: {
            id = ViewIds.tabsFirstTab;
            TextView firstTab = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (firstTab == null) {
                break missingId;
            }
            id = ViewIds.tabsFirstIndicator;
            // No cast is applied to the indicators, so only a missing view fails these steps.
            View firstIndicator = ViewBindings.findChildViewById(rootView, id);
            if (firstIndicator == null) {
                break missingId;
            }
            id = ViewIds.tabsSecondTab;
            TextView secondTab = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (secondTab == null) {
                break missingId;
            }
            id = ViewIds.tabsSecondIndicator;
            View secondIndicator = ViewBindings.findChildViewById(rootView, id);
            if (secondIndicator == null) {
                break missingId;
            }
            id = ViewIds.tabsThirdTab;
            TextView thirdTab = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (thirdTab == null) {
                break missingId;
            }
            id = ViewIds.tabsThirdIndicator;
            View thirdIndicator = ViewBindings.findChildViewById(rootView, id);
            if (thirdIndicator == null) {
                break missingId;
            }
            id = ViewIds.tabsContentPager;
            // The view at this ID must be an androidx ViewPager or a subclass, otherwise the cast
            // throws a ClassCastException.
            ViewPager contentPager = (ViewPager) ViewBindings.findChildViewById(rootView, id);
            if (contentPager == null) {
                break missingId;
            }
            // Reached only when all seven lookups succeeded. The root itself must be a
            // LinearLayout for this cast.
            TabsBinding tabsBinding = new TabsBinding((LinearLayout) rootView, firstTab, firstIndicator, secondTab, secondIndicator, thirdTab, thirdIndicator, contentPager);
            MethodTrace.exit(30821);
            return tabsBinding;
        }
        // Reached only through a break. The failing id is converted to its full resource name and
        // appended to the message.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(30821);
        throw nullPointerException;
    }
}
