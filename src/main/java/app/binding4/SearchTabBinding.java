/*
 * Gives typed access to the search_tab layout: its root plus nine required children, including a
 * TabLayout and a ViewPager. Either inflate overload builds the view tree and hands its root to
 * bind. Bind looks each child up by id in a fixed order and creates the binding only if all are
 * present. Otherwise it throws a NullPointerException carrying the missing id's resource name.
 * getRoot, inflate and bind each wrap their work in a MethodTrace enter and exit pair with one
 * number per method.
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import res.LayoutIds;
import app.res2.ViewIds2;
import tracelog.MethodTrace;

import com.google.android.material.tabs.TabLayout;
import com.jaltatia.tpdiscover.ui.widget.IosLikeSearchView;
import com.jaltatia.uifoundation.view.TitleBar;

public final class SearchTabBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * contentLayout is a ConstraintLayout found under the root, separate from rootLayout.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final LinearLayout bottomBar;

    /**
     * Kept as plain View because bind looks it up without a cast, so any view class with this id
     * is accepted.
     */
    @NonNull
    public final View divider;

    @NonNull
    public final FrameLayout fragmentContainer;

    @NonNull
    public final TitleBar titleBar;

    @NonNull
    public final TextView titleView;

    /**
     * Bind casts to TabLayout and, further down, to ViewPager; a layout element of another class
     * with the same id throws ClassCastException.
     */
    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final ViewPager viewPager;

    @NonNull
    public final IosLikeSearchView searchView;

    /**
     * Parameters are positional in bind's lookup order, which differs from field order. titleView
     * and the later views must be passed in exactly that sequence; the two ConstraintLayout
     * parameters, root and content, can be swapped without a compile error.
     */
    public SearchTabBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull TextView titleView,
            @NonNull ConstraintLayout contentLayout,
            @NonNull IosLikeSearchView searchView,
            @NonNull FrameLayout fragmentContainer,
            @NonNull TabLayout tabLayout,
            @NonNull View divider,
            @NonNull LinearLayout bottomBar,
            @NonNull TitleBar titleBar,
            @NonNull ViewPager viewPager) {
        this.rootLayout = rootLayout;
        this.titleView = titleView;
        this.contentLayout = contentLayout;
        this.searchView = searchView;
        this.fragmentContainer = fragmentContainer;
        this.tabLayout = tabLayout;
        this.divider = divider;
        this.bottomBar = bottomBar;
        this.titleBar = titleBar;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        MethodTrace.enter(6994);
        ConstraintLayout constraintLayout = rootLayout;
        MethodTrace.exit(6994);
        return constraintLayout;
    }

    @NonNull
    public static SearchTabBinding inflate(@NonNull LayoutInflater inflater) {
        MethodTrace.enter(6952);
        // Passes a null parent and false, so the result is unattached and the root gets no
        // parent-based layout params; the caller adds getRoot() where it belongs.
        SearchTabBinding inflate = inflate(inflater, null, false);
        MethodTrace.exit(6952);
        return inflate;
    }

    @NonNull
    public static SearchTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(6957);
        // The inflater never attaches, so the returned view is the layout root that bind expects.
        // Parent only supplies layout params.
        View root = inflater.inflate(LayoutIds.search_tab, parent, false);
        // With attachToParent true, parent must not be null, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        SearchTabBinding bind = bind(root);
        MethodTrace.exit(6957);
        return bind;
    }

    @NonNull
    public static SearchTabBinding bind(@NonNull View rootView) {
        MethodTrace.enter(6991);
        // id is overwritten before each lookup, so a failed lookup leaves it naming the missing
        // view.
        int id = ViewIds2.search_tab_title;
        TextView titleView = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (titleView != null) {
            id = ViewIds2.search_tab_content;
            ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (contentLayout != null) {
                id = ViewIds2.search_tab_search_view;
                IosLikeSearchView searchView = (IosLikeSearchView) ViewBindings.findChildViewById(rootView, id);
                if (searchView != null) {
                    id = ViewIds2.search_tab_fragment_container;
                    FrameLayout fragmentContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                    if (fragmentContainer != null) {
                        id = ViewIds2.search_tab_tab_layout;
                        TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(rootView, id);
                        if (tabLayout != null) {
                            id = ViewIds2.search_tab_divider;
                            // No cast is applied here, matching the plain View field type.
                            View divider = ViewBindings.findChildViewById(rootView, id);
                            if (divider != null) {
                                id = ViewIds2.search_tab_bottom_bar;
                                LinearLayout bottomBar = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                if (bottomBar != null) {
                                    id = ViewIds2.search_tab_title_bar;
                                    TitleBar titleBar = (TitleBar) ViewBindings.findChildViewById(rootView, id);
                                    if (titleBar != null) {
                                        id = ViewIds2.search_tab_view_pager;
                                        ViewPager viewPager = (ViewPager) ViewBindings.findChildViewById(rootView, id);
                                        if (viewPager != null) {
                                            // Reached only when all nine lookups succeeded. The
                                            // root cast throws ClassCastException if the layout
                                            // root is not a ConstraintLayout.
                                            SearchTabBinding searchTabBinding = new SearchTabBinding((ConstraintLayout) rootView, titleView, contentLayout, searchView, fragmentContainer, tabLayout, divider, bottomBar, titleBar, viewPager);
                                            MethodTrace.exit(6991);
                                            return searchTabBinding;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: with titleView through tabLayout found but the divider missing, id equals
        // ViewIds2.search_tab_divider, and its resource name ends the message.
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        MethodTrace.exit(6991);
        throw nullPointerException;
    }
}
