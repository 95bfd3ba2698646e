/*
 * Binds the scroll_settings layout, rooted at a ConstraintLayout, into the root plus twenty-three
 * child fields: text views, a SettingItemView, two RecyclerViews, two dividers typed as plain
 * View, a NestedScrollView, a TitleBar, several layouts and a nested RelativeProgressBinding for
 * an included sub-layout. The inflate overloads create the view and pass it to bind, and bind can
 * also be used on an existing view. bind checks twenty-three ids in one fixed order and stops at
 * the first absent one with a NullPointerException naming it. The included view is bound last,
 * only after every other child has been found.
 */
package app.ui.binding6;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ui.binding.RelativeProgressBinding;
import com.jaltatia.uifoundation.view.SettingItemView;
import com.jaltatia.uifoundation.view.TitleBar;
import app.deviceadd.IdRes;
import app.res.ids4.LayoutRes;
import tracelog.MethodTrace;

public final class ScrollSettingsBinding implements ViewBinding {

    /**
     * The view passed to bind, cast to ConstraintLayout at construction; getRoot returns it.
     */
    public final ConstraintLayout rootLayout;

    /**
     * From scroll_settings_title_text, the first id bind checks.
     */
    public final TextView titleText;

    /**
     * From scroll_settings_setting_item. findChildViewById is generic, so the assignment inserts a
     * cast, and a view of another type at this id fails with ClassCastException rather than
     * returning null.
     */
    public final SettingItemView settingItem;

    public final TextView subtitleText;

    /**
     * From scroll_settings_section_layout, the fourth lookup.
     */
    public final LinearLayout sectionLayout;

    /**
     * listView and secondListView are two separate RecyclerViews, from scroll_settings_list_view
     * and scroll_settings_second_list_view.
     */
    public final RecyclerView listView;

    public final RecyclerView secondListView;

    /**
     * firstHintText and secondHintText come from scroll_settings_first_hint_text and
     * scroll_settings_second_hint_text, looked up right after the two lists.
     */
    public final TextView firstHintText;

    public final TextView secondHintText;

    /**
     * From scroll_settings_footer_layout, followed in bind by the footer divider and footer title
     * text.
     */
    public final LinearLayout footerLayout;

    /**
     * Typed as a plain View, from scroll_settings_footer_divider; bottomDivider is the other view
     * of this kind.
     */
    public final View footerDivider;

    public final TextView footerTitleText;

    /**
     * From scroll_settings_scroll_view, the twelfth lookup.
     */
    public final NestedScrollView scrollView;

    /**
     * The only TitleBar in this binding, from scroll_settings_title_bar.
     */
    public final TitleBar titleBar;

    /**
     * Looked up by scroll_settings_content_layout, so it is a child and a different object from
     * rootLayout.
     */
    public final ConstraintLayout contentLayout;

    /**
     * valueText, summaryText and statusText come from scroll_settings_value_text,
     * scroll_settings_summary_text and scroll_settings_status_text, checked in that order.
     */
    public final TextView valueText;

    public final TextView summaryText;

    public final TextView statusText;

    /**
     * A plain View from scroll_settings_bottom_divider; any view type at that id passes the
     * lookup.
     */
    public final View bottomDivider;

    /**
     * bottomTitleText, bottomValueText and bottomStatusText come from
     * scroll_settings_bottom_title_text, scroll_settings_bottom_value_text and
     * scroll_settings_bottom_status_text.
     */
    public final TextView bottomTitleText;

    public final TextView bottomValueText;

    public final TextView bottomStatusText;

    /**
     * From scroll_settings_overlay_layout, the last plain view bind checks.
     */
    public final RelativeLayout overlayLayout;

