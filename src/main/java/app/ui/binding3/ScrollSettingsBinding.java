/*
 * Holds the fourteen child views of the scroll settings layout, whose root is a ScrollView, in
 * final fields. inflate builds the view tree from the layout resource and passes its root to bind.
 * bind looks up each child by id in a fixed order, from the header container through the toggle
 * switch, nesting each lookup inside the success of the one before. Only when all fourteen are
 * found is the root cast and the binding built; the first missing id ends the search with a
 * NullPointerException naming it. getRoot, inflate and bind each wrap their work in a MethodTrace
 * enter and exit with matching codes.
 */
package app.ui.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res.ViewIds;
import tracelog.MethodTrace;

import com.jaltatia.uifoundation.view.AnimationSwitch;

public final class ScrollSettingsBinding implements ViewBinding {
    /**
     * Holds the root view itself, not a child. bind fills it from the cast root, and getScrollView
     * and getRoot both return it.
     */
    public final ScrollView scrollView;
    @NonNull
    public final LinearLayout headerContainer;
    @NonNull
    public final ImageView iconImage;
    @NonNull
    public final LinearLayout itemContainer;
    @NonNull
    public final ImageView arrowIcon;
    @NonNull
    public final TextView descriptionText;
    @NonNull
    public final TextView hintText;
    @NonNull
    public final TextView statusText;
    @NonNull
    public final LinearLayout footerContainer;
    @NonNull
    public final AnimationSwitch toggleSwitch;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView valueText;
    @NonNull
    public final LinearLayout switchContainer;
    @NonNull
    public final TextView itemTitle;

    /**
     * Parameters follow the lookup order in bind rather than the field declaration order. Seven
     * parameters share the TextView type, so argument position, not type, decides which TextView
     * lands in which field.
     */
    public ScrollSettingsBinding(@NonNull ScrollView rootView, @NonNull LinearLayout headerContainer, @NonNull ImageView iconImage, @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull TextView valueText, @NonNull LinearLayout itemContainer, @NonNull TextView itemTitle, @NonNull LinearLayout switchContainer, @NonNull ImageView arrowIcon, @NonNull TextView descriptionText, @NonNull TextView hintText, @NonNull TextView statusText, @NonNull LinearLayout footerContainer, @NonNull AnimationSwitch toggleSwitch) {
        // The root goes into the field named scrollView; there is no separate rootView field.
        this.scrollView = rootView;
        this.headerContainer = headerContainer;
        this.iconImage = iconImage;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.valueText = valueText;
        this.itemContainer = itemContainer;
        this.itemTitle = itemTitle;
        this.switchContainer = switchContainer;
        this.arrowIcon = arrowIcon;
        this.descriptionText = descriptionText;
        this.hintText = hintText;
        this.statusText = statusText;
        this.footerContainer = footerContainer;
        this.toggleSwitch = toggleSwitch;
    }

    /**
     * Typed accessor; getRoot delegates here and returns the same ScrollView widened to View.
     */
    @NonNull
    public ScrollView getScrollView() {
        return this.scrollView;
    }

    @NonNull
    @Override
    public View getRoot() {
        // Enter and exit share one code so each trace span closes before the return.
        MethodTrace.enter(13354);
        ScrollView scrollView = getScrollView();
        MethodTrace.exit(13354);
        return scrollView;
    }

    @NonNull
    public static ScrollSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(13302);
        // attachToRoot is false so the call returns the ScrollView root that bind needs, rather
        // than the parent. A given parent only supplies layout params.
        View root = inflater.inflate(LayoutIds.scrollSettings, parent, false);
        if (attachToParent) {
            // A true attachToParent requires a non-null parent, since addView is called on it
            // without a check.
            parent.addView(root);
        }
        ScrollSettingsBinding bind = bind(root);
        MethodTrace.exit(13302);
        return bind;
    }

    @NonNull
    public static ScrollSettingsBinding bind(@NonNull View rootView) {
        MethodTrace.enter(13352);
        // Fourteen nested lookups follow, each running only if every earlier one found its view. A
        // missing view stops the search, and later ids are never queried.
        int m_id = ViewIds.scrollSettingsHeaderContainer;
        // findChildViewById yields null for an id with no descendant; a found view of another type
        // fails the cast with ClassCastException instead.
        LinearLayout headerContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, m_id);
        if (headerContainer != null) {
            m_id = ViewIds.scrollSettingsIconImage;
            ImageView iconImage = (ImageView) ViewBindings.findChildViewById(rootView, m_id);
            if (iconImage != null) {
                m_id = ViewIds.scrollSettingsTitleText;
                TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, m_id);
                if (titleText != null) {
                    m_id = ViewIds.scrollSettingsSubtitleText;
                    TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, m_id);
                    if (subtitleText != null) {
                        m_id = ViewIds.scrollSettingsValueText;
                        TextView valueText = (TextView) ViewBindings.findChildViewById(rootView, m_id);
                        if (valueText != null) {
                            m_id = ViewIds.scrollSettingsItemContainer;
                            LinearLayout itemContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, m_id);
                            if (itemContainer != null) {
                                m_id = ViewIds.scrollSettingsItemTitle;
                                TextView itemTitle = (TextView) ViewBindings.findChildViewById(rootView, m_id);
                                if (itemTitle != null) {
                                    m_id = ViewIds.scrollSettingsSwitchContainer;
                                    LinearLayout switchContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, m_id);
                                    if (switchContainer != null) {
                                        m_id = ViewIds.scrollSettingsArrowIcon;
                                        ImageView arrowIcon = (ImageView) ViewBindings.findChildViewById(rootView, m_id);
                                        if (arrowIcon != null) {
                                            m_id = ViewIds.scrollSettingsDescriptionText;
                                            TextView descriptionText = (TextView) ViewBindings.findChildViewById(rootView, m_id);
                                            if (descriptionText != null) {
                                                m_id = ViewIds.scrollSettingsHintText;
                                                TextView hintText = (TextView) ViewBindings.findChildViewById(rootView, m_id);
                                                if (hintText != null) {
                                                    m_id = ViewIds.scrollSettingsStatusText;
                                                    TextView statusText = (TextView) ViewBindings.findChildViewById(rootView, m_id);
                                                    if (statusText != null) {
                                                        m_id = ViewIds.scrollSettingsFooterContainer;
                                                        LinearLayout footerContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, m_id);
                                                        if (footerContainer != null) {
                                                            // Last lookup; reaching it means the thirteen views
                                                            // before it were all found.
                                                            m_id = ViewIds.scrollSettingsToggleSwitch;
                                                            AnimationSwitch toggleSwitch = (AnimationSwitch) ViewBindings.findChildViewById(rootView, m_id);
                                                            if (toggleSwitch != null) {
                                                                // The ScrollView cast runs only here, so a root of
                                                                // another type is detected only after every child
                                                                // lookup succeeds.
                                                                ScrollSettingsBinding scrollSettingsBinding = new ScrollSettingsBinding((ScrollView) rootView, headerContainer, iconImage, titleText, subtitleText, valueText, itemContainer, itemTitle, switchContainer, arrowIcon, descriptionText, hintText, statusText, footerContainer, toggleSwitch);
                                                                MethodTrace.exit(13352);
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
        // m_id holds the id of the first view that was not found
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(m_id)));
        // Exit is logged before throwing so the trace stays balanced on the failure path.
        MethodTrace.exit(13352);
        throw nullPointerException;
    }
}
