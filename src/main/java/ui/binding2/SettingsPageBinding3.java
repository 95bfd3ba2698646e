/*
 * Wraps an inflated settings-page layout in a ViewBinding whose forty-nine final fields are the
 * root LinearLayout and forty-eight children. inflate inflates LayoutIds.settingsPage3 without
 * attaching it, adds the result to parent by hand if asked, and passes it to bind. bind looks up
 * twenty-nine setting items, four buttons, ten linear layouts, two labels, a relative layout, a
 * divider and an image view in a fixed order. It nests one null check per lookup and calls the
 * constructor only when all of them succeed. A null ends the chain with a NullPointerException
 * naming that view's resource.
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
import tracelog.MethodTrace;

import com.jaltatia.uifoundation.view.SettingItemView;

/**
 * Every field is public and final, assigned once in the constructor, so callers read views
 * straight from the fields and cannot repoint them on the same object.
 */
public final class SettingsPageBinding3 implements ViewBinding {
    /**
     * The view bind received, cast to LinearLayout only after all forty-eight child lookups
     * succeeded; getRoot and getRootLayout both hand out this object.
     */
    public final LinearLayout rootLayout;

    /**
     * Setting-item fields are numbered by their order in bind's lookup chain, starting from
     * pageSettingItemFirst; the tenth breaks the prefix pattern and comes from
     * ViewIds.sharedSettingItem.
     */
    public final SettingItemView settingItemFirst;

    public final SettingItemView settingItemSecond;

    /**
     * The first three buttons are looked up one after another, right after the first two setting
     * items; fourthButton comes much later, after secondLayout.
     */
    public final Button firstButton;

    public final Button secondButton;

    public final Button thirdButton;

    /**
     * firstLayout through tenthLayout are children found under the root; only rootLayout is the
     * view that was passed to bind.
     */
    public final LinearLayout firstLayout;

    /**
     * Both labels are TextViews; firstLabel is looked up directly after firstLayout, and
     * secondLabel directly after settingItemThird.
     */
    public final TextView firstLabel;

    public final SettingItemView settingItemThird;

    public final TextView secondLabel;

    public final LinearLayout secondLayout;

    public final Button fourthButton;

    public final SettingItemView settingItemFourth;

    public final SettingItemView settingItemFifth;

    public final SettingItemView settingItemSixth;

    public final SettingItemView settingItemSeventh;

    public final SettingItemView settingItemEighth;

    public final SettingItemView settingItemNinth;

    /**
     * Filled from ViewIds.sharedSettingItem, an id constant with no page prefix that
     * SettingsDetailBinding also looks up for its third setting item; each binding searches only
     * its own root.
     */
    public final SettingItemView settingItemTenth;

    public final SettingItemView settingItemEleventh;

    public final SettingItemView settingItemTwelfth;

    public final SettingItemView settingItemThirteenth;

    public final SettingItemView settingItemFourteenth;

    public final SettingItemView settingItemFifteenth;

    public final SettingItemView settingItemSixteenth;

    public final SettingItemView settingItemSeventeenth;

    public final SettingItemView settingItemEighteenth;

    /**
     * Looked up between the eighteenth and nineteenth setting items; when views on both sides are
     * missing, only the earliest one in lookup order is reported.
     */
    public final LinearLayout thirdLayout;

    /**
     * Setting items nineteen through twenty-six are looked up as an unbroken run directly after
     * thirdLayout.
     */
    public final SettingItemView settingItemNineteenth;

    public final SettingItemView settingItemTwentieth;

    public final SettingItemView settingItemTwentyFirst;

    public final SettingItemView settingItemTwentySecond;

    public final SettingItemView settingItemTwentyThird;

        public final SettingItemView settingItemTwentyFourth;
    
    public final SettingItemView settingItemTwentyFifth;

    public final SettingItemView settingItemTwentySixth;

    /**
     * The only RelativeLayout here; it follows the twenty-sixth setting item and precedes divider
     * and imageView in lookup order.
     */
    public final RelativeLayout relativeLayout;

    /**
     * Typed as plain View, so bind stores the lookup result without a cast, and a view of any
     * class under pageDivider is accepted.
     */
    public final View divider;

    /**
     * A view under pageImageView of another class makes the cast in bind throw ClassCastException
     * instead of the missing-view exception.
     */
    public final ImageView imageView;

