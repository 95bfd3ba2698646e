/*
 * Binds a settings screen whose LinearLayout root holds a title bar, a header section with three
 * texts, nine SettingItemView rows, a divider, and a footer layout with its text. inflate
 * delegates to inflateWithParent with no parent; inflateWithParent inflates
 * LayoutRes.settings_linear, attaches it if asked, and calls bind. bind resolves seventeen
 * children by ID in a fixed order. It builds the binding once every child is present, and
 * otherwise throws a NullPointerException naming the first absent ID.
 */
package app.ui.binding6;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.deviceadd.IdRes;
import app.res.ids4.LayoutRes;
import com.jaltatia.uifoundation.view.SettingItemView;
import com.jaltatia.uifoundation.view.TitleBar;
import tracelog.MethodTrace;

public final class SettingsLinearBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final LinearLayout headerLayout;

    @NonNull
    public final TextView firstText;

    @NonNull
    public final TextView secondText;

    @NonNull
    public final TextView thirdText;

    @NonNull
    public final TitleBar titleBar;

    @NonNull
    public final View dividerView;

    @NonNull
    public final SettingItemView firstItem;

    @NonNull
    public final SettingItemView secondItem;

    @NonNull
    public final SettingItemView thirdItem;

    @NonNull
    public final SettingItemView fourthItem;

    @NonNull
    public final SettingItemView fifthItem;

    @NonNull
    public final SettingItemView sixthItem;

    @NonNull
    public final LinearLayout footerLayout;

    @NonNull
    public final TextView footerText;

    @NonNull
    public final SettingItemView seventhItem;

    @NonNull
    public final SettingItemView eighthItem;

    @NonNull
    public final SettingItemView ninthItem;

    /**
     * Parameter order is mixed: seventhItem comes before dividerView, and titleBar comes last,
     * unlike the field order. Most parameters are SettingItemView, so a swapped argument compiles
     * and quietly binds the wrong row.
     */
    public SettingsLinearBinding(@NonNull LinearLayout rootLayout,
            @NonNull LinearLayout headerLayout, @NonNull TextView firstText,
            @NonNull TextView secondText, @NonNull TextView thirdText,
            @NonNull SettingItemView firstItem, @NonNull SettingItemView secondItem,
            @NonNull SettingItemView thirdItem, @NonNull SettingItemView fourthItem,
            @NonNull SettingItemView fifthItem, @NonNull SettingItemView sixthItem,
            @NonNull LinearLayout footerLayout, @NonNull TextView footerText,
            @NonNull SettingItemView seventhItem, @NonNull View dividerView,
            @NonNull SettingItemView eighthItem, @NonNull SettingItemView ninthItem,
            @NonNull TitleBar titleBar) {
        this.rootLayout = rootLayout;
        this.headerLayout = headerLayout;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.firstItem = firstItem;
        this.secondItem = secondItem;
        this.thirdItem = thirdItem;
        this.fourthItem = fourthItem;
        this.fifthItem = fifthItem;
        this.sixthItem = sixthItem;
        this.footerLayout = footerLayout;
        this.footerText = footerText;
        this.seventhItem = seventhItem;
        this.dividerView = dividerView;
        this.eighthItem = eighthItem;
        this.ninthItem = ninthItem;
        this.titleBar = titleBar;
    }

    /**
     * Implements ViewBinding by delegating to getRootLayout, between a matched MethodTrace enter
     * and exit.
     */
    @Override
    @NonNull
    public View getRoot() {
        MethodTrace.enter(70176);
        var v = getRootLayout();
        MethodTrace.exit(70176);
        return v;
    }

    @NonNull
    public LinearLayout getRootLayout() {
        return rootLayout;
    }

    /**
     * Inflating with a null parent means the root's layout_* attributes produce no layout params
     * until the view is added somewhere.
     */
    @NonNull
    public static SettingsLinearBinding inflate(@NonNull LayoutInflater inflater) {
        MethodTrace.enter(70111);
        var v = inflateWithParent(inflater, null, false);
        MethodTrace.exit(70111);
        return v;
    }

    /**
     * When attachToParent is true, parent must be non-null, because addView is called on it.
     */
    @NonNull
    public static SettingsLinearBinding inflateWithParent(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(70119);
        // Passing parent with attachToRoot false gives the root layout params from parent without
        // adding it; the explicit addView below does the attaching.
        var root = inflater.inflate(LayoutRes.settings_linear, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        var v = bind(root);
        MethodTrace.exit(70119);
        return v;
    }

    /**
     * Looks up the header, its three texts, six item rows, the footer layout and text, the seventh
     * row, the divider, the eighth and ninth rows, and the title bar, in that order. The first
     * null ends the labeled block with id still set to that child's ID.
     */
    @NonNull
    public static SettingsLinearBinding bind(@NonNull View rootView) {
        MethodTrace.enter(70171);
        // Breaks out to report the first required child view that is missing.
        int id;
        missingId: {
            id = IdRes.settings_header_layout;
            LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
            if (headerLayout == null) {
                break missingId;
            }

            id = IdRes.settings_first_text;
            TextView firstText = ViewBindings.findChildViewById(rootView, id);
            if (firstText == null) {
                break missingId;
            }

            id = IdRes.settings_second_text;
            TextView secondText = ViewBindings.findChildViewById(rootView, id);
            if (secondText == null) {
                break missingId;
            }

            id = IdRes.settings_third_text;
            TextView thirdText = ViewBindings.findChildViewById(rootView, id);
            if (thirdText == null) {
                break missingId;
            }

            id = IdRes.settings_first_item;
            SettingItemView firstItem = ViewBindings.findChildViewById(rootView, id);
            if (firstItem == null) {
                break missingId;
            }

            id = IdRes.settings_second_item;
            SettingItemView secondItem = ViewBindings.findChildViewById(rootView, id);
            if (secondItem == null) {
                break missingId;
            }

            id = IdRes.settings_third_item;
            SettingItemView thirdItem = ViewBindings.findChildViewById(rootView, id);
            if (thirdItem == null) {
                break missingId;
            }

            id = IdRes.settings_fourth_item;
            SettingItemView fourthItem = ViewBindings.findChildViewById(rootView, id);
            if (fourthItem == null) {
                break missingId;
            }

            id = IdRes.settings_fifth_item;
            SettingItemView fifthItem = ViewBindings.findChildViewById(rootView, id);
            if (fifthItem == null) {
                break missingId;
            }

            id = IdRes.settings_sixth_item;
            SettingItemView sixthItem = ViewBindings.findChildViewById(rootView, id);
            if (sixthItem == null) {
                break missingId;
            }

            id = IdRes.settings_footer_layout;
            LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
            if (footerLayout == null) {
                break missingId;
            }

            id = IdRes.settings_footer_text;
            TextView footerText = ViewBindings.findChildViewById(rootView, id);
            if (footerText == null) {
                break missingId;
            }

            // seventhItem is looked up before the divider, and the eighth and ninth items after
            // it, matching the constructor's parameter order.
            id = IdRes.settings_seventh_item;
            SettingItemView seventhItem = ViewBindings.findChildViewById(rootView, id);
            if (seventhItem == null) {
                break missingId;
            }

            id = IdRes.settings_divider_view;
            View dividerView = ViewBindings.findChildViewById(rootView, id);
            if (dividerView == null) {
                break missingId;
            }

            id = IdRes.settings_eighth_item;
            SettingItemView eighthItem = ViewBindings.findChildViewById(rootView, id);
            if (eighthItem == null) {
                break missingId;
            }

            id = IdRes.settings_ninth_item;
            SettingItemView ninthItem = ViewBindings.findChildViewById(rootView, id);
            if (ninthItem == null) {
                break missingId;
            }

            id = IdRes.settings_title_bar;
            // titleBar is checked last, so a layout missing both an item row and the title bar
            // reports the item row.
            TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            // The root is cast only after all seventeen lookups succeed. A root of the wrong type
            // fails here with ClassCastException.
            var v = new SettingsLinearBinding((LinearLayout) rootView,
                    headerLayout, firstText, secondText,
                    thirdText, firstItem,
                    secondItem, thirdItem,
                    fourthItem, fifthItem,
                    sixthItem, footerLayout,
                    footerText, seventhItem, dividerView,
                    eighthItem, ninthItem,
                    titleBar);
            MethodTrace.exit(70171);
            return v;
        }
        // Reached only through break. For example, if everything up to settings_footer_layout
        // resolves but settings_footer_text does not, id holds IdRes.settings_footer_text and its
        // full resource name is appended to the message.
        var missingId = rootView.getResources().getResourceName(id);
        var ex = new NullPointerException("Missing required view with ID: ".concat(missingId));
        // Exit is traced before the throw so the enter/exit pair stays matched on the failure
        // path.
        MethodTrace.exit(70171);
        throw ex;
    }
}
