/*
 * Binds a RelativeLayout-rooted settings screen of 31 child views, among them a ScrollView,
 * several LinearLayout sections with text and images, four SettingItemView rows, an
 * AnimationSwitch, a ProgressButton and a footer RelativeLayout. inflate creates the tree from
 * LayoutIds.settingsScrollRelative and passes its root to bind. bind fetches each child by ID in
 * exactly the order of the constructor's parameters and builds the binding only when all 31 are
 * non-null. A missing child ends the search at once and raises a NullPointerException naming its
 * ID. bind, inflate and getRoot each log a MethodTrace enter and a matching exit on every path.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.res.ViewIds;
import res.LayoutIds;
import tracelog.MethodTrace;

import com.jaltatia.uifoundation.button.ProgressButton;
import com.jaltatia.uifoundation.view.AnimationSwitch;
import com.jaltatia.uifoundation.view.SettingItemView;

public final class SettingsScrollBinding6 implements ViewBinding {
    /**
     * Fields are declared in a different order from the constructor's parameters. The constructor
     * maps each parameter to its field by name, so follow its assignments, not this list, when
     * adding or moving a view.
     */
    public final LinearLayout bodyLayout;
    public final LinearLayout contentLayout;
    public final ImageView iconImage;
    public final LinearLayout headerLayout;
    public final TextView titleText;
    public final ScrollView scrollView;
    /**
     * The inflated root itself, taken by cast in bind rather than by an ID lookup.
     */
    public final RelativeLayout root;
    public final TextView subtitleText;
    public final ImageView arrowImage;
    public final TextView valueText;
    public final TextView summaryText;
    public final TextView hintText;
    public final LinearLayout rowLayout;
    public final TextView rowText;
    public final LinearLayout switchLayout;
    public final TextView switchText;
    public final LinearLayout itemLayout;
    public final SettingItemView firstItem;
    public final SettingItemView secondItem;
    public final LinearLayout thirdLayout;
    public final TextView thirdText;
    public final LinearLayout fourthLayout;
    public final SettingItemView fourthItem;
    public final SettingItemView fifthItem;
    public final AnimationSwitch animationSwitch;
    public final LinearLayout sixthLayout;
    public final LinearLayout seventhLayout;
    public final LinearLayout eighthLayout;
    public final TextView firstLabel;
    public final TextView secondLabel;
    public final ProgressButton progressButton;
    /**
     * Found by ID as the last lookup in bind. There its local is named relativeLayout, even though
     * the constructor's own relativeLayout parameter is the root.
     */
    public final RelativeLayout footerLayout;

    /**
     * Takes the root first, then the 31 children in bind's lookup order. With eleven LinearLayouts
     * and ten TextViews among them, an argument placed in the wrong slot compiles and binds the
     * wrong view.
     */
    public SettingsScrollBinding6(RelativeLayout relativeLayout, LinearLayout linearLayout, LinearLayout linearLayout2, TextView textView, ImageView imageView, LinearLayout linearLayout3, ScrollView scrollView, TextView textView2, ImageView imageView2, TextView textView3, TextView textView4, TextView textView5, LinearLayout linearLayout4, TextView textView6, LinearLayout linearLayout5, TextView textView7, LinearLayout linearLayout6, SettingItemView settingItemView, SettingItemView settingItemView2, LinearLayout linearLayout7, TextView textView8, LinearLayout linearLayout8, SettingItemView settingItemView3, SettingItemView settingItemView4, AnimationSwitch animationSwitch, LinearLayout linearLayout9, LinearLayout linearLayout10, LinearLayout linearLayout11, TextView textView9, TextView textView10, ProgressButton progressButton, RelativeLayout relativeLayout2) {
        this.root = relativeLayout;
        // Note the crossing: the second parameter (linearLayout) becomes headerLayout and the
        // third (linearLayout2) becomes bodyLayout. This matches the lookups of
        // settingsHeaderLayout and then settingsBodyLayout.
        this.bodyLayout = linearLayout2;
        this.contentLayout = linearLayout3;
        this.headerLayout = linearLayout;
        this.titleText = textView;
        this.iconImage = imageView;
        this.scrollView = scrollView;
        this.subtitleText = textView2;
        this.arrowImage = imageView2;
        this.valueText = textView3;
        this.summaryText = textView4;
        this.hintText = textView5;
        this.rowLayout = linearLayout4;
        this.rowText = textView6;
        this.switchLayout = linearLayout5;
        this.switchText = textView7;
        this.itemLayout = linearLayout6;
        this.firstItem = settingItemView;
        this.secondItem = settingItemView2;
        this.thirdLayout = linearLayout7;
        this.thirdText = textView8;
        this.fourthLayout = linearLayout8;
        this.fourthItem = settingItemView3;
        this.fifthItem = settingItemView4;
        this.animationSwitch = animationSwitch;
        this.sixthLayout = linearLayout9;
        this.seventhLayout = linearLayout10;
        this.eighthLayout = linearLayout11;
        this.firstLabel = textView9;
        this.secondLabel = textView10;
        this.progressButton = progressButton;
        this.footerLayout = relativeLayout2;
    }

    /**
     * view must be the RelativeLayout root of settingsScrollRelative, because it is cast without a
     * check when the binding is built. That cast runs only after every lookup succeeds.
     */
    public static SettingsScrollBinding6 bind(View view) {
        MethodTrace.enter(83964);
        // i always holds the ID of the lookup in progress, and that is what the failure message
        // reads once control leaves the nesting.
        int i = ViewIds.settingsHeaderLayout;
        // ViewBindings.findChildViewById is given the root view and an ID; a null result is treated as a missing view, and
        // the cast assumes the layout declares that ID with this widget type.
        LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, i);
        if (linearLayout != null) {
            i = ViewIds.settingsBodyLayout;
            LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(view, i);
            if (linearLayout2 != null) {
                // The title text and icon image come before contentLayout, so the constructor
                // expects them as its fourth and fifth arguments.
                i = ViewIds.settingsTitleText;
                TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
                if (textView != null) {
                    i = ViewIds.settingsIconImage;
                    ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, i);
                    if (imageView != null) {
                        // This fifth lookup is stored as contentLayout and goes into the sixth
                        // constructor slot, after the icon image.
                        i = ViewIds.settingsContentLayout;
                        LinearLayout linearLayout3 = (LinearLayout) ViewBindings.findChildViewById(view, i);
                        if (linearLayout3 != null) {
                            // The ScrollView is found by ID like any other child, so it must carry
                            // settingsScrollView in the layout even though it is not the root.
                            i = ViewIds.settingsScrollView;
                            ScrollView scrollView = (ScrollView) ViewBindings.findChildViewById(view, i);
                            if (scrollView != null) {
                                i = ViewIds.settingsSubtitleText;
                                TextView textView2 = (TextView) ViewBindings.findChildViewById(view, i);
                                if (textView2 != null) {
                                    // The arrow image sits between the subtitle and three
                                    // TextViews, whose locals textView3 to textView5 map to
                                    // valueText, summaryText and hintText.
                                    i = ViewIds.settingsArrowImage;
                                    ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, i);
                                    if (imageView2 != null) {
                                        i = ViewIds.settingsValueText;
                                        TextView textView3 = (TextView) ViewBindings.findChildViewById(view, i);
                                        if (textView3 != null) {
                                            i = ViewIds.settingsSummaryText;
                                            TextView textView4 = (TextView) ViewBindings.findChildViewById(view, i);
                                            if (textView4 != null) {
                                                // settingsHintText is the last of those three
                                                // TextViews; a null here leaves i on this ID even
                                                // though every earlier view was found.
                                                i = ViewIds.settingsHintText;
                                                TextView textView5 = (TextView) ViewBindings.findChildViewById(view, i);
                                                if (textView5 != null) {
                                                    // The row and switch sections each come as a
                                                    // LinearLayout followed by its TextView, landing in
                                                    // rowLayout/rowText and switchLayout/switchText.
                                                    i = ViewIds.settingsRowLayout;
                                                    LinearLayout linearLayout4 = (LinearLayout) ViewBindings.findChildViewById(view, i);
                                                    if (linearLayout4 != null) {
                                                        i = ViewIds.settingsRowText;
                                                        TextView textView6 = (TextView) ViewBindings.findChildViewById(view, i);
                                                        if (textView6 != null) {
                                                            i = ViewIds.settingsSwitchLayout;
                                                            // The switch section's container is a plain
                                                            // LinearLayout with a TextView; the AnimationSwitch
                                                            // is a separate lookup much later.
                                                            LinearLayout linearLayout5 = (LinearLayout) ViewBindings.findChildViewById(view, i);
                                                            if (linearLayout5 != null) {
                                                                i = ViewIds.settingsSwitchText;
                                                                TextView textView7 = (TextView) ViewBindings.findChildViewById(view, i);
                                                                if (textView7 != null) {
                                                                    i = ViewIds.settingsItemLayout;
                                                                    LinearLayout linearLayout6 = (LinearLayout) ViewBindings.findChildViewById(view, i);
                                                                    if (linearLayout6 != null) {
                                                                        // settingsFirstItem and settingsSecondItem become
                                                                        // firstItem and secondItem. The later rows under
                                                                        // settingsFourthItem and settingsFifthItem become
                                                                        // fourthItem and fifthItem, and the third section
                                                                        // between them holds a LinearLayout and text but no
                                                                        // SettingItemView.
                                                                        i = ViewIds.settingsFirstItem;
                                                                        SettingItemView settingItemView = (SettingItemView) ViewBindings.findChildViewById(view, i);
                                                                        if (settingItemView != null) {
                                                                            i = ViewIds.settingsSecondItem;
                                                                            SettingItemView settingItemView2 = (SettingItemView) ViewBindings.findChildViewById(view, i);
                                                                            if (settingItemView2 != null) {
                                                                                // The third section pairs settingsThirdLayout with
                                                                                // settingsThirdText; its locals linearLayout7 and
                                                                                // textView8 fill thirdLayout and thirdText.
                                                                                i = ViewIds.settingsThirdLayout;
                                                                                LinearLayout linearLayout7 = (LinearLayout) ViewBindings.findChildViewById(view, i);
                                                                                if (linearLayout7 != null) {
                                                                                    i = ViewIds.settingsThirdText;
                                                                                    TextView textView8 = (TextView) ViewBindings.findChildViewById(view, i);
                                                                                    if (textView8 != null) {
                                                                                        // settingsFourthLayout becomes fourthLayout and is
                                                                                        // looked up just before the fourth and fifth setting
                                                                                        // rows.
                                                                                        i = ViewIds.settingsFourthLayout;
                                                                                        LinearLayout linearLayout8 = (LinearLayout) ViewBindings.findChildViewById(view, i);
                                                                                        if (linearLayout8 != null) {
                                                                                            i = ViewIds.settingsFourthItem;
                                                                                            SettingItemView settingItemView3 = (SettingItemView) ViewBindings.findChildViewById(view, i);
                                                                                            if (settingItemView3 != null) {
                                                                                                i = ViewIds.settingsFifthItem;
                                                                                                SettingItemView settingItemView4 = (SettingItemView) ViewBindings.findChildViewById(view, i);
                                                                                                if (settingItemView4 != null) {
                                                                                                    // The cast ties settingsAnimationSwitch to the
                                                                                                    // AnimationSwitch type. If the layout declares that
                                                                                                    // ID on another widget, bind throws
                                                                                                    // ClassCastException here instead of the
                                                                                                    // missing-view NullPointerException.
                                                                                                    i = ViewIds.settingsAnimationSwitch;
                                                                                                    AnimationSwitch animationSwitch = (AnimationSwitch) ViewBindings.findChildViewById(view, i);
                                                                                                    if (animationSwitch != null) {
                                                                                                        // Three LinearLayouts in a row, stored as
                                                                                                        // sixthLayout, seventhLayout and eighthLayout in
                                                                                                        // that order. Keeping their constructor slots in the
                                                                                                        // same sequence is the only thing that keeps them
                                                                                                        // apart.
                                                                                                        i = ViewIds.settingsSixthLayout;
                                                                                                        LinearLayout linearLayout9 = (LinearLayout) ViewBindings.findChildViewById(view, i);
                                                                                                        if (linearLayout9 != null) {
                                                                                                            i = ViewIds.settingsSeventhLayout;
                                                                                                            LinearLayout linearLayout10 = (LinearLayout) ViewBindings.findChildViewById(view, i);
                                                                                                            if (linearLayout10 != null) {
                                                                                                                i = ViewIds.settingsEighthLayout;
                                                                                                                LinearLayout linearLayout11 = (LinearLayout) ViewBindings.findChildViewById(view, i);
                                                                                                                if (linearLayout11 != null) {
                                                                                                                    // Two labels close the run of TextViews: textView9
                                                                                                                    // becomes firstLabel and textView10 becomes
                                                                                                                    // secondLabel.
                                                                                                                    i = ViewIds.settingsFirstLabel;
                                                                                                                    TextView textView9 = (TextView) ViewBindings.findChildViewById(view, i);
                                                                                                                    if (textView9 != null) {
                                                                                                                        i = ViewIds.settingsSecondLabel;
                                                                                                                        TextView textView10 = (TextView) ViewBindings.findChildViewById(view, i);
                                                                                                                        if (textView10 != null) {
                                                                                                                            // ProgressButton is looked up second to last; only
                                                                                                                            // the footer remains after it.
                                                                                                                            i = ViewIds.settingsProgressButton;
                                                                                                                            ProgressButton progressButton = (ProgressButton) ViewBindings.findChildViewById(view, i);
                                                                                                                            if (progressButton != null) {
                                                                                                                                // The footer is the last required child; once it
                                                                                                                                // resolves, nothing else stands between the lookups
                                                                                                                                // and construction.
                                                                                                                                i = ViewIds.settingsFooterLayout;
                                                                                                                                RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(view, i);
                                                                                                                                if (relativeLayout != null) {
                                                                                                                                    // Reached only after all 31 lookups return non-null.
                                                                                                                                    // The root argument is the bound view, and the
                                                                                                                                    // trailing relativeLayout is the footer.
                                                                                                                                    SettingsScrollBinding6 settingsScrollBinding = new SettingsScrollBinding6((RelativeLayout) view, linearLayout, linearLayout2, textView, imageView, linearLayout3, scrollView, textView2, imageView2, textView3, textView4, textView5, linearLayout4, textView6, linearLayout5, textView7, linearLayout6, settingItemView, settingItemView2, linearLayout7, textView8, linearLayout8, settingItemView3, settingItemView4, animationSwitch, linearLayout9, linearLayout10, linearLayout11, textView9, textView10, progressButton, relativeLayout);
                                                                                                                                    // Success-path exit, matching the enter at the top
                                                                                                                                    // of bind.
                                                                                                                                    MethodTrace.exit(83964);
                                                                                                                                    return settingsScrollBinding;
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
                }
            }
        }
        // Example: if every lookup through settingsSwitchText succeeds but settingsItemLayout
        // returns null, i still equals ViewIds.settingsItemLayout and the message gives that
        // resource's full name. Later IDs such as settingsFirstItem are never checked.
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
        // Logging the exit before the throw keeps the trace balanced on the failure path as well.
        MethodTrace.exit(83964);
        throw nullPointerException;
    }

    /**
     * z decides whether the inflated tree is added to viewGroup. When z is true, viewGroup must
     * not be null; with z false, a null viewGroup yields a root without parent layout parameters.
     */
    public static SettingsScrollBinding6 inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        MethodTrace.enter(83955);
        // attachToRoot is false, so this returns the inflated RelativeLayout rather than
        // viewGroup. bind needs that root, and viewGroup, when given, still sets the root's layout
        // parameters.
        View inflate = layoutInflater.inflate(LayoutIds.settingsScrollRelative, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        // When z is true the view is already attached before bind checks it, so a missing child
        // throws while the view stays in viewGroup.
        SettingsScrollBinding6 bind = bind(inflate);
        MethodTrace.exit(83955);
        return bind;
    }

    /**
     * Returns the same root as getRoot, typed as RelativeLayout and with no trace calls.
     */
    public RelativeLayout getRootLayout() {
        return this.root;
    }

    /**
     * Satisfies ViewBinding by handing back the RelativeLayout root, traced under its own ID.
     */
    @Override
    public View getRoot() {
        MethodTrace.enter(83965);
        RelativeLayout rootLayout = getRootLayout();
        MethodTrace.exit(83965);
        return rootLayout;
    }
}
