/*
 * Binds the clip view layout: a RelativeLayout root holding a source image, a mask image and a
 * ClipViewLayout. The inflate overloads build the view tree from the layout resource and pass it
 * to bind. bind resolves the three children by id and throws a NullPointerException naming the
 * first one that is absent. Each public method brackets its work with MethodTrace enter and exit
 * calls that share one number per method.
 */
package app.ui.binding6;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.deviceadd.IdRes;
import app.res.ids4.LayoutRes;
import tracelog.MethodTrace;

import com.jaltatia.filelistplaybackimpl.facemanage.ClipViewLayout;

public final class ClipViewBinding implements ViewBinding {
   public final ClipViewLayout clipLayout;
   public final ImageView maskImage;
   public final RelativeLayout root;
   public final ImageView sourceImage;

   public ClipViewBinding(RelativeLayout root, ImageView sourceImage, ImageView maskImage, ClipViewLayout clipLayout) {
      this.root = root;
      this.sourceImage = sourceImage;
      this.maskImage = maskImage;
      this.clipLayout = clipLayout;
   }

   public static ClipViewBinding bind(View rootView) {
      MethodTrace.enter(69587);
      int id = IdRes.clip_source_image;
      ImageView sourceImage = (ImageView)ViewBindings.findChildViewById(rootView, id);
      if(sourceImage != null) {
         id = IdRes.clip_mask_image;
         ImageView maskImage = (ImageView)ViewBindings.findChildViewById(rootView, id);
         if(maskImage != null) {
            id = IdRes.clip_view_layout;
            // The cast requires the view under clip_view_layout to be a ClipViewLayout or a
            // subclass; any other view there fails with ClassCastException instead of the
            // missing-view message.
            ClipViewLayout clipLayout = (ClipViewLayout)ViewBindings.findChildViewById(rootView, id);
            if(clipLayout != null) {
               ClipViewBinding binding = new ClipViewBinding((RelativeLayout)rootView, sourceImage, maskImage, clipLayout);
               MethodTrace.exit(69587);
               return binding;
            }
         }
      }

      StringBuilder message = new StringBuilder();
      message.append("Missing required view with ID: ");
      // getResourceName turns the integer id into its resource name, so a missing mask image is
      // reported as clip_mask_image rather than as a number.
      message.append(rootView.getResources().getResourceName(id));
      NullPointerException exception = new NullPointerException(message.toString());
      // exit runs before the throw, so the trace sees a matching exit on the failure path as well.
      MethodTrace.exit(69587);
      throw exception;
   }

   public static ClipViewBinding inflate(LayoutInflater inflater) {
      MethodTrace.enter(69566);
      // A null parent with attach false yields a detached root, whose layout params are not
      // generated from any parent.
      ClipViewBinding binding = inflate(inflater, null, false);
      MethodTrace.exit(69566);
      return binding;
   }

   public static ClipViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      MethodTrace.enter(69573);
      // The inflater is told not to attach, so it returns the inflated root itself and bind always
      // receives the clip layout root; when attachToParent is true, parent must not be null or
      // addView throws.
      View view = inflater.inflate(LayoutRes.clip_view, parent, false);
      if(attachToParent) {
         parent.addView(view);
      }

      ClipViewBinding binding = bind(view);
      MethodTrace.exit(69573);
      return binding;
   }

   @Override
   public View getRoot() {
      MethodTrace.enter(69589);
      RelativeLayout layout = this.getRootLayout();
      MethodTrace.exit(69589);
      return layout;
   }

   public RelativeLayout getRootLayout() {
      return this.root;
   }
}
