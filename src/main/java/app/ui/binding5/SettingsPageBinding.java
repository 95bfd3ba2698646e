/*
 * Binds the settings-page layout, whose LinearLayout root holds thirty-two required children. Most
 * are plain widgets, but six are included sub-layouts: two are wrapped by HeaderBarBinding.bind
 * and four by StatsBinding.bind. Those nested bindings are stored instead of their root views, so
 * callers work with them rather than with raw views. inflate builds the tree from
 * LayoutIds.settingsPage, attaches it on request and calls bind. bind walks the ids in a fixed
 * order and throws a NullPointerException naming the first one missing. Field declarations follow
 * no particular order; only the constructor and bind share one.
 */
package app.ui.binding5;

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

import com.jaltatia.uifoundation.view.TitleBar;

import app.deviceadd.IdRes;
import app.deviceadd.LayoutIds;
import tracelog.MethodTrace;

public final class SettingsPageBinding implements ViewBinding {
    /**
     * The page root. bind casts the view it is given to LinearLayout, so the layout's top element
     * must be one.
     */
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final TextView actionText;

    @NonNull
    public final LinearLayout actionLayout;

    @NonNull
    public final LinearLayout sectionThreeLayout;

    @NonNull
    public final TextView labelFour;

    @NonNull
    public final TextView labelThree;

    @NonNull
    public final TextView valueFour;

    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final LinearLayout sectionLayout;

    @NonNull
    public final TextView valueThree;

    @NonNull
    public final LinearLayout sectionOneLayout;

    @NonNull
    public final TextView valueFive;

    @NonNull
    public final TitleBar toolbar;

    /**
     * A nested binding, not a view. bind finds the included view by IdRes.settingsSecondSwitch and
     * passes it to StatsBinding.bind.
     */
    @NonNull
    public final StatsBinding secondSwitch;

    @NonNull
    public final LinearLayout sectionTwoLayout;

    /**
     * A nested binding built by HeaderBarBinding.bind from the view found under
     * IdRes.settingsSecondItem.
     */
    @NonNull
    public final HeaderBarBinding secondItem;

    @NonNull
    public final LinearLayout itemsLayout;

    /**
     * Found directly under the root by its own id, separately from the nested StatsBinding held in
     * secondSwitch.
     */
    @NonNull
    public final ImageView secondSwitchIcon;

    @NonNull
    public final StatsBinding thirdSwitch;

    @NonNull
    public final ImageView thirdSwitchIcon;

    @NonNull
    public final TextView labelOne;

    @NonNull
    public final StatsBinding fourthSwitch;

    @NonNull
    public final TextView valueOne;

    /**
     * Like the other three switches, this is the result of StatsBinding.bind on an included view,
     * so a null check on the included view happens before it is built.
     */
    @NonNull
    public final StatsBinding firstSwitch;

    /**
     * Built by HeaderBarBinding.bind from the view under IdRes.settingsFirstItem, which bind
     * checks for before it checks the second item.
     */
    @NonNull
    public final HeaderBarBinding firstItem;

    @NonNull
    public final ImageView firstSwitchIcon;

    @NonNull
    public final TextView headerText;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView valueTwo;

    @NonNull
    public final ImageView fourthSwitchIcon;

    @NonNull
    public final TextView labelTwo;

    @NonNull
    public final TextView itemText;

