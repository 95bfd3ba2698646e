/*
 * Builds typed references to the main tabs layout's views through inflate or bind. Both inflate
 * overloads inflate without attaching and pass the result to bind; the one-argument form uses no
 * parent. bind requires the icon, header layout, title text and overlay layout, and throws a
 * NullPointerException naming the first one missing. It stores null for each other view it cannot
 * find. getRoot, inflate and bind record MethodTrace enter and exit calls with their own numbers.
 */
package app.ui.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.jaltatia.uifoundation.view.BadgeView;
import com.jaltatia.uifoundation.view.TitleBar;
import com.jaltatia.uifoundation.viewpager.ViewPager;

import com.jaltatia.ipc.R;

import res.LayoutIds;
import app.devicedetail.LayoutIds2;
import tracelog.MethodTrace;

public final class MainTabsLayoutBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public final ImageView icon;

    public final ConstraintLayout headerLayout;

    public final TextView titleText;

    /**
     * This field and the others down to viewPager may be null, since bind does not require them.
     */
    public final View dividerTop;

    public final View dividerBottom;

    public final FragmentContainerView fragmentContainer;

    public final BadgeView badge;

    public final TabLayout tabLayout;

    public final View tabDivider;

    public final TitleBar titleBar;

    public final ViewPager viewPager;

    public final FrameLayout overlayLayout;

    // The floating button the page shows or hides by its settings view model; optional (no lookup failure).
    public final ImageView floatButton;

    public MainTabsLayoutBinding(ConstraintLayout rootView,
            ImageView icon,
            ConstraintLayout headerLayout,
            TextView titleText,
            View dividerTop,
            View dividerBottom,
            FragmentContainerView fragmentContainer,
            BadgeView badge,
            TabLayout tabLayout,
            View tabDivider,
            TitleBar titleBar,
            ViewPager viewPager,
            FrameLayout overlayLayout,
            ImageView floatButton) {
        // Arguments are stored as given with no null checks; bind decides which of them may be
        // null.
        this.rootView = rootView;
        this.icon = icon;
        this.headerLayout = headerLayout;
        this.titleText = titleText;
        this.dividerTop = dividerTop;
        this.dividerBottom = dividerBottom;
        this.fragmentContainer = fragmentContainer;
        this.badge = badge;
        this.tabLayout = tabLayout;
        this.tabDivider = tabDivider;
        this.titleBar = titleBar;
        this.viewPager = viewPager;
        this.overlayLayout = overlayLayout;
        this.floatButton = floatButton;
    }

    /**
     * Typed accessor for the root, which getRoot also returns.
     */
    public ConstraintLayout getRootLayout() {
        return rootView;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(21923);
        ConstraintLayout root = getRootLayout();
        MethodTrace.exit(21923);
        return root;
    }

    public static MainTabsLayoutBinding inflate(LayoutInflater inflater) {
        MethodTrace.enter(21890);
        // A null parent with attachToParent false only inflates, so the result has no parent and
        // is not attached.
        MainTabsLayoutBinding binding = inflate(inflater, null, false);
        MethodTrace.exit(21890);
        return binding;
    }

    public static MainTabsLayoutBinding inflate(LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent) {
        MethodTrace.enter(21896);
        // attachToRoot false keeps the returned view as the layout's own root for bind; when
        // attaching is requested, addView does it afterwards.
        View root = inflater.inflate(LayoutIds2.mainTabsLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        MainTabsLayoutBinding bind = bind(root);
        MethodTrace.exit(21896);
        return bind;
    }

    public static MainTabsLayoutBinding bind(View rootView) {
        MethodTrace.enter(21921);
        int id;

        // id is reassigned before each lookup, so after a break it names the view that was not
        // found.
        missingId: {
            id = LayoutIds.mainTabsIcon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = LayoutIds.mainTabsHeaderLayout;
            ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
            if (headerLayout == null) {
                break missingId;
            }

            id = LayoutIds.mainTabsTitleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            // The following views may be missing and are left null
            id = LayoutIds.mainTabsDividerTop;
            View dividerTop = ViewBindings.findChildViewById(rootView, id);

            id = LayoutIds.mainTabsDividerBottom;
            View dividerBottom = ViewBindings.findChildViewById(rootView, id);

            id = LayoutIds.mainTabsFragmentContainer;
            FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);

            id = LayoutIds.mainTabsBadge;
            BadgeView badge = ViewBindings.findChildViewById(rootView, id);

            id = LayoutIds.mainTabsTabLayout;
            TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);

            id = LayoutIds.mainTabsTabDivider;
            View tabDivider = ViewBindings.findChildViewById(rootView, id);

            id = LayoutIds.mainTabsTitleBar;
            TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);

            id = LayoutIds.mainTabsViewPager;
            ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);

            id = LayoutIds.mainTabsOverlayLayout;
            FrameLayout overlayLayout = ViewBindings.findChildViewById(rootView, id);
            // This is checked only after the optional lookups; since id now holds the overlay id,
            // the error names the overlay layout.
            if (overlayLayout == null) {
                break missingId;
            }

            // This id comes from R.id rather than from LayoutIds.
            id = R.id.main_tabs_float_button;
            ImageView floatButton = ViewBindings.findChildViewById(rootView, id);

            // The root is cast to ConstraintLayout; any other root type throws ClassCastException
            // here.
            MainTabsLayoutBinding binding = new MainTabsLayoutBinding((ConstraintLayout) rootView, icon,
                    headerLayout, titleText, dividerTop, dividerBottom, fragmentContainer, badge, tabLayout,
                    tabDivider, titleBar, viewPager, overlayLayout, floatButton);
            MethodTrace.exit(21921);
            return binding;
        }
        // Builds the message from the resource name of the id that failed.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(
                missingId));
        // Exit is traced before the throw, keeping enter and exit paired on this path.
        MethodTrace.exit(21921);
        throw nullPointerException;
    }
}
