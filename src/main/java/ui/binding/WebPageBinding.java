/*
 * Binds a web page layout rooted in a LinearLayout to typed fields: close, logo and status images,
 * empty and error sections, a loading view, a bottom bar and the web view. inflate loads the
 * layout and may attach it, then calls bind. bind looks up eight children in order and either
 * builds the binding or throws a NullPointerException naming the first missing id. The root is
 * stored twice, as rootLayout and contentLayout. getRoot, inflate and bind each close their
 * MethodTrace enter on every return or throw.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.ids.ViewIds;
import tracelog.MethodTrace;

import com.jaltatia.tpdiscover.ui.web.TPDiscoverWebView;
import com.jaltatia.tpdiscover.ui.widget.TPLoadingView;

public final class WebPageBinding implements ViewBinding {
   
   public final ImageView closeImage;
   
   public final ImageView logoImage;
   
   public final ImageView statusImage;
   public final LinearLayout bottomLayout;
   public final LinearLayout contentLayout;
   /**
    * Same object as contentLayout, because both come from the root view cast to LinearLayout in
    * bind.
    */
   public final LinearLayout rootLayout;
   public final ConstraintLayout emptyLayout;
   public final TPLoadingView loadingView;
   public final ConstraintLayout errorLayout;
   public final TPDiscoverWebView webView;
   
   /**
    * Parameters are positional, and bind passes them in this order. The three ImageView, three
    * LinearLayout and two ConstraintLayout slots can each be swapped within their type without a
    * compile error.
    */
   public WebPageBinding(
       LinearLayout rootLayout,
       ImageView closeImage,
       LinearLayout contentLayout,
       ImageView logoImage,
       ConstraintLayout emptyLayout,
       TPLoadingView loadingView,
       ConstraintLayout errorLayout,
       LinearLayout bottomLayout,
       ImageView statusImage,
       TPDiscoverWebView webView) {
      // Each field is set exactly once. The assignment order differs from the parameter order, but
      // that has no effect because nothing reads the fields during construction.
      this.rootLayout = rootLayout;
      this.bottomLayout = bottomLayout;
      this.closeImage = closeImage;
      this.contentLayout = contentLayout;
      this.emptyLayout = emptyLayout;
      this.errorLayout = errorLayout;
      this.logoImage = logoImage;
      this.loadingView = loadingView;
      this.statusImage = statusImage;
      this.webView = webView;
   }
   
   public LinearLayout getRootLayout() {
    return rootLayout;
  }
   
   @Override
   public View getRoot() {
    MethodTrace.enter(37067);
    LinearLayout linearLayout = getRootLayout();
    MethodTrace.exit(37067);
    return linearLayout;
  }
   
   public static WebPageBinding inflate(LayoutInflater inflater) {
    MethodTrace.enter(37005);
    WebPageBinding binding = inflate(inflater, null, false);
    MethodTrace.exit(37005);
    return binding;
  }
   
   /**
    * Inflates without attaching, then adds the root with addView when attachToParent is true,
    * which needs a non-null parent. This happens before bind, so a bind failure leaves the view in
    * the parent.
    */
   public static WebPageBinding inflate(
       LayoutInflater inflater,
       ViewGroup parent,
       boolean attachToParent
        ) {
    MethodTrace.enter(37015);
    View root = inflater.inflate(LayoutIds.webPage, parent, false);
      if (attachToParent) {
          parent.addView(root);
      }
      WebPageBinding binding = bind(root);
      MethodTrace.exit(37015);
      return binding;
  }
   /**
    * Lookups run in the order of the constructor's view parameters. The first null breaks out with
    * id holding that view's id.
    */
   public static WebPageBinding bind(View rootView) {
    MethodTrace.enter(37064);

       // Each lookup leaves the block with the id of the first missing view.
       int id;

       missingId: {

           id = ViewIds.webCloseImage;

           ImageView closeImage = ViewBindings.findChildViewById(rootView, id);

           if (closeImage == null) {

               break missingId;

           }

      // contentLayout is the root itself, not a looked-up child. The cast throws
      // ClassCastException if the root is not a LinearLayout, after only the close image has been
      // found. The constructor call repeats the cast for rootLayout.
      LinearLayout contentLayout = (LinearLayout) rootView;

           id = ViewIds.webLogoImage;

           ImageView logoImage = ViewBindings.findChildViewById(rootView, id);

           if (logoImage == null) {

               break missingId;

           }

           id = ViewIds.webEmptyLayout;

           ConstraintLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);

           if (emptyLayout == null) {

               break missingId;

           }

           id = ViewIds.webLoadingView;

           TPLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);

           if (loadingView == null) {

               break missingId;

           }

           id = ViewIds.webErrorLayout;

           ConstraintLayout errorLayout = ViewBindings.findChildViewById(rootView, id);

           if (errorLayout == null) {

               break missingId;

           }

           id = ViewIds.webBottomLayout;

           LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);

           if (bottomLayout == null) {

               break missingId;

           }

           id = ViewIds.webStatusImage;

           ImageView statusImage = ViewBindings.findChildViewById(rootView, id);

           if (statusImage == null) {

               break missingId;

           }

           id = ViewIds.webView;

           TPDiscoverWebView webView = ViewBindings.findChildViewById(rootView, id);

           if (webView == null) {

               break missingId;

           }

           // Arguments are in constructor order, and rootLayout and contentLayout receive the same
           // view.
           WebPageBinding binding = new WebPageBinding((LinearLayout) rootView, closeImage, contentLayout, logoImage, emptyLayout, loadingView, errorLayout, bottomLayout, statusImage, webView);
           MethodTrace.exit(37064);
          return binding;

       }

       // Reached only by a break, so id names the missing view, and getResourceName gives its full
       // resource name for the message.
       String missingId = rootView.getResources().getResourceName(id);

       NullPointerException e1 = new NullPointerException("Missing required view with ID: ".concat(missingId));

       MethodTrace.exit(37064);

       throw e1;

   }
}
