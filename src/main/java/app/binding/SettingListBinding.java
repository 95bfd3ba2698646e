package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.uifoundation.view.SettingItemView;
import com.jaltatia.uifoundation.view.TitleBar;

import app.deviceadd.IdRes;
import app.res.ids4.LayoutRes;
import tracelog.MethodTrace;

/**
 * Binding container for the SettingListBinding layout.
 * <p>
 * This class holds references to all views in the layout.
 * Callers should use {@link #bind(View)} or {@link #inflate(LayoutInflater)} to obtain
 * an instance, then call {@link #getRootLayout()} to get the root view.
 */
public final class SettingListBinding implements ViewBinding {
    /**
     * Root view of the layout; bind() casts the given view, so the root must be a
     * ConstraintLayout.
     */
    public final ConstraintLayout rootLayout;

    /**
     * Binding for the TitleBar view.
     */
    public final TitleBar titleBar;
    /**
     * Binding for the SettingItemView view.
     */
    public final SettingItemView firstItem;
    /**
     * Binding for the LinearLayout view.
     */
    public final LinearLayout sectionLayout;
    /**
     * Binding for the SettingItemView view.
     */
    public final SettingItemView secondItem;
    /**
     * Binding for the SettingItemView view.
     */
    public final SettingItemView thirdItem;
    /**
     * Binding for the SettingItemView view.
     */
    public final SettingItemView fourthItem;
    /**
     * Binding for the SettingItemView view.
     */
    public final SettingItemView fifthItem;
    /**
     * Binding for the SwipeRefreshLayout view.
     */
    public final SwipeRefreshLayout refreshLayout;

    /**
     * Parameter order mirrors the order bind() resolves the views; the five SettingItemView
     * arguments share one type, so a reordering compiles and binds the wrong items.
     */
    public SettingListBinding(
            ConstraintLayout rootLayout,
            TitleBar titleBar,
            SettingItemView firstItem,
            LinearLayout sectionLayout,
            SettingItemView secondItem,
            SettingItemView thirdItem,
            SettingItemView fourthItem,
            SettingItemView fifthItem,
            SwipeRefreshLayout refreshLayout) {
        this.rootLayout = rootLayout;
        this.titleBar = titleBar;
        this.firstItem = firstItem;
        this.sectionLayout = sectionLayout;
        this.secondItem = secondItem;
        this.thirdItem = thirdItem;
        this.fourthItem = fourthItem;
        this.fifthItem = fifthItem;
        this.refreshLayout = refreshLayout;
    }

    /**
     * Gets the root view of this layout.
     *
     * @return The root ConstraintLayout.
     */
    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    public View getRoot() {
        // Trace enter and exit share the same number.
        MethodTrace.enter(3859);
        ConstraintLayout layout = getRootLayout();
        MethodTrace.exit(3859);
        return layout;
    }

    /**
     * Binds a SettingListBinding to an existing view hierarchy.
     *
     * @param rootView The root view from which to extract bindings.
     * @return A SettingListBinding containing references to all child views.
     * @throws NullPointerException if any required view is missing.
     */
    public static SettingListBinding bind(View rootView) {
        // Views are resolved in the order below, and the first missing one aborts binding with its
        // resource name in the message.
        MethodTrace.enter(3856);
        int id;
        id = IdRes.setting_list_title_bar;
        TitleBar titleBar = (TitleBar) ViewBindings.findChildViewById(rootView, id);
        if (titleBar == null) {
            NullPointerException e = new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
            // Trace exit is recorded before each throw so a failed bind still closes its trace
            // entry.
            MethodTrace.exit(3856);
            throw e;
        }
        id = IdRes.setting_list_first_item;
        SettingItemView firstItem = (SettingItemView) ViewBindings.findChildViewById(rootView, id);
        if (firstItem == null) {
            NullPointerException e = new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
            MethodTrace.exit(3856);
            throw e;
        }
        id = IdRes.setting_list_section;
        LinearLayout sectionLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (sectionLayout == null) {
            NullPointerException e = new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
            MethodTrace.exit(3856);
            throw e;
        }
        id = IdRes.setting_list_second_item;
        SettingItemView secondItem = (SettingItemView) ViewBindings.findChildViewById(rootView, id);
        if (secondItem == null) {
            NullPointerException e = new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
            MethodTrace.exit(3856);
            throw e;
        }
        id = IdRes.setting_list_third_item;
        SettingItemView thirdItem = (SettingItemView) ViewBindings.findChildViewById(rootView, id);
        if (thirdItem == null) {
            NullPointerException e = new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
            MethodTrace.exit(3856);
            throw e;
        }
        id = IdRes.setting_list_fourth_item;
        SettingItemView fourthItem = (SettingItemView) ViewBindings.findChildViewById(rootView, id);
        if (fourthItem == null) {
            NullPointerException e = new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
            MethodTrace.exit(3856);
            throw e;
        }
        id = IdRes.setting_list_fifth_item;
        SettingItemView fifthItem = (SettingItemView) ViewBindings.findChildViewById(rootView, id);
        if (fifthItem == null) {
            NullPointerException e = new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
            MethodTrace.exit(3856);
            throw e;
        }
        id = IdRes.setting_list_refresh_layout;
        // This refresh container is the androidx SwipeRefreshLayout, unlike the SmartRefreshLayout
        // in RefreshRecyclerBinding; the cast fails if the layout uses the other type.
        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
        if (refreshLayout == null) {
            NullPointerException e = new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
            MethodTrace.exit(3856);
            throw e;
        }
        // The root is cast only after all eight child lookups have passed.
        SettingListBinding binding = new SettingListBinding((ConstraintLayout) rootView,
                titleBar, firstItem, sectionLayout, secondItem, thirdItem, fourthItem, fifthItem, refreshLayout);
        MethodTrace.exit(3856);
        return binding;
    }

    /**
     * Inflates a SettingListBinding from a layout inflater.
     *
     * @param inflater The layout inflater to use.
     * @return A new SettingListBinding with the inflater-created views.
     */
    public static SettingListBinding inflate(LayoutInflater inflater) {
        MethodTrace.enter(3839);
        // Passes no parent, so no layout params are taken from one and the root stays detached.
        SettingListBinding binding = inflate(inflater, null, false);
        MethodTrace.exit(3839);
        return binding;
    }

    /**
     * Inflates a SettingListBinding from a layout inflater.
     *
     * @param inflater The layout inflater to use.
     * @param parent   The parent view group for layout parameters. May be null.
     * @param attach   Whether to attach the inflated view to the parent.
     * @return A new SettingListBinding with the inflater-created views.
     */
    public static SettingListBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attach) {
        MethodTrace.enter(3844);
        // Inflates without attaching so that bind() always receives the inflated root rather than
        // the parent.
        View root = inflater.inflate(LayoutRes.setting_list, parent, false);
        // attach true with a null parent throws NullPointerException in addView.
        if (attach) {
            parent.addView(root);
        }
        // Binding after attaching leaves the fields pointing at views already inside the parent.
        SettingListBinding binding = bind(root);
        MethodTrace.exit(3844);
        return binding;
    }
}