    /**
     * The twenty-seventh and twenty-eighth setting items are looked up after imageView and before
     * the run of linear layouts.
     */
    public final SettingItemView settingItemTwentySeventh;

    public final SettingItemView settingItemTwentyEighth;

    /**
     * fourthLayout through tenthLayout are looked up as a consecutive run of seven, between the
     * twenty-eighth and twenty-ninth setting items.
     */
    public final LinearLayout fourthLayout;

    public final LinearLayout fifthLayout;

    public final LinearLayout sixthLayout;

    public final LinearLayout seventhLayout;

    public final LinearLayout eighthLayout;

    public final LinearLayout ninthLayout;

    public final LinearLayout tenthLayout;

    /**
     * The last view bind checks; reaching its non-null branch means all forty-eight child lookups
     * have returned a view.
     */
    public final SettingItemView settingItemTwentyNinth;

    /**
     * Assigns its forty-nine arguments to the fields one for one, with no null checks; only bind
     * guarantees non-null values. Twenty-nine parameters are SettingItemView and ten more are
     * LinearLayout besides the root. A reordered argument list in bind's call would therefore
     * still compile yet bind views to the wrong fields, so parameter order and that call must
     * change together.
     */
    public SettingsPageBinding3(LinearLayout rootLayout, SettingItemView settingItemFirst, SettingItemView settingItemSecond,
            Button firstButton, Button secondButton, Button thirdButton, LinearLayout firstLayout, TextView firstLabel,
            SettingItemView settingItemThird, TextView secondLabel, LinearLayout secondLayout, Button fourthButton,
            SettingItemView settingItemFourth, SettingItemView settingItemFifth, SettingItemView settingItemSixth,
            SettingItemView settingItemSeventh, SettingItemView settingItemEighth, SettingItemView settingItemNinth,
            SettingItemView settingItemTenth, SettingItemView settingItemEleventh, SettingItemView settingItemTwelfth,
            SettingItemView settingItemThirteenth, SettingItemView settingItemFourteenth, SettingItemView settingItemFifteenth,
            SettingItemView settingItemSixteenth, SettingItemView settingItemSeventeenth, SettingItemView settingItemEighteenth,
                                    LinearLayout thirdLayout, SettingItemView settingItemNineteenth, SettingItemView settingItemTwentieth,
                                    SettingItemView settingItemTwentyFirst, SettingItemView settingItemTwentySecond, SettingItemView settingItemTwentyThird,
                                    SettingItemView settingItemTwentyFourth, SettingItemView settingItemTwentyFifth, SettingItemView settingItemTwentySixth,
                                    RelativeLayout relativeLayout, View divider, ImageView imageView, SettingItemView settingItemTwentySeventh,
                                    SettingItemView settingItemTwentyEighth, LinearLayout fourthLayout, LinearLayout fifthLayout, LinearLayout sixthLayout,
                                    LinearLayout seventhLayout, LinearLayout eighthLayout, LinearLayout ninthLayout, LinearLayout tenthLayout,
                                    SettingItemView settingItemTwentyNinth) {
        this.rootLayout = rootLayout;
        this.settingItemFirst = settingItemFirst;
        this.settingItemSecond = settingItemSecond;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
        this.firstLayout = firstLayout;
        this.firstLabel = firstLabel;
        this.settingItemThird = settingItemThird;
        this.secondLabel = secondLabel;
        this.secondLayout = secondLayout;
        this.fourthButton = fourthButton;
        this.settingItemFourth = settingItemFourth;
        this.settingItemFifth = settingItemFifth;
        this.settingItemSixth = settingItemSixth;
        this.settingItemSeventh = settingItemSeventh;
        this.settingItemEighth = settingItemEighth;
        this.settingItemNinth = settingItemNinth;
        this.settingItemTenth = settingItemTenth;
        this.settingItemEleventh = settingItemEleventh;
        this.settingItemTwelfth = settingItemTwelfth;
        this.settingItemThirteenth = settingItemThirteenth;
        this.settingItemFourteenth = settingItemFourteenth;
        this.settingItemFifteenth = settingItemFifteenth;
        this.settingItemSixteenth = settingItemSixteenth;
        this.settingItemSeventeenth = settingItemSeventeenth;
        this.settingItemEighteenth = settingItemEighteenth;
        this.thirdLayout = thirdLayout;
        this.settingItemNineteenth = settingItemNineteenth;
        this.settingItemTwentieth = settingItemTwentieth;
        this.settingItemTwentyFirst = settingItemTwentyFirst;
        this.settingItemTwentySecond = settingItemTwentySecond;
        this.settingItemTwentyThird = settingItemTwentyThird;
        this.settingItemTwentyFourth = settingItemTwentyFourth;
        this.settingItemTwentyFifth = settingItemTwentyFifth;
        this.settingItemTwentySixth = settingItemTwentySixth;
        this.relativeLayout = relativeLayout;
        this.divider = divider;
        this.imageView = imageView;
        this.settingItemTwentySeventh = settingItemTwentySeventh;
        this.settingItemTwentyEighth = settingItemTwentyEighth;
        this.fourthLayout = fourthLayout;
        this.fifthLayout = fifthLayout;
        this.sixthLayout = sixthLayout;
        this.seventhLayout = seventhLayout;
        this.eighthLayout = eighthLayout;
        this.ninthLayout = ninthLayout;
        this.tenthLayout = tenthLayout;
        this.settingItemTwentyNinth = settingItemTwentyNinth;
    }

