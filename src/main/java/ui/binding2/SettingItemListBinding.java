/*
 * Gives typed access to the setting_item_list layout, whose LinearLayout root holds eleven
 * SettingItemView children and five LinearLayout children. inflateAttached inflates the layout and
 * hands the tree to bind. bind finds each child by id in a fixed order and builds the holder only
 * when all sixteen are present; otherwise it throws. An instance holds no state beyond these final
 * view references, and getRoot exposes the root for display.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.jaltatia.uifoundation.view.SettingItemView;
import res.R;
import tracelog.MethodTrace;

/**
 * Instances come from bind, called directly or through inflateAttached. Each public field is final
 * and refers to a view in the tree under rootView.
 */
public final class SettingItemListBinding implements ViewBinding {
    /**
     * Must be a LinearLayout, because bind casts the view it receives to this type when it builds
     * the holder.
     */
    public final LinearLayout rootView;
    public final LinearLayout firstLayout;
    public final SettingItemView firstItem;
    public final SettingItemView secondItem;
    public final LinearLayout secondLayout;
    public final SettingItemView thirdItem;
    public final LinearLayout thirdLayout;
    public final SettingItemView fourthItem;
    public final SettingItemView fifthItem;
    public final SettingItemView sixthItem;
    public final SettingItemView seventhItem;
    public final SettingItemView eighthItem;
    public final LinearLayout fourthLayout;
    public final SettingItemView ninthItem;
    public final LinearLayout fifthLayout;
    public final SettingItemView tenthItem;
    public final SettingItemView eleventhItem;

    /**
     * Assigns the seventeen references unchanged and checks none of them, so non-null fields are
     * guaranteed only for instances made by bind.
     */
    public SettingItemListBinding(LinearLayout rootView, LinearLayout firstLayout, SettingItemView firstItem, SettingItemView secondItem, LinearLayout secondLayout, SettingItemView thirdItem, LinearLayout thirdLayout, SettingItemView fourthItem, SettingItemView fifthItem, SettingItemView sixthItem, SettingItemView seventhItem, SettingItemView eighthItem, LinearLayout fourthLayout, SettingItemView ninthItem, LinearLayout fifthLayout, SettingItemView tenthItem, SettingItemView eleventhItem) {
        this.rootView = rootView;
        this.firstLayout = firstLayout;
        this.firstItem = firstItem;
        this.secondItem = secondItem;
        this.secondLayout = secondLayout;
        this.thirdItem = thirdItem;
        this.thirdLayout = thirdLayout;
        this.fourthItem = fourthItem;
        this.fifthItem = fifthItem;
        this.sixthItem = sixthItem;
        this.seventhItem = seventhItem;
        this.eighthItem = eighthItem;
        this.fourthLayout = fourthLayout;
        this.ninthItem = ninthItem;
        this.fifthLayout = fifthLayout;
        this.tenthItem = tenthItem;
        this.eleventhItem = eleventhItem;
    }

    /**
     * Typed accessor for the root. getRoot returns the same object as a plain View and adds
     * tracing.
     */
    public LinearLayout getRootView() {
        return this.rootView;
    }

    /**
     * When attachToParent is true, viewGroup must be non-null, since addView is then called on it.
     * When it is false, viewGroup is still passed to the inflater, which builds layout parameters
     * for that parent without adding the view.
     */
    public static SettingItemListBinding inflateAttached(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        MethodTrace.enter(82660);
        // attachToRoot stays false so the returned view is the layout root itself, which bind
        // later casts to LinearLayout. Attaching through inflate would return the parent instead.
        View inflate = layoutInflater.inflate(R.layout.setting_item_list, viewGroup, false);
        if (attachToParent) {
            // The view is added before bind runs, so a failed bind leaves the inflated view inside
            // viewGroup.
            viewGroup.addView(inflate);
        }
        SettingItemListBinding bind = bind(inflate);
        MethodTrace.exit(82660);
        return bind;
    }

