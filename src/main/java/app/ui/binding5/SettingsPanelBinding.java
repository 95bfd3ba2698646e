/*
 * Binds the settings-panel layout, rooted at a LinearLayout, to fifteen required children: six
 * icons, three row layouts, three plain-View dividers, a label, a button and a TitleBar. inflate
 * forwards to inflateInto with no parent. inflateInto inflates the layout, attaches it only on
 * request and hands the root to bind. bind checks each child in a fixed order and returns a
 * binding with all fields non-null. It throws a NullPointerException naming the first missing
 * child. MethodTrace enter and exit calls with one shared number bracket each static method and
 * getRoot.
 */
package app.ui.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.deviceadd.IdRes;
import app.deviceadd.LayoutIds;
import com.jaltatia.uifoundation.view.TitleBar;
import tracelog.MethodTrace;

public final class SettingsPanelBinding implements ViewBinding {
    /**
     * The fields follow the order of bind's lookups, and none is null when the instance comes from
     * bind; the constructor itself validates nothing.
     */
    public final LinearLayout rootLayout;
    public final ImageView iconOne;
    public final ImageView iconTwo;
    public final ImageView iconThree;
    public final ImageView iconFour;
    public final LinearLayout rowOne;
    /**
     * Divider fields are typed as plain View, so any view class with the matching id satisfies the
     * lookup.
     */
    public final View dividerOne;
    public final ImageView iconFive;
    public final LinearLayout rowTwo;
    public final View dividerTwo;
    public final TextView labelText;
    public final ImageView iconSix;
    public final LinearLayout rowThree;
    public final View dividerThree;
    public final Button actionButton;
    public final TitleBar titleBar;

    public SettingsPanelBinding(LinearLayout rootLayout, ImageView iconOne, ImageView iconTwo, ImageView iconThree, ImageView iconFour,
                                LinearLayout rowOne, View dividerOne, ImageView iconFive, LinearLayout rowTwo, View dividerTwo, TextView labelText,
                                ImageView iconSix, LinearLayout rowThree, View dividerThree, Button actionButton, TitleBar titleBar) {
        this.rootLayout = rootLayout;
        this.iconOne = iconOne;
        this.iconTwo = iconTwo;
        this.iconThree = iconThree;
        this.iconFour = iconFour;
        this.rowOne = rowOne;
        this.dividerOne = dividerOne;
        this.iconFive = iconFive;
        this.rowTwo = rowTwo;
        this.dividerTwo = dividerTwo;
        this.labelText = labelText;
        this.iconSix = iconSix;
        this.rowThree = rowThree;
        this.dividerThree = dividerThree;
        this.actionButton = actionButton;
        this.titleBar = titleBar;
    }

    /**
     * Untraced accessor; getRoot returns the same LinearLayout wrapped in trace calls.
     */
    public LinearLayout getLayout() {
        return rootLayout;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(23875);
        LinearLayout layout = getLayout();
        MethodTrace.exit(23875);
        return layout;
    }

    public static SettingsPanelBinding inflate(LayoutInflater inflater) {
        MethodTrace.enter(23819);
        // With a null parent and no attachment, the returned root has no parent layout parameters
        // until the caller adds it somewhere.
        SettingsPanelBinding binding = inflateInto(inflater, null, false);
        MethodTrace.exit(23819);
        return binding;
    }

    public static SettingsPanelBinding inflateInto(LayoutInflater inflater, ViewGroup parent, boolean attachToRoot) {
        MethodTrace.enter(23830);
        // The inflater is always told not to attach; attaching is done by addView, which throws a
        // NullPointerException if attachToRoot is true and parent is null.
        View root = inflater.inflate(LayoutIds.settingsPanel, parent, false);
        if (attachToRoot) {
            parent.addView(root);
        }
        // bind runs after attachment, so a missing child raises its exception while the new view
        // is already inside parent.
        SettingsPanelBinding binding = bind(root);
        MethodTrace.exit(23830);
        return binding;
    }

