/*
 * Builds a typed holder for a settings screen's view tree. It either inflates the screen's layout
 * resource or takes a root that is already inflated, then looks up each required child by its
 * resource ID and stores it in a final field. Data flows one way: inflate calls bind, and bind
 * calls the constructor only after every lookup has succeeded, so an instance built through bind
 * holds no null view. Two included sections come back as nested bindings built by their own bind
 * methods. getRoot, inflate and bind each wrap their body in matching MethodTrace enter and exit
 * calls that carry one method-specific number.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res.ViewIds;
import com.jaltatia.tpdevicesettingexportmodule.view.SettingChannelTabSelectViewV2;
import com.jaltatia.uifoundation.view.SettingItemView;
import tracelog.MethodTrace;

/**
 * Implements ViewBinding, so callers that only know the interface can still reach the inflated
 * tree through getRoot. Every field is public and final, set once in the constructor and never
 * reassigned afterwards.
 */
public final class IpcSettingV2Binding implements ViewBinding {
    /**
     * Root of the inflated tree. bind fills it by casting the view it was given, so the layout's
     * top element must be a LinearLayout.
     */
    @NonNull
    public final LinearLayout rootLayout;

    /**
     * From here down, each field's view was found under the root by its own ID. The field order
     * matches both the constructor parameters and the argument list in bind, so changing one of
     * them without the others shifts views into the wrong fields.
     */
    @NonNull
    public final Button firstButton;
    @NonNull
    public final Button secondButton;
    @NonNull
    public final LinearLayout firstLayout;
    @NonNull
    public final Button thirdButton;
    @NonNull
    public final Button fourthButton;
    @NonNull
    public final TextView firstText;
    @NonNull
    public final LinearLayout secondLayout;
    /**
     * The RecyclerView comes straight from the tree; nothing in this class sets an adapter or a
     * layout manager on it.
     */
    @NonNull
    public final RecyclerView firstList;
    @NonNull
    public final LinearLayout thirdLayout;
    @NonNull
    public final TextView secondText;
    @NonNull
    public final RecyclerView secondList;
    @NonNull
    public final LinearLayout fourthLayout;
    @NonNull
    public final LinearLayout fifthLayout;
    @NonNull
    public final TextView thirdText;
    @NonNull
    public final LinearLayout sixthLayout;
    /**
     * Holds a nested binding rather than a raw view. bind builds it from the root of an included
     * section, so its own fields are resolved by InnerSectionBinding.bind and not by the lookups
     * in this class.
     */
    @NonNull
    public final InnerSectionBinding firstInclude;
    /**
     * Follows the same pattern as firstInclude and holds the binding that InnerFooterBinding.bind
     * returns for the second included section.
     */
    @NonNull
    public final InnerFooterBinding secondInclude;
    /**
     * SettingItemView fields make up most of the binding. Because they share one type, the
     * compiler cannot catch two of them swapped in the constructor call or in bind.
     */
    @NonNull
    public final SettingItemView settingItem1;
    @NonNull
    public final SettingItemView settingItem2;
    @NonNull
    public final SettingItemView settingItem3;
    @NonNull
    public final SettingItemView settingItem4;
    @NonNull
    public final SettingItemView settingItem5;
    @NonNull
    public final SettingItemView settingItem6;
    @NonNull
    public final LinearLayout sectionLayout1;
    @NonNull
    public final LinearLayout sectionLayout2;
    @NonNull
    public final SettingItemView settingItem7;
    @NonNull
    public final LinearLayout sectionLayout3;
    @NonNull
    public final SettingItemView settingItem8;
    @NonNull
    public final SettingItemView settingItem9;
    @NonNull
    public final SettingItemView settingItem10;
    @NonNull
    public final LinearLayout sectionLayout4;
    /**
     * The only field of the channel-tab selector type. Its lookup in bind is typed to
     * SettingChannelTabSelectViewV2, so a view of another class under that ID fails at the
     * assignment there.
     */
    @NonNull
    public final SettingChannelTabSelectViewV2 channelTabSelect;
    @NonNull
    public final TextView sixthText;
    @NonNull
    public final SettingItemView settingItem11;
    @NonNull
    public final SettingItemView settingItem12;
    @NonNull
    public final LinearLayout sectionLayout5;
    @NonNull
    public final TextView fourthText;
    @NonNull
    public final LinearLayout sectionLayout6;
    @NonNull
    public final TextView fifthText;
    @NonNull
    public final SettingItemView settingItem13;
    @NonNull
    public final SettingItemView settingItem14;
    @NonNull
    public final SettingItemView settingItem15;
    @NonNull
    public final LinearLayout sectionLayout7;
    @NonNull
    public final SettingItemView settingItem16;
    @NonNull
    public final LinearLayout sectionLayout8;
    @NonNull
    public final SettingItemView settingItem17;
    @NonNull
    public final SettingItemView settingItem18;
    @NonNull
    public final LinearLayout sectionLayout9;
    @NonNull
    public final SettingItemView settingItem19;
    @NonNull
    public final SettingItemView settingItem20;
    @NonNull
    public final SettingItemView settingItem21;
    @NonNull
    public final LinearLayout sectionLayout10;
    @NonNull
    public final SettingItemView settingItem22;
    @NonNull
    public final SettingItemView settingItem23;
    @NonNull
    public final SettingItemView settingItem24;
    @NonNull
    public final SettingItemView settingItem25;
    @NonNull
    public final LinearLayout sectionLayout11;
    @NonNull
    public final LinearLayout sectionLayout12;

