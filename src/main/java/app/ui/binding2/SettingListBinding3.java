/*
 * Binds a settings list layout with a LinearLayout root. Its nine children are six SettingItemView
 * rows, two LinearLayout groups and a section title. inflate builds the tree from
 * LayoutIds.settingList, and bind resolves the children in a fixed order, throwing on the first
 * missing one. Only then does the constructor store them in public final fields.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ViewIds;
import res.LayoutIds;
import tracelog.MethodTrace;

import com.jaltatia.uifoundation.view.SettingItemView;

public final class SettingListBinding3 implements ViewBinding {
    public final LinearLayout rootLayout;

    public final SettingItemView firstItemLayout;

    /**
     * The group layouts are bound as children in their own right. Items inside them are still
     * found, because each lookup searches the subtree under the root's children, so an item need
     * not sit directly under the root.
     */
    public final LinearLayout itemGroupLayout;

    public final SettingItemView secondItemLayout;

    public final SettingItemView thirdItemLayout;

    public final TextView sectionTitle;

    public final SettingItemView fourthItemLayout;

    public final SettingItemView fifthItemLayout;

    public final LinearLayout secondGroupLayout;

    public final SettingItemView sixthItemLayout;

    /**
     * Typed accessor for the root LinearLayout.
     */
    public LinearLayout getRootLayout() {
        return rootLayout;
    }

    /**
     * Delegates to getRootLayout, so getRoot and getRootLayout return the same object.
     */
    @Override
    public View getRoot() {
        MethodTrace.enter(31181);
        LinearLayout linearLayout = getRootLayout();
        MethodTrace.exit(31181);
        return linearLayout;
    }

    /**
     * Inflates without letting the inflater attach, so it returns the new root. It then adds that
     * root to viewGroup when asked; viewGroup must be non-null in that case. bind runs after the
     * attach.
     */
    public static SettingListBinding3 inflate(LayoutInflater inflater, ViewGroup viewGroup, boolean attachToParent) {
        MethodTrace.enter(31141);
        View inflate = inflater.inflate(LayoutIds.settingList, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        SettingListBinding3 bind = bind(inflate);
        MethodTrace.exit(31141);
        return bind;
    }

    /**
     * The nine lookups run in the order of the id assignments below. For example, if every view
     * except the second group is present, bind gets through seven lookups and fails at
     * settingListSecondGroup. The sixth item is never checked, and the message names that group.
     */
    public static SettingListBinding3 bind(View rootView) {
        MethodTrace.enter(31178);
        // Holds the id of the view being looked up, reported if it is missing.
        int id = ViewIds.settingListFirstItem;
        SettingItemView firstItemLayout = (SettingItemView) ViewBindings.findChildViewById(rootView, id);
        if (firstItemLayout != null) {
            id = ViewIds.settingListItemGroup;
            LinearLayout itemGroupLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (itemGroupLayout != null) {
                id = ViewIds.settingListSecondItem;
                SettingItemView secondItemLayout = (SettingItemView) ViewBindings.findChildViewById(rootView, id);
                if (secondItemLayout != null) {
                    id = ViewIds.settingListThirdItem;
                    SettingItemView thirdItemLayout = (SettingItemView) ViewBindings.findChildViewById(rootView, id);
                    if (thirdItemLayout != null) {
                        id = ViewIds.settingListSectionTitle;
                        TextView sectionTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (sectionTitle != null) {
                            id = ViewIds.settingListFourthItem;
                            SettingItemView fourthItemLayout = (SettingItemView) ViewBindings.findChildViewById(rootView, id);
                            if (fourthItemLayout != null) {
                                id = ViewIds.settingListFifthItem;
                                SettingItemView fifthItemLayout = (SettingItemView) ViewBindings.findChildViewById(rootView, id);
                                if (fifthItemLayout != null) {
                                    id = ViewIds.settingListSecondGroup;
                                    LinearLayout secondGroupLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                    if (secondGroupLayout != null) {
                                        id = ViewIds.settingListSixthItem;
                                        SettingItemView sixthItemLayout = (SettingItemView) ViewBindings.findChildViewById(rootView, id);
                                        if (sixthItemLayout != null) {
                                            // Reached only after all nine lookups succeed; the
                                            // root must also be a LinearLayout for this cast.
                                            SettingListBinding3 binding = new SettingListBinding3((LinearLayout) rootView, firstItemLayout, itemGroupLayout, secondItemLayout, thirdItemLayout, sectionTitle, fourthItemLayout, fifthItemLayout, secondGroupLayout, sixthItemLayout);
                                            MethodTrace.exit(31178);
                                            return binding;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Any null lookup falls through to here. id still holds the failed lookup's id, and
        // getResourceName turns it into the name used in the message.
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        MethodTrace.exit(31178);
        throw nullPointerException;
    }

    /**
     * Assigns the fields without validation; callers other than bind must pass every view
     * themselves.
     */
    public SettingListBinding3(LinearLayout rootLayout, SettingItemView firstItemLayout, LinearLayout itemGroupLayout, SettingItemView secondItemLayout, SettingItemView thirdItemLayout, TextView sectionTitle, SettingItemView fourthItemLayout, SettingItemView fifthItemLayout, LinearLayout secondGroupLayout, SettingItemView sixthItemLayout) {
        this.rootLayout = rootLayout;
        this.firstItemLayout = firstItemLayout;
        this.itemGroupLayout = itemGroupLayout;
        this.secondItemLayout = secondItemLayout;
        this.thirdItemLayout = thirdItemLayout;
        this.sectionTitle = sectionTitle;
        this.fourthItemLayout = fourthItemLayout;
        this.fifthItemLayout = fifthItemLayout;
        this.secondGroupLayout = secondGroupLayout;
        this.sixthItemLayout = sixthItemLayout;
    }
}