    /**
     * Thirty-three parameters in the lookup order used by bind. Fourteen TextView and six child
     * LinearLayout parameters share types, so a swapped pair still compiles but binds the wrong
     * view to a field.
     */
    public SettingsPageBinding(@NonNull LinearLayout root,
            @NonNull TextView headerText,
            @NonNull LinearLayout sectionLayout,
            @NonNull TextView titleText,
            @NonNull TextView subtitleText,
            @NonNull TitleBar toolbar,
            @NonNull HeaderBarBinding firstItem,
            @NonNull HeaderBarBinding secondItem,
            @NonNull LinearLayout itemsLayout,
            @NonNull TextView itemText,
            @NonNull LinearLayout actionLayout,
            @NonNull TextView actionText,
            @NonNull ScrollView scrollView,
            @NonNull StatsBinding firstSwitch,
            @NonNull ImageView firstSwitchIcon,
            @NonNull StatsBinding secondSwitch,
            @NonNull ImageView secondSwitchIcon,
            @NonNull StatsBinding thirdSwitch,
            @NonNull ImageView thirdSwitchIcon,
            @NonNull StatsBinding fourthSwitch,
            @NonNull ImageView fourthSwitchIcon,
            @NonNull TextView labelOne,
            @NonNull TextView labelTwo,
            @NonNull TextView labelThree,
            @NonNull TextView labelFour,
            @NonNull LinearLayout sectionOneLayout,
            @NonNull LinearLayout sectionTwoLayout,
            @NonNull LinearLayout sectionThreeLayout,
            @NonNull TextView valueOne,
            @NonNull TextView valueTwo,
            @NonNull TextView valueThree,
            @NonNull TextView valueFour,
            @NonNull TextView valueFive) {
        this.root = root;
        this.headerText = headerText;
        this.sectionLayout = sectionLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.toolbar = toolbar;
        this.firstItem = firstItem;
        this.secondItem = secondItem;
        this.itemsLayout = itemsLayout;
        this.itemText = itemText;
        this.actionLayout = actionLayout;
        this.actionText = actionText;
        this.scrollView = scrollView;
        this.firstSwitch = firstSwitch;
        this.firstSwitchIcon = firstSwitchIcon;
        this.secondSwitch = secondSwitch;
        this.secondSwitchIcon = secondSwitchIcon;
        this.thirdSwitch = thirdSwitch;
        this.thirdSwitchIcon = thirdSwitchIcon;
        this.fourthSwitch = fourthSwitch;
        this.fourthSwitchIcon = fourthSwitchIcon;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.labelThree = labelThree;
        this.labelFour = labelFour;
        this.sectionOneLayout = sectionOneLayout;
        this.sectionTwoLayout = sectionTwoLayout;
        this.sectionThreeLayout = sectionThreeLayout;
        this.valueOne = valueOne;
        this.valueTwo = valueTwo;
        this.valueThree = valueThree;
        this.valueFour = valueFour;
        this.valueFive = valueFive;
    }

    /**
     * Returns the LinearLayout root as a View for the ViewBinding contract. getRootLayout returns
     * the same object with its concrete type.
     */
    @Override
    @NonNull
    public View getRoot() {
        MethodTrace.enter(24190);
        LinearLayout rootLayout = getRootLayout();
        MethodTrace.exit(24190);
        return rootLayout;
    }

    @NonNull
    public LinearLayout getRootLayout() {
        return root;
    }

    @NonNull
    public static SettingsPageBinding inflate(@NonNull LayoutInflater inflater) {
        MethodTrace.enter(24122);
        // Delegates with no parent and no attach, so the root comes back unattached and without
        // parent layout parameters.
        SettingsPageBinding settingsPageBinding = inflate(inflater, null, false);
        MethodTrace.exit(24122);
        return settingsPageBinding;
    }

