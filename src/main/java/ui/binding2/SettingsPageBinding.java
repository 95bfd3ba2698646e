/*
 * Binds the linear settings page layout to thirty typed child references plus its LinearLayout
 * root. inflate inflates the layout without attaching it, adds it to the parent when asked, and
 * passes it to bind; bind may also be called directly on an existing root. bind checks the thirty
 * required ids one at a time in a fixed order, with each later lookup nested inside the success of
 * the earlier one. Only after all of them pass does it cast the root and call the constructor. If
 * any lookup fails, control falls out of the nesting, and a NullPointerException names the first
 * id that was absent.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res.ViewIds;
import com.jaltatia.uifoundation.view.SettingItemView;
import tracelog.MethodTrace;

/**
 * 设置页布局绑定。
 */
public final class SettingsPageBinding implements ViewBinding {

    /**
     * Fields, constructor parameters and the lookups in bind all follow this one order. Adding a
     * view means inserting it at the same position in all three places.
     */
    public final LinearLayout rootLayout;
    /**
     * The first of the thirty lookups, so a missing title is reported ahead of any other missing
     * view.
     */
    public final TextView titleText;
    public final LinearLayout sectionLayout;
    public final TextView labelText;
    public final ImageView avatarImage;
    public final TextView valueText;
    public final TextView hintText;
    /**
     * The SettingItemView fields are looked up in back-to-back pairs: first and second, fifth and
     * sixth, ninth and tenth.
     */
    public final SettingItemView firstItem;
    public final SettingItemView secondItem;
    public final TextView thirdLabel;
    public final TextView fourthLabel;
    /**
     * rowLayout and the four row fields after it are each found by their own id under the root;
     * bind does not check that they sit inside rowLayout.
     */
    public final LinearLayout rowLayout;
    public final TextView rowText;
    public final ImageView rowIcon;
    public final TextView rowValue;
    public final TextView rowHint;
    /**
     * Looked up only after the whole row group has been found.
     */
    public final SettingItemView fifthItem;
    public final SettingItemView sixthItem;
    public final TextView seventhText;
    public final TextView eighthText;
    /**
     * Like the row fields, the group fields are separate lookups under the root, not children read
     * from groupLayout.
     */
    public final LinearLayout groupLayout;
    public final TextView groupText;
    public final ImageView groupIcon;
    public final TextView groupValue;
    public final TextView groupHint;
    public final SettingItemView ninthItem;
    public final SettingItemView tenthItem;
    public final TextView tenthText;
    /**
     * The three cards are the last lookups, so a missing card is reported only when all
     * twenty-seven earlier views exist.
     */
    public final ConstraintLayout cardOne;
    public final ConstraintLayout cardTwo;
    public final ConstraintLayout cardThree;

    /**
     * Thirty-one positional parameters, with many neighbours sharing a type. Swapping two TextView
     * or SettingItemView arguments still compiles and silently binds the wrong views, so calls
     * must follow the field order exactly. No argument is checked here.
     */
    public SettingsPageBinding(LinearLayout rootLayout, TextView titleText, LinearLayout sectionLayout, TextView labelText, ImageView avatarImage,
                               TextView valueText, TextView hintText, SettingItemView firstItem, SettingItemView secondItem, TextView thirdLabel,
                               TextView fourthLabel, LinearLayout rowLayout, TextView rowText, ImageView rowIcon, TextView rowValue, TextView rowHint,
                               SettingItemView fifthItem, SettingItemView sixthItem, TextView seventhText, TextView eighthText, LinearLayout groupLayout,
                               TextView groupText, ImageView groupIcon, TextView groupValue, TextView groupHint, SettingItemView ninthItem,
                               SettingItemView tenthItem, TextView tenthText, ConstraintLayout cardOne, ConstraintLayout cardTwo, ConstraintLayout cardThree) {
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.sectionLayout = sectionLayout;
        this.labelText = labelText;
        this.avatarImage = avatarImage;
        this.valueText = valueText;
        this.hintText = hintText;
        this.firstItem = firstItem;
        this.secondItem = secondItem;
        this.thirdLabel = thirdLabel;
        this.fourthLabel = fourthLabel;
        this.rowLayout = rowLayout;
        this.rowText = rowText;
        this.rowIcon = rowIcon;
        this.rowValue = rowValue;
        this.rowHint = rowHint;
        this.fifthItem = fifthItem;
        this.sixthItem = sixthItem;
        this.seventhText = seventhText;
        this.eighthText = eighthText;
        this.groupLayout = groupLayout;
        this.groupText = groupText;
        this.groupIcon = groupIcon;
        this.groupValue = groupValue;
        this.groupHint = groupHint;
        this.ninthItem = ninthItem;
        this.tenthItem = tenthItem;
        this.tenthText = tenthText;
        this.cardOne = cardOne;
        this.cardTwo = cardTwo;
        this.cardThree = cardThree;
    }

