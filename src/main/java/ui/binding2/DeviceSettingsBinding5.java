/*
 * Binds the device_settings_5 layout to typed fields, so callers reach each child view without
 * doing their own lookups. inflate builds the view tree from R.layout.device_settings_5, can
 * attach it to a parent, and then passes it to bind; bind can also be called by itself on a tree
 * inflated elsewhere. bind resolves the required children by ID in a fixed order. As soon as one
 * is absent, it throws a NullPointerException naming that ID. Only when every lookup succeeds does
 * it call the constructor, which stores the results in final fields, and getRoot hands back the
 * outer LinearLayout to satisfy the ViewBinding contract.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.tpdevicesettingimplmodule.ui.SettingChannelTabSelectView;
import com.jaltatia.uifoundation.view.SettingItemView;
import com.jaltatia.ipc.R;
import tracelog.MethodTrace;

/**
 * Each public final field refers to one view inside the inflated tree, or to the nested binding
 * for the included section. When an instance is built by bind, every field is non-null, because
 * bind throws before reaching the constructor if any lookup returns null.
 */
public final class DeviceSettingsBinding5 implements ViewBinding {
    /**
     * The SettingItemView with ID alert_item_three. Its declaration sits apart from the other
     * fields, but the constructor assigns it from settingItemView14, right after alertItemOne and
     * alertItemTwo.
     */
    public final SettingItemView alertItemThree;

