/*
 * Binds a LinearLayout-rooted settings layout to public final fields: twelve SettingItemView rows,
 * four nested LinearLayouts and a title TextView. inflate builds the tree from
 * LayoutIds.settingItems and hands it to bind. bind looks up all seventeen children in one fixed
 * sequence, each nested under the success of the one before. It then either builds the binding or
 * throws a NullPointerException naming the first view it could not find. getRoot, inflate and bind
 * each pair MethodTrace.enter with an exit of the same number.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.uifoundation.view.SettingItemView;

import res.LayoutIds;
import app.res.ViewIds;
import tracelog.MethodTrace;

public final class SettingItemsBinding5 implements ViewBinding {
    /**
     * Root of the bound tree; getRootLayout returns it as a LinearLayout and getRoot returns it as
     * a View.
     */
    public final LinearLayout rootLayout;

    public final SettingItemView firstItem;

    public final SettingItemView secondItem;

    public final LinearLayout layout1;

    public final SettingItemView thirdItem;

    public final SettingItemView fourthItem;

    public final LinearLayout layout2;

    public final SettingItemView fifthItem;

    public final SettingItemView sixthItem;

    public final LinearLayout layout3;

    public final SettingItemView seventhItem;

    public final SettingItemView eighthItem;

    public final SettingItemView ninthItem;

    public final SettingItemView tenthItem;

    public final TextView titleText;

    public final SettingItemView eleventhItem;

    public final LinearLayout layout4;

    public final SettingItemView twelfthItem;

    /**
     * Parameters follow the same order as the fields and the lookups in bind. Twelve parameters
     * share the SettingItemView type, so swapping two of them still compiles but binds the wrong
     * rows; parameter order and the call in bind must change together. Nothing is checked here,
     * and non-null values are guaranteed only on the bind path.
     */
    public SettingItemsBinding5(LinearLayout rootView, SettingItemView firstItem,
                                SettingItemView secondItem, LinearLayout layout1,
                                SettingItemView thirdItem, SettingItemView fourthItem,
                                LinearLayout layout2, SettingItemView fifthItem,
                                SettingItemView sixthItem, LinearLayout layout3,
                                SettingItemView seventhItem, SettingItemView eighthItem,
                                SettingItemView ninthItem, SettingItemView tenthItem,
                                TextView titleText, SettingItemView eleventhItem,
                                LinearLayout layout4, SettingItemView twelfthItem) {
        this.rootLayout = rootView;
        this.firstItem = firstItem;
        this.secondItem = secondItem;
        this.layout1 = layout1;
        this.thirdItem = thirdItem;
        this.fourthItem = fourthItem;
        this.layout2 = layout2;
        this.fifthItem = fifthItem;
        this.sixthItem = sixthItem;
        this.layout3 = layout3;
        this.seventhItem = seventhItem;
        this.eighthItem = eighthItem;
        this.ninthItem = ninthItem;
        this.tenthItem = tenthItem;
        this.titleText = titleText;
        this.eleventhItem = eleventhItem;
        this.layout4 = layout4;
        this.twelfthItem = twelfthItem;
    }

    public LinearLayout getRootLayout() {
        return rootLayout;
    }

    /**
     * Meets the ViewBinding contract by returning the root LinearLayout through getRootLayout,
     * between a traced enter and exit.
     */
    @Override
    public View getRoot() {
        MethodTrace.enter(85395);
        LinearLayout root = getRootLayout();
        MethodTrace.exit(85395);
        return root;
    }

    /**
     * Inflates with attach false so parent only supplies layout parameters, then adds the view
     * when attachToParent is true. A true flag with a null parent fails at addView. Because
     * addView runs before bind, a missing child raises bind's NullPointerException after the view
     * has already been added to parent.
     */
    public static SettingItemsBinding5 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(85384);
        View view = inflater.inflate(LayoutIds.settingItems, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        SettingItemsBinding5 bind = bind(view);
        MethodTrace.exit(85384);
        return bind;
    }

    public static SettingItemsBinding5 bind(View rootView) {
        MethodTrace.enter(85394);
        // id is set to each view's ID just before its lookup. On any null result it still names
        // that view when control drops out of the nested ifs to the throw at the end.
        int id = ViewIds.settingItemsFirstItem;
        SettingItemView firstItem = ViewBindings.findChildViewById(rootView, id);
        if (firstItem != null) {
            id = ViewIds.settingItemsSecondItem;
            SettingItemView secondItem = ViewBindings.findChildViewById(rootView, id);
            if (secondItem != null) {
                id = ViewIds.settingItemsLayout1;
                LinearLayout layout1 = ViewBindings.findChildViewById(rootView, id);
                if (layout1 != null) {
                    id = ViewIds.settingItemsThirdItem;
                    SettingItemView thirdItem = ViewBindings.findChildViewById(rootView, id);
                    if (thirdItem != null) {
                        id = ViewIds.settingItemsFourthItem;
                        SettingItemView fourthItem = ViewBindings.findChildViewById(rootView, id);
                        if (fourthItem != null) {
                            // These lookups run only if the first five succeeded. If layout2 is
                            // absent, the message names settingItemsLayout2, and later views go
                            // unchecked even if they are also absent.
                            id = ViewIds.settingItemsLayout2;
                            LinearLayout layout2 = ViewBindings.findChildViewById(rootView, id);
                            if (layout2 != null) {
                                id = ViewIds.settingItemsFifthItem;
                                SettingItemView fifthItem = ViewBindings.findChildViewById(rootView, id);
                                if (fifthItem != null) {
                                    id = ViewIds.settingItemsSixthItem;
                                    SettingItemView sixthItem = ViewBindings.findChildViewById(rootView, id);
                                    if (sixthItem != null) {
                                        id = ViewIds.settingItemsLayout3;
                                        LinearLayout layout3 = ViewBindings.findChildViewById(rootView, id);
                                        if (layout3 != null) {
                                            // Every view in this chain is required. A layout
                                            // lacking any one of them makes bind throw rather than
                                            // return a partial binding.
                                            id = ViewIds.settingItemsSeventhItem;
                                            SettingItemView seventhItem = ViewBindings.findChildViewById(rootView, id);
                                            if (seventhItem != null) {
                                                id = ViewIds.settingItemsEighthItem;
                                                SettingItemView eighthItem = ViewBindings.findChildViewById(rootView, id);
                                                if (eighthItem != null) {
                                                    id = ViewIds.settingItemsNinthItem;
                                                    SettingItemView ninthItem = ViewBindings.findChildViewById(rootView, id);
                                                    if (ninthItem != null) {
                                                        id = ViewIds.settingItemsTenthItem;
                                                        SettingItemView tenthItem = ViewBindings.findChildViewById(rootView, id);
                                                        if (tenthItem != null) {
                                                            // titleText is the only TextView in the chain.
                                                            // Because findChildViewById has a generic return
                                                            // type, a view with this ID but an unrelated type
                                                            // would fail the cast inserted at this assignment
                                                            // rather than return null.
                                                            id = ViewIds.settingItemsTitleText;
                                                            TextView titleText = ViewBindings.findChildViewById(rootView, id);
                                                            if (titleText != null) {
                                                                id = ViewIds.settingItemsEleventhItem;
                                                                SettingItemView eleventhItem = ViewBindings.findChildViewById(rootView, id);
                                                                if (eleventhItem != null) {
                                                                    id = ViewIds.settingItemsLayout4;
                                                                    LinearLayout layout4 = ViewBindings.findChildViewById(rootView, id);
                                                                    if (layout4 != null) {
                                                                        // Last lookup; reaching its success branch means all
                                                                        // seventeen children were found.
                                                                        id = ViewIds.settingItemsTwelfthItem;
                                                                        SettingItemView twelfthItem = ViewBindings.findChildViewById(rootView, id);
                                                                        if (twelfthItem != null) {
                                                                            // The root itself must be a LinearLayout, or this
                                                                            // cast throws ClassCastException. The arguments
                                                                            // follow the constructor's order exactly.
                                                                            SettingItemsBinding5 settingItemsBinding5 = new SettingItemsBinding5((LinearLayout) rootView, firstItem,
                                                                                    secondItem, layout1, thirdItem, fourthItem, layout2,
                                                                                    fifthItem, sixthItem, layout3, seventhItem, eighthItem,
                                                                                    ninthItem, tenthItem, titleText, eleventhItem, layout4,
                                                                                    twelfthItem);
                                                                            MethodTrace.exit(85394);
                                                                            return settingItemsBinding5;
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
        // Reached only when some lookup returned null. getResourceName turns the numeric id into
        // its resource name for the message. For example, a missing tenth item yields the fixed
        // prefix followed by the resource name of settingItemsTenthItem.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(missingId));
        // exit runs before the throw so the enter at the top of bind is matched on the failure
        // path too.
        MethodTrace.exit(85394);
        throw nullPointerException;
    }

}