    public LinearLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    public View getRoot() {
        // enter and exit share one number and bracket this getter, which returns the root stored
        // by bind.
        MethodTrace.enter(86061);
        LinearLayout rootLayout = getRootLayout();
        MethodTrace.exit(86061);
        return rootLayout;
    }

    public static SettingsPageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(86037);
        // attachToRoot is always false. The parent, if any, is used only for layout params, and
        // attaching is done manually below.
        View view = inflater.inflate(LayoutIds.settingsPageLinear, parent, false);
        if (attachToParent) {
            // When attachToParent is true and parent is null, this throws NullPointerException,
            // and bind never runs.
            parent.addView(view);
        }

        SettingsPageBinding binding = bind(view);
        MethodTrace.exit(86037);
        return binding;
    }

    public static SettingsPageBinding bind(View rootView) {
        MethodTrace.enter(86060);
        // id is overwritten before every lookup, so when a check fails it names that lookup and no
        // later one. A root that is not a ViewGroup makes this first lookup return null, so the
        // error then names the title id.
        int id = ViewIds.settingsPageTitleText;
        TextView titleText = ViewBindings.findChildViewById(rootView, id);
        if (titleText != null) {
            id = ViewIds.settingsPageSectionLayout;
            LinearLayout sectionLayout = ViewBindings.findChildViewById(rootView, id);
            if (sectionLayout != null) {
                id = ViewIds.settingsPageLabelText;
                TextView labelText = ViewBindings.findChildViewById(rootView, id);
                if (labelText != null) {
                    id = ViewIds.settingsPageAvatarImage;
                    ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
                    if (avatarImage != null) {
                        id = ViewIds.settingsPageValueText;
                        TextView valueText = ViewBindings.findChildViewById(rootView, id);
                        if (valueText != null) {
                            id = ViewIds.settingsPageHintText;
                            TextView hintText = ViewBindings.findChildViewById(rootView, id);
                            if (hintText != null) {
                                // The first two setting items are looked up only after the six
                                // leading text, layout and image views have all been found.
                                id = ViewIds.settingsPageFirstItem;
                                SettingItemView firstItem = ViewBindings.findChildViewById(rootView, id);
                                if (firstItem != null) {
                                    id = ViewIds.settingsPageSecondItem;
                                    SettingItemView secondItem = ViewBindings.findChildViewById(rootView, id);
                                    if (secondItem != null) {
                                        id = ViewIds.settingsPageThirdLabel;
                                        TextView thirdLabel = ViewBindings.findChildViewById(rootView, id);
                                        if (thirdLabel != null) {
                                            id = ViewIds.settingsPageFourthLabel;
                                            TextView fourthLabel = ViewBindings.findChildViewById(rootView, id);
                                            if (fourthLabel != null) {
                                                // The row block is checked as five consecutive
                                                // lookups: the layout, then its text, icon, value
                                                // and hint views.
                                                id = ViewIds.settingsPageRowLayout;
                                                LinearLayout rowLayout = ViewBindings.findChildViewById(rootView, id);
                                                if (rowLayout != null) {
                                                    id = ViewIds.settingsPageRowText;
                                                    TextView rowText = ViewBindings.findChildViewById(rootView, id);
                                                    if (rowText != null) {
                                                        id = ViewIds.settingsPageRowIcon;
                                                        ImageView rowIcon = ViewBindings.findChildViewById(rootView, id);
                                                        if (rowIcon != null) {
                                                            id = ViewIds.settingsPageRowValue;
                                                            TextView rowValue = ViewBindings.findChildViewById(rootView, id);
                                                            if (rowValue != null) {
                                                                id = ViewIds.settingsPageRowHint;
                                                                TextView rowHint = ViewBindings.findChildViewById(rootView, id);
                                                                if (rowHint != null) {
                                                                    // Reaching the fifth item means fifteen lookups have
                                                                    // already passed.
                                                                    id = ViewIds.settingsPageFifthItem;
                                                                    SettingItemView fifthItem = ViewBindings.findChildViewById(rootView, id);
                                                                    if (fifthItem != null) {
                                                                        id = ViewIds.settingsPageSixthItem;
                                                                        SettingItemView sixthItem = ViewBindings.findChildViewById(rootView, id);
                                                                        if (sixthItem != null) {
                                                                            id = ViewIds.settingsPageSeventhText;
                                                                            TextView seventhText = ViewBindings.findChildViewById(rootView, id);
                                                                            if (seventhText != null) {
                                                                                id = ViewIds.settingsPageEighthText;
                                                                                TextView eighthText = ViewBindings.findChildViewById(rootView, id);
                                                                                if (eighthText != null) {
                                                                                    // The group block mirrors the row block: the layout,
                                                                                    // then text, icon, value and hint, each required.
                                                                                    id = ViewIds.settingsPageGroupLayout;
                                                                                    LinearLayout groupLayout = ViewBindings.findChildViewById(rootView, id);
                                                                                    if (groupLayout != null) {
                                                                                        id = ViewIds.settingsPageGroupText;
                                                                                        TextView groupText = ViewBindings.findChildViewById(rootView, id);
                                                                                        if (groupText != null) {
                                                                                            id = ViewIds.settingsPageGroupIcon;
                                                                                            ImageView groupIcon = ViewBindings.findChildViewById(rootView, id);
                                                                                            if (groupIcon != null) {
                                                                                                id = ViewIds.settingsPageGroupValue;
                                                                                                TextView groupValue = ViewBindings.findChildViewById(rootView, id);
                                                                                                if (groupValue != null) {
                                                                                                    id = ViewIds.settingsPageGroupHint;
                                                                                                    TextView groupHint = ViewBindings.findChildViewById(rootView, id);
                                                                                                    if (groupHint != null) {
                                                                                                        // From here on, the remaining six lookups are the
                                                                                                        // ninth and tenth items, tenthText and the three
                                                                                                        // cards.
                                                                                                        id = ViewIds.settingsPageNinthItem;
                                                                                                        SettingItemView ninthItem = ViewBindings.findChildViewById(rootView, id);
                                                                                                        if (ninthItem != null) {
                                                                                                            id = ViewIds.settingsPageTenthItem;
                                                                                                            SettingItemView tenthItem = ViewBindings.findChildViewById(rootView, id);
                                                                                                            if (tenthItem != null) {
                                                                                                                id = ViewIds.settingsPageTenthText;
                                                                                                                TextView tenthText = ViewBindings.findChildViewById(rootView, id);
                                                                                                                if (tenthText != null) {
                                                                                                                    // The three ConstraintLayout cards close the chain
                                                                                                                    // in order one, two, three.
                                                                                                                    id = ViewIds.settingsPageCardOne;
                                                                                                                    ConstraintLayout cardOne = ViewBindings.findChildViewById(rootView, id);
                                                                                                                    if (cardOne != null) {
                                                                                                                        id = ViewIds.settingsPageCardTwo;
                                                                                                                        ConstraintLayout cardTwo = ViewBindings.findChildViewById(rootView, id);
                                                                                                                        if (cardTwo != null) {
                                                                                                                            id = ViewIds.settingsPageCardThree;
                                                                                                                            ConstraintLayout cardThree = ViewBindings.findChildViewById(rootView, id);
                                                                                                                            if (cardThree != null) {
                                                                                                                                // The root is cast only after all thirty lookups
                                                                                                                                // succeed, so a root of another type throws
                                                                                                                                // ClassCastException rather than the missing-view
                                                                                                                                // error.
                                                                                                                                SettingsPageBinding binding = new SettingsPageBinding((LinearLayout) rootView,
                                                                                                                                        titleText, sectionLayout, labelText, avatarImage, valueText, hintText,
                                                                                                                                        firstItem, secondItem, thirdLabel, fourthLabel, rowLayout, rowText,
                                                                                                                                        rowIcon, rowValue, rowHint, fifthItem, sixthItem, seventhText, eighthText,
                                                                                                                                        groupLayout, groupText, groupIcon, groupValue, groupHint, ninthItem,
                                                                                                                                        tenthItem, tenthText, cardOne, cardTwo, cardThree);
                                                                                                                                MethodTrace.exit(86060);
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
            }
        }

        // Reached whenever any check fails. For example, if only settingsPageRowIcon is absent,
        // twelve checks pass, id is set to ViewIds.settingsPageRowIcon, the null result skips
        // every deeper block, and the message ends with that resource's name. With several views
        // missing, only the earliest in the chain is named.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(86060);
        // The trace exit is recorded before the throw, so enter and exit stay paired on the
        // failure path too.
        throw exception;
    }
}
