/*
 * Binds the two_text layout, a ConstraintLayout root with two TextViews, to typed fields. Only the
 * three-argument inflate exists. It builds the tree and hands it to bind, which finds both texts
 * in order and throws for the first one missing.
 */
package app.ui.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.deviceadd.IdRes;
import app.deviceadd.LayoutIds;

import tracelog.MethodTrace;

public final class TwoTextBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  /**
   * Both text parameters share a type, so passing them in the wrong order would compile but swap
   * the fields.
   */
  public TwoTextBinding(@NonNull ConstraintLayout rootView, @NonNull TextView firstText,
      @NonNull TextView secondText) {
    this.rootView = rootView;
    this.firstText = firstText;
    this.secondText = secondText;
  }

  @NonNull
  public ConstraintLayout getRootView() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    MethodTrace.enter(32056);
    ConstraintLayout root = getRootView();
    MethodTrace.exit(32056);
    return root;
  }

  /**
   * parent may be null only when attachToParent is false, because addView is called on it
   * otherwise.
   */
  @NonNull
  public static TwoTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    MethodTrace.enter(32040);
    View root = inflater.inflate(LayoutIds.two_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    TwoTextBinding binding = bind(root);
    MethodTrace.exit(32040);
    return binding;
  }

  @NonNull
  public static TwoTextBinding bind(@NonNull View rootView) {
    MethodTrace.enter(32053);
    int id;
    // If the first text is absent, the break leaves id at two_text_first_text and the second is
    // never searched. Only when the first is found can the error name the second.
    missingId: {
      id = IdRes.two_text_first_text;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = IdRes.two_text_second_text;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other type throws ClassCastException here, after
      // both lookups have passed.
      TwoTextBinding binding = new TwoTextBinding((ConstraintLayout) rootView, firstText,
          secondText);
      MethodTrace.exit(32053);
      return binding;
    }
    String missingId = rootView.getResources().getResourceName(id);
    NullPointerException e = new NullPointerException("Missing required view with ID: ".concat(missingId));
    MethodTrace.exit(32053);
    throw e;
  }
}
