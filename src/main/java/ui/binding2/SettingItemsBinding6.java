/*
 * Binds an already-inflated settings list: a LinearLayout root with seventeen SettingItemView
 * children. There is no inflate method here, so callers inflate the layout themselves and pass its
 * root to bind. bind looks up the items one by one in order. The first id with no matching child
 * ends binding with a NullPointerException naming it, so a returned binding holds all seventeen
 * items.
 */
package ui.binding2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ViewIds;
import tracelog.MethodTrace;
import com.jaltatia.uifoundation.view.SettingItemView;

public final class SettingItemsBinding6 implements ViewBinding {

    public final LinearLayout rootLayout;

    public final SettingItemView settingItem1;

    public final SettingItemView settingItem2;

    public final SettingItemView settingItem3;

    public final SettingItemView settingItem4;

    public final SettingItemView settingItem5;

    public final SettingItemView settingItem6;

    public final SettingItemView settingItem7;

    public final SettingItemView settingItem8;

    public final SettingItemView settingItem9;

    public final SettingItemView settingItem10;

    public final SettingItemView settingItem11;

    public final SettingItemView settingItem12;

    public final SettingItemView settingItem13;

    public final SettingItemView settingItem14;

    public final SettingItemView settingItem15;

    public final SettingItemView settingItem16;

    public final SettingItemView settingItem17;

    /**
     * Stores the root and the seventeen items in order, with settingItemN in the field of the same
     * number. bind is the only caller shown, and it passes only non-null views.
     */
    public SettingItemsBinding6(LinearLayout rootLayout, SettingItemView settingItem1,
            SettingItemView settingItem2, SettingItemView settingItem3,
            SettingItemView settingItem4, SettingItemView settingItem5,
            SettingItemView settingItem6, SettingItemView settingItem7,
            SettingItemView settingItem8, SettingItemView settingItem9,
            SettingItemView settingItem10, SettingItemView settingItem11,
            SettingItemView settingItem12, SettingItemView settingItem13,
            SettingItemView settingItem14, SettingItemView settingItem15,
            SettingItemView settingItem16, SettingItemView settingItem17) {
        this.rootLayout = rootLayout;
        this.settingItem1 = settingItem1;
        this.settingItem2 = settingItem2;
        this.settingItem3 = settingItem3;
        this.settingItem4 = settingItem4;
        this.settingItem5 = settingItem5;
        this.settingItem6 = settingItem6;
        this.settingItem7 = settingItem7;
        this.settingItem8 = settingItem8;
        this.settingItem9 = settingItem9;
        this.settingItem10 = settingItem10;
        this.settingItem11 = settingItem11;
        this.settingItem12 = settingItem12;
        this.settingItem13 = settingItem13;
        this.settingItem14 = settingItem14;
        this.settingItem15 = settingItem15;
        this.settingItem16 = settingItem16;
        this.settingItem17 = settingItem17;
    }

