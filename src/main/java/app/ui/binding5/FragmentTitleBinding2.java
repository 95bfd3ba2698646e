/*
 * Binds a ConstraintLayout root holding a FragmentContainerView and a TitleBar. The two inflate
 * overloads both end in bind, which finds the container and then the title bar by id. bind throws
 * a NullPointerException naming the first missing id before casting the root. getRoot returns that
 * root through getRootLayout, and each method traces its entry and exit under its own number.
 */
package app.ui.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.deviceadd.IdRes;
import app.deviceadd.LayoutIds;
import tracelog.MethodTrace;

import com.jaltatia.uifoundation.view.TitleBar;

public final class FragmentTitleBinding2 implements ViewBinding {
  public final ConstraintLayout rootView;

  public final FragmentContainerView fragmentContainer;

  public final TitleBar titleBar;

  public FragmentTitleBinding2(ConstraintLayout rootView,
      FragmentContainerView fragmentContainer, TitleBar titleBar) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.titleBar = titleBar;
  }

  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @Override
  public View getRoot() {
    MethodTrace.enter(23491);
    ConstraintLayout constraintLayout = getRootLayout();
    MethodTrace.exit(23491);
    return constraintLayout;
  }

  /**
   * Inflates with no parent, so layout_ attributes on the root element produce no LayoutParams,
   * and nothing is attached.
   */
  public static FragmentTitleBinding2 inflate(LayoutInflater layoutInflater) {
    MethodTrace.enter(23464);
    FragmentTitleBinding2 binding = inflate(layoutInflater, null, false);
    MethodTrace.exit(23464);
    return binding;
  }

  public static FragmentTitleBinding2 inflate(LayoutInflater layoutInflater,
      ViewGroup viewGroup, boolean attachToParent) {
    MethodTrace.enter(23472);
    // viewGroup, when given, only supplies layout parameters here; attaching happens separately
    // below and needs viewGroup non-null when attachToParent is true.
    View view = layoutInflater.inflate(LayoutIds.fragmentTitle, viewGroup, false);
    if (attachToParent) viewGroup.addView(view);
    FragmentTitleBinding2 binding = bind(view);
    MethodTrace.exit(23472);
    return binding;
  }

  /**
   * The container is checked before the title bar, so if both are missing the message names the
   * container id.
   */
  public static FragmentTitleBinding2 bind(View view) {
    MethodTrace.enter(23487);
    int i = IdRes.fragmentTitleContainer;
    FragmentContainerView fragmentContainerView = ViewBindings.findChildViewById(view, i);
    if (fragmentContainerView == null) {
      NullPointerException e = new NullPointerException("Missing required view with ID: "
          .concat(view.getResources().getResourceName(i)));
      MethodTrace.exit(23487);
      throw e;
    }
    i = IdRes.fragmentTitleBar;
    TitleBar titleBar = ViewBindings.findChildViewById(view, i);
    if (titleBar == null) {
      NullPointerException e = new NullPointerException("Missing required view with ID: "
          .concat(view.getResources().getResourceName(i)));
      MethodTrace.exit(23487);
      throw e;
    }
    FragmentTitleBinding2 binding = new FragmentTitleBinding2((ConstraintLayout) view, fragmentContainerView, titleBar);
    MethodTrace.exit(23487);
    return binding;
  }
}
