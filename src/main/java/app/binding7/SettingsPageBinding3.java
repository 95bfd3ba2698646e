package app.binding7;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.cloudservice.LayoutIds;
import app.cloudservice.ViewIds;

import com.jaltatia.uifoundation.progressbar.RoundProgressBar;
import com.jaltatia.uifoundation.view.SettingItemView;
import com.jaltatia.uifoundation.view.TitleBar;

/**
 * Holds one reference to each required view of the settings page layout. It is built only through
 * bind(), so every field is non-null once an instance exists.
 */
public final class SettingsPageBinding3 implements androidx.viewbinding.ViewBinding {
    public final ConstraintLayout rootLayout;

    public final SettingItemView settingItemTop;

    public final ImageView arrowImage;

    public final LinearLayout arrowContainer;

    public final TextView arrowLabel;

    public final ImageView badgeImage;

    public final LinearLayout badgeContainer;

    public final TextView badgeLabel;

    public final ImageView iconImage;

    public final LinearLayout iconContainer;

    public final TextView iconLabel;

    public final TextView hintLabel;

    public final LinearLayout listContainer;

    public final SettingItemView settingItemSecond;

    public final LinearLayout actionContainer;

    public final StatusCardsBinding includedBinding;

    public final ImageView avatarImage;

    public final RoundProgressBar progressBar;

    public final SettingItemView settingItemThird;

    public final TextView statusLabel;

    public final LinearLayout statusContainer;

    public final TextView subtitleLabel;

    public final SettingItemView settingItemFourth;

    public final View dividerView;

    public final SettingItemView settingItemFifth;

    public final LinearLayout subtitleContainer;

    public final SettingItemView settingItemSixth;

    public final LinearLayout footerContainer;

    public final TitleBar titleBar;

    /**
     * Stores the views exactly as bind() found them. It does no checks of its own, so a direct
     * caller must supply views from the same inflated tree.
     */
    public SettingsPageBinding3(ConstraintLayout rootLayout, SettingItemView settingItemTop,
                                ImageView arrowImage, LinearLayout arrowContainer, TextView arrowLabel,
                                ImageView badgeImage, LinearLayout badgeContainer, TextView badgeLabel,
                                ImageView iconImage, LinearLayout iconContainer, TextView iconLabel,
                                TextView hintLabel, LinearLayout listContainer, SettingItemView settingItemSecond,
                                LinearLayout actionContainer, StatusCardsBinding includedBinding, ImageView avatarImage,
                                RoundProgressBar progressBar, SettingItemView settingItemThird, TextView statusLabel,
                                LinearLayout statusContainer, TextView subtitleLabel, SettingItemView settingItemFourth,
                                View dividerView, SettingItemView settingItemFifth, LinearLayout subtitleContainer,
                                SettingItemView settingItemSixth, LinearLayout footerContainer, TitleBar titleBar) {
        this.rootLayout = rootLayout;
        this.settingItemTop = settingItemTop;
        this.arrowImage = arrowImage;
        this.arrowContainer = arrowContainer;
        this.arrowLabel = arrowLabel;
        this.badgeImage = badgeImage;
        this.badgeContainer = badgeContainer;
        this.badgeLabel = badgeLabel;
        this.iconImage = iconImage;
        this.iconContainer = iconContainer;
        this.iconLabel = iconLabel;
        this.hintLabel = hintLabel;
        this.listContainer = listContainer;
        this.settingItemSecond = settingItemSecond;
        this.actionContainer = actionContainer;
        this.includedBinding = includedBinding;
        this.avatarImage = avatarImage;
        this.progressBar = progressBar;
        this.settingItemThird = settingItemThird;
        this.statusLabel = statusLabel;
        this.statusContainer = statusContainer;
        this.subtitleLabel = subtitleLabel;
        this.settingItemFourth = settingItemFourth;
        this.dividerView = dividerView;
        this.settingItemFifth = settingItemFifth;
        this.subtitleContainer = subtitleContainer;
        this.settingItemSixth = settingItemSixth;
        this.footerContainer = footerContainer;
        this.titleBar = titleBar;
    }

    /**
     * Inflates without a parent and never attaches. The root therefore gets no layout params from
     * a container, and the caller must add it to a parent itself.
     */
    public static SettingsPageBinding3 inflate(LayoutInflater inflater) {
        tracelog.MethodTrace.enter(58480);
        SettingsPageBinding3 inflate = inflate(inflater, null, false);
        tracelog.MethodTrace.exit(58480);
        return inflate;
    }

