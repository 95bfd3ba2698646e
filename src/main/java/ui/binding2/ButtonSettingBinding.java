/*
 * Wraps the inflated button-setting layout as a ViewBinding with final, typed references to its
 * ten views, rooted in a RelativeLayout. inflate and inflateWithParent both inflate the layout and
 * then call bind. bind can also take a view that was inflated elsewhere. bind resolves the nine
 * children by ID and builds the binding only when all of them exist; otherwise it throws a
 * NullPointerException naming the first missing ID. Each static factory and getRoot wraps its work
 * in MethodTrace enter and exit calls that share one number per method.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res.ViewIds;

import com.jaltatia.uifoundation.view.SettingItemView;
import com.jaltatia.uifoundation.view.TitleBar;

import tracelog.MethodTrace;

public final class ButtonSettingBinding implements ViewBinding {
    /**
     * Top-level view returned by getRoot; bind fills it by casting the view it receives, so that
     * view must itself be a RelativeLayout.
     */
    public final RelativeLayout rootLayout;
    public final Button actionButton;
    public final SettingItemView settingItem;
    public final LinearLayout contentLayout;
    public final ImageView iconImage;
    public final RelativeLayout headerLayout;
    public final TextView primaryText;
    public final TextView secondaryText;
    public final ImageView arrowImage;
    public final TitleBar titleBar;

    public ButtonSettingBinding(RelativeLayout rootLayout, Button actionButton, SettingItemView settingItem,
            LinearLayout contentLayout, ImageView iconImage, RelativeLayout headerLayout,
            TextView primaryText, TextView secondaryText, ImageView arrowImage, TitleBar titleBar) {
        this.rootLayout = rootLayout;
        this.actionButton = actionButton;
        this.settingItem = settingItem;
        this.contentLayout = contentLayout;
        this.iconImage = iconImage;
        this.headerLayout = headerLayout;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.arrowImage = arrowImage;
        this.titleBar = titleBar;
    }

    public RelativeLayout getRootLayout() {
        return rootLayout;
    }

    /**
     * Looks up each required child under rootView in a fixed order, with one nested null check per
     * view, and reaches the constructor only when every lookup succeeds.
     */
    public static ButtonSettingBinding bind(View rootView) {
        MethodTrace.enter(81951);
        // id is reassigned before every lookup, so when a check fails it still holds the ID that
        // was not found; for example, if actionButton is found but the setting item is not, id
        // equals ViewIds.buttonSettingItem when the error is built.
        int id = ViewIds.buttonSettingActionButton;
        Button actionButton = (Button) ViewBindings.findChildViewById(rootView, id);
        if (actionButton != null) {
            id = ViewIds.buttonSettingItem;
            SettingItemView settingItem = (SettingItemView) ViewBindings.findChildViewById(rootView, id);
            if (settingItem != null) {
                id = ViewIds.buttonSettingContentLayout;
                LinearLayout contentLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                if (contentLayout != null) {
                    id = ViewIds.buttonSettingIconImage;
                    ImageView iconImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
                    if (iconImage != null) {
                        id = ViewIds.buttonSettingHeaderLayout;
                        RelativeLayout headerLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                        if (headerLayout != null) {
                            id = ViewIds.buttonSettingPrimaryText;
                            TextView primaryText = (TextView) ViewBindings.findChildViewById(rootView, id);
                            if (primaryText != null) {
                                id = ViewIds.buttonSettingSecondaryText;
                                TextView secondaryText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                if (secondaryText != null) {
                                    id = ViewIds.buttonSettingArrowImage;
                                    ImageView arrowImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                    if (arrowImage != null) {
                                        id = ViewIds.buttonSettingTitleBar;
                                        TitleBar titleBar = (TitleBar) ViewBindings.findChildViewById(rootView, id);
                                        if (titleBar != null) {
                                            ButtonSettingBinding binding = new ButtonSettingBinding(
                                                    (RelativeLayout) rootView,
                                                    actionButton,
                                                    settingItem,
                                                    contentLayout,
                                                    iconImage,
                                                    headerLayout,
                                                    primaryText,
                                                    secondaryText,
                                                    arrowImage,
                                                    titleBar);
                                            MethodTrace.exit(81951);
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
        // Turns the failing ID into its resource name so the message says which view is absent;
        // the trace exit runs before the throw so it stays paired with the enter call.
        String resourceName = rootView.getResources().getResourceName(id);
        NullPointerException npe = new NullPointerException("Missing required view with ID: ".concat(resourceName));
        MethodTrace.exit(81951);
        throw npe;
    }

    /**
     * Shorthand for inflateWithParent with no parent and no attaching, so the root gets no layout
     * parameters from a parent and stays detached until the caller adds it.
     */
    public static ButtonSettingBinding inflate(LayoutInflater inflater) {
        MethodTrace.enter(81935);
        ButtonSettingBinding binding = inflateWithParent(inflater, null, false);
        MethodTrace.exit(81935);
        return binding;
    }

    public static ButtonSettingBinding inflateWithParent(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        MethodTrace.enter(81938);
        // Inflates with attachToRoot false even when attaching is requested, so inflate returns
        // the layout's own root rather than the parent; the parent here only supplies layout
        // parameters.
        View root = inflater.inflate(LayoutIds.buttonSetting, parent, false);
        if (attachToParent) {
            // Attaching by hand afterwards keeps root pointing at the new view; parent must be
            // non-null whenever attachToParent is true, or this call throws a
            // NullPointerException.
            parent.addView(root);
        }
        ButtonSettingBinding binding = bind(root);
        MethodTrace.exit(81938);
        return binding;
    }

    @Override
    public View getRoot() {
        // Satisfies ViewBinding by returning the same RelativeLayout that getRootLayout exposes,
        // typed as a plain View.
        MethodTrace.enter(81952);
        RelativeLayout root = getRootLayout();
        MethodTrace.exit(81952);
        return root;
    }
}