    /**
     * The outer view of the layout, and the only field not found by ID: bind casts the view it was
     * given to LinearLayout, so the layout's top element must be a LinearLayout. getRoot and
     * getRootLayout both return it.
     */
    public final LinearLayout rootLayout;
    /**
     * SettingItemViews found under alert_item_one and alert_item_two; together with
     * alertItemThree, they are the three items bind looks up right after alertTitle.
     */
    public final SettingItemView alertItemOne;
    public final SettingItemView alertItemTwo;
    /**
     * The LinearLayout found under alert_layout, looked up before alertTitle and the alert items.
     * bind checks only that each ID exists somewhere below the root, not that the items sit inside
     * this layout.
     */
    public final LinearLayout alertLayout;
    public final TextView alertTitle;
    /**
     * Channel items bound from channel_item_one and channel_item_two, looked up after channelTitle
     * and before channelSubLayout.
     */
    public final SettingItemView channelItemOne;
    public final SettingItemView channelItemTwo;
    /**
     * channelLayout and channelSubLayout come from separate lookups, channel_layout and
     * channel_sub_layout; nothing here requires one to be nested in the other.
     */
    public final LinearLayout channelLayout;
    public final LinearLayout channelSubLayout;
    public final TextView channelSubTitle;
    /**
     * Found under channel_tab_selector and cast to SettingChannelTabSelectView. If the layout
     * element under that ID is changed to a class that is not this type, bind fails with
     * ClassCastException at the cast rather than with the missing-view exception.
     */
    public final SettingChannelTabSelectView channelTabSelector;
    public final TextView channelTitle;
    /**
     * The detail fields are declared in the order of their names (five, four, one, three, two).
     * The constructor fills them in numeric order from settingItemView2 through settingItemView6,
     * matching detail_item_one through detail_item_five in bind.
     */
    public final SettingItemView detailItemFive;
    public final SettingItemView detailItemFour;
    public final SettingItemView detailItemOne;
    public final SettingItemView detailItemThree;
    public final SettingItemView detailItemTwo;
    /**
     * The LinearLayout under details_layout; in bind it is found right after statusItem and before
     * the five detail items.
     */
    public final LinearLayout detailsLayout;
    /**
     * The LinearLayout under footer_layout, which is the last lookup in bind. A tree that lacks
     * only this ID still fails, but only after every other lookup has succeeded.
     */
    public final LinearLayout footerLayout;
    /**
     * Motion items bound from motion_item_one, motion_item_two and motion_item_three, all looked
     * up after motionLayout.
     */
    public final SettingItemView motionItemOne;
    public final SettingItemView motionItemThree;
    public final SettingItemView motionItemTwo;
    public final LinearLayout motionLayout;
    /**
     * The Button under primary_button, which is the first lookup in bind. A view tree missing all
     * the children therefore reports primary_button in the exception message.
     */
    public final Button primaryButton;
    /**
     * The LinearLayout under controls_layout. bind looks it up between secondary_button and
     * tertiary_button, and the constructor also receives it as the fourth argument, after the
     * first two buttons.
     */
    public final LinearLayout controlsLayout;
    /**
     * The LinearLayout under list_container, found after titleText and before mainRecyclerView.
     */
    public final LinearLayout listContainer;
    /**
     * The LinearLayout under record_layout. In bind it is followed by the three record items and
     * then the four storage items, which have no layout field of their own in this class.
     */
    public final LinearLayout recordLayout;
    public final SettingItemView recordItemOne;
    public final SettingItemView recordItemThree;
    public final SettingItemView recordItemTwo;
    /**
     * The single SettingItemView under schedule_item, looked up right after scheduleLayout.
     */
    public final SettingItemView scheduleItem;
    public final LinearLayout scheduleLayout;
    /**
     * There are four section blocks, each with a layout and a title TextView. In bind, each
     * section's layout is looked up before its title.
     */
    public final LinearLayout sectionFourLayout;
    public final TextView sectionFourTitle;
    public final LinearLayout sectionOneLayout;
    public final TextView sectionOneTitle;
    public final LinearLayout sectionThreeLayout;
    public final TextView sectionThreeTitle;
    /**
     * The RecyclerView under section_two_recycler_view. Neither bind nor the constructor sets an
     * adapter or layout manager on it, so code that uses this binding has to do so.
     */
    public final RecyclerView sectionTwoRecyclerView;
    public final LinearLayout sectionTwoLayout;
    public final TextView sectionTwoTitle;
    /**
     * The Button under secondary_button, which is the second lookup in bind.
     */
    public final Button secondaryButton;
    /**
     * The SettingItemView under status_item, found right after the included status section. It is
     * a field of its own, separate from anything reached through includedStatusBinding.
     */
    public final SettingItemView statusItem;
    public final Button tertiaryButton;
    /**
     * The TextView under title_text, looked up after all four buttons and the controls layout.
     */
    public final TextView titleText;
    /**
     * advancedLayout and advancedSubLayout come from advanced_layout and advanced_sub_layout, and
     * bind looks up the two advanced items right after them.
     */
    public final LinearLayout advancedLayout;
    public final LinearLayout advancedSubLayout;
    public final SettingItemView advancedItemOne;
    public final SettingItemView advancedItemTwo;
    /**
     * The Button under quaternary_button, the fifth lookup, just before titleText.
     */
    public final Button quaternaryButton;
    /**
     * Binding for the included section. bind finds the view with ID included_status and hands it
     * to SettingsListBinding.bind, so views inside that section are reached through this object
     * rather than through fields of this class.
     */
    public final SettingsListBinding includedStatusBinding;
    /**
     * Storage items from storage_item_one through storage_item_four; the constructor fills them
     * from settingItemView21 through settingItemView24.
     */
    public final SettingItemView storageItemFour;
    public final SettingItemView storageItemOne;
    public final SettingItemView storageItemThree;
    public final SettingItemView storageItemTwo;

    /**
     * The RecyclerView under main_recycler_view, found after listContainer. Like
     * sectionTwoRecyclerView, it comes back from bind with no adapter or layout manager set by
     * this class.
     */
    public final RecyclerView mainRecyclerView;

