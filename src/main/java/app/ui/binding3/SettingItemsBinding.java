/*
 * Holds the fourteen child views of the setting items layout, rooted in a ConstraintLayout, in
 * final fields. Either inflate builds the view tree and hands its root to bind; the one-argument
 * form forwards with no parent and no attaching. bind looks up the header and item containers, two
 * icons, two RelativeLayout containers, three SettingItemView rows, four texts and a TitleBar by
 * id in a fixed order, each lookup nested inside the success of the one before. It throws a
 * NullPointerException naming the first missing id, and only after all fourteen are found is the
 * root cast and the binding built.
 */
package app.ui.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res.ViewIds;
import tracelog.MethodTrace;

import com.jaltatia.uifoundation.view.SettingItemView;
import com.jaltatia.uifoundation.view.TitleBar;

public final class SettingItemsBinding implements ViewBinding {
    public final SettingItemView firstItem;
    @NonNull
    public final LinearLayout headerContainer;
    @NonNull
    public final ImageView topIcon;
    /**
     * The root passed to bind, cast to ConstraintLayout; not one of the looked-up children.
     */
    public final ConstraintLayout rootView;
    public final SettingItemView secondItem;
    @NonNull
    public final LinearLayout itemContainer;
    @NonNull
    public final ImageView bottomIcon;
    @NonNull
    public final RelativeLayout bottomContainer;
    public final SettingItemView thirdItem;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView footerText;
    @NonNull
    public final TextView hintText;
    @NonNull
    public final RelativeLayout topContainer;

    public final TitleBar titleBar;


    public SettingItemsBinding(ConstraintLayout rootView, LinearLayout headerContainer, ImageView topIcon, RelativeLayout topContainer, TextView titleText, TextView subtitleText, SettingItemView firstItem, SettingItemView secondItem, SettingItemView thirdItem, LinearLayout itemContainer, TitleBar titleBar, ImageView bottomIcon, RelativeLayout bottomContainer, TextView footerText, TextView hintText) {
        this.rootView = rootView;
        this.headerContainer = headerContainer;
        this.topIcon = topIcon;
        this.topContainer = topContainer;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.firstItem = firstItem;
        this.secondItem = secondItem;
        this.thirdItem = thirdItem;
        this.itemContainer = itemContainer;
        this.titleBar = titleBar;
        this.bottomIcon = bottomIcon;
        this.bottomContainer = bottomContainer;
        this.footerText = footerText;
        this.hintText = hintText;
    }

    /**
     * getRoot delegates here and widens the result to View for the ViewBinding contract.
     */
    @NonNull
    public ConstraintLayout getRootLayout() {
        return this.rootView;
    }

    @NonNull
    @Override
    public View getRoot() {
        MethodTrace.enter(8989);
        ConstraintLayout rootLayout = getRootLayout();
        MethodTrace.exit(8989);
        return rootLayout;
    }

    @NonNull
    public static SettingItemsBinding inflate(@NonNull LayoutInflater inflater) {
        MethodTrace.enter(8955);
        // No parent and no attaching, so the inflated root gets no parent-based layout params.
        SettingItemsBinding inflate = inflate(inflater, null, false);
        MethodTrace.exit(8955);
        return inflate;
    }

    @NonNull
    public static SettingItemsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(8962);
        // attachToRoot stays false so inflate returns the layout root, not the parent; attaching
        // happens below.
        View root = inflater.inflate(LayoutIds.settingItems, parent, false);
        if (attachToParent) {
            // A true attachToParent requires a non-null parent, as addView is called on it.
            parent.addView(root);
        }
        SettingItemsBinding bind = bind(root);
        MethodTrace.exit(8962);
        return bind;
    }

    @NonNull
    public static SettingItemsBinding bind(@NonNull View rootView) {
        MethodTrace.enter(8987);
        // Each following lookup runs only if every earlier one succeeded. At most fourteen
        // searches run, and the first failure skips all later ids.
        int m_id = ViewIds.settingItemsHeaderContainer;
        // Null here means no descendant has the id; a view found with the wrong type throws
        // ClassCastException at the cast instead.
        LinearLayout headerContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, m_id);
        if (headerContainer != null) {
            m_id = ViewIds.settingItemsTopIcon;
            ImageView topIcon = (ImageView) ViewBindings.findChildViewById(rootView, m_id);
            if (topIcon != null) {
                m_id = ViewIds.settingItemsTopContainer;
                RelativeLayout topContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, m_id);
                if (topContainer != null) {
                    m_id = ViewIds.settingItemsTitleText;
                    TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, m_id);
                    if (titleText != null) {
                        m_id = ViewIds.settingItemsSubtitleText;
                        TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, m_id);
                        if (subtitleText != null) {
                            m_id = ViewIds.settingItemsFirstItem;
                            // The three rows use distinct ids and are searched first, second,
                            // third; a missing first row stops the search before the other two.
                            SettingItemView firstItem = (SettingItemView) ViewBindings.findChildViewById(rootView, m_id);
                            if (firstItem != null) {
                                m_id = ViewIds.settingItemsSecondItem;
                                SettingItemView secondItem = (SettingItemView) ViewBindings.findChildViewById(rootView, m_id);
                                if (secondItem != null) {
                                    m_id = ViewIds.settingItemsThirdItem;
                                    SettingItemView thirdItem = (SettingItemView) ViewBindings.findChildViewById(rootView, m_id);
                                    if (thirdItem != null) {
                                        m_id = ViewIds.settingItemsItemContainer;
                                        LinearLayout itemContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, m_id);
                                        if (itemContainer != null) {
                                            m_id = ViewIds.settingItemsTitleBar;
                                            TitleBar titleBar = (TitleBar) ViewBindings.findChildViewById(rootView, m_id);
                                            if (titleBar != null) {
                                                m_id = ViewIds.settingItemsBottomIcon;
                                                ImageView bottomIcon = (ImageView) ViewBindings.findChildViewById(rootView, m_id);
                                                if (bottomIcon != null) {
                                                    m_id = ViewIds.settingItemsBottomContainer;
                                                    RelativeLayout bottomContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, m_id);
                                                    if (bottomContainer != null) {
                                                        m_id = ViewIds.settingItemsFooterText;
                                                        TextView footerText = (TextView) ViewBindings.findChildViewById(rootView, m_id);
                                                        if (footerText != null) {
                                                            m_id = ViewIds.settingItemsHintText;
                                                            TextView hintText = (TextView) ViewBindings.findChildViewById(rootView, m_id);
                                                            if (hintText != null) {
                                                                // Root cast happens only here, after every child is
                                                                // found, so a missing child is reported even for a
                                                                // root of the wrong type.
                                                                SettingItemsBinding settingItemsBinding = new SettingItemsBinding((ConstraintLayout) rootView, headerContainer, topIcon, topContainer, titleText, subtitleText, firstItem, secondItem, thirdItem, itemContainer, titleBar, bottomIcon, bottomContainer, footerText, hintText);
                                                                MethodTrace.exit(8987);
                                                                return settingItemsBinding;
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
        // m_id holds the id of the first view that was not found
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(m_id)));
        // Exit precedes the throw so the trace span closes on failure too.
        MethodTrace.exit(8987);
        throw nullPointerException;
    }
}
