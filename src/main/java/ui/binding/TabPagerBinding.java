/*
 * Binds a layout whose LinearLayout root holds a TabLayout and a ViewPager, and exposes them with
 * the root as final fields. inflate builds the root and passes it to bind. bind looks up the tab
 * layout first and the pager second, and throws a NullPointerException naming whichever id fails
 * first. Only the three-argument inflate is offered.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import res.LayoutIds;
import app.ids.ViewIds;
import tracelog.MethodTrace;

public final class TabPagerBinding implements ViewBinding {
    public final LinearLayout rootView;

    public final TabLayout tabLayout;

    public final ViewPager viewPager;

    public TabPagerBinding(LinearLayout rootView, TabLayout tabLayout, ViewPager viewPager) {
        this.rootView = rootView;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    @NonNull
    public LinearLayout getRootView() {
        return rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        MethodTrace.enter(37757);
        LinearLayout layout = getRootView();
        MethodTrace.exit(37757);
        return layout;
    }

    @NonNull
    public static TabPagerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(37739);
        // Attachment is off during inflation and done by hand below. A true flag requires a
        // non-null parent, and if bind then throws, the root is already attached.
        View root = inflater.inflate(LayoutIds.tabPager, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        TabPagerBinding binding = TabPagerBinding.bind(root);
        MethodTrace.exit(37739);
        return binding;
    }

    @NonNull
    public static TabPagerBinding bind(@NonNull View rootView) {
        MethodTrace.enter(37753);
        // A missing view breaks out to the error below with its id.
        int id;
        // Only the first failure is reported. If both views are missing, id still holds
        // ViewIds.tabPagerTabLayout at the break, because the pager is never looked up.
        missingId: {
            id = ViewIds.tabPagerTabLayout;
        TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
        if (tabLayout == null) {
            break missingId;
        }

        id = ViewIds.tabPagerViewPager;
        ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
        if (viewPager == null) {
            break missingId;
        }

        // The root must be a LinearLayout, or this cast throws ClassCastException after both
        // lookups have passed.
        TabPagerBinding binding =  new TabPagerBinding((LinearLayout) rootView, tabLayout,
                viewPager);
        MethodTrace.exit(37753);
        return binding;
        }
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException e = new NullPointerException("Missing required view with ID: ".concat(missingId));
        // Exit is traced before throwing, so it pairs with the enter call.
        MethodTrace.exit(37753);
        throw e;
    }
}