    /**
     * Stores each argument in its field and does nothing else: it makes no lookups and no null
     * checks. Arguments are matched by position, so bind must pass them in exactly this order.
     * Swapping two arguments of the same type, such as button and button2, still compiles but
     * binds the wrong views.
     */
    public DeviceSettingsBinding5(LinearLayout linearLayout, Button button, Button button2, LinearLayout linearLayout2, Button button3, Button button4, TextView textView, LinearLayout linearLayout3, RecyclerView recyclerView, LinearLayout linearLayout4, TextView textView2, RecyclerView recyclerView2, LinearLayout linearLayout5, TextView textView3, LinearLayout linearLayout6, TextView textView4, LinearLayout linearLayout7, TextView textView5, SettingsListBinding settingsListBinding, SettingItemView settingItemView, LinearLayout linearLayout8, SettingItemView settingItemView2, SettingItemView settingItemView3, SettingItemView settingItemView4, SettingItemView settingItemView5, SettingItemView settingItemView6, LinearLayout linearLayout9, LinearLayout linearLayout10, SettingItemView settingItemView7, SettingItemView settingItemView8, LinearLayout linearLayout11, SettingItemView settingItemView9, LinearLayout linearLayout12, SettingChannelTabSelectView settingChannelTabSelectView, TextView textView6, SettingItemView settingItemView10, SettingItemView settingItemView11, LinearLayout linearLayout13, TextView textView7, LinearLayout linearLayout14, TextView textView8, SettingItemView settingItemView12, SettingItemView settingItemView13, SettingItemView settingItemView14, LinearLayout linearLayout15, SettingItemView settingItemView15, SettingItemView settingItemView16, SettingItemView settingItemView17, LinearLayout linearLayout16, SettingItemView settingItemView18, SettingItemView settingItemView19, SettingItemView settingItemView20, SettingItemView settingItemView21, SettingItemView settingItemView22, SettingItemView settingItemView23, SettingItemView settingItemView24, LinearLayout linearLayout17) {
        // The root is the first parameter; bind fills it with the view it was called on, cast to
        // LinearLayout.
        this.rootLayout = linearLayout;
        this.primaryButton = button;
        this.secondaryButton = button2;
        // bind's local linearLayout (controls_layout) arrives here as linearLayout2. Every
        // LinearLayout after the root is shifted by one in the same way, ending with bind's
        // linearLayout16 arriving as linearLayout17 for footerLayout.
        this.controlsLayout = linearLayout2;
        this.tertiaryButton = button3;
        this.quaternaryButton = button4;
        this.titleText = textView;
        this.listContainer = linearLayout3;
        this.mainRecyclerView = recyclerView;
        this.sectionOneLayout = linearLayout4;
        this.sectionOneTitle = textView2;
        this.sectionTwoRecyclerView = recyclerView2;
        this.sectionTwoLayout = linearLayout5;
        this.sectionTwoTitle = textView3;
        this.sectionThreeLayout = linearLayout6;
        this.sectionThreeTitle = textView4;
        this.sectionFourLayout = linearLayout7;
        this.sectionFourTitle = textView5;
        // The nested binding is stored as a whole object; its views are not copied into fields of
        // this class.
        this.includedStatusBinding = settingsListBinding;
        this.statusItem = settingItemView;
        this.detailsLayout = linearLayout8;
        this.detailItemOne = settingItemView2;
        this.detailItemTwo = settingItemView3;
        this.detailItemThree = settingItemView4;
        this.detailItemFour = settingItemView5;
        this.detailItemFive = settingItemView6;
        this.advancedLayout = linearLayout9;
        this.advancedSubLayout = linearLayout10;
        this.advancedItemOne = settingItemView7;
        this.advancedItemTwo = settingItemView8;
        this.scheduleLayout = linearLayout11;
        this.scheduleItem = settingItemView9;
        // channelLayout, channelTabSelector and channelTitle are assigned in the same order in
        // which bind looks up channel_layout, channel_tab_selector and channel_title.
        this.channelLayout = linearLayout12;
        this.channelTabSelector = settingChannelTabSelectView;
        this.channelTitle = textView6;
        this.channelItemOne = settingItemView10;
        this.channelItemTwo = settingItemView11;
        this.channelSubLayout = linearLayout13;
        this.channelSubTitle = textView7;
        this.alertLayout = linearLayout14;
        this.alertTitle = textView8;
        this.alertItemOne = settingItemView12;
        this.alertItemTwo = settingItemView13;
        this.alertItemThree = settingItemView14;
        this.motionLayout = linearLayout15;
        this.motionItemOne = settingItemView15;
        this.motionItemTwo = settingItemView16;
        this.motionItemThree = settingItemView17;
        this.recordLayout = linearLayout16;
        this.recordItemOne = settingItemView18;
        this.recordItemTwo = settingItemView19;
        this.recordItemThree = settingItemView20;
        // The storage items follow recordItemThree directly. Unlike most groups, no LinearLayout
        // parameter precedes them.
        this.storageItemOne = settingItemView21;
        this.storageItemTwo = settingItemView22;
        this.storageItemThree = settingItemView23;
        this.storageItemFour = settingItemView24;
        // footerLayout is the last parameter, matching the last lookup in bind.
        this.footerLayout = linearLayout17;
    }

