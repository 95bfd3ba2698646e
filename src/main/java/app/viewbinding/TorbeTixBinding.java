/*
 * Binds the views of the torbeTix layout: a ConstraintLayout root with start and end time labels,
 * a capture preview layout, a caption and a controls bar. inflate creates the layout and then
 * calls bind. bind requires all five children and throws a NullPointerException naming the first
 * one it cannot find.
 */
package app.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import res.LayoutIds;
import app.res.ViewIds;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.tpalbumexportmodule.ui.TorbeTixCapturePreviewLayout;

import tracelog.MethodTrace;

public final class TorbeTixBinding
    implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView startTime;

  @NonNull
  public final TextView endTime;

  @NonNull
  public final TorbeTixCapturePreviewLayout previewLayout;

  @NonNull
  public final TextView caption;

  @NonNull
  public final LinearLayout controlsBar;

  public TorbeTixBinding(@NonNull ConstraintLayout rootView, @NonNull TextView startTime,
      @NonNull TextView endTime, @NonNull TorbeTixCapturePreviewLayout previewLayout,
      @NonNull TextView caption, @NonNull LinearLayout controlsBar) {
    this.rootView = rootView;
    this.startTime = startTime;
    this.endTime = endTime;
    this.previewLayout = previewLayout;
    this.caption = caption;
    this.controlsBar = controlsBar;
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    MethodTrace.enter(32137);
    ConstraintLayout constraintLayout = getRootLayout();
    MethodTrace.exit(32137);
    return constraintLayout;
  }

  @NonNull
  public static TorbeTixBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    MethodTrace.enter(32114);
    // The parent is passed so that the root gets layout parameters from it, but attachment is left
    // to the next step.
    View root = inflater.inflate(LayoutIds.torbeTix, parent, false);
    if (attachToParent) {
      // With attachToParent true the parent must not be null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    // Binding happens after attaching, so a missing child throws while the root is already added
    // to the parent.
    TorbeTixBinding torbeTixBinding = bind(root);
    MethodTrace.exit(32114);
    return torbeTixBinding;
  }

  @NonNull
  public static TorbeTixBinding bind(@NonNull View rootView) {
    MethodTrace.enter(32136);
    // Tracks the id being looked up; after a break it is the id of the missing view.
    int id;
    missingId: {
      // Views are checked in this order, so startTime is reported first when several are missing.
      id = ViewIds.startTime;
      TextView startTime = ViewBindings.findChildViewById(rootView, id);
      if (startTime == null) {
        break missingId;
      }

      id = ViewIds.endTime;
      TextView endTime = ViewBindings.findChildViewById(rootView, id);
      if (endTime == null) {
        break missingId;
      }

      id = ViewIds.previewLayout;
      TorbeTixCapturePreviewLayout previewLayout = ViewBindings.findChildViewById(rootView, id);
      if (previewLayout == null) {
        break missingId;
      }

      id = ViewIds.caption;
      TextView caption = ViewBindings.findChildViewById(rootView, id);
      if (caption == null) {
        break missingId;
      }

      id = ViewIds.controlsBar;
      LinearLayout controlsBar = ViewBindings.findChildViewById(rootView, id);
      if (controlsBar == null) {
        break missingId;
      }

      // The cast assumes the bound root is a ConstraintLayout; any other type throws
      // ClassCastException.
      TorbeTixBinding torbeTixBinding = new TorbeTixBinding((ConstraintLayout) rootView,
          startTime, endTime, previewLayout, caption, controlsBar);
      MethodTrace.exit(32136);
      return torbeTixBinding;
    }
    String missingId = rootView.getResources().getResourceName(id);
    NullPointerException nullPointerException = new NullPointerException(
        "Missing required view with ID: ".concat(missingId));
    // The exit is traced before the throw to keep enter and exit paired.
    MethodTrace.exit(32136);
    throw nullPointerException;
  }
}
