/*
 * Binds the views of LayoutIds.web_page: a LinearLayout content area, an ImageView, a
 * LollipopFixedWebView and a TitleBar under a ConstraintLayout root. The one-argument inflate
 * delegates to inflateWithParent with no parent. inflateWithParent inflates, attaches if asked,
 * and calls bind, which resolves the four children in order. bind throws a NullPointerException
 * naming the first id not found.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res.ViewIds;
import com.jaltatia.uifoundation.view.TitleBar;
import com.jaltatia.uifoundation.webview.LollipopFixedWebView;
import tracelog.MethodTrace;

public final class WebViewBinding2 implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ImageView imageView;

  /**
   * Held as the LollipopFixedWebView subtype, so the view carrying this id must be that class for
   * the assignment from the lookup to succeed.
   */
  @NonNull
  public final LollipopFixedWebView webView;

  @NonNull
  public final TitleBar titleBar;

  /**
   * Parameter order follows the lookup order in bind: content layout, image, web view, then title
   * bar.
   */
  public WebViewBinding2(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout contentLayout, @NonNull ImageView imageView,
      @NonNull LollipopFixedWebView webView, @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.imageView = imageView;
    this.webView = webView;
    this.titleBar = titleBar;
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    MethodTrace.enter(26063);
    ConstraintLayout constraintLayout = getRootLayout();
    MethodTrace.exit(26063);
    return constraintLayout;
  }

  @NonNull
  public static WebViewBinding2 inflate(@NonNull LayoutInflater inflater) {
    // A null parent together with false means no parent-derived layout params and no addView call.
    MethodTrace.enter(26041);
    WebViewBinding2 binding = inflateWithParent(inflater, null, false);
    MethodTrace.exit(26041);
    return binding;
  }

  @NonNull
  public static WebViewBinding2 inflateWithParent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    MethodTrace.enter(26042);
    // attachToRoot stays false; the addView below attaches the root when asked and needs a
    // non-null parent then.
    View root = inflater.inflate(LayoutIds.web_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    WebViewBinding2 binding = bind(root);
    MethodTrace.exit(26042);
    return binding;
  }

  @NonNull
  public static WebViewBinding2 bind(@NonNull View rootView) {
    MethodTrace.enter(26061);
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = ViewIds.web_page_content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ViewIds.web_page_image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = ViewIds.web_page_web_view;
      LollipopFixedWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Shared unprefixed id, also used by ViewPagerBinding; it is looked up last, after the web
      // view.
      id = ViewIds.title_bar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      WebViewBinding2 binding = new WebViewBinding2((ConstraintLayout) rootView, contentLayout,
          imageView, webView, titleBar);
      MethodTrace.exit(26061);
      return binding;
    }
    // Example: if the content layout and image view resolve but the web view does not, id is
    // web_page_web_view, the title bar is never checked, and that entry name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(missingId));
    MethodTrace.exit(26061);
    throw nullPointerException;
  }
}