    public LinearLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(86758);
        LinearLayout localLinearLayout = getRootLayout();
        MethodTrace.exit(86758);
        return localLinearLayout;
    }

    /**
     * The root must already be inflated and must be a LinearLayout. Items are found in numeric
     * order, from settingItems6Item1 to settingItems6Item17.
     */
    public static SettingItemsBinding6 bind(View rootView) {
        MethodTrace.enter(86757);
        // i is reassigned before every lookup, so on failure it holds the id of the first missing
        // item. For example, if item 9 is absent, i equals settingItems6Item9 and items 10 to 17
        // are never searched for.
        int i = ViewIds.settingItems6Item1;
        // findChildViewById searches descendants of rootView, not rootView itself. A view found
        // under this id that is not a SettingItemView throws a ClassCastException.
        SettingItemView settingItem1 = (SettingItemView) ViewBindings.findChildViewById(rootView, i);
        if (settingItem1 != null) {
            i = ViewIds.settingItems6Item2;
            SettingItemView settingItem2 = (SettingItemView) ViewBindings.findChildViewById(rootView, i);
            if (settingItem2 != null) {
                i = ViewIds.settingItems6Item3;
                SettingItemView settingItem3 = (SettingItemView) ViewBindings.findChildViewById(rootView, i);
                if (settingItem3 != null) {
                    i = ViewIds.settingItems6Item4;
                    SettingItemView settingItem4 = (SettingItemView) ViewBindings.findChildViewById(rootView, i);
                    if (settingItem4 != null) {
                        // Each deeper lookup runs only when all earlier ones succeeded. Reaching
                        // item 5 means items 1 to 4 were all found.
                        i = ViewIds.settingItems6Item5;
                        SettingItemView settingItem5 = (SettingItemView) ViewBindings.findChildViewById(rootView, i);
                        if (settingItem5 != null) {
                            i = ViewIds.settingItems6Item6;
                            SettingItemView settingItem6 = (SettingItemView) ViewBindings.findChildViewById(rootView, i);
                            if (settingItem6 != null) {
                                i = ViewIds.settingItems6Item7;
                                SettingItemView settingItem7 = (SettingItemView) ViewBindings.findChildViewById(rootView, i);
                                if (settingItem7 != null) {
                                    i = ViewIds.settingItems6Item8;
                                    SettingItemView settingItem8 = (SettingItemView) ViewBindings.findChildViewById(rootView, i);
                                    if (settingItem8 != null) {
                                        // Nine lookups deep: a null here for item 9 reports
                                        // settingItems6Item9 through i, not any later id.
                                        i = ViewIds.settingItems6Item9;
                                        SettingItemView settingItem9 = (SettingItemView) ViewBindings.findChildViewById(rootView, i);
                                        if (settingItem9 != null) {
                                            i = ViewIds.settingItems6Item10;
                                            SettingItemView settingItem10 = (SettingItemView) ViewBindings.findChildViewById(rootView, i);
                                            if (settingItem10 != null) {
                                                i = ViewIds.settingItems6Item11;
                                                SettingItemView settingItem11 = (SettingItemView) ViewBindings.findChildViewById(rootView, i);
                                                if (settingItem11 != null) {
                                                    i = ViewIds.settingItems6Item12;
                                                    SettingItemView settingItem12 = (SettingItemView) ViewBindings.findChildViewById(rootView, i);
                                                    if (settingItem12 != null) {
                                                        // The same rule holds at item 13: any null drops
                                                        // straight to the error path below with i unchanged.
                                                        i = ViewIds.settingItems6Item13;
                                                        SettingItemView settingItem13 = (SettingItemView) ViewBindings.findChildViewById(rootView, i);
                                                        if (settingItem13 != null) {
                                                            i = ViewIds.settingItems6Item14;
                                                            SettingItemView settingItem14 = (SettingItemView) ViewBindings.findChildViewById(rootView, i);
                                                            if (settingItem14 != null) {
                                                                i = ViewIds.settingItems6Item15;
                                                                SettingItemView settingItem15 = (SettingItemView) ViewBindings.findChildViewById(rootView, i);
                                                                if (settingItem15 != null) {
                                                                    i = ViewIds.settingItems6Item16;
                                                                    SettingItemView settingItem16 = (SettingItemView) ViewBindings.findChildViewById(rootView, i);
                                                                    if (settingItem16 != null) {
                                                                        // Last lookup: only when this finds item 17 does
                                                                        // bind build an instance, so the constructor never
                                                                        // receives a null item.
                                                                        i = ViewIds.settingItems6Item17;
                                                                        SettingItemView settingItem17 = (SettingItemView) ViewBindings.findChildViewById(rootView, i);
                                                                        if (settingItem17 != null) {
                                                                            // The root is cast to LinearLayout only here, after
                                                                            // all seventeen items are found. A root of another
                                                                            // class fails with a ClassCastException, not the
                                                                            // missing-view error.
                                                                            SettingItemsBinding6 localSettingItemsBinding6 = new SettingItemsBinding6((LinearLayout) rootView,
                                                                                    settingItem1, settingItem2, settingItem3, settingItem4, settingItem5, settingItem6, settingItem7,
                                                                                    settingItem8, settingItem9, settingItem10, settingItem11, settingItem12, settingItem13,
                                                                                    settingItem14, settingItem15, settingItem16, settingItem17);
                                                                            MethodTrace.exit(86757);
                                                                            return localSettingItemsBinding6;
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
        // Reached only when one of the seventeen lookups returned null. The id left in i is
        // resolved to its resource name for the message.
        String resourceName = rootView.getResources().getResourceName(i);
        NullPointerException localNullPointerException = new NullPointerException("Missing required view with ID: ".concat(resourceName));
        // The exit trace is logged before throwing, so it stays paired with the enter at the start
        // of bind.
        MethodTrace.exit(86757);
        throw localNullPointerException;
    }
}