    /**
     * Resolves every required child of view by ID, in a fixed order, and returns a binding that
     * holds them. Each lookup sits in an if that guards all later lookups, so the first null ends
     * the chain; control then falls past the nested blocks to the code that throws. view must be
     * the layout's root and must be a LinearLayout.
     */
    public static DeviceSettingsBinding5 bind(View view) {
        // i10 is set to each ID just before that ID is looked up. When a lookup returns null, i10
        // therefore still holds the failing ID, which the throw path turns into a resource name.
        int i10;
        // Declared up front because it is assigned inside the condition that checks
        // section_four_title, not in a statement of its own.
        View statusView;
        // This enter is matched by an exit with the same number on both the return path and the
        // throw path.
        MethodTrace.enter(84147);
        i10 = R.id.primary_button;
        // findChildViewById searches below view for the ID and returns null if it is absent. The
        // result is cast to Button, so an element of another class under this ID throws
        // ClassCastException instead of reaching the null check.
        Button button = (Button) ViewBindings.findChildViewById(view, i10);
        // Example: if primary_button exists but secondary_button does not, this test passes and
        // the next one fails. i10 is left at R.id.secondary_button, and the exception names that
        // ID.
        if (button != null) {
            i10 = R.id.secondary_button;
            Button button2 = (Button) ViewBindings.findChildViewById(view, i10);
            if (button2 != null) {
                i10 = R.id.controls_layout;
                // Looked up third, between the second and third buttons, and passed on to the
                // constructor as the fourth argument, after the first two buttons.
                LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, i10);
                if (linearLayout != null) {
                    i10 = R.id.tertiary_button;
                    Button button3 = (Button) ViewBindings.findChildViewById(view, i10);
                    if (button3 != null) {
                        i10 = R.id.quaternary_button;
                        Button button4 = (Button) ViewBindings.findChildViewById(view, i10);
                        if (button4 != null) {
                            i10 = R.id.title_text;
                            TextView textView = (TextView) ViewBindings.findChildViewById(view, i10);
                            if (textView != null) {
                                i10 = R.id.list_container;
                                LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(view, i10);
                                if (linearLayout2 != null) {
                                    i10 = R.id.main_recycler_view;
                                    // Cast to RecyclerView; a RecyclerView subclass in the layout
                                    // passes, but any other class under main_recycler_view fails
                                    // here.
                                    RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, i10);
                                    if (recyclerView != null) {
                                        i10 = R.id.section_one_layout;
                                        LinearLayout linearLayout3 = (LinearLayout) ViewBindings.findChildViewById(view, i10);
                                        if (linearLayout3 != null) {
                                            i10 = R.id.section_one_title;
                                            TextView textView2 = (TextView) ViewBindings.findChildViewById(view, i10);
                                            if (textView2 != null) {
                                                i10 = R.id.section_two_recycler_view;
                                                // Section two's RecyclerView is looked up before
                                                // that section's layout and title. It is the only
                                                // section with three lookups.
                                                RecyclerView recyclerView2 = (RecyclerView) ViewBindings.findChildViewById(view, i10);
                                                if (recyclerView2 != null) {
                                                    i10 = R.id.section_two_layout;
                                                    LinearLayout linearLayout4 = (LinearLayout) ViewBindings.findChildViewById(view, i10);
                                                    if (linearLayout4 != null) {
                                                        i10 = R.id.section_two_title;
                                                        TextView textView3 = (TextView) ViewBindings.findChildViewById(view, i10);
                                                        if (textView3 != null) {
                                                            i10 = R.id.section_three_layout;
                                                            LinearLayout linearLayout5 = (LinearLayout) ViewBindings.findChildViewById(view, i10);
                                                            if (linearLayout5 != null) {
                                                                i10 = R.id.section_three_title;
                                                                TextView textView4 = (TextView) ViewBindings.findChildViewById(view, i10);
                                                                if (textView4 != null) {
                                                                    i10 = R.id.section_four_layout;
                                                                    LinearLayout linearLayout6 = (LinearLayout) ViewBindings.findChildViewById(view, i10);
                                                                    if (linearLayout6 != null) {
                                                                        i10 = R.id.section_four_title;
                                                                        TextView textView5 = (TextView) ViewBindings.findChildViewById(view, i10);
                                                                        // Two lookups share one test. Because &&
                                                                        // short-circuits, the assignment i10 =
                                                                        // R.id.included_status runs only when textView5 is
                                                                        // non-null. If section_four_title is missing, i10
                                                                        // still holds that ID and the message names it; if
                                                                        // only included_status is missing, i10 holds
                                                                        // included_status instead.
                                                                        if (textView5 != null && (statusView = ViewBindings.findChildViewById(view, (i10 = R.id.included_status))) != null) {
                                                                            // The included subtree is bound by
                                                                            // SettingsListBinding.bind, which is called with
                                                                            // statusView rather than view. Any exception it
                                                                            // throws propagates out of this method before the
                                                                            // lookups below run.
                                                                            SettingsListBinding bind = SettingsListBinding.bind(statusView);
                                                                            i10 = R.id.status_item;
                                                                            // Looked up from view again, not from statusView, so
                                                                            // status_item is searched across the whole tree
                                                                            // below the root.
                                                                            SettingItemView settingItemView = (SettingItemView) ViewBindings.findChildViewById(view, i10);
                                                                            if (settingItemView != null) {
                                                                                i10 = R.id.details_layout;
                                                                                LinearLayout linearLayout7 = (LinearLayout) ViewBindings.findChildViewById(view, i10);
                                                                                if (linearLayout7 != null) {
                                                                                    i10 = R.id.detail_item_one;
                                                                                    SettingItemView settingItemView2 = (SettingItemView) ViewBindings.findChildViewById(view, i10);
                                                                                    if (settingItemView2 != null) {
                                                                                        i10 = R.id.detail_item_two;
                                                                                        SettingItemView settingItemView3 = (SettingItemView) ViewBindings.findChildViewById(view, i10);
                                                                                        if (settingItemView3 != null) {
                                                                                            i10 = R.id.detail_item_three;
                                                                                            SettingItemView settingItemView4 = (SettingItemView) ViewBindings.findChildViewById(view, i10);
                                                                                            if (settingItemView4 != null) {
                                                                                                i10 = R.id.detail_item_four;
                                                                                                SettingItemView settingItemView5 = (SettingItemView) ViewBindings.findChildViewById(view, i10);
                                                                                                if (settingItemView5 != null) {
                                                                                                    i10 = R.id.detail_item_five;
                                                                                                    SettingItemView settingItemView6 = (SettingItemView) ViewBindings.findChildViewById(view, i10);
                                                                                                    if (settingItemView6 != null) {
                                                                                                        i10 = R.id.advanced_layout;
                                                                                                        // advanced_layout and advanced_sub_layout are two
                                                                                                        // independent lookups; how they are nested in the
                                                                                                        // layout is not checked.
                                                                                                        LinearLayout linearLayout8 = (LinearLayout) ViewBindings.findChildViewById(view, i10);
                                                                                                        if (linearLayout8 != null) {
                                                                                                            i10 = R.id.advanced_sub_layout;
                                                                                                            LinearLayout linearLayout9 = (LinearLayout) ViewBindings.findChildViewById(view, i10);
                                                                                                            if (linearLayout9 != null) {
                                                                                                                i10 = R.id.advanced_item_one;
                                                                                                                SettingItemView settingItemView7 = (SettingItemView) ViewBindings.findChildViewById(view, i10);
                                                                                                                if (settingItemView7 != null) {
                                                                                                                    i10 = R.id.advanced_item_two;
                                                                                                                    SettingItemView settingItemView8 = (SettingItemView) ViewBindings.findChildViewById(view, i10);
                                                                                                                    if (settingItemView8 != null) {
                                                                                                                        i10 = R.id.schedule_layout;
                                                                                                                        LinearLayout linearLayout10 = (LinearLayout) ViewBindings.findChildViewById(view, i10);
                                                                                                                        if (linearLayout10 != null) {
                                                                                                                            i10 = R.id.schedule_item;
                                                                                                                            SettingItemView settingItemView9 = (SettingItemView) ViewBindings.findChildViewById(view, i10);
                                                                                                                            if (settingItemView9 != null) {
                                                                                                                                i10 = R.id.channel_layout;
                                                                                                                                LinearLayout linearLayout11 = (LinearLayout) ViewBindings.findChildViewById(view, i10);
                                                                                                                                if (linearLayout11 != null) {
                                                                                                                                    i10 = R.id.channel_tab_selector;
                                                                                                                                    // The only SettingChannelTabSelectView lookup; the
                                                                                                                                    // cast requires that class, or a subclass of it,
                                                                                                                                    // under channel_tab_selector.
                                                                                                                                    SettingChannelTabSelectView settingChannelTabSelectView = (SettingChannelTabSelectView) ViewBindings.findChildViewById(view, i10);
                                                                                                                                    if (settingChannelTabSelectView != null) {
                                                                                                                                        i10 = R.id.channel_title;
                                                                                                                                        TextView textView6 = (TextView) ViewBindings.findChildViewById(view, i10);
                                                                                                                                        if (textView6 != null) {
                                                                                                                                            i10 = R.id.channel_item_one;
                                                                                                                                            SettingItemView settingItemView10 = (SettingItemView) ViewBindings.findChildViewById(view, i10);
                                                                                                                                            if (settingItemView10 != null) {
                                                                                                                                                i10 = R.id.channel_item_two;
                                                                                                                                                SettingItemView settingItemView11 = (SettingItemView) ViewBindings.findChildViewById(view, i10);
                                                                                                                                                if (settingItemView11 != null) {
                                                                                                                                                    i10 = R.id.channel_sub_layout;
                                                                                                                                                    LinearLayout linearLayout12 = (LinearLayout) ViewBindings.findChildViewById(view, i10);
                                                                                                                                                    if (linearLayout12 != null) {
                                                                                                                                                        i10 = R.id.channel_sub_title;
                                                                                                                                                        TextView textView7 = (TextView) ViewBindings.findChildViewById(view, i10);
                                                                                                                                                        if (textView7 != null) {
                                                                                                                                                            i10 = R.id.alert_layout;
                                                                                                                                                            // The alert group is looked up in this order:
                                                                                                                                                            // layout, then title, then items one to three.
                                                                                                                                                            LinearLayout linearLayout13 = (LinearLayout) ViewBindings.findChildViewById(view, i10);
                                                                                                                                                            if (linearLayout13 != null) {
                                                                                                                                                                i10 = R.id.alert_title;
                                                                                                                                                                TextView textView8 = (TextView) ViewBindings.findChildViewById(view, i10);
                                                                                                                                                                if (textView8 != null) {
                                                                                                                                                                    i10 = R.id.alert_item_one;
                                                                                                                                                                    SettingItemView settingItemView12 = (SettingItemView) ViewBindings.findChildViewById(view, i10);
                                                                                                                                                                    if (settingItemView12 != null) {
                                                                                                                                                                        i10 = R.id.alert_item_two;
                                                                                                                                                                        SettingItemView settingItemView13 = (SettingItemView) ViewBindings.findChildViewById(view, i10);
                                                                                                                                                                        if (settingItemView13 != null) {
                                                                                                                                                                            i10 = R.id.alert_item_three;
                                                                                                                                                                            SettingItemView settingItemView14 = (SettingItemView) ViewBindings.findChildViewById(view, i10);
                                                                                                                                                                            if (settingItemView14 != null) {
                                                                                                                                                                                i10 = R.id.motion_layout;
                                                                                                                                                                                // The motion group is looked up in the same pattern
                                                                                                                                                                                // as the alert group: first the layout, then its
                                                                                                                                                                                // three items.
                                                                                                                                                                                LinearLayout linearLayout14 = (LinearLayout) ViewBindings.findChildViewById(view, i10);
                                                                                                                                                                                if (linearLayout14 != null) {
                                                                                                                                                                                    i10 = R.id.motion_item_one;
                                                                                                                                                                                    SettingItemView settingItemView15 = (SettingItemView) ViewBindings.findChildViewById(view, i10);
                                                                                                                                                                                    if (settingItemView15 != null) {
                                                                                                                                                                                        i10 = R.id.motion_item_two;
                                                                                                                                                                                        SettingItemView settingItemView16 = (SettingItemView) ViewBindings.findChildViewById(view, i10);
                                                                                                                                                                                        if (settingItemView16 != null) {
                                                                                                                                                                                            i10 = R.id.motion_item_three;
                                                                                                                                                                                            SettingItemView settingItemView17 = (SettingItemView) ViewBindings.findChildViewById(view, i10);
                                                                                                                                                                                            if (settingItemView17 != null) {
                                                                                                                                                                                                i10 = R.id.record_layout;
                                                                                                                                                                                                LinearLayout linearLayout15 = (LinearLayout) ViewBindings.findChildViewById(view, i10);
                                                                                                                                                                                                if (linearLayout15 != null) {
                                                                                                                                                                                                    i10 = R.id.record_item_one;
                                                                                                                                                                                                    SettingItemView settingItemView18 = (SettingItemView) ViewBindings.findChildViewById(view, i10);
                                                                                                                                                                                                    if (settingItemView18 != null) {
                                                                                                                                                                                                        i10 = R.id.record_item_two;
                                                                                                                                                                                                        SettingItemView settingItemView19 = (SettingItemView) ViewBindings.findChildViewById(view, i10);
                                                                                                                                                                                                        if (settingItemView19 != null) {
                                                                                                                                                                                                            i10 = R.id.record_item_three;
                                                                                                                                                                                                            SettingItemView settingItemView20 = (SettingItemView) ViewBindings.findChildViewById(view, i10);
                                                                                                                                                                                                            if (settingItemView20 != null) {
                                                                                                                                                                                                                i10 = R.id.storage_item_one;
                                                                                                                                                                                                                // The storage lookups start right after
                                                                                                                                                                                                                // record_item_three, with no layout lookup of their
                                                                                                                                                                                                                // own.
                                                                                                                                                                                                                SettingItemView settingItemView21 = (SettingItemView) ViewBindings.findChildViewById(view, i10);
                                                                                                                                                                                                                if (settingItemView21 != null) {
                                                                                                                                                                                                                    i10 = R.id.storage_item_two;
                                                                                                                                                                                                                    SettingItemView settingItemView22 = (SettingItemView) ViewBindings.findChildViewById(view, i10);
                                                                                                                                                                                                                    if (settingItemView22 != null) {
                                                                                                                                                                                                                        i10 = R.id.storage_item_three;
                                                                                                                                                                                                                        SettingItemView settingItemView23 = (SettingItemView) ViewBindings.findChildViewById(view, i10);
                                                                                                                                                                                                                        if (settingItemView23 != null) {
                                                                                                                                                                                                                            i10 = R.id.storage_item_four;
                                                                                                                                                                                                                            SettingItemView settingItemView24 = (SettingItemView) ViewBindings.findChildViewById(view, i10);
                                                                                                                                                                                                                            if (settingItemView24 != null) {
                                                                                                                                                                                                                                i10 = R.id.footer_layout;
                                                                                                                                                                                                                                // This is the last lookup, so a missing
                                                                                                                                                                                                                                // footer_layout is detected only after every earlier
                                                                                                                                                                                                                                // lookup has succeeded.
                                                                                                                                                                                                                                LinearLayout linearLayout16 = (LinearLayout) ViewBindings.findChildViewById(view, i10);
                                                                                                                                                                                                                                if (linearLayout16 != null) {
                                                                                                                                                                                                                                    // Reached only when every lookup above returned a
                                                                                                                                                                                                                                    // view. The root cast to LinearLayout happens here,
                                                                                                                                                                                                                                    // last, so a root of another type throws
                                                                                                                                                                                                                                    // ClassCastException only after all children have
                                                                                                                                                                                                                                    // been found. The argument list must follow the
                                                                                                                                                                                                                                    // constructor's parameter order exactly.
                                                                                                                                                                                                                                    DeviceSettingsBinding5 deviceSettingsBinding5 = new DeviceSettingsBinding5((LinearLayout) view, button, button2, linearLayout, button3, button4, textView, linearLayout2, recyclerView, linearLayout3, textView2, recyclerView2, linearLayout4, textView3, linearLayout5, textView4, linearLayout6, textView5, bind, settingItemView, linearLayout7, settingItemView2, settingItemView3, settingItemView4, settingItemView5, settingItemView6, linearLayout8, linearLayout9, settingItemView7, settingItemView8, linearLayout10, settingItemView9, linearLayout11, settingChannelTabSelectView, textView6, settingItemView10, settingItemView11, linearLayout12, textView7, linearLayout13, textView8, settingItemView12, settingItemView13, settingItemView14, linearLayout14, settingItemView15, settingItemView16, settingItemView17, linearLayout15, settingItemView18, settingItemView19, settingItemView20, settingItemView21, settingItemView22, settingItemView23, settingItemView24, linearLayout16);
                                                                                                                                                                                                                                    // The trace opened on entry is closed here before
                                                                                                                                                                                                                                    // returning, on the success path.
                                                                                                                                                                                                                                    MethodTrace.exit(84147);
                                                                                                                                                                                                                                    return deviceSettingsBinding5;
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
        // Reached only after a lookup returned null, with i10 still holding that lookup's ID.
        // getResourceName converts the int ID into the name declared in the app's resources, for
        // use in the message.
        String resourceName = view.getResources().getResourceName(i10);
        // Example: a tree with every child except footer_layout produces "Missing required view
        // with ID: " followed by footer_layout's resource name.
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(resourceName));
        // The trace is closed before the throw, so enter and exit stay paired on failure too.
        MethodTrace.exit(84147);
        throw nullPointerException;
    }

    /**
     * Inflates R.layout.device_settings_5 and binds it. viewGroup supplies layout parameters for
     * the new root, and z10 decides whether that root is also added to viewGroup. When z10 is
     * true, viewGroup must be non-null, since addView is called on it.
     */
    public static DeviceSettingsBinding5 inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z10) {
        MethodTrace.enter(84124);
        // attachToRoot is false here, so inflate returns the layout's own root rather than the
        // parent, which is the view bind expects. Attaching is done separately below.
        View inflate = layoutInflater.inflate(R.layout.device_settings_5, viewGroup, false);
        if (z10) {
            // The new root is appended after any children viewGroup already has.
            viewGroup.addView(inflate);
        }
        // This is the same bind used for views inflated elsewhere, so a missing child throws its
        // NullPointerException from here as well.
        DeviceSettingsBinding5 bind = bind(inflate);
        MethodTrace.exit(84124);
        return bind;
    }

    /**
     * Returns the root field directly, without tracing.
     */
    public LinearLayout getRootLayout() {
        return this.rootLayout;
    }

    /**
     * Satisfies ViewBinding by returning the same LinearLayout as getRootLayout, widened to View.
     * The call is wrapped in its own trace pair.
     */
    @Override
    public View getRoot() {
        MethodTrace.enter(84148);
        LinearLayout rootLayout = getRootLayout();
        MethodTrace.exit(84148);
        return rootLayout;
    }
}
