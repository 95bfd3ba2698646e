/*
 * Gives typed access to a layout made of a LinearLayout root, nine TextViews and a TitleBar. Two
 * inflate overloads create the view tree from LayoutIds.settingsLayout, the one-argument form
 * delegating with no parent, and both then call bind. bind finds the ten children by id in a fixed
 * order and either constructs the binding or throws naming the first id not found. getRoot exposes
 * the root as a View for ViewBinding, while getRootLayout keeps its LinearLayout type.
 */
package app.ui.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.uifoundation.view.TitleBar;

import res.LayoutIds;
import app.res.ViewIds;
import tracelog.MethodTrace;

public final class SettingsBinding2 implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final TextView textOne;

    @NonNull
    public final TextView textTwo;

    @NonNull
    public final TextView textThree;

    @NonNull
    public final TextView textFour;

    @NonNull
    public final TextView textFive;

    /**
     * Found under ViewIds.settingsTitleBar, not ViewIds.titleBar, so a change to that id in the
     * layout must be matched in bind.
     */
    @NonNull
    public final TitleBar titleBar;

    @NonNull
    public final TextView textSix;

    @NonNull
    public final TextView textSeven;

    @NonNull
    public final TextView textEight;

    @NonNull
    public final TextView textNine;

    /**
     * Plain assignment with no checks; non-null fields are guaranteed only by bind, which tests
     * each view before calling this.
     */
    public SettingsBinding2(@NonNull LinearLayout rootLayout, @NonNull TextView textOne,
                            @NonNull TextView textTwo, @NonNull TextView textThree,
                            @NonNull TextView textFour, @NonNull TextView textFive,
                            @NonNull TitleBar titleBar, @NonNull TextView textSix,
                            @NonNull TextView textSeven, @NonNull TextView textEight,
                            @NonNull TextView textNine) {
        this.rootLayout = rootLayout;
        this.textOne = textOne;
        this.textTwo = textTwo;
        this.textThree = textThree;
        this.textFour = textFour;
        this.textFive = textFive;
        this.titleBar = titleBar;
        this.textSix = textSix;
        this.textSeven = textSeven;
        this.textEight = textEight;
        this.textNine = textNine;
    }

    /**
     * Same object as getRoot, but typed as LinearLayout.
     */
    @NonNull
    public LinearLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    @NonNull
    public View getRoot() {
        MethodTrace.enter(9333);
        LinearLayout layout = getRootLayout();
        MethodTrace.exit(9333);
        return layout;
    }

    @NonNull
    public static SettingsBinding2 inflate(@NonNull LayoutInflater inflater) {
        MethodTrace.enter(9282);
        // Passes no parent, so the root gets no layout params from a parent and is not attached
        // anywhere; the caller must add it to a hierarchy.
        SettingsBinding2 binding = inflate(inflater, null, false);
        MethodTrace.exit(9282);
        return binding;
    }

    @NonNull
    public static SettingsBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup rootLayout,
                                           boolean attachToRoot) {
        MethodTrace.enter(9289);
        // false is passed even when attaching, so inflate returns the new root rather than the
        // parent. A given parent still supplies the layout params.
        View rootView = inflater.inflate(LayoutIds.settingsLayout, rootLayout, false);
        // A null parent combined with attachToRoot true throws NullPointerException at addView.
        if (attachToRoot) {
            rootLayout.addView(rootView);
        }
        SettingsBinding2 binding = bind(rootView);
        MethodTrace.exit(9289);
        return binding;
    }

    @NonNull
    public static SettingsBinding2 bind(@NonNull View rootView) {
        MethodTrace.enter(9332);
        int id;
        // Each lookup assigns id first, so breaking out of this block leaves the id of the view
        // that was not found.
        missingId: {
            id = ViewIds.textOne;
            TextView textOne = ViewBindings.findChildViewById(rootView, id);
            if (textOne == null) {
                break missingId;
            }

            id = ViewIds.textTwo;
            TextView textTwo = ViewBindings.findChildViewById(rootView, id);
            if (textTwo == null) {
                break missingId;
            }

            id = ViewIds.textThree;
            TextView textThree = ViewBindings.findChildViewById(rootView, id);
            if (textThree == null) {
                break missingId;
            }

            id = ViewIds.textFour;
            TextView textFour = ViewBindings.findChildViewById(rootView, id);
            if (textFour == null) {
                break missingId;
            }

            id = ViewIds.textFive;
            TextView textFive = ViewBindings.findChildViewById(rootView, id);
            if (textFive == null) {
                break missingId;
            }

            // Unlike the other lookups, this variable and its id differ in name: the TitleBar
            // field is found under settingsTitleBar.
            id = ViewIds.settingsTitleBar;
            TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            id = ViewIds.textSix;
            TextView textSix = ViewBindings.findChildViewById(rootView, id);
            if (textSix == null) {
                break missingId;
            }

            id = ViewIds.textSeven;
            TextView textSeven = ViewBindings.findChildViewById(rootView, id);
            if (textSeven == null) {
                break missingId;
            }

            id = ViewIds.textEight;
            TextView textEight = ViewBindings.findChildViewById(rootView, id);
            if (textEight == null) {
                break missingId;
            }

            id = ViewIds.textNine;
            TextView textNine = ViewBindings.findChildViewById(rootView, id);
            if (textNine == null) {
                break missingId;
            }

            // Reached only after all ten views were found. The root is cast, so a root that is not
            // a LinearLayout throws ClassCastException here.
            SettingsBinding2 binding = new SettingsBinding2((LinearLayout) rootView, textOne, textTwo, textThree,
                    textFour, textFive, titleBar, textSix, textSeven, textEight, textNine);
            MethodTrace.exit(9332);
            return binding;
        }
        // Only the first gap is named. If textTwo and textNine are both missing, textTwo is looked
        // up first, so the message names textTwo.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(missingId));
        // exit runs before the throw, keeping it paired with the enter above.
        MethodTrace.exit(9332);
        throw nullPointerException;
    }
}
