/*
 * Binds the time_plan layout, a LinearLayout root holding a wheel picker, a weekday picker, a
 * title and one setting item, to typed fields. bind looks up the four children by ID in order and
 * throws a NullPointerException naming the first missing ID. inflate creates the tree, can add it
 * to a parent, and then calls bind.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.uifoundation.view.SettingItemView;
import com.jaltatia.uifoundation.view.WeekdayPicker;
import com.jaltatia.uifoundation.wheelpicker.TPWheelPickerView;
import res.R;
import tracelog.MethodTrace;

public final class TimePlanBinding implements ViewBinding {

    public final LinearLayout rootLayout;
    public final SettingItemView pickerItem;
    public final TextView pickerTitle;
    public final WeekdayPicker weekdayPicker;
    public final TPWheelPickerView wheelPicker;

    /**
     * Stores the arguments by position, in the order bind finds them: wheel picker, weekday
     * picker, title, then item.
     */
    public TimePlanBinding(LinearLayout linearLayout, TPWheelPickerView tPWheelPickerView, WeekdayPicker weekdayPicker, TextView textView, SettingItemView settingItemView) {
        this.rootLayout = linearLayout;
        this.wheelPicker = tPWheelPickerView;
        this.weekdayPicker = weekdayPicker;
        this.pickerTitle = textView;
        this.pickerItem = settingItemView;
    }

    public static TimePlanBinding bind(View view) {
        int i10;
        MethodTrace.enter(85123);
        // wheel_picker is looked up first; i10 holds the current ID so that the failure path can
        // name it.
        i10 = R.id.wheel_picker;
        TPWheelPickerView tPWheelPickerView = (TPWheelPickerView) ViewBindings.findChildViewById(view, i10);
        if (tPWheelPickerView != null) {
            i10 = R.id.weekday_picker;
            WeekdayPicker weekdayPicker = (WeekdayPicker) ViewBindings.findChildViewById(view, i10);
            if (weekdayPicker != null) {
                i10 = R.id.picker_title;
                TextView textView = (TextView) ViewBindings.findChildViewById(view, i10);
                if (textView != null) {
                    i10 = R.id.picker_item;
                    SettingItemView settingItemView = (SettingItemView) ViewBindings.findChildViewById(view, i10);
                    if (settingItemView != null) {
                        // Runs only after all four lookups return views. The root is cast to
                        // LinearLayout last, so a root of another type throws ClassCastException
                        // here.
                        TimePlanBinding timePlanBinding = new TimePlanBinding((LinearLayout) view, tPWheelPickerView, weekdayPicker, textView, settingItemView);
                        MethodTrace.exit(85123);
                        return timePlanBinding;
                    }
                }
            }
        }
        // Example: with wheel_picker and weekday_picker present but picker_title absent, i10 is
        // R.id.picker_title and the message names it.
        String resourceName = view.getResources().getResourceName(i10);
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(resourceName));
        MethodTrace.exit(85123);
        throw nullPointerException;
    }

    public static TimePlanBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z10) {
        MethodTrace.enter(85117);
        // The layout is inflated without attaching, so the layout's own root comes back. When z10
        // is true, that root is added to viewGroup, which must then be non-null.
        View inflate = layoutInflater.inflate(R.layout.time_plan, viewGroup, false);
        if (z10) {
            viewGroup.addView(inflate);
        }
        TimePlanBinding bind = bind(inflate);
        MethodTrace.exit(85117);
        return bind;
    }

    public LinearLayout getRootLayout() {
        return this.rootLayout;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(85125);
        LinearLayout rootLayout = getRootLayout();
        MethodTrace.exit(85125);
        return rootLayout;
    }
}