    /**
     * The binding built from the view at scroll_settings_included_title, not that view itself.
     */
    public final RelativeProgressBinding includedTitleBinding;
    /**
     * Parameters follow bind's lookup order exactly, with the root first and the nested binding
     * last.
     */
    public ScrollSettingsBinding(ConstraintLayout rootView, TextView titleText, SettingItemView settingItem, TextView subtitleText, LinearLayout sectionLayout, RecyclerView listView, RecyclerView secondListView, TextView firstHintText, TextView secondHintText, LinearLayout footerLayout, View footerDivider, TextView footerTitleText, NestedScrollView scrollView, TitleBar titleBar, ConstraintLayout contentLayout, TextView valueText, TextView summaryText, TextView statusText, View bottomDivider, TextView bottomTitleText, TextView bottomValueText, TextView bottomStatusText, RelativeLayout overlayLayout, RelativeProgressBinding includedTitleBinding) {
        this.rootLayout = rootView;
        this.titleText = titleText;
        this.settingItem = settingItem;
        this.subtitleText = subtitleText;
        this.sectionLayout = sectionLayout;
        this.listView = listView;
        this.secondListView = secondListView;
        this.firstHintText = firstHintText;
        this.secondHintText = secondHintText;
        this.footerLayout = footerLayout;
        this.footerDivider = footerDivider;
        this.footerTitleText = footerTitleText;
        this.scrollView = scrollView;
        this.titleBar = titleBar;
        this.contentLayout = contentLayout;
        this.valueText = valueText;
        this.summaryText = summaryText;
        this.statusText = statusText;
        this.bottomDivider = bottomDivider;
        this.bottomTitleText = bottomTitleText;
        this.bottomValueText = bottomValueText;
        this.bottomStatusText = bottomStatusText;
        this.overlayLayout = overlayLayout;
        this.includedTitleBinding = includedTitleBinding;
    }

    public ConstraintLayout getRootLayout() {
        ConstraintLayout constraintLayout = this.rootLayout;
        return constraintLayout;
    }
    @Override
    public View getRoot() {
        MethodTrace.enter(70681);
        ConstraintLayout rootLayout = getRootLayout();
        MethodTrace.exit(70681);
        return rootLayout;
    }
    /**
     * Shorthand for inflating with no parent and no attach, so the root gets no layout params from
     * a parent.
     */
    public static ScrollSettingsBinding inflate(LayoutInflater inflater) {
        MethodTrace.enter(70608);
        ScrollSettingsBinding scrollSettingsBinding = inflate(inflater, null, false);
        MethodTrace.exit(70608);
        return scrollSettingsBinding;
    }

    /**
     * Inflates with attachToRoot false and adds the view to parent only when attachToParent is
     * true; in that case parent must be non-null, or addView throws a NullPointerException.
     */
    public static ScrollSettingsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(70612);
        View view = inflater.inflate(LayoutRes.scroll_settings, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        // bind runs after any attach, so a missing child throws while the view is already inside
        // parent.
        ScrollSettingsBinding scrollSettingsBinding = bind(view);
        MethodTrace.exit(70612);
        return scrollSettingsBinding;
    }

