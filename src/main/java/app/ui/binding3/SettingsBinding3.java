/*
 * Binds a settings page whose root is a LinearLayout, holding a TitleBar, four SettingItemView
 * rows, two inner LinearLayouts and a TextView. The inflate overloads create the view from
 * LayoutIds.settingsPageLinear2, optionally attach it to a parent and hand the root to bind. bind
 * looks up the eight children in a fixed order and either builds the binding or throws an
 * exception naming the first id it could not find. getRoot and getRootLayout return the same root
 * object, one typed as View for the ViewBinding interface and one as LinearLayout.
 */
package app.ui.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jaltatia.uifoundation.view.SettingItemView;
import com.jaltatia.uifoundation.view.TitleBar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import res.LayoutIds;
import app.res.ViewIds;
import tracelog.MethodTrace;

/**
 * Every field is final and set once by the constructor, so a binding always points at the views
 * found when it was built.
 */
public final class SettingsBinding3 implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final SettingItemView siActionDoorbell;

  @NonNull
  public final SettingItemView siFunctionsDeviceBatteryUsage;

  @NonNull
  public final SettingItemView siFunctionsHomeAlarm;

  @NonNull
  public final SettingItemView siFunctionsModifyName;

  @NonNull
  public final TitleBar titleBar;

  /**
   * Both titleBar1 and titleBar2 hold LinearLayouts looked up by their own ids; only titleBar
   * holds the TitleBar view.
   */
  @NonNull
  public final LinearLayout titleBar1;

  @NonNull
  public final LinearLayout titleBar2;

  @NonNull
  public final TextView tvFunctions;

  /**
   * Parameters follow the order of the lookups in bind rather than the order of the field
   * declarations, so a new view must be added in the same place in both the parameter list and the
   * call below.
   */
  public SettingsBinding3(@NonNull LinearLayout rootView, @NonNull TitleBar titleBar,
      @NonNull SettingItemView siActionDoorbell, @NonNull LinearLayout titleBar1,
      @NonNull TextView tvFunctions, @NonNull SettingItemView siFunctionsDeviceBatteryUsage,
      @NonNull LinearLayout titleBar2, @NonNull SettingItemView siFunctionsHomeAlarm,
      @NonNull SettingItemView siFunctionsModifyName) {
    this.rootView = rootView;
    this.siActionDoorbell = siActionDoorbell;
    this.siFunctionsDeviceBatteryUsage = siFunctionsDeviceBatteryUsage;
    this.siFunctionsHomeAlarm = siFunctionsHomeAlarm;
    this.siFunctionsModifyName = siFunctionsModifyName;
    this.titleBar = titleBar;
    this.titleBar1 = titleBar1;
    this.titleBar2 = titleBar2;
    this.tvFunctions = tvFunctions;
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    MethodTrace.enter(11226);
    LinearLayout linearLayout = getRootLayout();
    MethodTrace.exit(11226);
    return linearLayout;
  }

  @NonNull
  public static SettingsBinding3 inflate(@NonNull LayoutInflater inflater) {
    MethodTrace.enter(9887);
    // Passing a null parent means the root gets no layout params from a parent and is left
    // unattached.
    SettingsBinding3 binding = SettingsBinding3.inflate(inflater, null, false);
    MethodTrace.exit(9887);
    return binding;
  }

  @NonNull
  public static SettingsBinding3 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    MethodTrace.enter(9891);
    // The inflater is always told not to attach; a non-null parent is used only to build the
    // root's layout params.
    View root = inflater.inflate(LayoutIds.settingsPageLinear2, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so it finds the same children whether or not the root was added
    // to the parent.
    SettingsBinding3 binding = SettingsBinding3.bind(root);
    MethodTrace.exit(9891);
    return binding;
  }

  @NonNull
  public static SettingsBinding3 bind(@NonNull View rootView) {
    MethodTrace.enter(11223);
    // Leaves the block with the id of the first missing child view.
    int id;
    // A break jumps to the error path with id still set to the failed lookup's id; for example, if
    // the home alarm row is absent, six lookups succeed and the message names the resource behind
    // ViewIds.homeAlarmItem.
    missingId: {
      id = ViewIds.settingsTitleBar;
      TitleBar titleBar = (TitleBar) ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = ViewIds.actionDoorbellItem;
      // A view with this id that is not a SettingItemView makes the cast throw ClassCastException
      // instead of the missing-view error.
      SettingItemView siActionDoorbell = (SettingItemView) ViewBindings.findChildViewById(rootView, id);
      if (siActionDoorbell == null) {
        break missingId;
      }

      id = ViewIds.settingsFirstLayout;
      LinearLayout titleBar1 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (titleBar1 == null) {
        break missingId;
      }

      id = ViewIds.functionsText;
      TextView tvFunctions = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvFunctions == null) {
        break missingId;
      }

      id = ViewIds.batteryUsageItem;
      SettingItemView siFunctionsDeviceBatteryUsage = (SettingItemView) ViewBindings.findChildViewById(rootView, id);
      if (siFunctionsDeviceBatteryUsage == null) {
        break missingId;
      }

      id = ViewIds.settingsSecondLayout;
      LinearLayout titleBar2 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (titleBar2 == null) {
        break missingId;
      }

      id = ViewIds.homeAlarmItem;
      SettingItemView siFunctionsHomeAlarm = (SettingItemView) ViewBindings.findChildViewById(rootView, id);
      if (siFunctionsHomeAlarm == null) {
        break missingId;
      }

      id = ViewIds.modifyNameItem;
      SettingItemView siFunctionsModifyName = (SettingItemView) ViewBindings.findChildViewById(rootView, id);
      if (siFunctionsModifyName == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws after every child has been found.
      SettingsBinding3 binding = new SettingsBinding3((LinearLayout) rootView, titleBar,
          siActionDoorbell, titleBar1, tvFunctions, siFunctionsDeviceBatteryUsage, titleBar2,
          siFunctionsHomeAlarm, siFunctionsModifyName);
      MethodTrace.exit(11223);
      return binding;
    }
    // getResourceName gives the readable name of the failed id; children after the first missing
    // one are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    NullPointerException e = new NullPointerException("Missing required view with ID: ".concat(missingId));
    // Exit is logged before the throw, so a failing bind still closes its trace entry.
    MethodTrace.exit(11223);
    throw e;
  }
}
