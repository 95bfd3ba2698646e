/*
 * Gives typed access to the views of the settings layout. Its root is a NestedScrollView that
 * holds a setting item, a top icon, four rows, a row layout and a RecyclerView. inflate builds the
 * tree from LayoutIds.settingsNested, optionally attaches it, and calls bind. bind resolves all
 * thirteen required children under the root and passes them, with the root, to the constructor;
 * otherwise it throws and names the first view it could not find.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.uifoundation.view.SettingItemView;

import res.LayoutIds;
import app.res.ViewIds;
import tracelog.MethodTrace;

/**
 * Every field is final, and each refers into the single tree under rootView. Unlike a binding with
 * includes, every field here is a plain view and none is a nested binding.
 */
public final class SettingsBinding implements ViewBinding {

    /**
     * bind casts its argument to NestedScrollView only after all children are found, so the
     * layout's root element must be a NestedScrollView.
     */
    public final NestedScrollView rootView;
    public final ImageView iconTop;
    public final ImageView rowFourIcon;
    public final ImageView rowThreeIcon;
    public final RelativeLayout rowFour;
    public final RelativeLayout rowOne;
    public final RecyclerView recyclerList;
    /**
     * The lookup for this ID is cast to SettingItemView, so the view carrying it must be that
     * class or a subclass; otherwise bind fails with ClassCastException.
     */
    public final SettingItemView settingItem;
    public final RelativeLayout rowThree;
    public final RelativeLayout rowTwo;
    public final LinearLayout rowTwoLayout;
    public final TextView rowFourTitle;
    public final TextView rowOneTitle;
    public final TextView rowThreeTitle;

    /**
     * The thirteen child parameters follow the root in the same order in which bind looks them up.
     * Several share a type: four RelativeLayouts, three ImageViews and three TextViews. A swapped
     * pair therefore compiles but binds a field to the wrong view.
     */
    public SettingsBinding(@NonNull NestedScrollView rootView,
            @NonNull SettingItemView settingItem, @NonNull ImageView iconTop, @NonNull RelativeLayout rowOne,
            @NonNull TextView rowOneTitle, @NonNull RelativeLayout rowTwo, @NonNull LinearLayout rowTwoLayout,
            @NonNull RecyclerView recyclerList, @NonNull ImageView rowThreeIcon, @NonNull RelativeLayout rowThree,
            @NonNull TextView rowThreeTitle, @NonNull ImageView rowFourIcon, @NonNull RelativeLayout rowFour,
            @NonNull TextView rowFourTitle) {
        this.rootView = rootView;
        this.iconTop = iconTop;
        this.rowFourIcon = rowFourIcon;
        this.rowThreeIcon = rowThreeIcon;
        this.rowFour = rowFour;
        this.rowOne = rowOne;
        this.recyclerList = recyclerList;
        this.settingItem = settingItem;
        this.rowThree = rowThree;
        this.rowTwo = rowTwo;
        this.rowTwoLayout = rowTwoLayout;
        this.rowFourTitle = rowFourTitle;
        this.rowOneTitle = rowOneTitle;
        this.rowThreeTitle = rowThreeTitle;
    }

    /**
     * Returns the root as NestedScrollView for scroll-specific calls. getRoot hands back the same
     * object typed as View.
     */
    public NestedScrollView getScrollView() {
        return rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        MethodTrace.enter(83489);
        NestedScrollView root = getScrollView();
        MethodTrace.exit(83489);
        return root;
    }

    /**
     * Uses nested lookups: id is set just before each search, and each search runs only if the
     * previous one succeeded. For example, if row_two_layout is missing, id was last set to
     * ViewIds.row_two_layout, so the exception names that view and recycler_list is never searched
     * for.
     */
    public static SettingsBinding bind(@NonNull View rootView) {
        int id;
        MethodTrace.enter(83487);

        id = ViewIds.setting_item;

        SettingItemView settingItem = ViewBindings.findChildViewById(rootView, id);
        if (settingItem != null) {
            id = ViewIds.icon_top;

            ImageView iconTop = ViewBindings.findChildViewById(rootView, id);
            if (iconTop != null) {
                id = ViewIds.row_one;
                RelativeLayout rowOne = ViewBindings.findChildViewById(rootView, id);
                if (rowOne != null) {
                    id = ViewIds.row_one_title;
                    TextView rowOneTitle = ViewBindings.findChildViewById(rootView, id);
                    if (rowOneTitle != null) {
                        id = ViewIds.row_two;
                        RelativeLayout rowTwo = ViewBindings.findChildViewById(rootView, id);
                        if (rowTwo != null) {
                            id = ViewIds.row_two_layout;
                            LinearLayout rowTwoLayout = ViewBindings.findChildViewById(rootView, id);
                            if (rowTwoLayout != null) {
                                id = ViewIds.recycler_list;

                                RecyclerView recyclerList = ViewBindings.findChildViewById(rootView, id);
                                if (recyclerList != null) {
                                    id = ViewIds.row_three_icon;

                                    ImageView rowThreeIcon = ViewBindings.findChildViewById(rootView, id);
                                    if (rowThreeIcon != null) {
                                        id = ViewIds.row_three;

                                        RelativeLayout rowThree = ViewBindings.findChildViewById(rootView, id);
                                        if (rowThree != null) {
                                            id = ViewIds.row_three_title;

                                            TextView rowThreeTitle = ViewBindings.findChildViewById(rootView, id);
                                            if (rowThreeTitle != null) {
                                                id = ViewIds.row_four_icon;
                                                ImageView rowFourIcon = ViewBindings.findChildViewById(rootView, id);
                                                if (rowFourIcon != null) {
                                                    id = ViewIds.row_four;

                                                    RelativeLayout rowFour = ViewBindings.findChildViewById(rootView, id);
                                                    if (rowFour != null) {
                                                        id = ViewIds.row_four_title;

                                                        TextView rowFourTitle = ViewBindings.findChildViewById(rootView, id);
                                                        if (rowFourTitle != null) {
                                                            // The root cast happens here, only after all
                                                            // thirteen child lookups have returned non-null.
                                                            SettingsBinding binding = new SettingsBinding((NestedScrollView) rootView, settingItem, iconTop, rowOne, rowOneTitle, rowTwo, rowTwoLayout, recyclerList, rowThreeIcon, rowThree, rowThreeTitle, rowFourIcon, rowFour, rowFourTitle);
                                                            MethodTrace.exit(83487);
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
                    }
                }
            }
        }
        // Reached only after a lookup fails. getResourceName converts the ID still held in id into
        // the name used in the message.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(missingId));
        // The trace exit runs before the throw, keeping enter and exit paired on the failure path.
        MethodTrace.exit(83487);
        throw nullPointerException;
    }

    /**
     * Inflates without attaching, so the returned binding's root is the inflated NestedScrollView
     * itself. parent supplies layout params, and it receives the root through addView only when
     * attachToParent is true.
     */
    public static SettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        MethodTrace.enter(83474);
        View root = inflater.inflate(LayoutIds.settingsNested, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        SettingsBinding binding = bind(root);
        MethodTrace.exit(83474);
        return binding;
    }
}
