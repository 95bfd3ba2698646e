package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.jaltatia.uifoundation.view.TitleBar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.resources.IdRes;
import app.resources.LayoutRes;
import tracelog.MethodTrace;

/**
 * Tabs, title bar and pager over a ConstraintLayout root. All three children are required.
 */
public final class TabPagerBinding implements ViewBinding {
    public final ViewPager pager;
    public final ConstraintLayout root;
    public final TabLayout tabs;
    public final TitleBar titleBar;

    public TabPagerBinding(ConstraintLayout constraintLayout, TabLayout tabLayout, TitleBar titleBar, ViewPager viewPager) {
        this.root = constraintLayout;
        this.tabs = tabLayout;
        this.titleBar = titleBar;
        this.pager = viewPager;
    }

    /**
     * Lookup order is tabs, title bar, pager. The first null is the one reported, and the root
     * must be a ConstraintLayout.
     */
    public static TabPagerBinding bind(View view) {
        MethodTrace.enter(4178);
        // Reassigned before each lookup so the error names the failing child.
        int id = IdRes.tabPagerTabs;
        TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(view, id);
        if (tabLayout != null) {
            id = IdRes.tabPagerTitleBar;
            TitleBar titleBar = (TitleBar) ViewBindings.findChildViewById(view, id);
            if (titleBar != null) {
                id = IdRes.tabPagerPager;
                ViewPager viewPager = (ViewPager) ViewBindings.findChildViewById(view, id);
                if (viewPager != null) {
                    TabPagerBinding tabPagerBinding = new TabPagerBinding((ConstraintLayout) view, tabLayout, titleBar, viewPager);
                    MethodTrace.exit(4178);
                    return tabPagerBinding;
                }
            }
        }
        // getResourceName throws Resources.NotFoundException for an id that is not a resource.
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        MethodTrace.exit(4178);
        throw nullPointerException;
    }

    public static TabPagerBinding inflate(LayoutInflater layoutInflater) {
        MethodTrace.enter(4171);
        TabPagerBinding inflate = inflate(layoutInflater, null, false);
        MethodTrace.exit(4171);
        return inflate;
    }

    /**
     * Never attaches during inflation, so bind() sees the layout root. addView with attachToParent
     * true needs a non-null viewGroup.
     */
    public static TabPagerBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        MethodTrace.enter(4173);
        View inflate = layoutInflater.inflate(LayoutRes.tabPager, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        TabPagerBinding bind = bind(inflate);
        MethodTrace.exit(4173);
        return bind;
    }

    /**
     * Returns the root from getRootLayout() as a View.
     */
    @Override
    public View getRoot() {
        MethodTrace.enter(4179);
        ConstraintLayout rootLayout = getRootLayout();
        MethodTrace.exit(4179);
        return rootLayout;
    }

    public ConstraintLayout getRootLayout() {
        return this.root;
    }
}