    /**
     * Checks title text, setting item, subtitle, section, both lists, both hints, footer layout,
     * footer divider and footer title, scroll view, title bar, content layout, value, summary and
     * status text, bottom divider, bottom title, value and status text, overlay, then the included
     * title. Each later check is nested inside the earlier one's success branch.
     */
    public static ScrollSettingsBinding bind(View view) {
        MethodTrace.enter(70678);
        int mid = IdRes.scroll_settings_title_text;
        TextView tvTitle = ViewBindings.findChildViewById(view, mid);
        if (tvTitle != null) {
            mid = IdRes.scroll_settings_setting_item;
            SettingItemView settingItemSettingItemView = ViewBindings.findChildViewById(view, mid);
            if (settingItemSettingItemView != null) {
                mid = IdRes.scroll_settings_subtitle_text;
                TextView tvDes = ViewBindings.findChildViewById(view, mid);
                if (tvDes != null) {
                    mid = IdRes.scroll_settings_section_layout;
                    LinearLayout layoutSection = ViewBindings.findChildViewById(view, mid);
                    if (layoutSection != null) {
                        // mid is reassigned before every lookup. If rvList is absent, mid equals
                        // scroll_settings_list_view when the exception is built, and none of the
                        // eighteen later ids are checked.
                        mid = IdRes.scroll_settings_list_view;
                        RecyclerView rvList = ViewBindings.findChildViewById(view, mid);
                        if (rvList != null) {
                            mid = IdRes.scroll_settings_second_list_view;
                            RecyclerView rvListSec = ViewBindings.findChildViewById(view, mid);
                            if (rvListSec != null) {
                                mid = IdRes.scroll_settings_first_hint_text;
                                TextView tvAddHint = ViewBindings.findChildViewById(view, mid);
                                if (tvAddHint != null) {
                                    mid = IdRes.scroll_settings_second_hint_text;
                                    TextView tvAddHintSec = ViewBindings.findChildViewById(view, mid);
                                    if (tvAddHintSec != null) {
                                        mid = IdRes.scroll_settings_footer_layout;
                                        LinearLayout layoutList = ViewBindings.findChildViewById(view, mid);
                                        if (layoutList != null) {
                                            mid = IdRes.scroll_settings_footer_divider;
                                            // Fetched as a plain View, so only presence is tested
                                            // here and any view type at this id is accepted.
                                            View viewDivider = ViewBindings.findChildViewById(view, mid);
                                            if (viewDivider != null) {
                                                mid = IdRes.scroll_settings_footer_title_text;
                                                TextView tvTip = ViewBindings.findChildViewById(view, mid);
                                                if (tvTip != null) {
                                                    mid = IdRes.scroll_settings_scroll_view;
                                                    NestedScrollView svContent = ViewBindings.findChildViewById(view, mid);
                                                    if (svContent != null) {
                                                        mid = IdRes.scroll_settings_title_bar;
                                                        TitleBar tbTitle = ViewBindings.findChildViewById(view, mid);
                                                        if (tbTitle != null) {
                                                            mid = IdRes.scroll_settings_content_layout;
                                                            // A separate lookup from the root, even though both
                                                            // are ConstraintLayouts.
                                                            ConstraintLayout constraintLayout = ViewBindings.findChildViewById(view, mid);
                                                            if (constraintLayout != null) {
                                                                mid = IdRes.scroll_settings_value_text;
                                                                TextView tvLanValue = ViewBindings.findChildViewById(view, mid);
                                                                if (tvLanValue != null) {
                                                                    mid = IdRes.scroll_settings_summary_text;
                                                                    TextView tvAppVs = ViewBindings.findChildViewById(view, mid);
                                                                    if (tvAppVs != null) {
                                                                        mid = IdRes.scroll_settings_status_text;
                                                                        TextView tvDeviceCheck = ViewBindings.findChildViewById(view, mid);
                                                                        if (tvDeviceCheck != null) {
                                                                            mid = IdRes.scroll_settings_bottom_divider;
                                                                            // The second plain-View divider; like the first,
                                                                            // only its presence is checked.
                                                                            View viewDivider2 = ViewBindings.findChildViewById(view, mid);
                                                                            if (viewDivider2 != null) {
                                                                                mid = IdRes.scroll_settings_bottom_title_text;
                                                                                TextView tvFollow = ViewBindings.findChildViewById(view, mid);
                                                                                if (tvFollow != null) {
                                                                                    mid = IdRes.scroll_settings_bottom_value_text;
                                                                                    TextView tvFollowItem = ViewBindings.findChildViewById(view, mid);
                                                                                    if (tvFollowItem != null) {
                                                                                        mid = IdRes.scroll_settings_bottom_status_text;
                                                                                        TextView etFollowValue = ViewBindings.findChildViewById(view, mid);
                                                                                        if (etFollowValue != null) {
                                                                                            mid = IdRes.scroll_settings_overlay_layout;
                                                                                            RelativeLayout rl_appendViews = ViewBindings.findChildViewById(view, mid);
                                                                                            if (rl_appendViews != null) {
                                                                                                mid = IdRes.scroll_settings_included_title;
                                                                                                // Only the presence of the included root is checked
                                                                                                // here; its contents are left to
                                                                                                // RelativeProgressBinding.bind.
                                                                                                View include = ViewBindings.findChildViewById(view, mid);
                                                                                                if (include != null) {
                                                                                                    // Runs last, after all twenty-two other children
                                                                                                    // have been found, and does not change mid.
                                                                                                    RelativeProgressBinding includeBinding = RelativeProgressBinding.bind(include);
                                                                                                    // The cast of view to ConstraintLayout happens only
                                                                                                    // here, so a root of another type raises
                                                                                                    // ClassCastException only after every child id has
                                                                                                    // been found.
                                                                                                    ScrollSettingsBinding scrollSettingsBinding = new ScrollSettingsBinding((ConstraintLayout) view, tvTitle, settingItemSettingItemView, tvDes, layoutSection, rvList, rvListSec, tvAddHint, tvAddHintSec, layoutList, viewDivider, tvTip, svContent, tbTitle, constraintLayout, tvLanValue, tvAppVs, tvDeviceCheck, viewDivider2, tvFollow, tvFollowItem, etFollowValue, rl_appendViews, includeBinding);
                                                                                                    MethodTrace.exit(70678);
                                                                                                    return scrollSettingsBinding;
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a lookup returned null; getResourceName turns the failing id into its
        // resource name, and trace exit runs before the throw so enter and exit stay paired.
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(mid)));
        MethodTrace.exit(70678);
        throw nullPointerException;
    }
}