    // Looks up every child view; a missing one ends in a NullPointerException naming its id.
    public static SettingItemListBinding bind(View view) {
        MethodTrace.enter(82685);
        // id tracks the lookup being tried. After a null result it still names that view, and the
        // exception message uses it.
        int id = R.id.setting_list_first_layout;
        // A view at this id that is not a LinearLayout throws ClassCastException here, not the
        // NullPointerException reserved for absent views.
        LinearLayout firstLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
        if (firstLayout != null) {
            id = R.id.setting_list_first_item;
            // Lookups alternate between container layouts and SettingItemView items in constructor
            // order. The first absent view stops the chain, and nothing after it is searched.
            SettingItemView firstItem = (SettingItemView) ViewBindings.findChildViewById(view, id);
            if (firstItem != null) {
                id = R.id.setting_list_second_item;
                SettingItemView secondItem = (SettingItemView) ViewBindings.findChildViewById(view, id);
                if (secondItem != null) {
                    id = R.id.setting_list_second_layout;
                    LinearLayout secondLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
                    if (secondLayout != null) {
                        id = R.id.setting_list_third_item;
                        SettingItemView thirdItem = (SettingItemView) ViewBindings.findChildViewById(view, id);
                        if (thirdItem != null) {
                            id = R.id.setting_list_third_layout;
                            LinearLayout thirdLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
                            if (thirdLayout != null) {
                                id = R.id.setting_list_fourth_item;
                                SettingItemView fourthItem = (SettingItemView) ViewBindings.findChildViewById(view, id);
                                if (fourthItem != null) {
                                    id = R.id.setting_list_fifth_item;
                                    SettingItemView fifthItem = (SettingItemView) ViewBindings.findChildViewById(view, id);
                                    if (fifthItem != null) {
                                        id = R.id.setting_list_sixth_item;
                                        SettingItemView sixthItem = (SettingItemView) ViewBindings.findChildViewById(view, id);
                                        if (sixthItem != null) {
                                            id = R.id.setting_list_seventh_item;
                                            SettingItemView seventhItem = (SettingItemView) ViewBindings.findChildViewById(view, id);
                                            if (seventhItem != null) {
                                                id = R.id.setting_list_eighth_item;
                                                SettingItemView eighthItem = (SettingItemView) ViewBindings.findChildViewById(view, id);
                                                if (eighthItem != null) {
                                                    id = R.id.setting_list_fourth_layout;
                                                    LinearLayout fourthLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
                                                    if (fourthLayout != null) {
                                                        id = R.id.setting_list_ninth_item;
                                                        SettingItemView ninthItem = (SettingItemView) ViewBindings.findChildViewById(view, id);
                                                        if (ninthItem != null) {
                                                            id = R.id.setting_list_fifth_layout;
                                                            LinearLayout fifthLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
                                                            if (fifthLayout != null) {
                                                                id = R.id.setting_list_tenth_item;
                                                                SettingItemView tenthItem = (SettingItemView) ViewBindings.findChildViewById(view, id);
                                                                if (tenthItem != null) {
                                                                    id = R.id.setting_list_eleventh_item;
                                                                    SettingItemView eleventhItem = (SettingItemView) ViewBindings.findChildViewById(view, id);
                                                                    if (eleventhItem != null) {
                                                                        // Built only when all sixteen lookups returned a
                                                                        // view. The received view is cast to LinearLayout
                                                                        // here, after its children were found.
                                                                        SettingItemListBinding settingItemListBinding = new SettingItemListBinding((LinearLayout) view, firstLayout, firstItem, secondItem, secondLayout, thirdItem, thirdLayout, fourthItem, fifthItem, sixthItem, seventhItem, eighthItem, fourthLayout, ninthItem, fifthLayout, tenthItem, eleventhItem);
                                                                        MethodTrace.exit(82685);
                                                                        return settingItemListBinding;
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
        // For example, when setting_list_fourth_layout is absent, the eleven lookups before it
        // succeed and id stays at R.id.setting_list_fourth_layout. The message then ends with that
        // id's resource name as returned by getResourceName.
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        // Closing the trace before throwing keeps the enter at the top of bind matched on the
        // failure path as well.
        MethodTrace.exit(82685);
        throw nullPointerException;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(82687);
        // Returns the same object as getRootView, widened to View as ViewBinding requires.
        LinearLayout rootView = getRootView();
        MethodTrace.exit(82687);
        return rootView;
    }
}
