/*
 * Binds the single_text layout to a ConstraintLayout root, the same root exposed again as
 * contentLayout, and one message TextView. inflate builds the tree and hands its root to bind,
 * which looks up only the message and throws if it is absent.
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

public final class SingleTextBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * This is the root itself: bind casts rootView into it, so contentLayout and rootView hold the
   * same object.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView messageText;

  public SingleTextBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull TextView messageText) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.messageText = messageText;
  }

  @NonNull
  public ConstraintLayout getRootView() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    MethodTrace.enter(26730);
    ConstraintLayout root = getRootView();
    MethodTrace.exit(26730);
    return root;
  }

  @NonNull
  public static SingleTextBinding inflate(@NonNull LayoutInflater inflater) {
    MethodTrace.enter(26696);
    SingleTextBinding binding = inflate(inflater, null, false);
    MethodTrace.exit(26696);
    return binding;
  }

  /**
   * With attachToParent true, parent must be non-null, since addView is called on it; the inflater
   * is told not to attach, so the view is added only once.
   */
  @NonNull
  public static SingleTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    MethodTrace.enter(26704);
    View root = inflater.inflate(LayoutIds.single_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    SingleTextBinding binding = bind(root);
    MethodTrace.exit(26704);
    return binding;
  }

  @NonNull
  public static SingleTextBinding bind(@NonNull View rootView) {
    MethodTrace.enter(26726);
    int id;
    missingId: {
      // The cast runs before any lookup. A root that is not a ConstraintLayout throws
      // ClassCastException here, before the message view is searched.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = IdRes.single_text_message;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as contentLayout, after the single
      // lookup succeeds.
      SingleTextBinding binding = new SingleTextBinding((ConstraintLayout) rootView, contentLayout,
          messageText);
      MethodTrace.exit(26726);
      return binding;
    }
    // Only single_text_message can reach this path, so the message always names that id; exit runs
    // before the throw.
    String missingId = rootView.getResources().getResourceName(id);
    NullPointerException e = new NullPointerException("Missing required view with ID: ".concat(missingId));
    MethodTrace.exit(26726);
    throw e;
  }
}
