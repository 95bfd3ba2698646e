/*
 * Binds a LinearLayout-rooted layout holding three SettingItemViews, two WheelPickers and a second
 * LinearLayout. inflate builds ResourceIds2.wheelPickerSetting, can add it to a parent, and hands
 * the root to bind. bind finds the six children by ID and stores them with the root, or throws a
 * NullPointerException naming the first ID not found. Each method is bracketed by MethodTrace
 * begin and end calls.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds2;
import app.res.ViewIds;

import com.jaltatia.uifoundation.view.SettingItemView;
import com.jaltatia.uifoundation.wheelpicker.WheelPicker;

import tracelog.MethodTrace;

/**
 * pickerContainer and rootView are both LinearLayouts but are different views; rootView is the
 * view given to bind.
 */
public final class WheelPickerSettingBinding implements ViewBinding {
    public final WheelPicker firstPicker;
    public final SettingItemView firstItem;
    public final LinearLayout pickerContainer;
    public final LinearLayout rootView;
    public final WheelPicker secondPicker;
    public final SettingItemView secondItem;
    public final SettingItemView thirdItem;

    /**
     * Arguments follow bind's lookup order; the three SettingItemView parameters and the two
     * WheelPicker parameters are told apart only by position.
     */
    public WheelPickerSettingBinding(LinearLayout linearLayout, SettingItemView settingItemView, SettingItemView settingItemView2, SettingItemView settingItemView3, WheelPicker wheelPicker, LinearLayout linearLayout2, WheelPicker wheelPicker2) {
        this.rootView = linearLayout;
        this.firstItem = settingItemView;
        this.secondItem = settingItemView2;
        this.thirdItem = settingItemView3;
        this.firstPicker = wheelPicker;
        this.pickerContainer = linearLayout2;
        this.secondPicker = wheelPicker2;
    }

    /**
     * The view must be a LinearLayout holding all six IDs.
     */
    public static WheelPickerSettingBinding bind(View view) {
        MethodTrace.trackBegin(84656);
        // i holds the current ID, so the failure path reports the first lookup that returned null.
        // For example, with the second picker missing, five lookups succeed and i ends at
        // ViewIds.wheelSettingSecondPicker.
        int i = ViewIds.wheelSettingFirstItem;
        SettingItemView settingItemView = (SettingItemView) ViewBindings.findChildViewById(view, i);
        if (settingItemView != null) {
            i = ViewIds.wheelSettingSecondItem;
            SettingItemView settingItemView2 = (SettingItemView) ViewBindings.findChildViewById(view, i);
            if (settingItemView2 != null) {
                i = ViewIds.wheelSettingThirdItem;
                SettingItemView settingItemView3 = (SettingItemView) ViewBindings.findChildViewById(view, i);
                if (settingItemView3 != null) {
                    i = ViewIds.wheelSettingFirstPicker;
                    // A view with this ID but a different class fails the cast with
                    // ClassCastException instead of producing the missing-view error.
                    WheelPicker wheelPicker = (WheelPicker) ViewBindings.findChildViewById(view, i);
                    if (wheelPicker != null) {
                        i = ViewIds.wheelSettingPickerContainer;
                        LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, i);
                        if (linearLayout != null) {
                            i = ViewIds.wheelSettingSecondPicker;
                            WheelPicker wheelPicker2 = (WheelPicker) ViewBindings.findChildViewById(view, i);
                            if (wheelPicker2 != null) {
                                WheelPickerSettingBinding wheelPickerSettingBinding = new WheelPickerSettingBinding((LinearLayout) view, settingItemView, settingItemView2, settingItemView3, wheelPicker, linearLayout, wheelPicker2);
                                MethodTrace.trackEnd(84656);
                                return wheelPickerSettingBinding;
                            }
                        }
                    }
                }
            }
        }
        // Maps the failing ID to its resource name for the message.
        String resourceName = view.getResources().getResourceName(i);
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(resourceName));
        MethodTrace.trackEnd(84656);
        throw nullPointerException;
    }

    public static WheelPickerSettingBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        MethodTrace.trackBegin(84646);
        // The parent only supplies layout parameters here, since attachToRoot is false. z decides
        // attachment below, and z true with a null viewGroup throws NullPointerException.
        View inflate = layoutInflater.inflate(ResourceIds2.wheelPickerSetting, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        // bind runs after any attach, so a failing bind can leave the root attached to viewGroup.
        WheelPickerSettingBinding bind = bind(inflate);
        MethodTrace.trackEnd(84646);
        return bind;
    }

    public LinearLayout getRootLayout() {
        return this.rootView;
    }

    /**
     * Returns the LinearLayout root as a View for the ViewBinding interface, within trace marks.
     */
    @Override
    public View getRoot() {
        MethodTrace.trackBegin(84657);
        LinearLayout root = getRootLayout();
        MethodTrace.trackEnd(84657);
        return root;
    }
}
