/*
 * Binds a setting-row layout whose root is a ConstraintLayout, exposing its title text,
 * SettingItemView, RelativeLayout container and icon image as public fields. inflate builds the
 * layout, optionally adds it to a parent, and hands the inflated root to bind. bind resolves the
 * four children by id and throws a NullPointerException naming the first one missing.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.res.ResourceIds2;
import app.res.ViewIds;
import com.jaltatia.uifoundation.view.SettingItemView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import tracelog.MethodTrace;

public final class ItemSettingBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public final ImageView iconView;
    public final RelativeLayout containerLayout;
    public final SettingItemView settingItem;
    public final TextView titleView;

    public ItemSettingBinding(ConstraintLayout rootView, TextView titleView, SettingItemView settingItem, RelativeLayout containerLayout, ImageView iconView) {
        this.rootView = rootView;
        this.titleView = titleView;
        this.settingItem = settingItem;
        this.containerLayout = containerLayout;
        this.iconView = iconView;
    }

    /**
     * Each lookup runs only if the previous one succeeded, and i is set just before each lookup,
     * so on failure i names the missing child. For instance, a found title with an absent
     * SettingItemView leaves i as itemSettingItem. A root that is not a ConstraintLayout fails the
     * cast with ClassCastException.
     */
    public static ItemSettingBinding bind(View view) {
        MethodTrace.enter(85046);
        int i = ViewIds.itemSettingTitle;
        TextView view2 = (TextView) ViewBindings.findChildViewById(view, i);
        if (view2 != null) {
            i = ViewIds.itemSettingItem;
            SettingItemView view3 = (SettingItemView) ViewBindings.findChildViewById(view, i);
            if (view3 != null) {
                i = ViewIds.itemSettingContainer;
                RelativeLayout view4 = (RelativeLayout) ViewBindings.findChildViewById(view, i);
                if (view4 != null) {
                    i = ViewIds.itemSettingIcon;
                    ImageView view5 = (ImageView) ViewBindings.findChildViewById(view, i);
                    if (view5 != null) {
                        ItemSettingBinding itemSettingBinding = new ItemSettingBinding((ConstraintLayout) view, view2, view3, view4, view5);
                        MethodTrace.exit(85046);
                        return itemSettingBinding;
                    }
                }
            }
        }
        String strConcat = "Missing required view with ID: ".concat(view.getResources().getResourceName(i));
        NullPointerException nullPointerException = new NullPointerException(strConcat);
        MethodTrace.exit(85046);
        throw nullPointerException;
    }

    public static ItemSettingBinding inflate(LayoutInflater inflater, ViewGroup viewGroup, boolean z) {
        MethodTrace.enter(85038);
        // attachToRoot is false even when z is true, so the parent only supplies layout parameters
        // and the view is added explicitly afterwards. With z true, a null viewGroup makes addView
        // throw.
        View viewInflate = inflater.inflate(ResourceIds2.itemSettingLayout, viewGroup, false);
        if (z) {
            viewGroup.addView(viewInflate);
        }
        ItemSettingBinding itemSettingBindingBind = bind(viewInflate);
        MethodTrace.exit(85038);
        return itemSettingBindingBind;
    }

    public ConstraintLayout getRootLayout() {
        return this.rootView;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(85048);
        ConstraintLayout rootLayout = getRootLayout();
        MethodTrace.exit(85048);
        return rootLayout;
    }
}
