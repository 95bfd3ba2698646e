package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jaltatia.tpdevicesettingimplmodule.ui.SettingPickItemView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.res.ResourceIds2;
import res.ViewIds;
import tracelog.MethodTrace;

/**
 * Binding for pick_items: a LinearLayout root with seven SettingPickItemView rows. All seven must
 * be present for a binding to exist.
 */
public final class PickItemsBinding implements ViewBinding {
    public final LinearLayout rootView;

    public final SettingPickItemView pickItemOne;

    public final SettingPickItemView pickItemTwo;

    public final SettingPickItemView pickItemThree;

    public final SettingPickItemView pickItemFour;

    public final SettingPickItemView pickItemFive;

    public final SettingPickItemView pickItemSix;

    public final SettingPickItemView pickItemSeven;

    /**
     * Stores the views unchecked. Null checking happens only in bind.
     */
    public PickItemsBinding(LinearLayout rootView, SettingPickItemView pickItemOne,
            SettingPickItemView pickItemTwo, SettingPickItemView pickItemThree,
            SettingPickItemView pickItemFour, SettingPickItemView pickItemFive,
            SettingPickItemView pickItemSix, SettingPickItemView pickItemSeven) {
        this.rootView = rootView;
        this.pickItemOne = pickItemOne;
        this.pickItemTwo = pickItemTwo;
        this.pickItemThree = pickItemThree;
        this.pickItemFour = pickItemFour;
        this.pickItemFive = pickItemFive;
        this.pickItemSix = pickItemSix;
        this.pickItemSeven = pickItemSeven;
    }

    public LinearLayout getRootLayout() {
        return rootView;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(84621);
        LinearLayout linearLayout = getRootLayout();
        MethodTrace.exit(84621);
        return linearLayout;
    }

    /**
     * Inflates without attaching, then adds to parent only if asked. A null parent with
     * attachToParent true throws. The root keeps the layout params the parent implies.
     */
    public static PickItemsBinding inflate(
            LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        MethodTrace.enter(84618);
        View root = inflater.inflate(ResourceIds2.pick_items, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        PickItemsBinding bind = bind(root);
        MethodTrace.exit(84618);
        return bind;
    }

    /**
     * Searches the seven pick items in order, one through seven. The first missing one stops the
     * search and is the one reported.
     */
    public static PickItemsBinding bind(View rootView) {
        MethodTrace.enter(84620);
        // id is reassigned before each lookup so the error message matches the failing view.
        int id = ViewIds.pick_item_one;
        SettingPickItemView pickItemOne = (SettingPickItemView) ViewBindings.findChildViewById(rootView, id);
        if (pickItemOne != null) {
            id = ViewIds.pick_item_two;
            SettingPickItemView pickItemTwo = (SettingPickItemView) ViewBindings.findChildViewById(rootView, id);
            if (pickItemTwo != null) {
                id = ViewIds.pick_item_three;
                SettingPickItemView pickItemThree = (SettingPickItemView) ViewBindings.findChildViewById(rootView, id);
                if (pickItemThree != null) {
                    id = ViewIds.pick_item_four;
                    SettingPickItemView pickItemFour = (SettingPickItemView) ViewBindings.findChildViewById(rootView, id);
                    if (pickItemFour != null) {
                        id = ViewIds.pick_item_five;
                        SettingPickItemView pickItemFive = (SettingPickItemView) ViewBindings.findChildViewById(rootView, id);
                        if (pickItemFive != null) {
                            id = ViewIds.pick_item_six;
                            SettingPickItemView pickItemSix = (SettingPickItemView) ViewBindings.findChildViewById(rootView, id);
                            if (pickItemSix != null) {
                                id = ViewIds.pick_item_seven;
                                SettingPickItemView pickItemSeven = (SettingPickItemView) ViewBindings.findChildViewById(rootView, id);
                                if (pickItemSeven != null) {
                                    // The root is cast to LinearLayout only here, after all
                                    // children are found. A differently typed root throws
                                    // ClassCastException at this point.
                                    PickItemsBinding pickItemsBinding = new PickItemsBinding((LinearLayout) rootView, pickItemOne, pickItemTwo, pickItemThree, pickItemFour, pickItemFive, pickItemSix, pickItemSeven);
                                    MethodTrace.exit(84620);
                                    return pickItemsBinding;
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric id into its readable resource name for the message.
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        // Called before the throw so the trace pair stays balanced.
        MethodTrace.exit(84620);
        throw nullPointerException;
    }
}
