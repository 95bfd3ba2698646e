/*
 * Binds a layout with one SettingItemView inside a LinearLayout root. inflateWithGroup inflates it
 * and passes it to bind. bind looks up single_setting_item and throws a NullPointerException with
 * its resource name if it is absent.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res.ViewIds;
import tracelog.MethodTrace;

import com.jaltatia.uifoundation.view.SettingItemView;

public final class SingleSettingBinding implements ViewBinding {
    public final LinearLayout rootLayout;

    public final SettingItemView settingItem;

    public SingleSettingBinding(LinearLayout rootLayout, SettingItemView settingItem) {
        this.rootLayout = rootLayout;
        this.settingItem = settingItem;
    }

    public LinearLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(28779);
        View localview = getRootLayout();
        MethodTrace.exit(28779);
        return localview;
    }

    @NonNull
    public static SingleSettingBinding inflateWithGroup(@NonNull LayoutInflater layoutinflater, ViewGroup vg,
            boolean flag) {
        MethodTrace.enter(28764);
        // attachToRoot is false: vg only supplies layout parameters. With flag true below, vg must
        // be non-null.
        View v = layoutinflater.inflate(LayoutIds.singleSetting, vg, false);
        if (flag) {
            vg.addView(v);
        }
        SingleSettingBinding ret = bind(v);
        MethodTrace.exit(28764);
        return ret;
    }

    @NonNull
    public static SingleSettingBinding bind(@NonNull View view) {
        MethodTrace.enter(28776);
        // Only one lookup runs, so on failure i can only be single_setting_item.
        int i = ViewIds.single_setting_item;
        SettingItemView si = ViewBindings.findChildViewById(view, i);
        if (si != null) {
            // The cast requires the layout root to be a LinearLayout.
            SingleSettingBinding ret = new SingleSettingBinding((LinearLayout) view, si);
            MethodTrace.exit(28776);
            return ret;
        }
        // Exit is traced before the throw so the enter stays matched.
        NullPointerException t = new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(i));
        MethodTrace.exit(28776);
        throw t;
    }
}
