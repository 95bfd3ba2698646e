/*
 * Binds a page made of a ViewPager and a TitleBar under a ConstraintLayout root, inflated from
 * LayoutIds.view_pager_page. The one-argument inflate delegates to inflateWithParent, which
 * inflates, attaches if asked, and calls bind. bind finds the pager and then the title bar, and
 * throws a NullPointerException naming the first missing id.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import res.LayoutIds;
import app.res.ViewIds;
import com.jaltatia.uifoundation.view.TitleBar;
import tracelog.MethodTrace;

public final class ViewPagerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Not looked up by id: bind fills it with the same object as rootView.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final ViewPager viewPager;

  /**
   * viewPager is second and contentLayout third, unlike the field order. ConstraintLayout appears
   * twice, so the two layout slots can be swapped without a compile error.
   */
  public ViewPagerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewPager viewPager, @NonNull ConstraintLayout contentLayout,
      @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.titleBar = titleBar;
    this.viewPager = viewPager;
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    MethodTrace.enter(26084);
    ConstraintLayout constraintLayout = getRootLayout();
    MethodTrace.exit(26084);
    return constraintLayout;
  }

  @NonNull
  public static ViewPagerBinding inflate(@NonNull LayoutInflater inflater) {
    MethodTrace.enter(26071);
    ViewPagerBinding binding = inflateWithParent(inflater, null, false);
    MethodTrace.exit(26071);
    return binding;
  }

  @NonNull
  public static ViewPagerBinding inflateWithParent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    MethodTrace.enter(26076);
    View root = inflater.inflate(LayoutIds.view_pager_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    ViewPagerBinding binding = bind(root);
    MethodTrace.exit(26076);
    return binding;
  }

  @NonNull
  public static ViewPagerBinding bind(@NonNull View rootView) {
    MethodTrace.enter(26082);
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = ViewIds.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast sits between the two lookups, so a wrong root type fails after the pager is found
      // but before the title bar is checked.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      // Uses the unprefixed ViewIds.title_bar, the same constant WebViewBinding2 uses for its
      // title bar.
      id = ViewIds.title_bar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      ViewPagerBinding binding = new ViewPagerBinding(rootLayout, viewPager, rootLayout, titleBar);
      MethodTrace.exit(26082);
      return binding;
    }
    // Example: a page with the pager but no title bar leaves id as ViewIds.title_bar, so that
    // entry name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(missingId));
    MethodTrace.exit(26082);
    throw nullPointerException;
  }
}
