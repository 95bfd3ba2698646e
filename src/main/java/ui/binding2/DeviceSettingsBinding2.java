/*
 * Holds typed references to the views of the fragment_setting_osd_info layout, plus the
 * OsdSettingViewModel that the layout reads. The static inflate methods pass the layout id to
 * ViewDataBinding.inflateInternal. Because this class is abstract, what comes back is a concrete
 * subclass instance, whose constructor stores the found views here. A caller then supplies the
 * model through setViewModel.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.devicesetting.viewmodel.OsdSettingViewModel;
import app.res.ResourceIds2;

import com.jaltatia.uifoundation.view.AnimationSwitch;
import com.jaltatia.uifoundation.view.SettingItemView;

public abstract class DeviceSettingsBinding2 extends ViewDataBinding {

    /**
     * Unlike the view fields, this is neither final nor set by the constructor, so it is null
     * until a model is supplied.
     */
    public OsdSettingViewModel viewModel;

    @NonNull
    public final SettingItemView itemOne;

    @NonNull
    public final SettingItemView itemTwo;

    @NonNull
    public final SettingItemView itemThree;

    @NonNull
    public final SettingItemView itemFour;

    @NonNull
    public final AnimationSwitch switchOne;

    @NonNull
    public final RelativeLayout layoutOne;

    @NonNull
    public final TextClock clockOne;

    @NonNull
    public final SettingItemView itemFive;

    @NonNull
    public final SettingItemView itemSix;

    @NonNull
    public final AnimationSwitch switchTwo;

    @NonNull
    public final RelativeLayout layoutTwo;

    @NonNull
    public final TextClock clockTwo;

    public DeviceSettingsBinding2(Object component, @NonNull View root, int field,
                                  SettingItemView itemOne, SettingItemView itemTwo, SettingItemView itemThree, SettingItemView itemFour,
                                  @NonNull AnimationSwitch switchOne, @NonNull RelativeLayout layoutOne, @NonNull TextClock clockOne,
                                  SettingItemView itemFive, SettingItemView itemSix, @NonNull AnimationSwitch switchTwo,
                                  @NonNull RelativeLayout layoutTwo, @NonNull TextClock clockTwo) {
        // Forwards the binding component and the local field count to ViewDataBinding, which keeps
        // root as this binding's root view.
        super(component, root, field);
        this.itemOne = itemOne;
        this.itemTwo = itemTwo;
        this.itemThree = itemThree;
        this.itemFour = itemFour;
        this.switchOne = switchOne;
        this.layoutOne = layoutOne;
        this.clockOne = clockOne;
        this.itemFive = itemFive;
        this.itemSix = itemSix;
        this.switchTwo = switchTwo;
        this.layoutTwo = layoutTwo;
        this.clockTwo = clockTwo;
    }

    /**
     * Declared abstract, so each concrete binding decides how a new or null model reaches its
     * views.
     */
    public abstract void setViewModel(@Nullable OsdSettingViewModel viewModel);

    @NonNull
    public static DeviceSettingsBinding2 inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        // Uses DataBindingUtil's process-wide default component, which is null unless one has been
        // set, so most callers go through this overload.
        return inflateWithComponent(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DeviceSettingsBinding2 inflateWithComponent(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                              boolean attachToParent, @Nullable Object component) {
        // Unlike the ViewBinding classes beside it, this passes parent and attachToParent straight
        // through to inflation; inflateInternal then binds the views and returns the result typed
        // as this class.
        return ViewDataBinding.inflateInternal(inflater, ResourceIds2.fragment_setting_osd_info, parent, attachToParent, component);
    }
}
