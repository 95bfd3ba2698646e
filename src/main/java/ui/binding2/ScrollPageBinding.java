/*
 * Binds a page with a LinearLayout root, a title bar and a ScrollView with three text views. The
 * one-argument inflate delegates with no parent; the three-argument one inflates detached and
 * optionally attaches. Both finish in bind, which resolves the five children in order and throws
 * on the first absent one.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.uifoundation.view.TitleBar;

import res.LayoutIds;
import app.res.ViewIds;
import tracelog.MethodTrace;

public final class ScrollPageBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final TextView thirdText;

  @NonNull
  public final TitleBar titleBar;

  public ScrollPageBinding(@NonNull LinearLayout rootView, @NonNull ScrollView scrollView,
      @NonNull TextView firstText, @NonNull TextView secondText, @NonNull TextView thirdText,
      @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.scrollView = scrollView;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.titleBar = titleBar;
  }

  @NonNull
  public LinearLayout getRootView() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    MethodTrace.enter(80738);
    LinearLayout layout = getRootView();
    MethodTrace.exit(80738);
    return layout;
  }

  @NonNull
  public static ScrollPageBinding inflate(@NonNull LayoutInflater inflater) {
    MethodTrace.enter(80731);
    // A null parent with false means addView is never reached.
    ScrollPageBinding bd = inflate(inflater, null, false);
    MethodTrace.exit(80731);
    return bd;
  }

  @NonNull
  public static ScrollPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    MethodTrace.enter(80733);
    // Inflating detached keeps the LinearLayout root as the value passed to bind. Attaching with a
    // null parent would fail at addView.
    View root = inflater.inflate(LayoutIds.scrollPage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    ScrollPageBinding bd = bind(root);
    MethodTrace.exit(80733);
    return bd;
  }

  @NonNull
  public static ScrollPageBinding bind(@NonNull View rootView) {
    MethodTrace.enter(80737);
    int id;
    // Lookups run in the order scrollView, firstText, secondText, thirdText, titleBar. The first
    // null breaks out with id left on that view's ID, so if two views are missing, only the
    // earlier one is reported.
    missingId: {
      id = ViewIds.scrollPageScrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = ViewIds.scrollPageFirstText;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = ViewIds.scrollPageSecondText;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = ViewIds.scrollPageThirdText;
      TextView thirdText = ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      id = ViewIds.scrollPageTitleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // Casts the root to LinearLayout once every lookup has succeeded.
      ScrollPageBinding bd = new ScrollPageBinding((LinearLayout) rootView, scrollView, firstText,
          secondText, thirdText, titleBar);
      MethodTrace.exit(80737);
      return bd;
    }
    // An exit trace with the same number as the enter call runs on this path too, before the
    // throw.
    String missingId = rootView.getResources().getResourceName(id);
    NullPointerException e = new NullPointerException("Missing required view with ID: ".concat(missingId));
    MethodTrace.exit(80737);
    throw e;
  }
}
