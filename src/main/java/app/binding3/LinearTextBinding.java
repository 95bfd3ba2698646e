/*
 * Binds an existing LinearLayout that contains one message TextView. Only bind is offered, so the
 * caller must supply an already-inflated root. The root is stored both as rootLayout and as
 * contentLayout. getRoot returns it inside a MethodTrace enter/exit pair.
 */
package app.binding3;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ids3.TextResIds;

import tracelog.MethodTrace;

/**
 * LinearLayout 根布局 + TextView
 */
public final class LinearTextBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootLayout;

  /**
   * bind passes the root for this parameter as well, so contentLayout and rootLayout are the same
   * object.
   */
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView messageText;

  public LinearTextBinding(@NonNull LinearLayout rootLayout,
      @NonNull LinearLayout contentLayout, @NonNull TextView messageText) {
    this.rootLayout = rootLayout;
    this.contentLayout = contentLayout;
    this.messageText = messageText;
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return rootLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    MethodTrace.enter(16807); LinearLayout layout = getRootLayout(); MethodTrace.exit(16807); return layout;
  }

  @NonNull
  public static LinearTextBinding bind(@NonNull View rootView) {
    MethodTrace.enter(16805);
    // The cast runs before the lookup, so a root that is not a LinearLayout fails with
    // ClassCastException even if the message view exists.
    LinearLayout root = (LinearLayout) rootView;
    TextView messageText = ViewBindings.findChildViewById(rootView, TextResIds.linearTextMessage);
    if (messageText == null) {
      // MethodTrace.exit is called before the throw so the trace pair stays closed when binding
      // fails.
      NullPointerException e = new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(TextResIds.linearTextMessage));
      MethodTrace.exit(16805);
      throw e;
    }
    LinearTextBinding result = new LinearTextBinding(root, root, messageText);
    MethodTrace.exit(16805); return result;
  }
}