    /**
     * Returns the root typed as LinearLayout, whereas getRoot returns the same object widened to
     * View, as the ViewBinding interface requires.
     */
    public LinearLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    public View getRoot() {
        // The tag given to enter is repeated in exit, and it differs from the tags used by inflate
        // and bind in this class.
        MethodTrace.enter(84465);
        LinearLayout relinearLayout = getRootLayout();
        MethodTrace.exit(84465);
        return relinearLayout;
    }

    public static SettingsPageBinding3 inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        MethodTrace.enter(84447);
        // attachToRoot is false, so inflate returns the page layout's own root rather than parent;
        // parent, when non-null, still supplies that root's layout parameters.
        View root = inflater.inflate(LayoutIds.settingsPage3, parent, false);
        // Attaching happens by hand after inflation; with attachToParent true, parent must be
        // non-null, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        // If bind throws for a missing view, the exception leaves inflate before its exit call;
        // with attachToParent true, the root is already a child of parent at that point.
        SettingsPageBinding3 settingsPageBinding3 = bind(root);
        MethodTrace.exit(84447);
        return settingsPageBinding3;
    }

    /**
     * Expects rootView to head a hierarchy that contains all forty-eight ids. Each call builds a
     * new binding, so binding the same root twice yields two objects holding the same view
     * references.
     */
    public static SettingsPageBinding3 bind(View rootView) {
        MethodTrace.enter(84464);
        // id is reassigned before every lookup and read again only after the nested checks fall
        // through, so it then names the first view, in lookup order, that was not found.
        int id = ViewIds.pageSettingItemFirst;
        // Each lookup result is cast to its field type at once; a view found under the right id
        // but of another class throws ClassCastException here, before any later id is searched.
        SettingItemView settingItemFirst = (SettingItemView)ViewBindings.findChildViewById(rootView, id);
        if (settingItemFirst != null) {
            id = ViewIds.pageSettingItemSecond;
            SettingItemView settingItemSecond = (SettingItemView)ViewBindings.findChildViewById(rootView, id);
            if (settingItemSecond != null) {
                // Buttons are cast to Button, so a different widget class under one of these ids
                // stops bind with a cast failure rather than the missing-view exception.
                id = ViewIds.pageFirstButton;
                Button firstButton = (Button)ViewBindings.findChildViewById(rootView, id);
                if (firstButton != null) {
                    id = ViewIds.pageSecondButton;
                    Button secondButton = (Button)ViewBindings.findChildViewById(rootView, id);
                    if (secondButton != null) {
                        id = ViewIds.pageThirdButton;
                        Button thirdButton = (Button)ViewBindings.findChildViewById(rootView, id);
                        if (thirdButton != null) {
                            // A layout lookup is checked like any other child: a null firstLayout
                            // stops the chain before the labels and every later view are searched.
                            id = ViewIds.pageFirstLayout;
                            LinearLayout firstLayout = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
                            if (firstLayout != null) {
                                id = ViewIds.pageFirstLabel;
                                TextView firstLabel = (TextView)ViewBindings.findChildViewById(rootView, id);
                                if (firstLabel != null) {
                                    // Looked up between the two labels, matching its place between
                                    // firstLabel and secondLabel in the constructor's parameter
                                    // list.
                                    id = ViewIds.pageSettingItemThird;
                                    SettingItemView settingItemThird = (SettingItemView)ViewBindings.findChildViewById(rootView, id);
                                    if (settingItemThird != null) {
                                        id = ViewIds.pageSecondLabel;
                                        TextView secondLabel = (TextView)ViewBindings.findChildViewById(rootView, id);
                                        if (secondLabel != null) {
                                            id = ViewIds.pageSecondLayout;
                                            LinearLayout secondLayout = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
                                            if (secondLayout != null) {
                                                // The fourth button is separated from the other
                                                // three by the labels and two layouts, so its lookup
                                                // runs only after those all succeed.
                                                id = ViewIds.pageFourthButton;
                                                Button fourthButton = (Button)ViewBindings.findChildViewById(rootView, id);
                                                if (fourthButton != null) {
                                                    id = ViewIds.pageSettingItemFourth;
                                                    SettingItemView settingItemFourth = (SettingItemView)ViewBindings.findChildViewById(rootView, id);
                                                    if (settingItemFourth != null) {
                                                        id = ViewIds.pageSettingItemFifth;
                                                        SettingItemView settingItemFifth = (SettingItemView)ViewBindings.findChildViewById(rootView, id);
                                                        if (settingItemFifth != null) {
                                                            // Setting items four through nine form an unbroken
                                                            // run of page-prefixed lookups.
                                                            id = ViewIds.pageSettingItemSixth;
                                                            SettingItemView settingItemSixth = (SettingItemView)ViewBindings.findChildViewById(rootView, id);
                                                            if (settingItemSixth != null) {
                                                                id = ViewIds.pageSettingItemSeventh;
                                                                SettingItemView settingItemSeventh = (SettingItemView)ViewBindings.findChildViewById(rootView, id);
                                                                if (settingItemSeventh != null) {
                                                                    id = ViewIds.pageSettingItemEighth;
                                                                    SettingItemView settingItemEighth = (SettingItemView)ViewBindings.findChildViewById(rootView, id);
                                                                    if (settingItemEighth != null) {
                                                                        id = ViewIds.pageSettingItemNinth;
                                                                        SettingItemView settingItemNinth = (SettingItemView)ViewBindings.findChildViewById(rootView, id);
                                                                        if (settingItemNinth != null) {
                                                                            // The only lookup in this chain whose id lacks the
                                                                            // page prefix; if it is missing, the message names
                                                                            // that shared resource, the same name a failure in
                                                                            // SettingsDetailBinding's third-item lookup would
                                                                            // report.
                                                                            id = ViewIds.sharedSettingItem;
                                                                            SettingItemView settingItemTenth = (SettingItemView)ViewBindings.findChildViewById(rootView, id);
                                                                            if (settingItemTenth != null) {
                                                                                id = ViewIds.pageSettingItemEleventh;
                                                                                SettingItemView settingItemEleventh = (SettingItemView)ViewBindings.findChildViewById(rootView, id);
                                                                                if (settingItemEleventh != null) {
                                                                                    id = ViewIds.pageSettingItemTwelfth;
                                                                                    SettingItemView settingItemTwelfth = (SettingItemView)ViewBindings.findChildViewById(rootView, id);
                                                                                    if (settingItemTwelfth != null) {
                                                                                        id = ViewIds.pageSettingItemThirteenth;
                                                                                        SettingItemView settingItemThirteenth = (SettingItemView)ViewBindings.findChildViewById(rootView, id);
                                                                                        if (settingItemThirteenth != null) {
                                                                                            id = ViewIds.pageSettingItemFourteenth;
                                                                                            SettingItemView settingItemFourteenth = (SettingItemView)ViewBindings.findChildViewById(rootView, id);
                                                                                            if (settingItemFourteenth != null) {
                                                                                                id = ViewIds.pageSettingItemFifteenth;
                                                                                                SettingItemView settingItemFifteenth = (SettingItemView)ViewBindings.findChildViewById(rootView, id);
                                                                                                if (settingItemFifteenth != null) {
                                                                                                    id = ViewIds.pageSettingItemSixteenth;
                                                                                                    SettingItemView settingItemSixteenth = (SettingItemView)ViewBindings.findChildViewById(rootView, id);
                                                                                                    if (settingItemSixteenth != null) {
                                                                                                        id = ViewIds.pageSettingItemSeventeenth;
                                                                                                        SettingItemView settingItemSeventeenth = (SettingItemView)ViewBindings.findChildViewById(rootView, id);
                                                                                                        if (settingItemSeventeenth != null) {
                                                                                                            id = ViewIds.pageSettingItemEighteenth;
                                                                                                            SettingItemView settingItemEighteenth = (SettingItemView)ViewBindings.findChildViewById(rootView, id);
                                                                                                            if (settingItemEighteenth != null) {
                                                                                                                // thirdLayout sits between setting items eighteen
                                                                                                                // and nineteen; a failure here means the first
                                                                                                                // eighteen items, four buttons, two labels and two
                                                                                                                // layouts were all found.
                                                                                                                id = ViewIds.pageThirdLayout;
                                                                                                                LinearLayout thirdLayout = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
                                                                                                                if (thirdLayout != null) {
                                                                                                                    id = ViewIds.pageSettingItemNineteenth;
                                                                                                                    SettingItemView settingItemNineteenth = (SettingItemView)ViewBindings.findChildViewById(rootView, id);
                                                                                                                    if (settingItemNineteenth != null) {
                                                                                                                        id = ViewIds.pageSettingItemTwentieth;
                                                                                                                        SettingItemView settingItemTwentieth = (SettingItemView)ViewBindings.findChildViewById(rootView, id);
                                                                                                                        if (settingItemTwentieth != null) {
                                                                                                                            id = ViewIds.pageSettingItemTwentyFirst;
                                                                                                                            SettingItemView settingItemTwentyFirst = (SettingItemView)ViewBindings.findChildViewById(rootView, id);
                                                                                                                            if (settingItemTwentyFirst != null) {
                                                                                                                                id = ViewIds.pageSettingItemTwentySecond;
                                                                                                                                SettingItemView settingItemTwentySecond = (SettingItemView)ViewBindings.findChildViewById(rootView, id);
                                                                                                                                if (settingItemTwentySecond != null) {
                                                                                                                                    id = ViewIds.pageSettingItemTwentyThird;
                                                                                                                                    SettingItemView settingItemTwentyThird = (SettingItemView)ViewBindings.findChildViewById(rootView, id);
                                                                                                                                    if (settingItemTwentyThird != null) {
                                                                                                                                        id = ViewIds.pageSettingItemTwentyFourth;
                                                                                                                                        SettingItemView settingItemTwentyFourth = (SettingItemView)ViewBindings.findChildViewById(rootView, id);
                                                                                                                                        if (settingItemTwentyFourth != null) {
                                                                                                                                            id = ViewIds.pageSettingItemTwentyFifth;
                                                                                                                                            SettingItemView settingItemTwentyFifth = (SettingItemView)ViewBindings.findChildViewById(rootView, id);
                                                                                                                                            if (settingItemTwentyFifth != null) {
                                                                                                                                                id = ViewIds.pageSettingItemTwentySixth;
                                                                                                                                                SettingItemView settingItemTwentySixth = (SettingItemView)ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                if (settingItemTwentySixth != null) {
                                                                                                                                                    // The relative layout is cast to RelativeLayout, the
                                                                                                                                                    // only lookup of that type in this chain.
                                                                                                                                                    id = ViewIds.pageRelativeLayout;
                                                                                                                                                    RelativeLayout relativeLayout = (RelativeLayout)ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                    if (relativeLayout != null) {
                                                                                                                                                        id = ViewIds.pageDivider;
                                                                                                                                                        // No cast is applied: the result goes straight into
                                                                                                                                                        // a View local and then into the divider field.
                                                                                                                                                        View divider = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                        if (divider != null) {
                                                                                                                                                            id = ViewIds.pageImageView;
                                                                                                                                                            ImageView imageView = (ImageView)ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                            if (imageView != null) {
                                                                                                                                                                id = ViewIds.pageSettingItemTwentySeventh;
                                                                                                                                                                SettingItemView settingItemTwentySeventh = (SettingItemView)ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                if (settingItemTwentySeventh != null) {
                                                                                                                                                                    id = ViewIds.pageSettingItemTwentyEighth;
                                                                                                                                                                    SettingItemView settingItemTwentyEighth = (SettingItemView)ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                    if (settingItemTwentyEighth != null) {
                                                                                                                                                                        // Begins the run of seven consecutive LinearLayout
                                                                                                                                                                        // lookups, fourth through tenth, each stopping the
                                                                                                                                                                        // chain if absent.
                                                                                                                                                                        id = ViewIds.pageFourthLayout;
                                                                                                                                                                        LinearLayout fourthLayout = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                        if (fourthLayout != null) {
                                                                                                                                                                            id = ViewIds.pageFifthLayout;
                                                                                                                                                                            LinearLayout fifthLayout = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                            if (fifthLayout != null) {
                                                                                                                                                                                id = ViewIds.pageSixthLayout;
                                                                                                                                                                                LinearLayout sixthLayout = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                if (sixthLayout != null) {
                                                                                                                                                                                    id = ViewIds.pageSeventhLayout;
                                                                                                                                                                                    LinearLayout seventhLayout = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                    if (seventhLayout != null) {
                                                                                                                                                                                        id = ViewIds.pageEighthLayout;
                                                                                                                                                                                        LinearLayout eighthLayout = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                        if (eighthLayout != null) {
                                                                                                                                                                                            id = ViewIds.pageNinthLayout;
                                                                                                                                                                                            LinearLayout ninthLayout = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                            if (ninthLayout != null) {
                                                                                                                                                                                                id = ViewIds.pageTenthLayout;
                                                                                                                                                                                                LinearLayout tenthLayout = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                if (tenthLayout != null) {
                                                                                                                                                                                                    // The forty-eighth and final child lookup; its
                                                                                                                                                                                                    // success is the only way to reach the constructor
                                                                                                                                                                                                    // call below.
                                                                                                                                                                                                    id = ViewIds.pageSettingItemTwentyNinth;
                                                                                                                                                                                                    SettingItemView settingItemTwentyNinth = (SettingItemView)ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                    if (settingItemTwentyNinth != null) {
                                                                                                                                                                                                        // rootView is cast only here, so a root that is not
                                                                                                                                                                                                        // a LinearLayout fails with ClassCastException only
                                                                                                                                                                                                        // after every child was found. The arguments must
                                                                                                                                                                                                        // stay in the constructor's parameter order, since
                                                                                                                                                                                                        // same-typed neighbours would swap silently.
                                                                                                                                                                                                        SettingsPageBinding3 settingsPageBinding3 = new SettingsPageBinding3((LinearLayout) rootView, settingItemFirst, settingItemSecond, firstButton, secondButton, thirdButton, firstLayout, firstLabel, settingItemThird, secondLabel, secondLayout, fourthButton, settingItemFourth, settingItemFifth, settingItemSixth, settingItemSeventh, settingItemEighth, settingItemNinth, settingItemTenth, settingItemEleventh, settingItemTwelfth, settingItemThirteenth, settingItemFourteenth, settingItemFifteenth, settingItemSixteenth, settingItemSeventeenth, settingItemEighteenth, thirdLayout, settingItemNineteenth, settingItemTwentieth, settingItemTwentyFirst, settingItemTwentySecond, settingItemTwentyThird, settingItemTwentyFourth, settingItemTwentyFifth, settingItemTwentySixth, relativeLayout, divider, imageView, settingItemTwentySeventh, settingItemTwentyEighth, fourthLayout, fifthLayout, sixthLayout, seventhLayout, eighthLayout, ninthLayout, tenthLayout, settingItemTwentyNinth);
                                                                                                                                                                                                        // Success path: exit uses the same tag as the enter
                                                                                                                                                                                                        // at the top of bind.
                                                                                                                                                                                                        MethodTrace.exit(84464);
                                                                                                                                                                                                        return settingsPageBinding3;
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
        // Reached whenever a lookup returned null. For example, if every view up to
        // pageRelativeLayout is present but pageDivider is absent, thirty-six lookups succeed and
        // the thirty-seventh returns null. id then still holds ViewIds.pageDivider here, and its
        // resource name completes the message.
        String missingId = rootView.getResources().getResourceName(id);
        // The message is the fixed prefix followed by the resource name; the NullPointerException
        // is built and thrown deliberately, not caused by dereferencing a null view.
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(missingId));
        // exit runs before the throw, so the failure path records the same tag as the success
        // path.
        MethodTrace.exit(84464);
        throw nullPointerException;
    }
}