    public IpcSettingV2Binding(@NonNull LinearLayout rootLayout, @NonNull Button firstButton,
                                @NonNull Button secondButton, @NonNull LinearLayout firstLayout,
                                @NonNull Button thirdButton, @NonNull Button fourthButton,
                                @NonNull TextView firstText, @NonNull LinearLayout secondLayout,
                                @NonNull RecyclerView firstList, @NonNull LinearLayout thirdLayout,
                                @NonNull TextView secondText, @NonNull RecyclerView secondList,
                                @NonNull LinearLayout fourthLayout, @NonNull LinearLayout fifthLayout,
                                @NonNull TextView thirdText, @NonNull LinearLayout sixthLayout,
                                @NonNull InnerSectionBinding firstInclude,
                                @NonNull InnerFooterBinding secondInclude,
                                @NonNull SettingItemView settingItem1,
                                @NonNull SettingItemView settingItem2,
                                @NonNull SettingItemView settingItem3,
                                @NonNull SettingItemView settingItem4,
                                @NonNull SettingItemView settingItem5,
                                @NonNull SettingItemView settingItem6,
                                @NonNull LinearLayout sectionLayout1,
                                @NonNull LinearLayout sectionLayout2,
                                @NonNull SettingItemView settingItem7,
                                @NonNull LinearLayout sectionLayout3,
                                @NonNull SettingItemView settingItem8,
                                @NonNull SettingItemView settingItem9,
                                @NonNull SettingItemView settingItem10,
                                @NonNull LinearLayout sectionLayout4,
                                @NonNull SettingChannelTabSelectViewV2 channelTabSelect,
                                @NonNull TextView sixthText,
                                @NonNull SettingItemView settingItem11,
                                @NonNull SettingItemView settingItem12,
                                @NonNull LinearLayout sectionLayout5,
                                @NonNull TextView fourthText,
                                @NonNull LinearLayout sectionLayout6,
                                @NonNull TextView fifthText,
                                @NonNull SettingItemView settingItem13,
                                @NonNull SettingItemView settingItem14,
                                @NonNull SettingItemView settingItem15,
                                @NonNull LinearLayout sectionLayout7,
                                @NonNull SettingItemView settingItem16,
                                @NonNull LinearLayout sectionLayout8,
                                @NonNull SettingItemView settingItem17,
                                @NonNull SettingItemView settingItem18,
                                @NonNull LinearLayout sectionLayout9,
                                @NonNull SettingItemView settingItem19,
                                @NonNull SettingItemView settingItem20,
                                @NonNull SettingItemView settingItem21,
                                @NonNull LinearLayout sectionLayout10,
                                @NonNull SettingItemView settingItem22,
                                @NonNull SettingItemView settingItem23,
                                @NonNull SettingItemView settingItem24,
                                @NonNull SettingItemView settingItem25,
                                @NonNull LinearLayout sectionLayout11,
                                @NonNull LinearLayout sectionLayout12) {
        // The assignments follow the parameter order one to one. Every field is final, so each one
        // must be set exactly once here or the class will not compile.
        this.rootLayout = rootLayout;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.firstLayout = firstLayout;
        this.thirdButton = thirdButton;
        this.fourthButton = fourthButton;
        this.firstText = firstText;
        this.secondLayout = secondLayout;
        this.firstList = firstList;
        this.thirdLayout = thirdLayout;
        this.secondText = secondText;
        this.secondList = secondList;
        this.fourthLayout = fourthLayout;
        this.fifthLayout = fifthLayout;
        this.thirdText = thirdText;
        this.sixthLayout = sixthLayout;
        this.firstInclude = firstInclude;
        this.secondInclude = secondInclude;
        this.settingItem1 = settingItem1;
        this.settingItem2 = settingItem2;
        this.settingItem3 = settingItem3;
        this.settingItem4 = settingItem4;
        this.settingItem5 = settingItem5;
        this.settingItem6 = settingItem6;
        this.sectionLayout1 = sectionLayout1;
        this.sectionLayout2 = sectionLayout2;
        this.settingItem7 = settingItem7;
        this.sectionLayout3 = sectionLayout3;
        this.settingItem8 = settingItem8;
        this.settingItem9 = settingItem9;
        this.settingItem10 = settingItem10;
        this.sectionLayout4 = sectionLayout4;
        this.channelTabSelect = channelTabSelect;
        this.sixthText = sixthText;
        this.settingItem11 = settingItem11;
        this.settingItem12 = settingItem12;
        this.sectionLayout5 = sectionLayout5;
        this.fourthText = fourthText;
        this.sectionLayout6 = sectionLayout6;
        this.fifthText = fifthText;
        this.settingItem13 = settingItem13;
        this.settingItem14 = settingItem14;
        this.settingItem15 = settingItem15;
        this.sectionLayout7 = sectionLayout7;
        this.settingItem16 = settingItem16;
        this.sectionLayout8 = sectionLayout8;
        this.settingItem17 = settingItem17;
        this.settingItem18 = settingItem18;
        this.sectionLayout9 = sectionLayout9;
        this.settingItem19 = settingItem19;
        this.settingItem20 = settingItem20;
        this.settingItem21 = settingItem21;
        this.sectionLayout10 = sectionLayout10;
        this.settingItem22 = settingItem22;
        this.settingItem23 = settingItem23;
        this.settingItem24 = settingItem24;
        this.settingItem25 = settingItem25;
        this.sectionLayout11 = sectionLayout11;
        this.sectionLayout12 = sectionLayout12;
    }

