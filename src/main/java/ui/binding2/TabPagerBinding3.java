/*
 * Binds the TabLayout and ViewPager of the tabPagerLayout layout under a ConstraintLayout root.
 * inflate builds the tree and passes it to bind, which looks up the tab strip and then the pager.
 * bind throws a NullPointerException naming the first of the two that is missing. The two views
 * are only held here; nothing in this class links the tabs to the pager.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import app.res.ResourceIds2;
import app.res.ViewIds;
import tracelog.MethodTrace;

public final class TabPagerBinding3 implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final ViewPager pager;

    public TabPagerBinding3(@NonNull ConstraintLayout rootLayout, @NonNull TabLayout tabLayout,
                            @NonNull ViewPager pager) {
        this.rootLayout = rootLayout;
        this.tabLayout = tabLayout;
        this.pager = pager;
    }

    @NonNull
    public ConstraintLayout getLayoutRoot() {
        return rootLayout;
    }

    @NonNull
    @Override
    public View getRoot() {
        MethodTrace.enter(84769);
        ConstraintLayout root = getLayoutRoot();
        MethodTrace.exit(84769);
        return root;
    }

    @NonNull
    public static TabPagerBinding3 inflate(@NonNull LayoutInflater inflater,
                                           @Nullable ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(84760);
        // Inflates unattached so parent only lends layout params; a true attachToParent then needs
        // a non-null parent for addView.
        View root = inflater.inflate(ResourceIds2.tabPagerLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        TabPagerBinding3 binding = bind(root);
        MethodTrace.exit(84760);
        return binding;
    }

    @NonNull
    public static TabPagerBinding3 bind(@NonNull View root) {
        MethodTrace.enter(84767);
        int id = ViewIds.tabLayoutId;
        TabLayout tabLayout = ViewBindings.findChildViewById(root, id);
        // If tabLayoutId is missing, pagerId is never looked up and the message names tabLayoutId.
        if (tabLayout != null) {
            id = ViewIds.pagerId;
            ViewPager pager = ViewBindings.findChildViewById(root, id);
            if (pager != null) {
                // The cast runs only after both children are found; a root of another class fails
                // here with ClassCastException.
                TabPagerBinding3 binding = new TabPagerBinding3((ConstraintLayout) root, tabLayout, pager);
                MethodTrace.exit(84767);
                return binding;
            }
        }
        // id holds whichever lookup failed, and exit runs before throw so the trace stays paired.
        NullPointerException exception = new NullPointerException(
                "Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        MethodTrace.exit(84767);
        throw exception;
    }
}
