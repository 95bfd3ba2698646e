/*
 * Abstract data-binding holder for a layout with ten SettingItemView rows, a title TextView and a
 * LinearLayout container, bound to a VideoStreamInfoViewModel. The constructor only forwards
 * bindingComponent, root and localFieldCount to ViewDataBinding and stores the views. Inflation
 * goes through ViewDataBinding.inflateInternal with the fragment_setting_video_stream_info layout,
 * and setData is left to a concrete subclass.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jaltatia.uifoundation.view.SettingItemView;

import app.res.ResourceIds2;
import app.devicesetting.viewmodel.VideoStreamInfoViewModel;

public abstract class SettingItemsBinding extends ViewDataBinding {

    // Bindable data field
    public VideoStreamInfoViewModel data;

    // View references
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
    public final TextView titleText;
    public final LinearLayout container;

    public SettingItemsBinding(Object bindingComponent, View root, int localFieldCount,
            SettingItemView settingItem1, SettingItemView settingItem2,
            SettingItemView settingItem3, SettingItemView settingItem4,
            SettingItemView settingItem5, SettingItemView settingItem6,
            SettingItemView settingItem7, SettingItemView settingItem8,
            SettingItemView settingItem9, SettingItemView settingItem10,
            TextView titleText, LinearLayout container) {
        super(bindingComponent, root, localFieldCount);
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
        this.titleText = titleText;
        this.container = container;
    }

    /**
     * Abstract, so how the view model is stored and pushed into the views is decided by the
     * implementing class.
     */
    public abstract void setData(VideoStreamInfoViewModel data);

    public static SettingItemsBinding inflate(LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
        // Passes the globally configured default binding component, so callers need not supply one
        // themselves.
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static SettingItemsBinding inflate(LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent, Object bindingComponent) {
        // inflateInternal inflates the layout and returns the binding made for it; the cast
        // assumes that binding is a SettingItemsBinding, and attachToParent is passed on unchanged
        // rather than handled by hand.
        return (SettingItemsBinding) ViewDataBinding.inflateInternal(inflater, ResourceIds2.fragment_setting_video_stream_info, parent, attachToParent, bindingComponent);
    }
}
