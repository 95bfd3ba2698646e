/*
 * Binds a LinearLayout-rooted settings list made of a header setting item, a RecyclerView, two
 * more setting items, a text view and a footer layout. inflate builds ResourceIds2.settingList,
 * can add it to a parent, and calls bind. bind finds the six children by ID in that order and
 * stores them with the root. The first child not found ends bind with a NullPointerException
 * naming its resource ID, and every method is wrapped in MethodTrace marks.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds2;
import app.res.ViewIds;

import com.jaltatia.uifoundation.view.SettingItemView;

import tracelog.MethodTrace;

/**
 * footerLayout is a child found by its own ID and is a different view from rootView, though both
 * are LinearLayouts.
 */
public final class SettingListBinding implements ViewBinding {
    public final TextView emptyText;
    public final SettingItemView firstItem;
    public final LinearLayout footerLayout;
    public final SettingItemView headerItem;
    public final RecyclerView itemList;
    public final LinearLayout rootView;
    public final SettingItemView secondItem;

    /**
     * Arguments follow bind's lookup order. The three SettingItemView parameters share a type, so
     * their position is the only thing tying each one to headerItem, firstItem and secondItem.
     */
    public SettingListBinding(LinearLayout linearLayout, SettingItemView settingItemView, RecyclerView recyclerView, SettingItemView settingItemView2, SettingItemView settingItemView3, TextView textView, LinearLayout linearLayout2) {
        this.rootView = linearLayout;
        this.headerItem = settingItemView;
        this.itemList = recyclerView;
        this.firstItem = settingItemView2;
        this.secondItem = settingItemView3;
        this.emptyText = textView;
        this.footerLayout = linearLayout2;
    }

    /**
     * The root must be a LinearLayout for the cast when the binding is built, or
     * ClassCastException is thrown.
     */
    public static SettingListBinding bind(View view) {
        MethodTrace.trackBegin(83653);
        // Lookups stop at the first null, and because i is updated before each one, it names the
        // failing view. For instance, with the RecyclerView missing, the header item is found, i
        // becomes ViewIds.settingListItemList, and that name goes into the message.
        int i = ViewIds.settingListHeaderItem;
        SettingItemView settingItemView = (SettingItemView) ViewBindings.findChildViewById(view, i);
        if (settingItemView != null) {
            i = ViewIds.settingListItemList;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, i);
            if (recyclerView != null) {
                i = ViewIds.settingListFirstItem;
                SettingItemView settingItemView2 = (SettingItemView) ViewBindings.findChildViewById(view, i);
                if (settingItemView2 != null) {
                    i = ViewIds.settingListSecondItem;
                    SettingItemView settingItemView3 = (SettingItemView) ViewBindings.findChildViewById(view, i);
                    if (settingItemView3 != null) {
                        i = ViewIds.settingListEmptyText;
                        TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
                        if (textView != null) {
                            i = ViewIds.settingListFooterLayout;
                            LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, i);
                            if (linearLayout != null) {
                                SettingListBinding settingListBinding = new SettingListBinding((LinearLayout) view, settingItemView, recyclerView, settingItemView2, settingItemView3, textView, linearLayout);
                                MethodTrace.trackEnd(83653);
                                return settingListBinding;
                            }
                        }
                    }
                }
            }
        }
        // getResourceName looks the ID up in the view's resources to put a readable name in the
        // message.
        String resourceName = view.getResources().getResourceName(i);
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(resourceName));
        MethodTrace.trackEnd(83653);
        throw nullPointerException;
    }

    public static SettingListBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        MethodTrace.trackBegin(83645);
        // attachToRoot false with a non-null parent gives the root layout parameters from that
        // parent without adding it.
        View inflate = layoutInflater.inflate(ResourceIds2.settingList, viewGroup, false);
        if (z) {
            // Adds the root as the last child of viewGroup. It runs only when z is true and throws
            // NullPointerException if viewGroup is null.
            viewGroup.addView(inflate);
        }
        // bind runs after the optional attach, so a binding failure can leave the root already
        // inside viewGroup.
        SettingListBinding bind = bind(inflate);
        MethodTrace.trackEnd(83645);
        return bind;
    }

    public LinearLayout getRootLayout() {
        return this.rootView;
    }

    /**
     * Returns the root from getRootLayout widened to View, inside trace marks.
     */
    @Override
    public View getRoot() {
        MethodTrace.trackBegin(83655);
        LinearLayout root = getRootLayout();
        MethodTrace.trackEnd(83655);
        return root;
    }
}
