/*
 * Binds a LinearLayout root that holds one TPWheelPickerView. inflateWithParent inflates the
 * layout and calls bind, which checks for the wheel picker and throws a NullPointerException
 * naming its resource if it is absent.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res.ViewIds;

import com.jaltatia.uifoundation.wheelpicker.TPWheelPickerView;

import tracelog.MethodTrace;

public final class WheelPickerBinding implements ViewBinding {
    public final LinearLayout rootLayout;
    public final TPWheelPickerView wheelPicker;

    public WheelPickerBinding(LinearLayout rootLayout, TPWheelPickerView wheelPicker) {
        this.rootLayout = rootLayout;
        this.wheelPicker = wheelPicker;
    }

    public LinearLayout getRootLayout() {
        return rootLayout;
    }

    public static WheelPickerBinding bind(View rootView) {
        MethodTrace.enter(83930);
        int id = ViewIds.wheelPickerView;
        TPWheelPickerView wheelPicker = (TPWheelPickerView) ViewBindings.findChildViewById(rootView, id);
        // With a single child, the check is written as an early throw rather than a nested if; the
        // trace exit still runs before the throw.
        if (wheelPicker == null) {
            String resourceName = rootView.getResources().getResourceName(id);
            NullPointerException npe = new NullPointerException("Missing required view with ID: ".concat(resourceName));
            MethodTrace.exit(83930);
            throw npe;
        }
        // rootView must be a LinearLayout for this cast to succeed.
        WheelPickerBinding binding = new WheelPickerBinding(
                (LinearLayout) rootView,
                wheelPicker);
        MethodTrace.exit(83930);
        return binding;
    }

    public static WheelPickerBinding inflateWithParent(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        MethodTrace.enter(83927);
        // parent supplies layout parameters only, since attachToRoot is false. Attaching happens
        // through addView, which requires a non-null parent when attachToParent is true.
        View root = inflater.inflate(LayoutIds.wheelPicker, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        WheelPickerBinding binding = bind(root);
        MethodTrace.exit(83927);
        return binding;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(83931);
        LinearLayout root = getRootLayout();
        MethodTrace.exit(83931);
        return root;
    }
}
