package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltatia.uifoundation.button.ProgressButton;
import com.jaltatia.uifoundation.view.AnimationSwitch;
import com.jaltatia.uifoundation.view.SettingItemView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.res.ResourceIds2;
import res.ViewIds;
import tracelog.MethodTrace;

/**
 * Holds typed references to every required child of the switch_settings layout. All fields are
 * final and set once in the constructor. An instance only comes from bind, which never returns one
 * with a missing view.
 */
public final class SwitchSettingsBinding implements ViewBinding {
    public final RelativeLayout rootView;

    public final LinearLayout containerLayout;

    public final SettingItemView settingItem;

    public final RelativeLayout headerRow;

    public final TextView titleText;

    public final ImageView iconImage;

    public final RelativeLayout contentRow;

    public final TextView subtitleText;

    public final ProgressButton actionButton;

    public final ImageView chevronImage;

    public final RelativeLayout footerRow;

    public final LinearLayout footerLayout;

    public final TextView labelText;

    public final TextView valueText;

    public final TextView hintText;

    public final TextView detailText;

    public final SettingItemView optionItem;

    public final AnimationSwitch toggleSwitch;

    public final LinearLayout extraLayout;

    /**
     * Assigns each view as given, without checks. bind is the path that checks every argument for
     * null before calling this.
     */
    public SwitchSettingsBinding(RelativeLayout rootView, LinearLayout containerLayout,
            SettingItemView settingItem, RelativeLayout headerRow, TextView titleText,
            ImageView iconImage, RelativeLayout contentRow, TextView subtitleText,
            ProgressButton actionButton, ImageView chevronImage, RelativeLayout footerRow,
            LinearLayout footerLayout, TextView labelText, TextView valueText, TextView hintText,
            TextView detailText, SettingItemView optionItem, AnimationSwitch toggleSwitch,
            LinearLayout extraLayout) {
        this.rootView = rootView;
        this.containerLayout = containerLayout;
        this.settingItem = settingItem;
        this.headerRow = headerRow;
        this.titleText = titleText;
        this.iconImage = iconImage;
        this.contentRow = contentRow;
        this.subtitleText = subtitleText;
        this.actionButton = actionButton;
        this.chevronImage = chevronImage;
        this.footerRow = footerRow;
        this.footerLayout = footerLayout;
        this.labelText = labelText;
        this.valueText = valueText;
        this.hintText = hintText;
        this.detailText = detailText;
        this.optionItem = optionItem;
        this.toggleSwitch = toggleSwitch;
        this.extraLayout = extraLayout;
    }

    public RelativeLayout getRootLayout() {
        return rootView;
    }

    /**
     * The trace enter and exit share one number, so each call records exactly one matched pair.
     */
    @Override
    public View getRoot() {
        MethodTrace.enter(83515);
        RelativeLayout relativeLayout = getRootLayout();
        MethodTrace.exit(83515);
        return relativeLayout;
    }

    /**
     * Inflates switch_settings and binds its children. If attachToParent is true, parent must be
     * non-null, or addView throws. When parent is non-null but not attached to, the inflater still
     * uses it to build the root's layout params.
     */
    public static SwitchSettingsBinding inflate(
            LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        MethodTrace.enter(83503);
        // Passing false here and calling addView separately keeps the returned root equal to the
        // inflated layout root. Inflating with true would return the parent instead, and bind
        // would then cast the wrong view.
        View root = inflater.inflate(ResourceIds2.switch_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding runs after the optional addView. Both orders search the same subtree, because
        // the lookup is rooted at root, not parent.
        SwitchSettingsBinding bind = bind(root);
        MethodTrace.exit(83503);
        return bind;
    }

    /**
     * Looks up the eighteen required children in a fixed order and stops at the first one that is
     * absent. Failure ends in a NullPointerException, never in a partly filled binding. The root
     * must be a RelativeLayout, or the cast at construction throws ClassCastException.
     */
    public static SwitchSettingsBinding bind(View rootView) {
        MethodTrace.enter(83514);
        // id always holds the id most recently searched for. If a lookup fails, the exception can
        // name exactly the view that was missing.
        int id = ViewIds.switch_settings_container_layout;
        // Each cast assumes the layout declares the view with this class. A view with the right id
        // but another type throws ClassCastException rather than reaching the null check.
        LinearLayout containerLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (containerLayout != null) {
            id = ViewIds.switch_settings_setting_item;
            SettingItemView settingItem = (SettingItemView) ViewBindings.findChildViewById(rootView, id);
            if (settingItem != null) {
                id = ViewIds.switch_settings_header_row;
                RelativeLayout headerRow = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                if (headerRow != null) {
                    id = ViewIds.switch_settings_title_text;
                    TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (titleText != null) {
                        id = ViewIds.switch_settings_icon_image;
                        ImageView iconImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
                        if (iconImage != null) {
                            id = ViewIds.switch_settings_content_row;
                            RelativeLayout contentRow = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                            if (contentRow != null) {
                                id = ViewIds.switch_settings_subtitle_text;
                                TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                if (subtitleText != null) {
                                    id = ViewIds.switch_settings_action_button;
                                    ProgressButton actionButton = (ProgressButton) ViewBindings.findChildViewById(rootView, id);
                                    if (actionButton != null) {
                                        id = ViewIds.switch_settings_chevron_image;
                                        ImageView chevronImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                        if (chevronImage != null) {
                                            id = ViewIds.switch_settings_footer_row;
                                            RelativeLayout footerRow = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                                            if (footerRow != null) {
                                                id = ViewIds.switch_settings_footer_layout;
                                                LinearLayout footerLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                if (footerLayout != null) {
                                                    id = ViewIds.switch_settings_label_text;
                                                    TextView labelText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                    if (labelText != null) {
                                                        id = ViewIds.switch_settings_value_text;
                                                        TextView valueText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                        if (valueText != null) {
                                                            id = ViewIds.switch_settings_hint_text;
                                                            TextView hintText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                            if (hintText != null) {
                                                                id = ViewIds.switch_settings_detail_text;
                                                                TextView detailText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                if (detailText != null) {
                                                                    id = ViewIds.switch_settings_option_item;
                                                                    SettingItemView optionItem = (SettingItemView) ViewBindings.findChildViewById(rootView, id);
                                                                    if (optionItem != null) {
                                                                        id = ViewIds.switch_settings_toggle_switch;
                                                                        AnimationSwitch toggleSwitch = (AnimationSwitch) ViewBindings.findChildViewById(rootView, id);
                                                                        if (toggleSwitch != null) {
                                                                            id = ViewIds.switch_settings_extra_layout;
                                                                            LinearLayout extraLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                            if (extraLayout != null) {
                                                                                // Only reached when all eighteen lookups returned
                                                                                // non-null views. The root cast is the one unchecked
                                                                                // cast.
                                                                                SwitchSettingsBinding switchSettingsBinding = new SwitchSettingsBinding((RelativeLayout) rootView, containerLayout, settingItem, headerRow, titleText, iconImage, contentRow, subtitleText, actionButton, chevronImage, footerRow, footerLayout, labelText, valueText, hintText, detailText, optionItem, toggleSwitch, extraLayout);
                                                                                // Every exit path calls MethodTrace.exit before
                                                                                // leaving, so enter and exit stay paired even when
                                                                                // the method throws.
                                                                                MethodTrace.exit(83514);
                                                                                return switchSettingsBinding;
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
        // Reports the resource name of the first missing view, for example the toggle switch id if
        // every earlier lookup succeeded. getResourceName itself throws if id has no resource
        // entry.
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        MethodTrace.exit(83514);
        throw nullPointerException;
    }
}