    /**
     * Plain accessor for the root, with no tracing; getRoot delegates to it.
     */
    @NonNull
    public LinearLayout getRootLayout() {
        return rootLayout;
    }

    /**
     * Satisfies ViewBinding by returning the same LinearLayout as getRootLayout, widened to View.
     * The trace calls wrap the delegation so that enter and exit stay paired.
     */
    @Override
    @NonNull
    public View getRoot() {
        MethodTrace.enter(84186);
        LinearLayout root = getRootLayout();
        MethodTrace.exit(84186);
        return root;
    }

    /**
     * Inflates the screen layout and binds it in one step. The boolean decides whether the new
     * root ends up as the last child of parent. When it is true, parent must not be null, because
     * addView is called on it directly.
     */
    @NonNull
    public static IpcSettingV2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                              boolean attachToParent) {
        // The trace number differs from bind's, so inflate's enter and exit pair nests around the
        // pair that bind records for the same call.
        MethodTrace.enter(84159);
        // Passing false keeps the inflater from attaching the new view, so it returns the layout's
        // own root rather than parent. bind needs that root because it casts it to LinearLayout
        // and searches beneath it. parent is still passed so the root's layout params are
        // generated from it.
        View root = inflater.inflate(
                LayoutIds.ipcSettingV2,
                parent,
                false
        );
        // Attachment happens here, before bind runs, so if bind then throws, the root has already
        // been added to parent.
        if (attachToParent) {
            parent.addView(root);
        }
        // If a required view is missing from the inflated layout, bind throws, and that exception
        // leaves inflate before its exit trace runs.
        IpcSettingV2Binding binding = bind(root);
        MethodTrace.exit(84159);
        return binding;
    }

    /**
     * Resolves every required child of rootView and returns a filled binding, or throws a
     * NullPointerException that names the first ID it could not find. The lookups run in a fixed
     * order and stop at the first miss, so only one missing ID is reported even when several are
     * absent.
     */
    @NonNull
    public static IpcSettingV2Binding bind(@NonNull View rootView) {
        MethodTrace.enter(84185);
        // Holds the ID being looked up at each step. It is declared outside the block so that
        // after a break it still names the view that was missing.
        int viewId;
        // A labeled block serves as the single failure exit. Every failed lookup breaks out to the
        // throw below, while full success returns from inside the block, so control reaches the
        // code after it only on a miss.
        missingId:
        {
            viewId = ViewIds.firstButton;
            // ViewBindings.findChildViewById searches the children of rootView and their
            // descendants, not rootView itself. It returns null when rootView is not a ViewGroup
            // or when no child matches, and it casts the result to the declared type, here Button.
            Button firstButton = ViewBindings.findChildViewById(rootView, viewId);
            if (firstButton == null) {
                break missingId;
            }

            // Each step repeats the same three moves: record the ID, look it up, and break on
            // null. Keeping viewId current before every lookup is what lets the error message name
            // the right view.
            viewId = ViewIds.secondButton;
            Button secondButton = ViewBindings.findChildViewById(rootView, viewId);
            if (secondButton == null) {
                break missingId;
            }

            viewId = ViewIds.firstLayout;
            LinearLayout firstLayout = ViewBindings.findChildViewById(rootView, viewId);
            if (firstLayout == null) {
                break missingId;
            }

            viewId = ViewIds.thirdButton;
            Button thirdButton = ViewBindings.findChildViewById(rootView, viewId);
            if (thirdButton == null) {
                break missingId;
            }

            viewId = ViewIds.fourthButton;
            Button fourthButton = ViewBindings.findChildViewById(rootView, viewId);
            if (fourthButton == null) {
                break missingId;
            }

            viewId = ViewIds.firstText;
            TextView firstText = ViewBindings.findChildViewById(rootView, viewId);
            if (firstText == null) {
                break missingId;
            }

            viewId = ViewIds.secondLayout;
            LinearLayout secondLayout = ViewBindings.findChildViewById(rootView, viewId);
            if (secondLayout == null) {
                break missingId;
            }

            viewId = ViewIds.firstList;
            RecyclerView firstList = ViewBindings.findChildViewById(rootView, viewId);
            if (firstList == null) {
                break missingId;
            }

            viewId = ViewIds.thirdLayout;
            LinearLayout thirdLayout = ViewBindings.findChildViewById(rootView, viewId);
            if (thirdLayout == null) {
                break missingId;
            }

            viewId = ViewIds.secondText;
            TextView secondText = ViewBindings.findChildViewById(rootView, viewId);
            if (secondText == null) {
                break missingId;
            }

            viewId = ViewIds.secondList;
            RecyclerView secondList = ViewBindings.findChildViewById(rootView, viewId);
            if (secondList == null) {
                break missingId;
            }

            viewId = ViewIds.fourthLayout;
            LinearLayout fourthLayout = ViewBindings.findChildViewById(rootView, viewId);
            if (fourthLayout == null) {
                break missingId;
            }

            viewId = ViewIds.fifthLayout;
            LinearLayout fifthLayout = ViewBindings.findChildViewById(rootView, viewId);
            if (fifthLayout == null) {
                break missingId;
            }

            viewId = ViewIds.thirdText;
            TextView thirdText = ViewBindings.findChildViewById(rootView, viewId);
            if (thirdText == null) {
                break missingId;
            }

            viewId = ViewIds.sixthLayout;
            LinearLayout sixthLayout = ViewBindings.findChildViewById(rootView, viewId);
            if (sixthLayout == null) {
                break missingId;
            }

            // For an include, the lookup is typed as a plain View because only the include's root
            // is needed here; the nested binding takes over from there.
            viewId = ViewIds.firstInclude;
            View firstIncludeView = ViewBindings.findChildViewById(rootView, viewId);
            if (firstIncludeView == null) {
                break missingId;
            }
            // Runs only after the null check, so the nested bind always gets a non-null root. What
            // it resolves inside that root is decided by InnerSectionBinding, not by this method.
            InnerSectionBinding firstInclude = InnerSectionBinding.bind(firstIncludeView);

            viewId = ViewIds.secondInclude;
            View secondIncludeView = ViewBindings.findChildViewById(rootView, viewId);
            if (secondIncludeView == null) {
                break missingId;
            }
            // Applies the same two steps to the second include: find its root, then hand it to
            // InnerFooterBinding.bind.
            InnerFooterBinding secondInclude = InnerFooterBinding.bind(secondIncludeView);

            // From here the lookups alternate between setting items and their section layouts, in
            // the same order as the fields. For example, if settingItem3 is absent, viewId holds
            // ViewIds.settingItem3 when the break fires, and settingItem4 onward are never
            // searched.
            viewId = ViewIds.settingItem1;
            SettingItemView settingItem1 = ViewBindings.findChildViewById(rootView, viewId);
            if (settingItem1 == null) {
                break missingId;
            }

            viewId = ViewIds.settingItem2;
            SettingItemView settingItem2 = ViewBindings.findChildViewById(rootView, viewId);
            if (settingItem2 == null) {
                break missingId;
            }

            viewId = ViewIds.settingItem3;
            SettingItemView settingItem3 = ViewBindings.findChildViewById(rootView, viewId);
            if (settingItem3 == null) {
                break missingId;
            }

            viewId = ViewIds.settingItem4;
            SettingItemView settingItem4 = ViewBindings.findChildViewById(rootView, viewId);
            if (settingItem4 == null) {
                break missingId;
            }

            viewId = ViewIds.settingItem5;
            SettingItemView settingItem5 = ViewBindings.findChildViewById(rootView, viewId);
            if (settingItem5 == null) {
                break missingId;
            }

            viewId = ViewIds.settingItem6;
            SettingItemView settingItem6 = ViewBindings.findChildViewById(rootView, viewId);
            if (settingItem6 == null) {
                break missingId;
            }

            viewId = ViewIds.sectionLayout1;
            LinearLayout sectionLayout1 = ViewBindings.findChildViewById(rootView, viewId);
            if (sectionLayout1 == null) {
                break missingId;
            }

            viewId = ViewIds.sectionLayout2;
            LinearLayout sectionLayout2 = ViewBindings.findChildViewById(rootView, viewId);
            if (sectionLayout2 == null) {
                break missingId;
            }

            viewId = ViewIds.settingItem7;
            SettingItemView settingItem7 = ViewBindings.findChildViewById(rootView, viewId);
            if (settingItem7 == null) {
                break missingId;
            }

            viewId = ViewIds.sectionLayout3;
            LinearLayout sectionLayout3 = ViewBindings.findChildViewById(rootView, viewId);
            if (sectionLayout3 == null) {
                break missingId;
            }

            viewId = ViewIds.settingItem8;
            SettingItemView settingItem8 = ViewBindings.findChildViewById(rootView, viewId);
            if (settingItem8 == null) {
                break missingId;
            }

            viewId = ViewIds.settingItem9;
            SettingItemView settingItem9 = ViewBindings.findChildViewById(rootView, viewId);
            if (settingItem9 == null) {
                break missingId;
            }

            viewId = ViewIds.settingItem10;
            SettingItemView settingItem10 = ViewBindings.findChildViewById(rootView, viewId);
            if (settingItem10 == null) {
                break missingId;
            }

            viewId = ViewIds.sectionLayout4;
            LinearLayout sectionLayout4 = ViewBindings.findChildViewById(rootView, viewId);
            if (sectionLayout4 == null) {
                break missingId;
            }

            // The lookup is typed to the channel-tab selector. A view of another class under this
            // ID throws a ClassCastException at this assignment rather than the missing-view
            // exception below.
            viewId = ViewIds.channelTabSelect;
            SettingChannelTabSelectViewV2 channelTabSelect = ViewBindings.findChildViewById(rootView, viewId);
            if (channelTabSelect == null) {
                break missingId;
            }

            viewId = ViewIds.sixthText;
            TextView sixthText = ViewBindings.findChildViewById(rootView, viewId);
            if (sixthText == null) {
                break missingId;
            }

            viewId = ViewIds.settingItem11;
            SettingItemView settingItem11 = ViewBindings.findChildViewById(rootView, viewId);
            if (settingItem11 == null) {
                break missingId;
            }

            viewId = ViewIds.settingItem12;
            SettingItemView settingItem12 = ViewBindings.findChildViewById(rootView, viewId);
            if (settingItem12 == null) {
                break missingId;
            }

            viewId = ViewIds.sectionLayout5;
            LinearLayout sectionLayout5 = ViewBindings.findChildViewById(rootView, viewId);
            if (sectionLayout5 == null) {
                break missingId;
            }

            viewId = ViewIds.fourthText;
            TextView fourthText = ViewBindings.findChildViewById(rootView, viewId);
            if (fourthText == null) {
                break missingId;
            }

            viewId = ViewIds.sectionLayout6;
            LinearLayout sectionLayout6 = ViewBindings.findChildViewById(rootView, viewId);
            if (sectionLayout6 == null) {
                break missingId;
            }

            viewId = ViewIds.fifthText;
            TextView fifthText = ViewBindings.findChildViewById(rootView, viewId);
            if (fifthText == null) {
                break missingId;
            }

            viewId = ViewIds.settingItem13;
            SettingItemView settingItem13 = ViewBindings.findChildViewById(rootView, viewId);
            if (settingItem13 == null) {
                break missingId;
            }

            viewId = ViewIds.settingItem14;
            SettingItemView settingItem14 = ViewBindings.findChildViewById(rootView, viewId);
            if (settingItem14 == null) {
                break missingId;
            }

            viewId = ViewIds.settingItem15;
            SettingItemView settingItem15 = ViewBindings.findChildViewById(rootView, viewId);
            if (settingItem15 == null) {
                break missingId;
            }

            viewId = ViewIds.sectionLayout7;
            LinearLayout sectionLayout7 = ViewBindings.findChildViewById(rootView, viewId);
            if (sectionLayout7 == null) {
                break missingId;
            }

            viewId = ViewIds.settingItem16;
            SettingItemView settingItem16 = ViewBindings.findChildViewById(rootView, viewId);
            if (settingItem16 == null) {
                break missingId;
            }

            viewId = ViewIds.sectionLayout8;
            LinearLayout sectionLayout8 = ViewBindings.findChildViewById(rootView, viewId);
            if (sectionLayout8 == null) {
                break missingId;
            }

            viewId = ViewIds.settingItem17;
            SettingItemView settingItem17 = ViewBindings.findChildViewById(rootView, viewId);
            if (settingItem17 == null) {
                break missingId;
            }

            viewId = ViewIds.settingItem18;
            SettingItemView settingItem18 = ViewBindings.findChildViewById(rootView, viewId);
            if (settingItem18 == null) {
                break missingId;
            }

            viewId = ViewIds.sectionLayout9;
            LinearLayout sectionLayout9 = ViewBindings.findChildViewById(rootView, viewId);
            if (sectionLayout9 == null) {
                break missingId;
            }

            viewId = ViewIds.settingItem19;
            SettingItemView settingItem19 = ViewBindings.findChildViewById(rootView, viewId);
            if (settingItem19 == null) {
                break missingId;
            }

            viewId = ViewIds.settingItem20;
            SettingItemView settingItem20 = ViewBindings.findChildViewById(rootView, viewId);
            if (settingItem20 == null) {
                break missingId;
            }

            viewId = ViewIds.settingItem21;
            SettingItemView settingItem21 = ViewBindings.findChildViewById(rootView, viewId);
            if (settingItem21 == null) {
                break missingId;
            }

            viewId = ViewIds.sectionLayout10;
            LinearLayout sectionLayout10 = ViewBindings.findChildViewById(rootView, viewId);
            if (sectionLayout10 == null) {
                break missingId;
            }

            viewId = ViewIds.settingItem22;
            SettingItemView settingItem22 = ViewBindings.findChildViewById(rootView, viewId);
            if (settingItem22 == null) {
                break missingId;
            }

            viewId = ViewIds.settingItem23;
            SettingItemView settingItem23 = ViewBindings.findChildViewById(rootView, viewId);
            if (settingItem23 == null) {
                break missingId;
            }

            viewId = ViewIds.settingItem24;
            SettingItemView settingItem24 = ViewBindings.findChildViewById(rootView, viewId);
            if (settingItem24 == null) {
                break missingId;
            }

            viewId = ViewIds.settingItem25;
            SettingItemView settingItem25 = ViewBindings.findChildViewById(rootView, viewId);
            if (settingItem25 == null) {
                break missingId;
            }

            viewId = ViewIds.sectionLayout11;
            LinearLayout sectionLayout11 = ViewBindings.findChildViewById(rootView, viewId);
            if (sectionLayout11 == null) {
                break missingId;
            }

            // This is the last lookup. Passing its check means every required view exists and both
            // nested bindings have been built.
            viewId = ViewIds.sectionLayout12;
            LinearLayout sectionLayout12 = ViewBindings.findChildViewById(rootView, viewId);
            if (sectionLayout12 == null) {
                break missingId;
            }

            // The cast assumes the root is a LinearLayout; if it is not, a ClassCastException is
            // thrown here even though every lookup succeeded. The arguments must stay in
            // constructor parameter order, and the many views of the same type make a misordering
            // easy to miss.
            IpcSettingV2Binding binding = new IpcSettingV2Binding((LinearLayout) rootView, firstButton, secondButton,
                    firstLayout, thirdButton, fourthButton, firstText, secondLayout, firstList, thirdLayout,
                    secondText, secondList, fourthLayout, fifthLayout, thirdText, sixthLayout, firstInclude,
                    secondInclude, settingItem1, settingItem2, settingItem3, settingItem4, settingItem5,
                    settingItem6, sectionLayout1, sectionLayout2, settingItem7, sectionLayout3, settingItem8,
                    settingItem9, settingItem10, sectionLayout4, channelTabSelect, sixthText,
                    settingItem11, settingItem12, sectionLayout5, fourthText, sectionLayout6, fifthText,
                    settingItem13, settingItem14, settingItem15, sectionLayout7, settingItem16,
                    sectionLayout8, settingItem17, settingItem18, sectionLayout9, settingItem19,
                    settingItem20, settingItem21, sectionLayout10, settingItem22, settingItem23,
                    settingItem24, settingItem25, sectionLayout11, sectionLayout12);
            // The exit is traced before returning, so every successful bind closes the enter made
            // at its start.
            MethodTrace.exit(84185);
            return binding;
        }

        // Reached only through a break. getResourceName turns the numeric viewId into its resource
        // name for the message, so a failed lookup at ViewIds.firstText reports that ID's name
        // rather than a bare number.
        NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
        // The exit is traced before the throw, so the failing path also leaves enter and exit
        // balanced.
        MethodTrace.exit(84185);
        throw exception;
    }
}