    @NonNull
    public static SettingsPageBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup parent, boolean attachToRoot) {
        MethodTrace.enter(24125);
        // The parent is passed so the inflater can build layout parameters for the root. Attaching
        // is handled by the branch below.
        View root = inflater.inflate(LayoutIds.settingsPage, parent, false);
        // attachToRoot true requires a non-null parent, since addView is called on it with no
        // check.
        if (attachToRoot) {
            parent.addView(root);
        }
        // bind runs after any attach, so on a missing id the root stays inside the parent when the
        // exception propagates.
        SettingsPageBinding settingsPageBinding = bind(root);
        MethodTrace.exit(24125);
        return settingsPageBinding;
    }

    @NonNull
    public static SettingsPageBinding bind(@NonNull View rootView) {
        MethodTrace.enter(24186);
        // A missing child view leaves the block with its id for the error below.
        int id;
        missingId: {
            // Lookups run in constructor order. When several ids are absent, only the first one
            // reached is reported.
            id = IdRes.settingsHeaderText;
            TextView headerText = ViewBindings.findChildViewById(rootView, id);
            if (headerText == null) {
                break missingId;
            }

            id = IdRes.settingsSectionLayout;
            LinearLayout sectionLayout = ViewBindings.findChildViewById(rootView, id);
            if (sectionLayout == null) {
                break missingId;
            }

            id = IdRes.settingsTitleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = IdRes.settingsSubtitleText;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = IdRes.settingsToolbar;
            TitleBar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = IdRes.settingsFirstItem;
            // The included view is fetched as a plain View and handed on to HeaderBarBinding.bind,
            // so its type is not checked here.
            View firstItemView = ViewBindings.findChildViewById(rootView, id);
            if (firstItemView == null) {
                break missingId;
            }
            // Runs only after the null check above, so the nested bind never receives null from
            // this lookup. Any exception it throws leaves bind directly, without the missing-id
            // message built below.
            HeaderBarBinding firstItem = HeaderBarBinding.bind(firstItemView);

            id = IdRes.settingsSecondItem;
            View secondItemView = ViewBindings.findChildViewById(rootView, id);
            if (secondItemView == null) {
                break missingId;
            }
            HeaderBarBinding secondItem = HeaderBarBinding.bind(secondItemView);

            id = IdRes.settingsItemsLayout;
            LinearLayout itemsLayout = ViewBindings.findChildViewById(rootView, id);
            if (itemsLayout == null) {
                break missingId;
            }

            id = IdRes.settingsItemText;
            TextView itemText = ViewBindings.findChildViewById(rootView, id);
            if (itemText == null) {
                break missingId;
            }

            id = IdRes.settingsActionLayout;
            LinearLayout actionLayout = ViewBindings.findChildViewById(rootView, id);
            if (actionLayout == null) {
                break missingId;
            }

            id = IdRes.settingsActionText;
            TextView actionText = ViewBindings.findChildViewById(rootView, id);
            if (actionText == null) {
                break missingId;
            }

            id = IdRes.settingsScrollView;
            ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = IdRes.settingsFirstSwitch;
            // The same pattern as the header items: the included view is fetched untyped and
            // converted into a nested StatsBinding.
            View firstSwitchView = ViewBindings.findChildViewById(rootView, id);
            if (firstSwitchView == null) {
                break missingId;
            }
            // Each nested bind runs before the next lookup, so a failure inside it stops every
            // lookup that follows.
            StatsBinding firstSwitch = StatsBinding.bind(firstSwitchView);

            id = IdRes.settingsFirstSwitchIcon;
            // Each switch icon is checked right after its switch. If both are absent, the error
            // names the switch id.
            ImageView firstSwitchIcon = ViewBindings.findChildViewById(rootView, id);
            if (firstSwitchIcon == null) {
                break missingId;
            }

            id = IdRes.settingsSecondSwitch;
            View secondSwitchView = ViewBindings.findChildViewById(rootView, id);
            if (secondSwitchView == null) {
                break missingId;
            }
            StatsBinding secondSwitch = StatsBinding.bind(secondSwitchView);

            id = IdRes.settingsSecondSwitchIcon;
            ImageView secondSwitchIcon = ViewBindings.findChildViewById(rootView, id);
            if (secondSwitchIcon == null) {
                break missingId;
            }

            id = IdRes.settingsThirdSwitch;
            View thirdSwitchView = ViewBindings.findChildViewById(rootView, id);
            if (thirdSwitchView == null) {
                break missingId;
            }
            StatsBinding thirdSwitch = StatsBinding.bind(thirdSwitchView);

            id = IdRes.settingsThirdSwitchIcon;
            ImageView thirdSwitchIcon = ViewBindings.findChildViewById(rootView, id);
            if (thirdSwitchIcon == null) {
                break missingId;
            }

            id = IdRes.settingsFourthSwitch;
            View fourthSwitchView = ViewBindings.findChildViewById(rootView, id);
            if (fourthSwitchView == null) {
                break missingId;
            }
            StatsBinding fourthSwitch = StatsBinding.bind(fourthSwitchView);

            id = IdRes.settingsFourthSwitchIcon;
            ImageView fourthSwitchIcon = ViewBindings.findChildViewById(rootView, id);
            if (fourthSwitchIcon == null) {
                break missingId;
            }

            id = IdRes.settingsLabelOne;
            // All four labels are checked before the section layouts and values. If
            // settingsLabelTwo and settingsValueOne are both missing, the message names
            // settingsLabelTwo.
            TextView labelOne = ViewBindings.findChildViewById(rootView, id);
            if (labelOne == null) {
                break missingId;
            }

            id = IdRes.settingsLabelTwo;
            TextView labelTwo = ViewBindings.findChildViewById(rootView, id);
            if (labelTwo == null) {
                break missingId;
            }

            id = IdRes.settingsLabelThree;
            TextView labelThree = ViewBindings.findChildViewById(rootView, id);
            if (labelThree == null) {
                break missingId;
            }

            id = IdRes.settingsLabelFour;
            TextView labelFour = ViewBindings.findChildViewById(rootView, id);
            if (labelFour == null) {
                break missingId;
            }

            id = IdRes.settingsSectionOneLayout;
            LinearLayout sectionOneLayout = ViewBindings.findChildViewById(rootView, id);
            if (sectionOneLayout == null) {
                break missingId;
            }

            id = IdRes.settingsSectionTwoLayout;
            LinearLayout sectionTwoLayout = ViewBindings.findChildViewById(rootView, id);
            if (sectionTwoLayout == null) {
                break missingId;
            }

            id = IdRes.settingsSectionThreeLayout;
            LinearLayout sectionThreeLayout = ViewBindings.findChildViewById(rootView, id);
            if (sectionThreeLayout == null) {
                break missingId;
            }

            id = IdRes.settingsValueOne;
            TextView valueOne = ViewBindings.findChildViewById(rootView, id);
            if (valueOne == null) {
                break missingId;
            }

            id = IdRes.settingsValueTwo;
            TextView valueTwo = ViewBindings.findChildViewById(rootView, id);
            if (valueTwo == null) {
                break missingId;
            }

            id = IdRes.settingsValueThree;
            TextView valueThree = ViewBindings.findChildViewById(rootView, id);
            if (valueThree == null) {
                break missingId;
            }

            id = IdRes.settingsValueFour;
            TextView valueFour = ViewBindings.findChildViewById(rootView, id);
            if (valueFour == null) {
                break missingId;
            }

            id = IdRes.settingsValueFive;
            TextView valueFive = ViewBindings.findChildViewById(rootView, id);
            if (valueFive == null) {
                break missingId;
            }

            // The cast to LinearLayout runs only after all thirty-two lookups and the six nested
            // binds succeed. Arguments repeat the lookup order exactly.
            SettingsPageBinding settingsPageBinding = new SettingsPageBinding((LinearLayout) rootView,
                    headerText, sectionLayout, titleText, subtitleText, toolbar, firstItem, secondItem,
                    itemsLayout, itemText, actionLayout, actionText, scrollView,
                    firstSwitch, firstSwitchIcon, secondSwitch, secondSwitchIcon,
                    thirdSwitch, thirdSwitchIcon, fourthSwitch, fourthSwitchIcon,
                    labelOne, labelTwo, labelThree, labelFour,
                    sectionOneLayout, sectionTwoLayout, sectionThreeLayout,
                    valueOne, valueTwo, valueThree, valueFour, valueFive);
            MethodTrace.exit(24186);
            return settingsPageBinding;
        }
        // The id left in id is the last one assigned before the break. For an included sub-layout
        // that is the include's own id, never an id inside it.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException e = new NullPointerException("Missing required view with ID: ".concat(missingId));
        // Exit is traced before the throw so the enter at the top of bind stays paired on the
        // failure path.
        MethodTrace.exit(24186);
        throw e;
    }
}
