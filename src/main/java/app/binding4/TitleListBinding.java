/*
 * Gives typed access to the required children of the title_list layout under a LinearLayout root.
 * The one-argument inflate calls inflateAndAttach without a parent; that method inflates the
 * layout, adds it to a parent when asked, and hands the root to bind. bind resolves each child by
 * id in a fixed order and throws a NullPointerException naming the first id it cannot find. The
 * static methods and getRoot wrap their work in MethodTrace enter and exit calls.
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jaltatia.uifoundation.view.TitleBar;

import app.res2.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import tracelog.MethodTrace;

public final class TitleListBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout alertLine1;

  @NonNull
  public final LinearLayout alertLine2;

  @NonNull
  public final LinearLayout alertLine3;

  @NonNull
  public final LinearLayout alertLine4;

  @NonNull
  public final LinearLayout alertLine5;

  @NonNull
  public final LinearLayout alertLine6;

  @NonNull
  public final TitleBar hubSensorTitle;

  @NonNull
  public final LinearLayout llBottomLine;

  public TitleListBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout alertLine1,
      @NonNull LinearLayout alertLine2, @NonNull LinearLayout alertLine3,
      @NonNull LinearLayout alertLine4, @NonNull LinearLayout alertLine5,
      @NonNull LinearLayout alertLine6, @NonNull TitleBar hubSensorTitle,
      @NonNull LinearLayout llBottomLine) {
    this.rootView = rootView;
    this.alertLine1 = alertLine1;
    this.alertLine2 = alertLine2;
    this.alertLine3 = alertLine3;
    this.alertLine4 = alertLine4;
    this.alertLine5 = alertLine5;
    this.alertLine6 = alertLine6;
    this.hubSensorTitle = hubSensorTitle;
    this.llBottomLine = llBottomLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    MethodTrace.enter(6833);
    // Copied to a local so the trace exit runs after the read and before returning.
    LinearLayout linearLayout = rootView;
    MethodTrace.exit(6833);
    return linearLayout;
  }

  @NonNull
  public static TitleListBinding inflate(@NonNull LayoutInflater inflater) {
    MethodTrace.enter(6805);
    // With no parent the root gets no parent layout params and remains detached.
    TitleListBinding view = TitleListBinding.inflateAndAttach(inflater, null, false);
    MethodTrace.exit(6805);
    return view;
  }

  /**
   * Precondition: parent must be non-null whenever attachToParent is true, as addView is called on
   * it directly.
   */
  @NonNull
  public static TitleListBinding inflateAndAttach(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    MethodTrace.enter(6809);
    // Attach is false so inflate hands back the layout root rather than the parent; attaching is
    // done separately just below.
    View root = inflater.inflate(R.layout.title_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    TitleListBinding view = TitleListBinding.bind(root);
    MethodTrace.exit(6809);
    return view;
  }

  @NonNull
  public static TitleListBinding bind(@NonNull View rootView) {
    MethodTrace.enter(6829);
    // id is reassigned before each lookup, so after a break it names the view that was not found.
    int id;
    // Checks run in declaration order: if alert_line3 and ll_bottom_line are both absent, the
    // message names alert_line3 and the later lookups never run.
    missingId: {
      id = R.id.alert_line1;
      LinearLayout alertLine1 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (alertLine1 == null) {
        break missingId;
      }

      id = R.id.alert_line2;
      LinearLayout alertLine2 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (alertLine2 == null) {
        break missingId;
      }

      id = R.id.alert_line3;
      LinearLayout alertLine3 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (alertLine3 == null) {
        break missingId;
      }

      id = R.id.alert_line4;
      LinearLayout alertLine4 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (alertLine4 == null) {
        break missingId;
      }

      id = R.id.alert_line5;
      LinearLayout alertLine5 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (alertLine5 == null) {
        break missingId;
      }

      id = R.id.alert_line6;
      LinearLayout alertLine6 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (alertLine6 == null) {
        break missingId;
      }

      id = R.id.hub_sensor_title;
      TitleBar hubSensorTitle = (TitleBar) ViewBindings.findChildViewById(rootView, id);
      if (hubSensorTitle == null) {
        break missingId;
      }

      id = R.id.ll_bottom_line;
      LinearLayout llBottomLine = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llBottomLine == null) {
        break missingId;
      }

      MethodTrace.exit(6829);
      // The root must be a LinearLayout, otherwise this cast throws ClassCastException despite all
      // children being present.
      return new TitleListBinding((LinearLayout) rootView, alertLine1, alertLine2, alertLine3,
          alertLine4, alertLine5, alertLine6, hubSensorTitle, llBottomLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    NullPointerException e = new NullPointerException("Missing required view with ID: ".concat(missingId));
    // The trace exit is written before throwing so the failure path keeps enter and exit paired.
    MethodTrace.exit(6829);
    throw e;
  }
}
