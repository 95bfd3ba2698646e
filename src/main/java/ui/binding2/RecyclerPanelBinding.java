/*
 * Collects the views of a panel built around a RecyclerView into one object. inflate builds
 * ResourceIds2.recyclerPanel, can add it to a parent, and calls bind. bind looks up thirteen
 * required children by ID, among them two buttons, the list, a setting item, an AnimationSwitch
 * and three nested ConstraintLayouts, and stores them with the root. One missing child stops the
 * binding with a NullPointerException naming the first absent ID. Every public method is bracketed
 * by MethodTrace begin and end calls.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds2;
import app.res.ViewIds;

import com.jaltatia.uifoundation.view.AnimationSwitch;
import com.jaltatia.uifoundation.view.SettingItemView;

import tracelog.MethodTrace;

/**
 * The four ConstraintLayout fields differ only by where they come from: rootView is the view
 * passed to bind, while contentLayout, bottomLayout and footerLayout are children found under
 * their own IDs.
 */
public final class RecyclerPanelBinding implements ViewBinding {
    public final Button firstButton;
    public final ConstraintLayout bottomLayout;
    public final ImageView iconImage;
    public final RecyclerView listView;
    public final RelativeLayout panelLayout;
    public final ConstraintLayout rootView;
    public final Button secondButton;
    public final SettingItemView settingItem;
    public final TextView summaryText;
    public final AnimationSwitch toggleSwitch;
    public final TextView titleText;
    public final ConstraintLayout footerLayout;
    public final TextView footerText;
    public final ConstraintLayout contentLayout;

    /**
     * The parameter order follows bind's lookup order, not the field order. Three arguments share
     * the ConstraintLayout type and three share TextView, so swapping two of them still compiles
     * but binds the wrong view to a field.
     */
    public RecyclerPanelBinding(ConstraintLayout constraintLayout, Button button, RecyclerView recyclerView, SettingItemView settingItemView, ConstraintLayout constraintLayout2, TextView textView, Button button2, AnimationSwitch animationSwitch, RelativeLayout relativeLayout, ImageView imageView, ConstraintLayout constraintLayout3, TextView textView2, ConstraintLayout constraintLayout4, TextView textView3) {
        this.rootView = constraintLayout;
        this.firstButton = button;
        this.listView = recyclerView;
        this.settingItem = settingItemView;
        this.contentLayout = constraintLayout2;
        this.titleText = textView;
        this.secondButton = button2;
        this.toggleSwitch = animationSwitch;
        this.panelLayout = relativeLayout;
        this.iconImage = imageView;
        this.bottomLayout = constraintLayout3;
        this.summaryText = textView2;
        this.footerLayout = constraintLayout4;
        this.footerText = textView3;
    }

    /**
     * Expects the root of an inflated recycler panel layout; that root must itself be a
     * ConstraintLayout for the final cast to succeed.
     */
    public static RecyclerPanelBinding bind(View view) {
        MethodTrace.trackBegin(85861);
        // i is reassigned before each lookup, so when the chain stops it holds the ID that was not
        // found. The first button is checked before anything else, so a layout missing both
        // buttons reports only the first.
        int i = ViewIds.recyclerPanelFirstButton;
        // Finding a view with this ID but a class other than Button throws ClassCastException here
        // rather than the missing-view error.
        Button button = (Button) ViewBindings.findChildViewById(view, i);
        if (button != null) {
            i = ViewIds.recyclerPanelList;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, i);
            if (recyclerView != null) {
                i = ViewIds.recyclerPanelSettingItem;
                SettingItemView settingItemView = (SettingItemView) ViewBindings.findChildViewById(view, i);
                if (settingItemView != null) {
                    i = ViewIds.recyclerPanelContentLayout;
                    ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, i);
                    if (constraintLayout != null) {
                        i = ViewIds.recyclerPanelTitleText;
                        TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
                        if (textView != null) {
                            i = ViewIds.recyclerPanelSecondButton;
                            Button button2 = (Button) ViewBindings.findChildViewById(view, i);
                            if (button2 != null) {
                                i = ViewIds.recyclerPanelToggle;
                                AnimationSwitch animationSwitch = (AnimationSwitch) ViewBindings.findChildViewById(view, i);
                                if (animationSwitch != null) {
                                    i = ViewIds.recyclerPanelPanelLayout;
                                    RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(view, i);
                                    if (relativeLayout != null) {
                                        i = ViewIds.recyclerPanelIcon;
                                        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, i);
                                        if (imageView != null) {
                                            i = ViewIds.recyclerPanelBottomLayout;
                                            ConstraintLayout constraintLayout2 = (ConstraintLayout) ViewBindings.findChildViewById(view, i);
                                            if (constraintLayout2 != null) {
                                                i = ViewIds.recyclerPanelSummaryText;
                                                TextView textView2 = (TextView) ViewBindings.findChildViewById(view, i);
                                                if (textView2 != null) {
                                                    i = ViewIds.recyclerPanelFooterLayout;
                                                    ConstraintLayout constraintLayout3 = (ConstraintLayout) ViewBindings.findChildViewById(view, i);
                                                    if (constraintLayout3 != null) {
                                                        i = ViewIds.recyclerPanelFooterText;
                                                        TextView textView3 = (TextView) ViewBindings.findChildViewById(view, i);
                                                        if (textView3 != null) {
                                                            // Reached only when all thirteen lookups succeeded;
                                                            // the root cast happens here, after the children are
                                                            // found.
                                                            RecyclerPanelBinding recyclerPanelBinding = new RecyclerPanelBinding((ConstraintLayout) view, button, recyclerView, settingItemView, constraintLayout, textView, button2, animationSwitch, relativeLayout, imageView, constraintLayout2, textView2, constraintLayout3, textView3);
                                                            MethodTrace.trackEnd(85861);
                                                            return recyclerPanelBinding;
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
        // Converts the failing ID to its resource name. For example, a missing footer text leaves
        // i at ViewIds.recyclerPanelFooterText after the twelve earlier lookups succeeded.
        String resourceName = view.getResources().getResourceName(i);
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(resourceName));
        // The trace is ended before the throw, so the begin mark from the start of bind is matched
        // on failure as well.
        MethodTrace.trackEnd(85861);
        throw nullPointerException;
    }

    public static RecyclerPanelBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        MethodTrace.trackBegin(85855);
        // The parent is given to the inflater only to build layout parameters, with attachToRoot
        // false; whether to attach is decided by z.
        View inflate = layoutInflater.inflate(ResourceIds2.recyclerPanel, viewGroup, false);
        if (z) {
            // Runs before bind, so a root that fails binding is still left attached to viewGroup.
            // With z true and a null viewGroup, this throws NullPointerException.
            viewGroup.addView(inflate);
        }
        RecyclerPanelBinding bind = bind(inflate);
        MethodTrace.trackEnd(85855);
        return bind;
    }

    /**
     * Typed accessor for the root, for callers that need ConstraintLayout methods.
     */
    public ConstraintLayout getRootLayout() {
        return this.rootView;
    }

    /**
     * Implements ViewBinding.getRoot by returning the root from getRootLayout as a View.
     */
    @Override
    public View getRoot() {
        MethodTrace.trackBegin(85862);
        ConstraintLayout root = getRootLayout();
        MethodTrace.trackEnd(85862);
        return root;
    }
}
