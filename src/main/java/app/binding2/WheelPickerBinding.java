package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.uifoundation.view.TitleBar;
import com.jaltatia.uifoundation.wheelpicker.WheelPicker;

import res.LayoutIds;
import res.ViewIds;

import tracelog.MethodTrace;

/**
 * Typed view holder for activity_wheel_picker with a title bar and a wheel picker.
 */
public final class WheelPickerBinding implements ViewBinding {
    public final TitleBar titleBar;
    public final WheelPicker wheelPicker;
    public final ConstraintLayout rootLayout;

    public WheelPickerBinding(ConstraintLayout constraintLayout, TitleBar titleBar2, WheelPicker wheelPicker2) {
        this.rootLayout = constraintLayout;
        this.titleBar = titleBar2;
        this.wheelPicker = wheelPicker2;
    }

    public ConstraintLayout getRootLayout() {
        return this.rootLayout;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(18872);
        ConstraintLayout rootLayout2 = getRootLayout();
        MethodTrace.exit(18872);
        return rootLayout2;
    }

    public static WheelPickerBinding inflate(LayoutInflater layoutInflater) {
        MethodTrace.enter(18847);
        WheelPickerBinding inflate = inflate(layoutInflater, (ViewGroup) null, false);
        MethodTrace.exit(18847);
        return inflate;
    }

    /**
     * Inflates detached and attaches only when z is true, so a true z with a null parent throws
     * NullPointerException.
     */
    public static WheelPickerBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        MethodTrace.enter(18854);
        View inflate = layoutInflater.inflate(LayoutIds.activity_wheel_picker, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        WheelPickerBinding bind = bind(inflate);
        MethodTrace.exit(18854);
        return bind;
    }

    /**
     * Resolves title_bar first, then wheel_picker; i holds the id of the lookup that failed.
     */
    public static WheelPickerBinding bind(View view) {
        MethodTrace.enter(18869);
        int i = ViewIds.title_bar;
        TitleBar titleBar2 = (TitleBar) ViewBindings.findChildViewById(view, i);
        if (titleBar2 != null) {
            i = ViewIds.wheel_picker;
            WheelPicker wheelPicker2 = (WheelPicker) ViewBindings.findChildViewById(view, i);
            if (wheelPicker2 != null) {
                // The root must be a ConstraintLayout or this cast throws.
                WheelPickerBinding wheelPickerBinding = new WheelPickerBinding((ConstraintLayout) view, titleBar2, wheelPicker2);
                MethodTrace.exit(18869);
                return wheelPickerBinding;
            }
        }
        // Reached only when one of the two lookups returned null.
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
        MethodTrace.exit(18869);
        throw nullPointerException;
    }
}
