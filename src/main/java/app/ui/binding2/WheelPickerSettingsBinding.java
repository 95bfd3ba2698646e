/*
 * Binds the wheel_picker_settings layout: a ConstraintLayout root with three setting item views, a
 * middle LinearLayout and a wheel picker view. inflate builds the view tree and hands its root to
 * bind. bind searches for the five views by ID in a fixed order, then either builds the binding or
 * throws, naming the first ID that was not found.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.uifoundation.view.SettingItemView;
import com.jaltatia.uifoundation.wheelpicker.TPWheelPickerView;

import res.LayoutIds;
import app.res.ViewIds;
import tracelog.MethodTrace;

/**
 * 设置项与轮盘选择器的布局绑定。<br>
 * View binding for a layout with setting items and a wheel picker.
 */
public final class WheelPickerSettingsBinding implements ViewBinding {
    /**
     * 根布局。<br>
     * Root layout.
     */
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final SettingItemView firstItem;

    /**
     * bind looks this container up between the first and second items but does not check which
     * views it contains.
     */
    @NonNull
    public final LinearLayout middleLayout;

    @NonNull
    public final SettingItemView secondItem;

    @NonNull
    public final SettingItemView thirdItem;

    /**
     * This is the last view bind checks, so a missing picker is reported only when every setting
     * item and the container were found.
     */
    @NonNull
    public final TPWheelPickerView wheelPicker;

    /**
     * Assigns the views to final fields unchecked. Only bind guarantees none of them is null.
     */
    public WheelPickerSettingsBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull SettingItemView firstItem,
            @NonNull LinearLayout middleLayout,
            @NonNull SettingItemView secondItem,
            @NonNull SettingItemView thirdItem,
            @NonNull TPWheelPickerView wheelPicker) {
        this.rootLayout = rootLayout;
        this.firstItem = firstItem;
        this.middleLayout = middleLayout;
        this.secondItem = secondItem;
        this.thirdItem = thirdItem;
        this.wheelPicker = wheelPicker;
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    /**
     * Satisfies ViewBinding by returning getRootLayout's root as a View.
     */
    @Override
    @NonNull
    public View getRoot() {
        MethodTrace.enter(28826);
        ConstraintLayout layout = getRootLayout();
        MethodTrace.exit(28826);
        return layout;
    }

    /**
     * parent must be non-null when attachToParent is true, since addView is called on it directly.
     * The inflater never attaches, so it returns the layout root that bind casts to
     * ConstraintLayout.
     */
    @NonNull
    public static WheelPickerSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                     boolean attachToParent) {
        MethodTrace.enter(28801);
        View root = inflater.inflate(LayoutIds.wheel_picker_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        WheelPickerSettingsBinding binding = bind(root);
        MethodTrace.exit(28801);
        return binding;
    }

    /**
     * Five null-checked lookups run in the order first item, middle layout, second item, third
     * item, picker. id holds the ID under test, so the first miss is the one reported. Example: if
     * the middle layout is absent, the second and third items are never searched, and the message
     * names the middle-layout ID.
     */
    @NonNull
    public static WheelPickerSettingsBinding bind(@NonNull View view) {
        MethodTrace.enter(28823);
        int id = ViewIds.wheel_picker_settings_first_item;
        SettingItemView firstItem = ViewBindings.findChildViewById(view, id);
        if (firstItem != null) {
            id = ViewIds.wheel_picker_settings_middle_layout;
            LinearLayout middleLayout = ViewBindings.findChildViewById(view, id);
            if (middleLayout != null) {
                id = ViewIds.wheel_picker_settings_second_item;
                SettingItemView secondItem = ViewBindings.findChildViewById(view, id);
                if (secondItem != null) {
                    id = ViewIds.wheel_picker_settings_third_item;
                    SettingItemView thirdItem = ViewBindings.findChildViewById(view, id);
                    if (thirdItem != null) {
                        id = ViewIds.wheel_picker_settings_picker;
                        TPWheelPickerView wheelPicker = ViewBindings.findChildViewById(view, id);
                        if (wheelPicker != null) {
                            // The root is cast to ConstraintLayout only after every lookup
                            // succeeds, so a root of another type throws ClassCastException here.
                            WheelPickerSettingsBinding binding = new WheelPickerSettingsBinding((ConstraintLayout) view,
                                    firstItem, middleLayout, secondItem, thirdItem, wheelPicker);
                            MethodTrace.exit(28823);
                            return binding;
                        }
                    }
                }
            }
        }
        // getResourceName converts the failing ID into its resource name for the message. It
        // throws Resources.NotFoundException instead if the ID is undefined.
        String missingId = view.getResources().getResourceName(id);
        NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(28823);
        throw exception;
    }
}
