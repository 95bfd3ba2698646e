/*
 * Binds a settings picker layout: a LinearLayout root with two setting item views, two wheel
 * pickers and a picker layout. inflate builds it detached and passes it to bind. bind resolves the
 * five children in order and throws, naming the first absent ID.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.uifoundation.view.SettingItemView;
import com.jaltatia.uifoundation.wheelpicker.WheelPicker;

import res.LayoutIds;
import app.res.ViewIds;
import tracelog.MethodTrace;

public final class SettingPickerBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final SettingItemView firstItemView;

  @NonNull
  public final SettingItemView secondItemView;

  /**
   * First of two wheel pickers; both are required and are bound by ID.
   */
  @NonNull
  public final WheelPicker firstWheelPicker;

  @NonNull
  public final LinearLayout pickerLayout;

  @NonNull
  public final WheelPicker secondWheelPicker;

  public SettingPickerBinding(@NonNull LinearLayout rootView, @NonNull SettingItemView firstItemView,
      @NonNull SettingItemView secondItemView, @NonNull WheelPicker firstWheelPicker,
      @NonNull LinearLayout pickerLayout, @NonNull WheelPicker secondWheelPicker) {
    this.rootView = rootView;
    this.firstItemView = firstItemView;
    this.secondItemView = secondItemView;
    this.firstWheelPicker = firstWheelPicker;
    this.pickerLayout = pickerLayout;
    this.secondWheelPicker = secondWheelPicker;
  }

  @NonNull
  public LinearLayout getRootView() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    MethodTrace.enter(85845);
    LinearLayout layout = getRootView();
    MethodTrace.exit(85845);
    return layout;
  }

  @NonNull
  public static SettingPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    MethodTrace.enter(85835);
    // Detached inflation keeps the LinearLayout root as the returned view. With attachToParent
    // true, the parent must be non-null for addView.
    View root = inflater.inflate(LayoutIds.settingPicker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    SettingPickerBinding bd = bind(root);
    MethodTrace.exit(85835);
    return bd;
  }

  @NonNull
  public static SettingPickerBinding bind(@NonNull View rootView) {
    MethodTrace.enter(85844);
    int id;
    // The order is first item, second item, first wheel, picker layout, second wheel. pickerLayout
    // is checked between the two wheels, so if it and the second wheel are both absent, the
    // exception names settingPickerWheelLayout.
    missingId: {
      id = ViewIds.settingPickerFirstItem;
      SettingItemView firstItemView = ViewBindings.findChildViewById(rootView, id);
      if (firstItemView == null) {
        break missingId;
      }

      id = ViewIds.settingPickerSecondItem;
      SettingItemView secondItemView = ViewBindings.findChildViewById(rootView, id);
      if (secondItemView == null) {
        break missingId;
      }

      id = ViewIds.settingPickerFirstWheel;
      WheelPicker firstWheelPicker = ViewBindings.findChildViewById(rootView, id);
      if (firstWheelPicker == null) {
        break missingId;
      }

      id = ViewIds.settingPickerWheelLayout;
      LinearLayout pickerLayout = ViewBindings.findChildViewById(rootView, id);
      if (pickerLayout == null) {
        break missingId;
      }

      id = ViewIds.settingPickerSecondWheel;
      WheelPicker secondWheelPicker = ViewBindings.findChildViewById(rootView, id);
      if (secondWheelPicker == null) {
        break missingId;
      }

      // The cast expects a LinearLayout root and runs only once all five lookups succeed.
      SettingPickerBinding bd = new SettingPickerBinding((LinearLayout) rootView, firstItemView,
          secondItemView, firstWheelPicker, pickerLayout, secondWheelPicker);
      MethodTrace.exit(85844);
      return bd;
    }
    // Reached only by a break; the exception message joins the fixed prefix with the resource name
    // of the ID left in id.
    String missingId = rootView.getResources().getResourceName(id);
    NullPointerException e = new NullPointerException("Missing required view with ID: ".concat(missingId));
    MethodTrace.exit(85844);
    throw e;
  }
}