    public static SettingsPanelBinding bind(View root) {
        MethodTrace.enter(23874);
        // id is rewritten before every one of the fifteen lookups, and the nested ifs skip all
        // later lookups once one returns null. For example, if the four icons and the first row
        // are found but dividerOne is not, id equals settingsDividerOne and the error names that
        // resource.
        int id = IdRes.settingsIconOne;
        ImageView iconOne = ViewBindings.findChildViewById(root, id);
        if (iconOne != null) {
            id = IdRes.settingsIconTwo;
            ImageView iconTwo = ViewBindings.findChildViewById(root, id);
            if (iconTwo != null) {
                id = IdRes.settingsIconThree;
                ImageView iconThree = ViewBindings.findChildViewById(root, id);
                if (iconThree != null) {
                    id = IdRes.settingsIconFour;
                    ImageView iconFour = ViewBindings.findChildViewById(root, id);
                    if (iconFour != null) {
                        id = IdRes.settingsRowOne;
                        LinearLayout rowOne = ViewBindings.findChildViewById(root, id);
                        if (rowOne != null) {
                            id = IdRes.settingsDividerOne;
                            // Looked up as View, so only the id must match here; the row and icon
                            // lookups also need their declared classes, or the assignment throws
                            // ClassCastException.
                            View dividerOne = ViewBindings.findChildViewById(root, id);
                            if (dividerOne != null) {
                                id = IdRes.settingsIconFive;
                                ImageView iconFive = ViewBindings.findChildViewById(root, id);
                                if (iconFive != null) {
                                    id = IdRes.settingsRowTwo;
                                    LinearLayout rowTwo = ViewBindings.findChildViewById(root, id);
                                    if (rowTwo != null) {
                                        id = IdRes.settingsDividerTwo;
                                        View dividerTwo = ViewBindings.findChildViewById(root, id);
                                        if (dividerTwo != null) {
                                            id = IdRes.settingsLabelText;
                                            TextView labelText = ViewBindings.findChildViewById(root, id);
                                            if (labelText != null) {
                                                id = IdRes.settingsIconSix;
                                                ImageView iconSix = ViewBindings.findChildViewById(root, id);
                                                if (iconSix != null) {
                                                    id = IdRes.settingsRowThree;
                                                    LinearLayout rowThree = ViewBindings.findChildViewById(root, id);
                                                    if (rowThree != null) {
                                                        id = IdRes.settingsDividerThree;
                                                        View dividerThree = ViewBindings.findChildViewById(root, id);
                                                        if (dividerThree != null) {
                                                            id = IdRes.settingsActionButton;
                                                            Button actionButton = ViewBindings.findChildViewById(root, id);
                                                            if (actionButton != null) {
                                                                id = IdRes.settingsTitleBar;
                                                                // The title bar id here is settingsTitleBar,
                                                                // separate from the listTitleBar id that the list
                                                                // screens share.
                                                                TitleBar titleBar = ViewBindings.findChildViewById(root, id);
                                                                if (titleBar != null) {
                                                                    // Reached only after every lookup succeeded; the
                                                                    // cast requires root to be a LinearLayout.
                                                                    SettingsPanelBinding binding = new SettingsPanelBinding((LinearLayout) root, iconOne, iconTwo, iconThree, iconFour, rowOne, dividerOne, iconFive, rowTwo, dividerTwo, labelText, iconSix, rowThree, dividerThree, actionButton, titleBar);
                                                                    MethodTrace.exit(23874);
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
        // If the id has no resource entry, getResourceName throws Resources.NotFoundException and
        // the trace exit below is skipped.
        String missingId = root.getResources().getResourceName(id);
        NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
        // Exit is logged before the throw so the enter recorded at the start of bind is paired on
        // the missing-view path.
        MethodTrace.exit(23874);
        throw exception;
    }

}
