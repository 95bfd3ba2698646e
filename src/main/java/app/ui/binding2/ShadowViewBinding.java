/*
 * Binds a layout whose root is a TPShadowView and whose one required child is an image-text block,
 * reusing ImageTextBinding for that child. inflate builds the tree from LayoutIds.shadow_view and
 * passes it to bind. bind finds the content view and delegates to ImageTextBinding.bind for its
 * five inner views.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res.ViewIds;
import com.jaltatia.uifoundation.view.TPShadowView;
import tracelog.MethodTrace;

public final class ShadowViewBinding implements ViewBinding {
  @NonNull
  public final TPShadowView rootView;

  /**
   * A nested binding rather than a View; the content view itself is available as
   * contentBinding.getRoot().
   */
  @NonNull
  public final ImageTextBinding contentBinding;

  public ShadowViewBinding(@NonNull TPShadowView rootView, @NonNull ImageTextBinding contentBinding
      ) {
    this.rootView = rootView;
    this.contentBinding = contentBinding;
  }

  @NonNull
  public TPShadowView getShadowView() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    MethodTrace.enter(32298);
    TPShadowView tPShadowView = getShadowView();
    MethodTrace.exit(32298);
    return tPShadowView;
  }

  @NonNull
  public static ShadowViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    MethodTrace.enter(32284);
    View root = inflater.inflate(LayoutIds.shadow_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    ShadowViewBinding binding = bind(root);
    MethodTrace.exit(32284);
    return binding;
  }

  @NonNull
  public static ShadowViewBinding bind(@NonNull View rootView) {
    MethodTrace.enter(32295);
    int id = ViewIds.shadow_view_content;
    View contentView = ViewBindings.findChildViewById(rootView, id);
    // With a single lookup there is no labelled block; the missing-view exception is built inline.
    if (contentView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(missingId));
      MethodTrace.exit(32295);
      throw nullPointerException;
    }
    // ImageTextBinding.bind casts its argument to ConstraintLayout and requires five children, so
    // the view with this id must satisfy those rules or the nested call throws.
    ImageTextBinding contentBinding = ImageTextBinding.bind(contentView);
    ShadowViewBinding binding = new ShadowViewBinding((TPShadowView) rootView, contentBinding);
    MethodTrace.exit(32295);
    return binding;
  }
}
