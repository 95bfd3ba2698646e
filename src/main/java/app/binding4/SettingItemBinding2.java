package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltatia.uifoundation.view.SettingItemView;

import app.res2.LayoutIds;
import app.res2.ViewIds2;
import tracelog.MethodTrace;

/**
 * Binds a setting row made of a SettingItemView and a separate value text.
 */
public final class SettingItemBinding2 implements androidx.viewbinding.ViewBinding {

    public final LinearLayout rootView;

    public final SettingItemView settingItem;

    public final TextView valueText;

    public SettingItemBinding2(LinearLayout rootView,
        SettingItemView settingItem, TextView valueText) {
        this.rootView = rootView;
        this.settingItem = settingItem;
        this.valueText = valueText;
    }

    public LinearLayout getRootLayout() {
        return this.rootView;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(13501);
        LinearLayout layout = this.getRootLayout();
        MethodTrace.exit(13501);
        return layout;
    }

    /**
     * Inflation is always detached and attaching is explicit, so the root keeps params built from
     * the parent.
     */
    public static SettingItemBinding2 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(13488);
        View root = inflater.inflate(LayoutIds.settingItem, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        SettingItemBinding2 binding = bind(root);
        MethodTrace.exit(13488);
        return binding;
    }

    /**
     * The setting view is checked before the value text, and the thrown message names whichever
     * was missing first.
     */
    public static SettingItemBinding2 bind(View view) {
        MethodTrace.enter(13499);
        int id = ViewIds2.settingItemView;
        SettingItemView settingItem = (SettingItemView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (settingItem != null) {
            id = ViewIds2.settingItemValue;
            TextView valueText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
            if (valueText != null) {
                SettingItemBinding2 binding = new SettingItemBinding2((LinearLayout) view, settingItem, valueText);
                MethodTrace.exit(13499);
                return binding;
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        NullPointerException e = new NullPointerException("Missing required view with ID: ".concat(resourceName));
        MethodTrace.exit(13499);
        throw e;
    }
}
