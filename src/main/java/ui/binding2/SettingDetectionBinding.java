/*
 * Collects typed references to the 54 child views of one settings layout whose root is a
 * NestedScrollView: 32 SettingItemView rows, 12 LinearLayouts, four TextViews, two ImageViews and
 * four views of other single types. inflate builds the tree from
 * ResourceIds2.settingDetectionLayout, attaches it to a parent on request, and passes it to bind.
 * bind looks up every child through ViewIds constants in one fixed order, the same order that the
 * fields and constructor parameters follow, and constructs the binding only when all 54 lookups
 * succeed. The first lookup that returns null ends the search with a NullPointerException naming
 * that id's resource, and getRoot hands back the root scroll view.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.uifoundation.view.SettingItemView;
import com.jaltatia.uifoundation.view.WarningBanner;
import com.jaltatia.uifoundation.webview.LollipopFixedWebView;

import app.res.ResourceIds2;
import app.res.ViewIds;
import tracelog.MethodTrace;

public final class SettingDetectionBinding implements ViewBinding {

    /**
     * Not found by id: bind casts the view it was given to NestedScrollView, and only after all 54
     * children have been found.
     */
    public final NestedScrollView rootScrollView;

    /**
     * First in bind's chain, under ViewIds.detectionSettingItemOne; if it is absent, no other
     * lookup runs and this id is the one reported.
     */
    public final SettingItemView settingItemOne;

    /**
     * Second lookup, under ViewIds.detectionSettingItemTwo, tried only once settingItemOne has
     * been found.
     */
    public final SettingItemView settingItemTwo;

    public final FrameLayout fl;

    /**
     * Step 4, under ViewIds.detectionImageViewOne and cast to ImageView; a view of another class
     * under that id throws ClassCastException in bind instead of the missing-view error.
     */
    public final ImageView imageViewOne;

    /**
     * Step 5, under ViewIds.detectionSettingItemThree; if this is the only missing view, steps 1
     * to 4 succeed and the message names this id.
     */
    public final SettingItemView settingItemThree;

    /**
     * Step 6, under ViewIds.detectionLinearLayoutOne, the first of twelve LinearLayout lookups in
     * the chain.
     */
    public final LinearLayout linearLayoutOne;

    /**
     * Step 7, under ViewIds.detectionSettingItemFour; its null check gates the two TextView
     * lookups that follow.
     */
    public final SettingItemView settingItemFour;

    /**
     * Step 8, under ViewIds.detectionTextViewOne, the first of four TextView lookups.
     */
    public final TextView textViewOne;

    /**
     * Step 9, under ViewIds.detectionTextViewTwo; it is looked up right after textViewOne, so when
     * both are missing only detectionTextViewOne is reported.
     */
    public final TextView textViewTwo;

    /**
     * Step 10, under ViewIds.detectionSettingItemFive; a missing view here leaves the 44 later
     * lookups unrun.
     */
    public final SettingItemView settingItemFive;

    /**
     * Step 11, under ViewIds.detectionLinearLayoutTwo, the second LinearLayout; it is non-null
     * whenever bind returns.
     */
    public final LinearLayout linearLayoutTwo;

    /**
     * Step 12, under ViewIds.detectionSettingItemSix, followed directly by settingItemSeven with
     * no other view type between them.
     */
    public final SettingItemView settingItemSix;

    /**
     * Step 13, under ViewIds.detectionSettingItemSeven; with steps 1 to 12 found and this one
     * missing, the exception names detectionSettingItemSeven.
     */
    public final SettingItemView settingItemSeven;

    /**
     * Step 14, under ViewIds.detectionTextViewThree, the last check before the
     * LollipopFixedWebView lookup.
     */
    public final TextView textViewThree;

    /**
     * Step 15, under ViewIds.detectionWebView, kept under its declared LollipopFixedWebView type
     * so callers need no cast of their own.
     */
    public final LollipopFixedWebView webView;

    public final ConstraintLayout cl;

    /**
     * Step 17, under ViewIds.detectionTextViewFour, the fourth and last TextView looked up.
     */
    public final TextView textViewFour;

    /**
     * Step 18, under ViewIds.detectionSettingItemEight, the first of eight SettingItemView lookups
     * in a row that run through step 25.
     */
    public final SettingItemView settingItemEight;

    /**
     * Step 19, under ViewIds.detectionSettingItemNine, reached only after eighteen earlier lookups
     * succeed.
     */
    public final SettingItemView settingItemNine;

    /**
     * Step 20, under ViewIds.detectionSettingItemTen; 34 lookups remain after it.
     */
    public final SettingItemView settingItemTen;

    /**
     * Step 21, under ViewIds.detectionSettingItemEleven; a missing view here is reported as
     * detectionSettingItemEleven even if settingItemTwelve onward are also absent.
     */
    public final SettingItemView settingItemEleven;

    /**
     * Step 22, under ViewIds.detectionSettingItemTwelve, checked only if settingItemEleven was
     * found.
     */
    public final SettingItemView settingItemTwelve;

    /**
     * Step 23, under ViewIds.detectionSettingItemThirteen, the sixth of the eight back-to-back
     * SettingItemView lookups.
     */
    public final SettingItemView settingItemThirteen;

    /**
     * Step 24, under ViewIds.detectionSettingItemFourteen, the seventh of that run.
     */
    public final SettingItemView settingItemFourteen;

    /**
     * Step 25, under ViewIds.detectionSettingItemFifteen, which ends the run of eight
     * SettingItemView lookups that began at step 18.
     */
    public final SettingItemView settingItemFifteen;

    /**
     * Step 26, under ViewIds.detectionLinearLayoutThree, the third LinearLayout lookup.
     */
    public final LinearLayout linearLayoutThree;

    /**
     * Step 27, under ViewIds.detectionSettingItemSixteen, placed between two LinearLayout lookups.
     */
    public final SettingItemView settingItemSixteen;

    /**
     * Step 28, under ViewIds.detectionLinearLayoutFour, followed directly by linearLayoutFive.
     */
    public final LinearLayout linearLayoutFour;

    /**
     * Step 29, under ViewIds.detectionLinearLayoutFive; it and linearLayoutFour share the
     * LinearLayout type, so swapping their constructor arguments would still compile.
     */
    public final LinearLayout linearLayoutFive;

    /**
     * Step 30, under ViewIds.detectionSettingItemSeventeen; 24 lookups follow it.
     */
    public final SettingItemView settingItemSeventeen;

    /**
     * Step 31, under ViewIds.detectionLinearLayoutSix, the sixth LinearLayout in the chain.
     */
    public final LinearLayout linearLayoutSix;

    /**
     * Step 32, under ViewIds.detectionSettingItemEighteen, between linearLayoutSix and
     * linearLayoutSeven.
     */
    public final SettingItemView settingItemEighteen;

    /**
     * Step 33, under ViewIds.detectionLinearLayoutSeven, the first of the second pair of
     * back-to-back LinearLayout lookups.
     */
    public final LinearLayout linearLayoutSeven;

    /**
     * Step 34, under ViewIds.detectionLinearLayoutEight, paired with linearLayoutSeven just before
     * it.
     */
    public final LinearLayout linearLayoutEight;

    /**
     * Step 35, under ViewIds.detectionSettingItemNineteen, which opens six SettingItemView lookups
     * in a row ending at settingItemTwentyFour.
     */
    public final SettingItemView settingItemNineteen;

    /**
     * Step 36, under ViewIds.detectionSettingItemTwenty, looked up only after 35 earlier ones
     * succeed.
     */
    public final SettingItemView settingItemTwenty;

    /**
     * Step 37, under ViewIds.detectionSettingItemTwentyOne, the third of the run of six.
     */
    public final SettingItemView settingItemTwentyOne;

    /**
     * Step 38, under ViewIds.detectionSettingItemTwentyTwo; 16 lookups follow it.
     */
    public final SettingItemView settingItemTwentyTwo;

    /**
     * Step 39, under ViewIds.detectionSettingItemTwentyThree, the fifth of the run of six.
     */
    public final SettingItemView settingItemTwentyThree;

    /**
     * Step 40, under ViewIds.detectionSettingItemTwentyFour, the last of that run of six.
     */
    public final SettingItemView settingItemTwentyFour;

    /**
     * Step 41, under ViewIds.detectionWarningBanner, the only field of type WarningBanner.
     */
    public final WarningBanner warningBanner;

    /**
     * Step 42, under ViewIds.detectionSettingItemTwentyFive, the first lookup after the
     * WarningBanner.
     */
    public final SettingItemView settingItemTwentyFive;

    /**
     * Step 43, under ViewIds.detectionLinearLayoutNine, the ninth LinearLayout.
     */
    public final LinearLayout linearLayoutNine;

    /**
     * Step 44, under ViewIds.detectionSettingItemTwentySix; ten lookups follow it.
     */
    public final SettingItemView settingItemTwentySix;

    /**
     * Step 45, under ViewIds.detectionLinearLayoutTen, the tenth LinearLayout.
     */
    public final LinearLayout linearLayoutTen;

    /**
     * Step 46, under ViewIds.detectionImageViewTwo, the second ImageView; imageViewOne was looked
     * up at step 4.
     */
    public final ImageView imageViewTwo;

    /**
     * Step 47, under ViewIds.detectionSettingItemTwentySeven, between linearLayoutTen and
     * linearLayoutEleven.
     */
    public final SettingItemView settingItemTwentySeven;

    /**
     * Step 48, under ViewIds.detectionLinearLayoutEleven, the eleventh LinearLayout.
     */
    public final LinearLayout linearLayoutEleven;

    /**
     * Step 49, under ViewIds.detectionSettingItemTwentyEight, which starts the closing run of five
     * SettingItemView lookups.
     */
    public final SettingItemView settingItemTwentyEight;

    /**
     * Step 50, under ViewIds.detectionSettingItemTwentyNine, the second of that closing run.
     */
    public final SettingItemView settingItemTwentyNine;

    /**
     * Step 51, under ViewIds.detectionSettingItemThirty; three lookups remain after it.
     */
    public final SettingItemView settingItemThirty;

    /**
     * Step 52, under ViewIds.detectionSettingItemThirtyOne, the fourth of the closing run.
     */
    public final SettingItemView settingItemThirtyOne;

    /**
     * Step 53, under ViewIds.detectionSettingItemThirtyTwo, the 32nd and last SettingItemView.
     */
    public final SettingItemView settingItemThirtyTwo;

    /**
     * Step 54, under ViewIds.detectionLinearLayoutTwelve, the final lookup; bind builds the
     * binding only when this one is found as well.
     */
    public final LinearLayout linearLayoutTwelve;

    /**
     * Takes the root and all 54 children in lookup order and stores them without checks; many
     * neighbouring parameters share the SettingItemView or LinearLayout type, so an argument
     * placed one slot off still compiles and binds the wrong view.
     */
    public SettingDetectionBinding(
            NestedScrollView rootView,
            SettingItemView settingItemOne,
            SettingItemView settingItemTwo,
            FrameLayout fl,
            ImageView imageViewOne,
            SettingItemView settingItemThree,
            LinearLayout linearLayoutOne,
            SettingItemView settingItemFour,
            TextView textViewOne,
            TextView textViewTwo,
            SettingItemView settingItemFive,
            LinearLayout linearLayoutTwo,
            SettingItemView settingItemSix,
            SettingItemView settingItemSeven,
            TextView textViewThree,
            LollipopFixedWebView webView,
            ConstraintLayout cl,
            TextView textViewFour,
            SettingItemView settingItemEight,
            SettingItemView settingItemNine,
            SettingItemView settingItemTen,
            SettingItemView settingItemEleven,
            SettingItemView settingItemTwelve,
            SettingItemView settingItemThirteen,
            SettingItemView settingItemFourteen,
            SettingItemView settingItemFifteen,
            LinearLayout linearLayoutThree,
            SettingItemView settingItemSixteen,
            LinearLayout linearLayoutFour,
            LinearLayout linearLayoutFive,
            SettingItemView settingItemSeventeen,
            LinearLayout linearLayoutSix,
            SettingItemView settingItemEighteen,
            LinearLayout linearLayoutSeven,
            LinearLayout linearLayoutEight,
            SettingItemView settingItemNineteen,
            SettingItemView settingItemTwenty,
            SettingItemView settingItemTwentyOne,
            SettingItemView settingItemTwentyTwo,
            SettingItemView settingItemTwentyThree,
            SettingItemView settingItemTwentyFour,
            WarningBanner warningBanner,
            SettingItemView settingItemTwentyFive,
            LinearLayout linearLayoutNine,
            SettingItemView settingItemTwentySix,
            LinearLayout linearLayoutTen,
            ImageView imageViewTwo,
            SettingItemView settingItemTwentySeven,
            LinearLayout linearLayoutEleven,
            SettingItemView settingItemTwentyEight,
            SettingItemView settingItemTwentyNine,
            SettingItemView settingItemThirty,
            SettingItemView settingItemThirtyOne,
            SettingItemView settingItemThirtyTwo,
            LinearLayout linearLayoutTwelve) {
        // Each field is final and assigned once here, so the references never change after
        // construction; whether they are non-null depends on the caller, and bind ensures it.
        this.rootScrollView = rootView;
        this.settingItemOne = settingItemOne;
        this.settingItemTwo = settingItemTwo;
        this.fl = fl;
        this.imageViewOne = imageViewOne;
        this.settingItemThree = settingItemThree;
        this.linearLayoutOne = linearLayoutOne;
        this.settingItemFour = settingItemFour;
        this.textViewOne = textViewOne;
        this.textViewTwo = textViewTwo;
        this.settingItemFive = settingItemFive;
        this.linearLayoutTwo = linearLayoutTwo;
        this.settingItemSix = settingItemSix;
        this.settingItemSeven = settingItemSeven;
        this.textViewThree = textViewThree;
        this.webView = webView;
        this.cl = cl;
        this.textViewFour = textViewFour;
        this.settingItemEight = settingItemEight;
        this.settingItemNine = settingItemNine;
        this.settingItemTen = settingItemTen;
        this.settingItemEleven = settingItemEleven;
        this.settingItemTwelve = settingItemTwelve;
        this.settingItemThirteen = settingItemThirteen;
        this.settingItemFourteen = settingItemFourteen;
        this.settingItemFifteen = settingItemFifteen;
        this.linearLayoutThree = linearLayoutThree;
        this.settingItemSixteen = settingItemSixteen;
        this.linearLayoutFour = linearLayoutFour;
        this.linearLayoutFive = linearLayoutFive;
        this.settingItemSeventeen = settingItemSeventeen;
        this.linearLayoutSix = linearLayoutSix;
        this.settingItemEighteen = settingItemEighteen;
        this.linearLayoutSeven = linearLayoutSeven;
        this.linearLayoutEight = linearLayoutEight;
        this.settingItemNineteen = settingItemNineteen;
        this.settingItemTwenty = settingItemTwenty;
        this.settingItemTwentyOne = settingItemTwentyOne;
        this.settingItemTwentyTwo = settingItemTwentyTwo;
        this.settingItemTwentyThree = settingItemTwentyThree;
        this.settingItemTwentyFour = settingItemTwentyFour;
        this.warningBanner = warningBanner;
        this.settingItemTwentyFive = settingItemTwentyFive;
        this.linearLayoutNine = linearLayoutNine;
        this.settingItemTwentySix = settingItemTwentySix;
        this.linearLayoutTen = linearLayoutTen;
        this.imageViewTwo = imageViewTwo;
        this.settingItemTwentySeven = settingItemTwentySeven;
        this.linearLayoutEleven = linearLayoutEleven;
        this.settingItemTwentyEight = settingItemTwentyEight;
        this.settingItemTwentyNine = settingItemTwentyNine;
        this.settingItemThirty = settingItemThirty;
        this.settingItemThirtyOne = settingItemThirtyOne;
        this.settingItemThirtyTwo = settingItemThirtyTwo;
        this.linearLayoutTwelve = linearLayoutTwelve;
    }

    /**
     * Plain accessor with no tracing; getRoot reads the root through it.
     */
    public NestedScrollView getRootScrollView() {
        return rootScrollView;
    }

    /**
     * Implements ViewBinding.getRoot by returning the same scroll view as getRootScrollView, with
     * enter and exit trace calls carrying matching numbers around it.
     */
    @Override
    public View getRoot() {
        MethodTrace.enter(84106);
        NestedScrollView rootScrollView = getRootScrollView();
        MethodTrace.exit(84106);
        return rootScrollView;
    }

    public static SettingDetectionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(84081);
        // parent goes to the inflater only so it can create fitting layout params for the new
        // root; attachToRoot stays false, so the addView below is the one place the view is
        // attached and it is never added twice.
        View view = inflater.inflate(ResourceIds2.settingDetectionLayout, parent, false);
        // When attachToParent is true, parent must not be null, since addView is called on it;
        // when it is false, the view is returned unattached.
        if (attachToParent) {
            parent.addView(view);
        }
        // bind runs after the attach, so if a required child is missing, the view is already
        // inside parent when the exception propagates.
        SettingDetectionBinding bind = bind(view);
        MethodTrace.exit(84081);
        return bind;
    }

    /**
     * Runs 54 lookups, each nested inside the previous one's null check, so a lookup runs only
     * after every earlier one found its view; for the same reason only the first absent id is
     * reported, even when several are missing.
     */
    public static SettingDetectionBinding bind(View rootView) {
        // Matched by an exit call with the same number both before the successful return and
        // before the throw.
        MethodTrace.enter(84104);
        // i is reassigned right before every lookup, so when a check fails it still holds the id
        // that just came back empty, which the failure path below relies on.
        int i = ViewIds.detectionSettingItemOne;
        // findChildViewById searches the root's children and their subtrees but never the root
        // itself; a NestedScrollView holds at most one direct child, so this is a single subtree.
        // A root that is not a ViewGroup returns null here, so detectionSettingItemOne is
        // reported.
        SettingItemView settingItemOne = (SettingItemView) ViewBindings.findChildViewById(rootView, i);
        // Casting null is allowed in Java, so the cast above never fails on a missing view and
        // this check is what detects it; a view of the wrong class throws ClassCastException at
        // the cast instead.
        if (settingItemOne != null) {
            i = ViewIds.detectionSettingItemTwo;
            SettingItemView settingItemTwo = (SettingItemView) ViewBindings.findChildViewById(rootView, i);
            if (settingItemTwo != null) {
                // Step 3; runs only when both setting items above were found.
                i = ViewIds.detectionFrameLayout;
                FrameLayout fl = (FrameLayout) ViewBindings.findChildViewById(rootView, i);
                if (fl != null) {
                    i = ViewIds.detectionImageViewOne;
                    ImageView imageViewOne = (ImageView) ViewBindings.findChildViewById(rootView, i);
                    if (imageViewOne != null) {
                        i = ViewIds.detectionSettingItemThree;
                        SettingItemView settingItemThree = (SettingItemView) ViewBindings.findChildViewById(rootView, i);
                        if (settingItemThree != null) {
                            i = ViewIds.detectionLinearLayoutOne;
                            LinearLayout linearLayoutOne = (LinearLayout) ViewBindings.findChildViewById(rootView, i);
                            if (linearLayoutOne != null) {
                                i = ViewIds.detectionSettingItemFour;
                                SettingItemView settingItemFour = (SettingItemView) ViewBindings.findChildViewById(rootView, i);
                                if (settingItemFour != null) {
                                    i = ViewIds.detectionTextViewOne;
                                    TextView textViewOne = (TextView) ViewBindings.findChildViewById(rootView, i);
                                    if (textViewOne != null) {
                                        i = ViewIds.detectionTextViewTwo;
                                        TextView textViewTwo = (TextView) ViewBindings.findChildViewById(rootView, i);
                                        if (textViewTwo != null) {
                                            i = ViewIds.detectionSettingItemFive;
                                            SettingItemView settingItemFive = (SettingItemView) ViewBindings.findChildViewById(rootView, i);
                                            if (settingItemFive != null) {
                                                i = ViewIds.detectionLinearLayoutTwo;
                                                LinearLayout linearLayoutTwo = (LinearLayout) ViewBindings.findChildViewById(rootView, i);
                                                if (linearLayoutTwo != null) {
                                                    i = ViewIds.detectionSettingItemSix;
                                                    SettingItemView settingItemSix = (SettingItemView) ViewBindings.findChildViewById(rootView, i);
                                                    if (settingItemSix != null) {
                                                        i = ViewIds.detectionSettingItemSeven;
                                                        SettingItemView settingItemSeven = (SettingItemView) ViewBindings.findChildViewById(rootView, i);
                                                        if (settingItemSeven != null) {
                                                            i = ViewIds.detectionTextViewThree;
                                                            TextView textViewThree = (TextView) ViewBindings.findChildViewById(rootView, i);
                                                            if (textViewThree != null) {
                                                                // Step 15. If only the view for detectionWebView is
                                                                // absent, steps 1 to 14 succeed, i is left on
                                                                // detectionWebView, the remaining 39 lookups are
                                                                // skipped, and the message reads "Missing required
                                                                // view with ID: " followed by that id's resource
                                                                // name.
                                                                i = ViewIds.detectionWebView;
                                                                LollipopFixedWebView webView = (LollipopFixedWebView) ViewBindings.findChildViewById(rootView, i);
                                                                if (webView != null) {
                                                                    // Step 16; reached only after the
                                                                    // LollipopFixedWebView lookup succeeds.
                                                                    i = ViewIds.detectionConstraintLayout;
                                                                    ConstraintLayout cl = (ConstraintLayout) ViewBindings.findChildViewById(rootView, i);
                                                                    if (cl != null) {
                                                                        i = ViewIds.detectionTextViewFour;
                                                                        TextView textViewFour = (TextView) ViewBindings.findChildViewById(rootView, i);
                                                                        if (textViewFour != null) {
                                                                            i = ViewIds.detectionSettingItemEight;
                                                                            SettingItemView settingItemEight = (SettingItemView) ViewBindings.findChildViewById(rootView, i);
                                                                            if (settingItemEight != null) {
                                                                                i = ViewIds.detectionSettingItemNine;
                                                                                SettingItemView settingItemNine = (SettingItemView) ViewBindings.findChildViewById(rootView, i);
                                                                                if (settingItemNine != null) {
                                                                                    i = ViewIds.detectionSettingItemTen;
                                                                                    SettingItemView settingItemTen = (SettingItemView) ViewBindings.findChildViewById(rootView, i);
                                                                                    if (settingItemTen != null) {
                                                                                        i = ViewIds.detectionSettingItemEleven;
                                                                                        SettingItemView settingItemEleven = (SettingItemView) ViewBindings.findChildViewById(rootView, i);
                                                                                        if (settingItemEleven != null) {
                                                                                            i = ViewIds.detectionSettingItemTwelve;
                                                                                            SettingItemView settingItemTwelve = (SettingItemView) ViewBindings.findChildViewById(rootView, i);
                                                                                            if (settingItemTwelve != null) {
                                                                                                i = ViewIds.detectionSettingItemThirteen;
                                                                                                SettingItemView settingItemThirteen = (SettingItemView) ViewBindings.findChildViewById(rootView, i);
                                                                                                if (settingItemThirteen != null) {
                                                                                                    i = ViewIds.detectionSettingItemFourteen;
                                                                                                    SettingItemView settingItemFourteen = (SettingItemView) ViewBindings.findChildViewById(rootView, i);
                                                                                                    if (settingItemFourteen != null) {
                                                                                                        i = ViewIds.detectionSettingItemFifteen;
                                                                                                        SettingItemView settingItemFifteen = (SettingItemView) ViewBindings.findChildViewById(rootView, i);
                                                                                                        if (settingItemFifteen != null) {
                                                                                                            i = ViewIds.detectionLinearLayoutThree;
                                                                                                            LinearLayout linearLayoutThree = (LinearLayout) ViewBindings.findChildViewById(rootView, i);
                                                                                                            if (linearLayoutThree != null) {
                                                                                                                i = ViewIds.detectionSettingItemSixteen;
                                                                                                                SettingItemView settingItemSixteen = (SettingItemView) ViewBindings.findChildViewById(rootView, i);
                                                                                                                if (settingItemSixteen != null) {
                                                                                                                    i = ViewIds.detectionLinearLayoutFour;
                                                                                                                    LinearLayout linearLayoutFour = (LinearLayout) ViewBindings.findChildViewById(rootView, i);
                                                                                                                    if (linearLayoutFour != null) {
                                                                                                                        i = ViewIds.detectionLinearLayoutFive;
                                                                                                                        LinearLayout linearLayoutFive = (LinearLayout) ViewBindings.findChildViewById(rootView, i);
                                                                                                                        if (linearLayoutFive != null) {
                                                                                                                            i = ViewIds.detectionSettingItemSeventeen;
                                                                                                                            SettingItemView settingItemSeventeen = (SettingItemView) ViewBindings.findChildViewById(rootView, i);
                                                                                                                            if (settingItemSeventeen != null) {
                                                                                                                                i = ViewIds.detectionLinearLayoutSix;
                                                                                                                                LinearLayout linearLayoutSix = (LinearLayout) ViewBindings.findChildViewById(rootView, i);
                                                                                                                                if (linearLayoutSix != null) {
                                                                                                                                    i = ViewIds.detectionSettingItemEighteen;
                                                                                                                                    SettingItemView settingItemEighteen = (SettingItemView) ViewBindings.findChildViewById(rootView, i);
                                                                                                                                    if (settingItemEighteen != null) {
                                                                                                                                        // Steps 33 and 34, this one and the next, are both
                                                                                                                                        // LinearLayout lookups; because i is reassigned
                                                                                                                                        // before each, whichever is missing first is
                                                                                                                                        // reported by its own id.
                                                                                                                                        i = ViewIds.detectionLinearLayoutSeven;
                                                                                                                                        LinearLayout linearLayoutSeven = (LinearLayout) ViewBindings.findChildViewById(rootView, i);
                                                                                                                                        if (linearLayoutSeven != null) {
                                                                                                                                            i = ViewIds.detectionLinearLayoutEight;
                                                                                                                                            LinearLayout linearLayoutEight = (LinearLayout) ViewBindings.findChildViewById(rootView, i);
                                                                                                                                            if (linearLayoutEight != null) {
                                                                                                                                                i = ViewIds.detectionSettingItemNineteen;
                                                                                                                                                SettingItemView settingItemNineteen = (SettingItemView) ViewBindings.findChildViewById(rootView, i);
                                                                                                                                                if (settingItemNineteen != null) {
                                                                                                                                                    i = ViewIds.detectionSettingItemTwenty;
                                                                                                                                                    SettingItemView settingItemTwenty = (SettingItemView) ViewBindings.findChildViewById(rootView, i);
                                                                                                                                                    if (settingItemTwenty != null) {
                                                                                                                                                        i = ViewIds.detectionSettingItemTwentyOne;
                                                                                                                                                        SettingItemView settingItemTwentyOne = (SettingItemView) ViewBindings.findChildViewById(rootView, i);
                                                                                                                                                        if (settingItemTwentyOne != null) {
                                                                                                                                                            i = ViewIds.detectionSettingItemTwentyTwo;
                                                                                                                                                            SettingItemView settingItemTwentyTwo = (SettingItemView) ViewBindings.findChildViewById(rootView, i);
                                                                                                                                                            if (settingItemTwentyTwo != null) {
                                                                                                                                                                i = ViewIds.detectionSettingItemTwentyThree;
                                                                                                                                                                SettingItemView settingItemTwentyThree = (SettingItemView) ViewBindings.findChildViewById(rootView, i);
                                                                                                                                                                if (settingItemTwentyThree != null) {
                                                                                                                                                                    i = ViewIds.detectionSettingItemTwentyFour;
                                                                                                                                                                    SettingItemView settingItemTwentyFour = (SettingItemView) ViewBindings.findChildViewById(rootView, i);
                                                                                                                                                                    if (settingItemTwentyFour != null) {
                                                                                                                                                                        // Step 41 is the only WarningBanner cast, so a view
                                                                                                                                                                        // of another type under detectionWarningBanner
                                                                                                                                                                        // surfaces as ClassCastException rather than the
                                                                                                                                                                        // missing-view message.
                                                                                                                                                                        i = ViewIds.detectionWarningBanner;
                                                                                                                                                                        WarningBanner warningBanner = (WarningBanner) ViewBindings.findChildViewById(rootView, i);
                                                                                                                                                                        if (warningBanner != null) {
                                                                                                                                                                            i = ViewIds.detectionSettingItemTwentyFive;
                                                                                                                                                                            SettingItemView settingItemTwentyFive = (SettingItemView) ViewBindings.findChildViewById(rootView, i);
                                                                                                                                                                            if (settingItemTwentyFive != null) {
                                                                                                                                                                                i = ViewIds.detectionLinearLayoutNine;
                                                                                                                                                                                LinearLayout linearLayoutNine = (LinearLayout) ViewBindings.findChildViewById(rootView, i);
                                                                                                                                                                                if (linearLayoutNine != null) {
                                                                                                                                                                                    i = ViewIds.detectionSettingItemTwentySix;
                                                                                                                                                                                    SettingItemView settingItemTwentySix = (SettingItemView) ViewBindings.findChildViewById(rootView, i);
                                                                                                                                                                                    if (settingItemTwentySix != null) {
                                                                                                                                                                                        i = ViewIds.detectionLinearLayoutTen;
                                                                                                                                                                                        LinearLayout linearLayoutTen = (LinearLayout) ViewBindings.findChildViewById(rootView, i);
                                                                                                                                                                                        if (linearLayoutTen != null) {
                                                                                                                                                                                            // Step 46 repeats the ImageView cast from step 4;
                                                                                                                                                                                            // either fails with ClassCastException if a view of
                                                                                                                                                                                            // another class carries its id.
                                                                                                                                                                                            i = ViewIds.detectionImageViewTwo;
                                                                                                                                                                                            ImageView imageViewTwo = (ImageView) ViewBindings.findChildViewById(rootView, i);
                                                                                                                                                                                            if (imageViewTwo != null) {
                                                                                                                                                                                                i = ViewIds.detectionSettingItemTwentySeven;
                                                                                                                                                                                                SettingItemView settingItemTwentySeven = (SettingItemView) ViewBindings.findChildViewById(rootView, i);
                                                                                                                                                                                                if (settingItemTwentySeven != null) {
                                                                                                                                                                                                    i = ViewIds.detectionLinearLayoutEleven;
                                                                                                                                                                                                    LinearLayout linearLayoutEleven = (LinearLayout) ViewBindings.findChildViewById(rootView, i);
                                                                                                                                                                                                    if (linearLayoutEleven != null) {
                                                                                                                                                                                                        i = ViewIds.detectionSettingItemTwentyEight;
                                                                                                                                                                                                        SettingItemView settingItemTwentyEight = (SettingItemView) ViewBindings.findChildViewById(rootView, i);
                                                                                                                                                                                                        if (settingItemTwentyEight != null) {
                                                                                                                                                                                                            i = ViewIds.detectionSettingItemTwentyNine;
                                                                                                                                                                                                            SettingItemView settingItemTwentyNine = (SettingItemView) ViewBindings.findChildViewById(rootView, i);
                                                                                                                                                                                                            if (settingItemTwentyNine != null) {
                                                                                                                                                                                                                i = ViewIds.detectionSettingItemThirty;
                                                                                                                                                                                                                SettingItemView settingItemThirty = (SettingItemView) ViewBindings.findChildViewById(rootView, i);
                                                                                                                                                                                                                if (settingItemThirty != null) {
                                                                                                                                                                                                                    i = ViewIds.detectionSettingItemThirtyOne;
                                                                                                                                                                                                                    SettingItemView settingItemThirtyOne = (SettingItemView) ViewBindings.findChildViewById(rootView, i);
                                                                                                                                                                                                                    if (settingItemThirtyOne != null) {
                                                                                                                                                                                                                        i = ViewIds.detectionSettingItemThirtyTwo;
                                                                                                                                                                                                                        SettingItemView settingItemThirtyTwo = (SettingItemView) ViewBindings.findChildViewById(rootView, i);
                                                                                                                                                                                                                        if (settingItemThirtyTwo != null) {
                                                                                                                                                                                                                            // Step 54 and the last lookup; reaching it means
                                                                                                                                                                                                                            // every other child was found.
                                                                                                                                                                                                                            i = ViewIds.detectionLinearLayoutTwelve;
                                                                                                                                                                                                                            LinearLayout linearLayoutTwelve = (LinearLayout) ViewBindings.findChildViewById(rootView, i);
                                                                                                                                                                                                                            if (linearLayoutTwelve != null) {
                                                                                                                                                                                                                                // Arguments follow the constructor's parameter order
                                                                                                                                                                                                                                // exactly; the root is cast to NestedScrollView only
                                                                                                                                                                                                                                // now, so a root of another class throws
                                                                                                                                                                                                                                // ClassCastException here even after all 54 children
                                                                                                                                                                                                                                // were found.
                                                                                                                                                                                                                                SettingDetectionBinding settingDetectionBinding = new SettingDetectionBinding((NestedScrollView) rootView, settingItemOne, settingItemTwo, fl, imageViewOne, settingItemThree, linearLayoutOne, settingItemFour, textViewOne, textViewTwo, settingItemFive, linearLayoutTwo, settingItemSix, settingItemSeven, textViewThree, webView, cl, textViewFour, settingItemEight, settingItemNine, settingItemTen, settingItemEleven, settingItemTwelve, settingItemThirteen, settingItemFourteen, settingItemFifteen, linearLayoutThree, settingItemSixteen, linearLayoutFour, linearLayoutFive, settingItemSeventeen, linearLayoutSix, settingItemEighteen, linearLayoutSeven, linearLayoutEight, settingItemNineteen, settingItemTwenty, settingItemTwentyOne, settingItemTwentyTwo, settingItemTwentyThree, settingItemTwentyFour, warningBanner, settingItemTwentyFive, linearLayoutNine, settingItemTwentySix, linearLayoutTen, imageViewTwo, settingItemTwentySeven, linearLayoutEleven, settingItemTwentyEight, settingItemTwentyNine, settingItemThirty, settingItemThirtyOne, settingItemThirtyTwo, linearLayoutTwelve);
                                                                                                                                                                                                                                MethodTrace.exit(84104);
                                                                                                                                                                                                                                return settingDetectionBinding;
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
        // Reached only by falling out of the nested ifs, with i holding the first missing id;
        // getResourceName turns it into the package:type/entry form used in the message.
        String resourceName = rootView.getResources().getResourceName(i);
        // Callers that want to handle a layout missing one of these views have to catch
        // NullPointerException, since that is the type thrown here.
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(resourceName));
        // The exit trace comes before the throw so the enter at the top of bind is closed on the
        // failure path too.
        MethodTrace.exit(84104);
        throw nullPointerException;
    }
}