    /**
     * The parent is passed to inflate() with attachToRoot false, so the root's layout attributes
     * are resolved against viewGroup but the view is not yet added.
     */
    public static SettingsPageBinding3 inflate(LayoutInflater inflater,
                                               ViewGroup viewGroup, boolean attach) {
        tracelog.MethodTrace.enter(58487);
        View view = inflater.inflate(LayoutIds.settings_page, viewGroup, false);
        // The view is added by hand after inflating rather than through the inflater's own attach
        // flag. When attach is true, viewGroup must be non-null, or addView throws a
        // NullPointerException.
        if (attach) {
            viewGroup.addView(view);
        }
        // bind() throws if any required view is absent, so a layout that lacks one fails here
        // rather than later at first use.
        SettingsPageBinding3 bind = bind(view);
        tracelog.MethodTrace.exit(58487);
        return bind;
    }

    /**
     * Binds an already-inflated settings page. rootView must be a ConstraintLayout, or the final
     * cast throws ClassCastException, but only after every lookup has succeeded.
     */
    public static SettingsPageBinding3 bind(View rootView) {
        tracelog.MethodTrace.enter(58563);
        // rootId is overwritten before each lookup. After a failed check it still holds the ID
        // that came back null, and the error message relies on that.
        int rootId = ViewIds.settings_item_top;
        // The views are checked one at a time in this fixed order. Only the first missing ID is
        // reported, even if several are missing.
        SettingItemView settingItemTop = (SettingItemView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, rootId);
        if (settingItemTop != null) {
            rootId = ViewIds.settings_arrow_image;
            ImageView arrowImage = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, rootId);
            if (arrowImage != null) {
                rootId = ViewIds.settings_arrow_container;
                LinearLayout arrowContainer = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, rootId);
                if (arrowContainer != null) {
                    rootId = ViewIds.settings_arrow_label;
                    TextView arrowLabel = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, rootId);
                    if (arrowLabel != null) {
                        rootId = ViewIds.settings_badge_image;
                        ImageView badgeImage = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, rootId);
                        if (badgeImage != null) {
                            rootId = ViewIds.settings_badge_container;
                            LinearLayout badgeContainer = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, rootId);
                            if (badgeContainer != null) {
                                rootId = ViewIds.settings_badge_label;
                                TextView badgeLabel = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, rootId);
                                if (badgeLabel != null) {
                                    rootId = ViewIds.settings_icon_image;
                                    ImageView iconImage = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, rootId);
                                    if (iconImage != null) {
                                        rootId = ViewIds.settings_icon_container;
                                        LinearLayout iconContainer = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, rootId);
                                        if (iconContainer != null) {
                                            rootId = ViewIds.settings_icon_label;
                                            TextView iconLabel = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, rootId);
                                            if (iconLabel != null) {
                                                rootId = ViewIds.settings_hint_label;
                                                TextView hintLabel = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, rootId);
                                                if (hintLabel != null) {
                                                    rootId = ViewIds.settings_list_container;
                                                    LinearLayout listContainer = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, rootId);
                                                    if (listContainer != null) {
                                                        rootId = ViewIds.settings_item_second;
                                                        SettingItemView settingItemSecond = (SettingItemView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, rootId);
                                                        if (settingItemSecond != null) {
                                                            rootId = ViewIds.settings_action_container;
                                                            LinearLayout actionContainer = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, rootId);
                                                            if (actionContainer != null) {
                                                                // The included section is only checked for null
                                                                // here. Its inner views are validated by
                                                                // StatusCardsBinding.bind, which can throw its own
                                                                // error before the checks below run.
                                                                rootId = ViewIds.settings_status_cards;
                                                                View includedView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, rootId);
                                                                if (includedView != null) {
                                                                    // includedBinding is created before the avatar
                                                                    // lookup. A failure inside it therefore wins over a
                                                                    // missing view further down the list.
                                                                    StatusCardsBinding includedBinding = StatusCardsBinding.bind(includedView);
                                                                    rootId = ViewIds.settings_avatar_image;
                                                                    ImageView avatarImage = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, rootId);
                                                                    if (avatarImage != null) {
                                                                        rootId = ViewIds.settings_progress_bar;
                                                                        RoundProgressBar progressBar = (RoundProgressBar) androidx.viewbinding.ViewBindings.findChildViewById(rootView, rootId);
                                                                        if (progressBar != null) {
                                                                            rootId = ViewIds.settings_item_third;
                                                                            SettingItemView settingItemThird = (SettingItemView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, rootId);
                                                                            if (settingItemThird != null) {
                                                                                rootId = ViewIds.settings_status_label;
                                                                                TextView statusLabel = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, rootId);
                                                                                if (statusLabel != null) {
                                                                                    rootId = ViewIds.settings_status_container;
                                                                                    LinearLayout statusContainer = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, rootId);
                                                                                    if (statusContainer != null) {
                                                                                        rootId = ViewIds.settings_subtitle_label;
                                                                                        TextView subtitleLabel = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, rootId);
                                                                                        if (subtitleLabel != null) {
                                                                                            rootId = ViewIds.settings_item_fourth;
                                                                                            SettingItemView settingItemFourth = (SettingItemView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, rootId);
                                                                                            if (settingItemFourth != null) {
                                                                                                rootId = ViewIds.settings_divider;
                                                                                                // The divider is kept as a plain View, so any view
                                                                                                // type under this ID passes the check.
                                                                                                View dividerView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, rootId);
                                                                                                if (dividerView != null) {
                                                                                                    rootId = ViewIds.settings_item_fifth;
                                                                                                    SettingItemView settingItemFifth = (SettingItemView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, rootId);
                                                                                                    if (settingItemFifth != null) {
                                                                                                        rootId = ViewIds.settings_subtitle_container;
                                                                                                        LinearLayout subtitleContainer = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, rootId);
                                                                                                        if (subtitleContainer != null) {
                                                                                                            rootId = ViewIds.settings_item_sixth;
                                                                                                            SettingItemView settingItemSixth = (SettingItemView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, rootId);
                                                                                                            if (settingItemSixth != null) {
                                                                                                                rootId = ViewIds.settings_footer_container;
                                                                                                                LinearLayout footerContainer = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, rootId);
                                                                                                                if (footerContainer != null) {
                                                                                                                    rootId = ViewIds.settings_title_bar;
                                                                                                                    TitleBar titleBar = (TitleBar) androidx.viewbinding.ViewBindings.findChildViewById(rootView, rootId);
                                                                                                                    if (titleBar != null) {
                                                                                                                        // Reached only when all twenty-eight lookups
                                                                                                                        // returned non-null. This is the single path that
                                                                                                                        // returns a binding.
                                                                                                                        SettingsPageBinding3 binding = new SettingsPageBinding3(
                                                                                                                                (ConstraintLayout) rootView,
                                                                                                                                settingItemTop,
                                                                                                                                arrowImage,
                                                                                                                                arrowContainer,
                                                                                                                                arrowLabel,
                                                                                                                                badgeImage,
                                                                                                                                badgeContainer,
                                                                                                                                badgeLabel,
                                                                                                                                iconImage,
                                                                                                                                iconContainer,
                                                                                                                                iconLabel,
                                                                                                                                hintLabel,
                                                                                                                                listContainer,
                                                                                                                                settingItemSecond,
                                                                                                                                actionContainer,
                                                                                                                                includedBinding,
                                                                                                                                avatarImage,
                                                                                                                                progressBar,
                                                                                                                                settingItemThird,
                                                                                                                                statusLabel,
                                                                                                                                statusContainer,
                                                                                                                                subtitleLabel,
                                                                                                                                settingItemFourth,
                                                                                                                                dividerView,
                                                                                                                                settingItemFifth,
                                                                                                                                subtitleContainer,
                                                                                                                                settingItemSixth,
                                                                                                                                footerContainer,
                                                                                                                                titleBar);
                                                                                                                        // The trace exit comes before the return, and also
                                                                                                                        // before the throw below, so every enter is matched
                                                                                                                        // by exactly one exit on both paths.
                                                                                                                        tracelog.MethodTrace.exit(58563);
                                                                                                                        return binding;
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
                        }
                    }
                }
            }
        }
        // Resolves the failing ID to its resource name for the message. An ID that has no resource
        // entry makes getResourceName throw instead.
        String resourceName = rootView.getResources().getResourceName(rootId);
        // A missing view is reported as a NullPointerException whose message names the resource.
        // Callers that catch it see the first absent ID in check order.
        NullPointerException nullPointerException = new NullPointerException(
                "Missing required view with ID: ".concat(resourceName));
        tracelog.MethodTrace.exit(58563);
        throw nullPointerException;
    }

    public ConstraintLayout getRootLayout() {
        return this.rootLayout;
    }

    /**
     * Returns the same root view that bind() received, cast to ConstraintLayout.
     */
    @Override
    public View getRoot() {
        tracelog.MethodTrace.enter(58567);
        ConstraintLayout rootLayout2 = getRootLayout();
        tracelog.MethodTrace.exit(58567);
        return rootLayout2;
    }
}
