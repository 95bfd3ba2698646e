/*
 * Binds the webview layout, a LinearLayout root with a TitleBar and a LollipopFixedWebView below
 * it. The one-argument inflate calls inflateAndAttach with no parent, which inflates the layout,
 * optionally attaches it, and passes the root to bind. bind resolves both children by id and
 * throws a NullPointerException naming the first one missing.
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jaltatia.uifoundation.view.TitleBar;
import com.jaltatia.uifoundation.webview.LollipopFixedWebView;

import app.res2.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import tracelog.MethodTrace;

public final class WebViewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TitleBar layoutTitle;

  @NonNull
  public final LollipopFixedWebView webView;

  public WebViewBinding(@NonNull LinearLayout rootView, @NonNull TitleBar layoutTitle,
      @NonNull LollipopFixedWebView webView) {
    this.rootView = rootView;
    this.layoutTitle = layoutTitle;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    MethodTrace.enter(6927);
    LinearLayout linearLayout = rootView;
    MethodTrace.exit(6927);
    return linearLayout;
  }

  @NonNull
  public static WebViewBinding inflate(@NonNull LayoutInflater inflater) {
    MethodTrace.enter(6909);
    // A null parent leaves the root without parent layout params and unattached.
    WebViewBinding view = WebViewBinding.inflateAndAttach(inflater, null, false);
    MethodTrace.exit(6909);
    return view;
  }

  /**
   * Precondition: parent must be non-null when attachToParent is true, since addView is called on
   * it unchecked.
   */
  @NonNull
  public static WebViewBinding inflateAndAttach(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    MethodTrace.enter(6916);
    // Inflating with attach false returns the layout root itself, which bind requires, while still
    // using the parent's layout params.
    View root = inflater.inflate(R.layout.webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    WebViewBinding view = WebViewBinding.bind(root);
    MethodTrace.exit(6916);
    return view;
  }

  @NonNull
  public static WebViewBinding bind(@NonNull View rootView) {
    MethodTrace.enter(6924);
    int id;
    missingId: {
      // layout_title is checked first, so when both children are absent the exception names
      // layout_title.
      id = R.id.layout_title;
      TitleBar layoutTitle = (TitleBar) ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }

      id = R.id.web_view;
      LollipopFixedWebView webView = (LollipopFixedWebView) ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      MethodTrace.exit(6924);
      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new WebViewBinding((LinearLayout) rootView, layoutTitle, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    NullPointerException e = new NullPointerException("Missing required view with ID: ".concat(missingId));
    // Exit is traced before the throw so enter and exit stay balanced on failure.
    MethodTrace.exit(6924);
    throw e;
  }
}
