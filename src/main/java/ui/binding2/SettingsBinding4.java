/*
 * Declares an abstract data-binding class for the layout ResourceIds2.fragment_pir_detection,
 * exposing thirteen views and a bindable view model. The inflate overloads delegate to
 * ViewDataBinding.inflateInternal, which inflates the layout and returns its binding object, cast
 * here to this type. The three-argument overload supplies DataBindingUtil's default component.
 * Setting the view model goes through setViewModel, which a concrete subclass must implement.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.res.ResourceIds2;

import com.jaltatia.uifoundation.view.SettingItemView;

public abstract class SettingsBinding4 extends ViewDataBinding {

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final SettingItemView itemAccount;

    @NonNull
    public final SettingItemView itemName;

    @NonNull
    public final SettingItemView itemEmail;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final SettingItemView itemPhone;

    @NonNull
    public final SettingItemView itemAddress;

    @NonNull
    public final SettingItemView itemDate;

    @NonNull
    public final LinearLayout footerLayout;

    @NonNull
    public final SettingItemView itemTime;

    @NonNull
    public final SettingItemView itemStatus;

    @NonNull
    public final SettingItemView itemNote;

    @NonNull
    public final SettingItemView itemExtra;

    @Bindable
    public app.devicesetting.viewmodel.InfraredDetectionViewModel mViewModel;

    /**
     * The first three arguments go to ViewDataBinding as the binding component, the root view and
     * the count of observed local fields. The remaining thirteen are assigned to fields by
     * position, so settingItemView1 becomes itemAccount and settingItemView10 becomes itemExtra.
     */
    public SettingsBinding4(Object obj,
                              View view,
                              int i,
                              LinearLayout linearLayout,
                              SettingItemView settingItemView1,
                              SettingItemView settingItemView2,
                              SettingItemView settingItemView3,
                              TextView textView,
                              SettingItemView settingItemView4,
                              SettingItemView settingItemView5,
                              SettingItemView settingItemView6,
                              LinearLayout linearLayout2,
                              SettingItemView settingItemView7,
                              SettingItemView settingItemView8,
                              SettingItemView settingItemView9,
                              SettingItemView settingItemView10) {
        super(obj, view, i);
        this.container = linearLayout;
        this.itemAccount = settingItemView1;
        this.itemName = settingItemView2;
        this.itemEmail = settingItemView3;
        this.titleText = textView;
        this.itemPhone = settingItemView4;
        this.itemAddress = settingItemView5;
        this.itemDate = settingItemView6;
        this.footerLayout = linearLayout2;
        this.itemTime = settingItemView7;
        this.itemStatus = settingItemView8;
        this.itemNote = settingItemView9;
        this.itemExtra = settingItemView10;
    }

    public abstract void setViewModel(@Nullable app.devicesetting.viewmodel.InfraredDetectionViewModel infraredDetectionViewModel);

    /**
     * Uses DataBindingUtil.getDefaultComponent, which is null unless a default component was set,
     * as the binding component.
     */
    public static SettingsBinding4 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static SettingsBinding4 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
        // With attachToParent true, the inflated root is added to the parent, but the return value
        // is still the binding rather than the parent.
        return (SettingsBinding4) ViewDataBinding.inflateInternal(inflater, ResourceIds2.fragment_pir_detection, parent, attachToParent, component);
    }
}
