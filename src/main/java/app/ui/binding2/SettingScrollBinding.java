/*
 * Binds a scrolling settings screen whose root is a RelativeLayout to thirteen children. They are
 * a title, content and info layouts, a ScrollView, several text views, a progress button, a button
 * layout and two setting items. inflate builds the tree from LayoutIds.settingScroll and hands the
 * root to bind. bind looks each child up in a fixed order and either returns a complete binding or
 * throws naming the first id it could not find. The fields are public and final, so after bind the
 * object only hands out the views it found.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ViewIds;
import res.LayoutIds;
import tracelog.MethodTrace;

import com.jaltatia.uifoundation.button.ProgressButton;
import com.jaltatia.uifoundation.view.SettingItemView;

public final class SettingScrollBinding implements ViewBinding {
    public final RelativeLayout rootLayout;

    /**
     * Typed as AppCompatTextView rather than TextView. The view with this id must be that class or
     * a subclass, or the cast in bind fails.
     */
    public final AppCompatTextView titleText;

    public final ConstraintLayout contentLayout;

    public final TextView descriptionText;

    public final LinearLayout infoLayout;

    /**
     * The ScrollView is looked up like the other children. Views nested inside it are still found,
     * because each lookup searches the subtree beneath the root's children.
     */
    public final ScrollView scrollContent;

    public final TextView subtitleText;

    public final TextView messageText;

    public final TextView hintText;

    public final ProgressButton progressButton;

    public final LinearLayout buttonLayout;

    public final SettingItemView firstItemView;

    public final SettingItemView secondItemView;

    public final TextView footerText;

    /**
     * Typed accessor for the root RelativeLayout.
     */
    public RelativeLayout getRootLayout() {
        return rootLayout;
    }

    /**
     * Delegates to getRootLayout, so both accessors return the same instance.
     */
    @Override
    public View getRoot() {
        MethodTrace.enter(30995);
        RelativeLayout relativeLayout = getRootLayout();
        MethodTrace.exit(30995);
        return relativeLayout;
    }

    /**
     * Passes viewGroup to the inflater only for layout params and attaches manually afterwards.
     * viewGroup must be non-null when attachToParent is true, and bind runs only after any attach.
     */
    public static SettingScrollBinding inflate(LayoutInflater inflater, ViewGroup viewGroup, boolean attachToParent) {
        MethodTrace.enter(30926);
        View inflate = inflater.inflate(LayoutIds.settingScroll, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        SettingScrollBinding bind = bind(inflate);
        MethodTrace.exit(30926);
        return bind;
    }

    /**
     * Runs thirteen lookups in the order of the id assignments below and stops at the first null.
     * For example, if only the progress button is missing, the first eight lookups succeed.
     * buttonLayout, both items and the footer are never checked, and the message names
     * settingScrollProgressButton.
     */
    public static SettingScrollBinding bind(View rootView) {
        MethodTrace.enter(30991);
        // Holds the id of the view being looked up, reported if it is missing.
        int id = ViewIds.settingScrollTitle;
        AppCompatTextView titleText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
        if (titleText != null) {
            id = ViewIds.settingScrollContent;
            ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (contentLayout != null) {
                id = ViewIds.settingScrollDescription;
                TextView descriptionText = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (descriptionText != null) {
                    id = ViewIds.settingScrollInfoLayout;
                    LinearLayout infoLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                    if (infoLayout != null) {
                        id = ViewIds.settingScrollView;
                        ScrollView scrollContent = (ScrollView) ViewBindings.findChildViewById(rootView, id);
                        if (scrollContent != null) {
                            id = ViewIds.settingScrollSubtitle;
                            TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
                            if (subtitleText != null) {
                                id = ViewIds.settingScrollMessage;
                                TextView messageText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                if (messageText != null) {
                                    id = ViewIds.settingScrollHint;
                                    TextView hintText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                    if (hintText != null) {
                                        id = ViewIds.settingScrollProgressButton;
                                        ProgressButton progressButton = (ProgressButton) ViewBindings.findChildViewById(rootView, id);
                                        if (progressButton != null) {
                                            id = ViewIds.settingScrollButtonLayout;
                                            LinearLayout buttonLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                            if (buttonLayout != null) {
                                                id = ViewIds.settingScrollFirstItem;
                                                SettingItemView firstItemView = (SettingItemView) ViewBindings.findChildViewById(rootView, id);
                                                if (firstItemView != null) {
                                                    id = ViewIds.settingScrollSecondItem;
                                                    SettingItemView secondItemView = (SettingItemView) ViewBindings.findChildViewById(rootView, id);
                                                    if (secondItemView != null) {
                                                        id = ViewIds.settingScrollFooter;
                                                        TextView footerText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                        if (footerText != null) {
                                                            // Reached only when all thirteen views were found;
                                                            // the root cast is done last.
                                                            SettingScrollBinding binding = new SettingScrollBinding((RelativeLayout) rootView, titleText, contentLayout, descriptionText, infoLayout, scrollContent, subtitleText, messageText, hintText, progressButton, buttonLayout, firstItemView, secondItemView, footerText);
                                                            MethodTrace.exit(30991);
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
        // Falling out of any nested if lands here. The trace exit runs before the throw, so enter
        // and exit stay paired on this path too.
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        MethodTrace.exit(30991);
        throw nullPointerException;
    }

    /**
     * Stores the thirteen children and the root without null checks; only bind ensures that each
     * one is present.
     */
    public SettingScrollBinding(RelativeLayout rootLayout, AppCompatTextView titleText, ConstraintLayout contentLayout, TextView descriptionText, LinearLayout infoLayout, ScrollView scrollContent, TextView subtitleText, TextView messageText, TextView hintText, ProgressButton progressButton, LinearLayout buttonLayout, SettingItemView firstItemView, SettingItemView secondItemView, TextView footerText) {
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.contentLayout = contentLayout;
        this.descriptionText = descriptionText;
        this.infoLayout = infoLayout;
        this.scrollContent = scrollContent;
        this.subtitleText = subtitleText;
        this.messageText = messageText;
        this.hintText = hintText;
        this.progressButton = progressButton;
        this.buttonLayout = buttonLayout;
        this.firstItemView = firstItemView;
        this.secondItemView = secondItemView;
        this.footerText = footerText;
    }
}
