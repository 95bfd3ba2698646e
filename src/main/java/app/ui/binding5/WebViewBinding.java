/*
 * Binds a ConstraintLayout root to a single LollipopFixedWebView child. Both inflate overloads
 * create the view from LayoutIds.webViewPage and then call bind. bind throws a
 * NullPointerException naming the id if the web view is absent, then casts the root. getRoot
 * returns that root through getRootLayout.
 */
package app.ui.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.deviceadd.IdRes;
import app.deviceadd.LayoutIds;
import tracelog.MethodTrace;

import com.jaltatia.uifoundation.webview.LollipopFixedWebView;

public final class WebViewBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final LollipopFixedWebView webView;

  public WebViewBinding(ConstraintLayout rootView,
      LollipopFixedWebView webView) {
    this.rootView = rootView;
    this.webView = webView;
  }

  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @Override
  public View getRoot() {
    MethodTrace.enter(24991);
    ConstraintLayout constraintLayout = getRootLayout();
    MethodTrace.exit(24991);
    return constraintLayout;
  }

  /**
   * Inflates with no parent and without attaching, so the caller must add the root to a hierarchy
   * itself.
   */
  public static WebViewBinding inflate(LayoutInflater layoutInflater) {
    MethodTrace.enter(24966);
    WebViewBinding binding = inflate(layoutInflater, null, false);
    MethodTrace.exit(24966);
    return binding;
  }

  public static WebViewBinding inflate(LayoutInflater layoutInflater,
      ViewGroup viewGroup, boolean attachToParent) {
    MethodTrace.enter(24972);
    View view = layoutInflater.inflate(LayoutIds.webViewPage, viewGroup, false);
    if (attachToParent) viewGroup.addView(view);
    WebViewBinding binding = bind(view);
    MethodTrace.exit(24972);
    return binding;
  }

  /**
   * The lookup result is assigned to a LollipopFixedWebView, so the view under webViewContent must
   * be of that class. The root cast to ConstraintLayout happens only after the child is found.
   */
  public static WebViewBinding bind(View view) {
    MethodTrace.enter(24987);
    int i = IdRes.webViewContent;
    LollipopFixedWebView lollipopFixedWebView = ViewBindings.findChildViewById(view, i);
    if (lollipopFixedWebView == null) {
      NullPointerException e = new NullPointerException("Missing required view with ID: "
          .concat(view.getResources().getResourceName(i)));
      MethodTrace.exit(24987);
      throw e;
    }
    WebViewBinding binding = new WebViewBinding((ConstraintLayout) view, lollipopFixedWebView);
    MethodTrace.exit(24987);
    return binding;
  }
}
