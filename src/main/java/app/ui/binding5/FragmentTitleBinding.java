/*
 * Binds the fragment_title layout to typed fields for its ConstraintLayout root, a
 * FragmentContainerView and a TitleBar. It has the same shape as FragmentHostBinding and differs
 * only in its layout and container ids. Inflation feeds bind, which either returns a complete
 * binding or throws for the first absent view.
 */
package app.ui.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.deviceadd.IdRes;
import app.deviceadd.LayoutIds;

import com.jaltatia.uifoundation.view.TitleBar;

import tracelog.MethodTrace;

public final class FragmentTitleBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final TitleBar titleBar;

  /**
   * Assigns the given views without checking them; bind is the caller that guarantees each one is
   * non-null.
   */
  public FragmentTitleBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView fragmentContainer, @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.titleBar = titleBar;
  }

  @NonNull
  public ConstraintLayout getRootView() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    MethodTrace.enter(23169);
    ConstraintLayout root = getRootView();
    MethodTrace.exit(23169);
    return root;
  }

  @NonNull
  public static FragmentTitleBinding inflate(@NonNull LayoutInflater inflater) {
    MethodTrace.enter(23148);
    FragmentTitleBinding binding = inflate(inflater, null, false);
    MethodTrace.exit(23148);
    return binding;
  }

  /**
   * A true attachToParent requires a non-null parent. The inflater is always told not to attach,
   * so adding happens once, through addView here.
   */
  @NonNull
  public static FragmentTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    MethodTrace.enter(23154);
    View root = inflater.inflate(LayoutIds.fragment_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    FragmentTitleBinding binding = bind(root);
    MethodTrace.exit(23154);
    return binding;
  }

  @NonNull
  public static FragmentTitleBinding bind(@NonNull View rootView) {
    MethodTrace.enter(23166);
    int id;
    // The container is checked before the title bar. If both are missing, the message names only
    // fragment_title_container, because the first break skips the second lookup.
    missingId: {
      id = IdRes.fragment_title_container;
      FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      // This uses the shared title_bar id, so the title bar must carry that exact id in this
      // layout.
      id = IdRes.title_bar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // The root is cast without a lookup; a top element other than ConstraintLayout throws
      // ClassCastException instead of the missing-view error.
      FragmentTitleBinding binding = new FragmentTitleBinding((ConstraintLayout) rootView,
          fragmentContainer, titleBar);
      MethodTrace.exit(23166);
      return binding;
    }
    // The resource name of the failing id becomes the exception text, and exit is recorded before
    // the throw so every traced entry has a matching exit.
    String missingId = rootView.getResources().getResourceName(id);
    NullPointerException e = new NullPointerException("Missing required view with ID: ".concat(missingId));
    MethodTrace.exit(23166);
    throw e;
  }
}
