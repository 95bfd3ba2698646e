/*
 * Binds the nineteen child views of the settingsPageLayout layout, rooted in a ConstraintLayout,
 * to final fields: three text views, nine SettingItemView rows, four LinearLayout groups, a panel,
 * an AnimationSwitch and a footer. inflate builds the tree unattached, optionally adds it to
 * parent, then calls bind. bind resolves every child by id one after another and throws a
 * NullPointerException naming the first id it cannot find. An instance returned by bind holds no
 * null field, since it is created only after all nineteen lookups succeed. getRoot, inflate and
 * bind each pair MethodTrace.enter and exit on one number.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds2;
import app.res.ViewIds;
import tracelog.MethodTrace;

import com.jaltatia.uifoundation.view.AnimationSwitch;
import com.jaltatia.uifoundation.view.SettingItemView;

public final class SettingsPageBinding2 implements ViewBinding {

    /**
     * bind obtains this by casting the view it was given, not by an id lookup.
     */
    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * Found through settingsTitleTextId, as footerLayout is through settingsFooterLayoutId; the id
     * constant, not the field name, decides which view a field receives.
     */
    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final SettingItemView itemOne;

    @NonNull
    public final SettingItemView itemTwo;

    @NonNull
    public final LinearLayout groupOne;

    @NonNull
    public final ConstraintLayout panelLayout;

    @NonNull
    public final TextView statusText;

    @NonNull
    public final SettingItemView itemThree;

    @NonNull
    public final LinearLayout groupTwo;

    @NonNull
    public final SettingItemView itemFour;

    @NonNull
    public final LinearLayout groupThree;

    @NonNull
    public final SettingItemView itemFive;

    @NonNull
    public final SettingItemView itemSix;

    @NonNull
    public final SettingItemView itemSeven;

    @NonNull
    public final LinearLayout groupFour;

    @NonNull
    public final AnimationSwitch toggleSwitch;

    @NonNull
    public final RelativeLayout footerLayout;

    @NonNull
    public final SettingItemView itemEight;

    @NonNull
    public final SettingItemView itemNine;

    public SettingsPageBinding2(@NonNull ConstraintLayout rootLayout, @NonNull TextView titleText,
                                @NonNull TextView subtitleText, @NonNull SettingItemView itemOne, @NonNull SettingItemView itemTwo,
                                @NonNull LinearLayout groupOne, @NonNull ConstraintLayout panelLayout, @NonNull TextView statusText,
                                @NonNull SettingItemView itemThree, @NonNull LinearLayout groupTwo,
                                @NonNull SettingItemView itemFour, @NonNull LinearLayout groupThree,
                                @NonNull SettingItemView itemFive, @NonNull SettingItemView itemSix,
                                @NonNull SettingItemView itemSeven, @NonNull LinearLayout groupFour,
                                @NonNull AnimationSwitch toggleSwitch, @NonNull RelativeLayout footerLayout,
                                @NonNull SettingItemView itemEight, @NonNull SettingItemView itemNine) {
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.itemOne = itemOne;
        this.itemTwo = itemTwo;
        this.groupOne = groupOne;
        this.panelLayout = panelLayout;
        this.statusText = statusText;
        this.itemThree = itemThree;
        this.groupTwo = groupTwo;
        this.itemFour = itemFour;
        this.groupThree = groupThree;
        this.itemFive = itemFive;
        this.itemSix = itemSix;
        this.itemSeven = itemSeven;
        this.groupFour = groupFour;
        this.toggleSwitch = toggleSwitch;
        this.footerLayout = footerLayout;
        this.itemEight = itemEight;
        this.itemNine = itemNine;
    }

    /**
     * Same object as getRoot returns, typed as ConstraintLayout for callers that need its layout
     * API.
     */
    @NonNull
    public ConstraintLayout getLayoutRoot() {
        return rootLayout;
    }

    @NonNull
    @Override
    public View getRoot() {
        // Enter and exit share one number, pairing this call in the trace.
        MethodTrace.enter(84377);
        ConstraintLayout root = getLayoutRoot();
        MethodTrace.exit(84377);
        return root;
    }

    @NonNull
    public static SettingsPageBinding2 inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(84366);
        // Inflates with attachToRoot false, so parent only lends layout params; attaching, if
        // asked, is done by addView below.
        View root = inflater.inflate(ResourceIds2.settingsPageLayout, parent, false);
        // attachToParent true requires a non-null parent, since addView is called on it directly;
        // the attach happens before bind, so a failing bind leaves root already added.
        if (attachToParent) {
            parent.addView(root);
        }
        SettingsPageBinding2 binding = bind(root);
        MethodTrace.exit(84366);
        return binding;
    }

    @NonNull
    public static SettingsPageBinding2 bind(@NonNull View root) {
        MethodTrace.enter(84375);
        // id always holds the id of the lookup in progress, so when a lookup yields null the throw
        // below reports that id; e.g. a layout missing groupTwoId fails after itemThree is found
        // and before itemFourId is tried.
        int id = ViewIds.settingsTitleTextId;
        TextView titleText = ViewBindings.findChildViewById(root, id);
        if (titleText != null) {
            id = ViewIds.subtitleTextId;
            TextView subtitleText = ViewBindings.findChildViewById(root, id);
            if (subtitleText != null) {
                id = ViewIds.itemOneId;
                // findChildViewById is generic, so the SettingItemView type comes from the
                // assignment; a view with this id but another class fails with ClassCastException,
                // not the missing-view message.
                SettingItemView itemOne = ViewBindings.findChildViewById(root, id);
                if (itemOne != null) {
                    id = ViewIds.itemTwoId;
                    SettingItemView itemTwo = ViewBindings.findChildViewById(root, id);
                    if (itemTwo != null) {
                        id = ViewIds.groupOneId;
                        LinearLayout groupOne = ViewBindings.findChildViewById(root, id);
                        if (groupOne != null) {
                            id = ViewIds.panelLayoutId;
                            // Lookups search only below root, so this nested ConstraintLayout is
                            // never confused with the root itself.
                            ConstraintLayout panelLayout = ViewBindings.findChildViewById(root, id);
                            if (panelLayout != null) {
                                id = ViewIds.statusTextId;
                                TextView statusText = ViewBindings.findChildViewById(root, id);
                                if (statusText != null) {
                                    id = ViewIds.itemThreeId;
                                    SettingItemView itemThree = ViewBindings.findChildViewById(root, id);
                                    if (itemThree != null) {
                                        id = ViewIds.groupTwoId;
                                        LinearLayout groupTwo = ViewBindings.findChildViewById(root, id);
                                        if (groupTwo != null) {
                                            id = ViewIds.itemFourId;
                                            SettingItemView itemFour = ViewBindings.findChildViewById(root, id);
                                            if (itemFour != null) {
                                                id = ViewIds.groupThreeId;
                                                LinearLayout groupThree = ViewBindings.findChildViewById(root, id);
                                                if (groupThree != null) {
                                                    id = ViewIds.itemFiveId;
                                                    SettingItemView itemFive = ViewBindings.findChildViewById(root, id);
                                                    if (itemFive != null) {
                                                        id = ViewIds.itemSixId;
                                                        SettingItemView itemSix = ViewBindings.findChildViewById(root, id);
                                                        if (itemSix != null) {
                                                            id = ViewIds.itemSevenId;
                                                            SettingItemView itemSeven = ViewBindings.findChildViewById(root, id);
                                                            if (itemSeven != null) {
                                                                id = ViewIds.groupFourId;
                                                                LinearLayout groupFour = ViewBindings.findChildViewById(root, id);
                                                                if (groupFour != null) {
                                                                    id = ViewIds.toggleSwitchId;
                                                                    // The switch is only located here; its state is
                                                                    // neither read nor set, leaving that to whoever
                                                                    // holds the binding.
                                                                    AnimationSwitch toggleSwitch = ViewBindings.findChildViewById(root, id);
                                                                    if (toggleSwitch != null) {
                                                                        id = ViewIds.settingsFooterLayoutId;
                                                                        RelativeLayout footerLayout = ViewBindings.findChildViewById(root, id);
                                                                        if (footerLayout != null) {
                                                                            id = ViewIds.itemEightId;
                                                                            SettingItemView itemEight = ViewBindings.findChildViewById(root, id);
                                                                            if (itemEight != null) {
                                                                                id = ViewIds.itemNineId;
                                                                                SettingItemView itemNine = ViewBindings.findChildViewById(root, id);
                                                                                if (itemNine != null) {
                                                                                    // Arguments must follow the constructor's parameter
                                                                                    // order; many neighbours share a type, so a swap
                                                                                    // such as itemFive with itemSix would compile and
                                                                                    // bind the wrong views.
                                                                                    SettingsPageBinding2 binding = new SettingsPageBinding2(
                                                                                            (ConstraintLayout) root, titleText, subtitleText, itemOne, itemTwo,
                                                                                            groupOne, panelLayout, statusText, itemThree, groupTwo, itemFour,
                                                                                            groupThree, itemFive, itemSix, itemSeven, groupFour, toggleSwitch,
                                                                                            footerLayout, itemEight, itemNine);
                                                                                    // Exit precedes return, so the success path closes
                                                                                    // the trace entry opened above.
                                                                                    MethodTrace.exit(84375);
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
        // Reached from whichever nested check failed first; getResourceName renders the still-held
        // id as package:type/name for the message.
        NullPointerException exception = new NullPointerException(
                "Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        // Exit runs before throw so the failure path stays paired in the trace as well.
        MethodTrace.exit(84375);
        throw exception;
    }
}
