/*
 * Binds the switch_item layout, a LinearLayout root holding one required AnimationSwitch below it.
 * inflate creates the layout and bind finds the switch by id, throwing a NullPointerException with
 * the id's resource name when it is missing.
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jaltatia.uifoundation.view.AnimationSwitch;

import app.res2.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import tracelog.MethodTrace;

public final class SwitchItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AnimationSwitch animationSwitch;

  public SwitchItemBinding(@NonNull LinearLayout rootView,
      @NonNull AnimationSwitch animationSwitch) {
    this.rootView = rootView;
    this.animationSwitch = animationSwitch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    MethodTrace.enter(11351);
    LinearLayout linearLayout = rootView;
    MethodTrace.exit(11351);
    return linearLayout;
  }

  /**
   * Precondition: parent must be non-null when attachToParent is true, because addView is invoked
   * on it without a check.
   */
  @NonNull
  public static SwitchItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    MethodTrace.enter(11337);
    // Inflating with attach false keeps the parent's layout params while returning the inflated
    // root that bind expects.
    View root = inflater.inflate(R.layout.switch_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    SwitchItemBinding view = SwitchItemBinding.bind(root);
    MethodTrace.exit(11337);
    return view;
  }

  @NonNull
  public static SwitchItemBinding bind(@NonNull View rootView) {
    MethodTrace.enter(11349);
    int id;
    missingId: {
      // Only one view is looked up, so any failure here names animation_switch.
      id = R.id.animation_switch;
      AnimationSwitch animationSwitch = (AnimationSwitch) ViewBindings.findChildViewById(rootView, id);
      if (animationSwitch == null) {
        break missingId;
      }

      MethodTrace.exit(11349);
      // The root must be a LinearLayout; a different root type throws ClassCastException here.
      return new SwitchItemBinding((LinearLayout) rootView, animationSwitch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    NullPointerException e = new NullPointerException("Missing required view with ID: ".concat(missingId));
    // Exit is logged before the throw so enter and exit stay paired when binding fails.
    MethodTrace.exit(11349);
    throw e;
  }
}
