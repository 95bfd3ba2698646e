/*
 * Binds a LinearLayout root that holds a single FrameLayout container. inflate inflates the layout
 * resource and passes the result to bind, which finds the container by id and builds the holder.
 * getRoot returns the LinearLayout. Each method is wrapped in a matching MethodTrace enter/exit
 * pair.
 */
package app.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res.ids3.TextResIds;

import tracelog.MethodTrace;

/**
 * LinearLayout + FrameLayout
 */
public final class LinearFrameBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootLayout;

  /**
   * The FrameLayout found under the root by linearFrameContainer. It is never null after bind
   * returns.
   */
  @NonNull
  public final FrameLayout container;

  public LinearFrameBinding(@NonNull LinearLayout rootLayout, @NonNull FrameLayout container) {
    this.rootLayout = rootLayout;
    this.container = container;
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return rootLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    MethodTrace.enter(14082); LinearLayout layout = getRootLayout(); MethodTrace.exit(14082); return layout;
  }

  @NonNull
  public static LinearFrameBinding inflate(@NonNull LayoutInflater inflater) {
    MethodTrace.enter(14065); LinearFrameBinding result = inflate(inflater, null, false); MethodTrace.exit(14065); return result;
  }

  @NonNull
  public static LinearFrameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    MethodTrace.enter(14071);
    // With attachToRoot false the inflater returns the new root. When attachToParent is true,
    // parent must be non-null for addView.
    View root = inflater.inflate(LayoutIds.linearFrameLayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    LinearFrameBinding result = bind(root);
    MethodTrace.exit(14071); return result;
  }

  @NonNull
  public static LinearFrameBinding bind(@NonNull View rootView) {
    MethodTrace.enter(14080);
    int id;
    // With one lookup the labeled block has a single break point, and id always equals
    // linearFrameContainer when the block is left.
    missingId: {
      id = TextResIds.linearFrameContainer;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // The root is cast after the container check, so a missing container is reported before a
      // wrong root type.
      LinearFrameBinding result = new LinearFrameBinding((LinearLayout) rootView, container);
      MethodTrace.exit(14080); return result;
    }
    // Turns the numeric id into its resource name so the exception message is readable.
    String resourceName = rootView.getResources().getResourceName(id);
    NullPointerException e = new NullPointerException("Missing required view with ID: ".concat(resourceName));
    MethodTrace.exit(14080);
    throw e;
  }
}
