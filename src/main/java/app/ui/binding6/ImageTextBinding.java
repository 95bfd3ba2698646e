/*
 * Resolves a title TextView, an icon ImageView and a value TextView beneath a RelativeLayout root
 * and keeps them as final fields. bind checks them in that order. It either constructs the holder
 * or throws a NullPointerException whose message gives the resource name of the first absent view.
 */
package app.ui.binding6;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.deviceadd.IdRes;
import tracelog.MethodTrace;

public final class ImageTextBinding implements ViewBinding {
   public final ImageView iconImage;
   public final RelativeLayout root;
   public final TextView titleText;
   public final TextView valueText;

   /**
    * Parameters follow bind's lookup order (title, icon, value), not the field order; the two
    * TextView parameters are interchangeable to the compiler, so swapping them still compiles and
    * mislabels the views.
    */
   public ImageTextBinding(RelativeLayout root, TextView titleText, ImageView iconImage, TextView valueText) {
      this.root = root;
      this.titleText = titleText;
      this.iconImage = iconImage;
      this.valueText = valueText;
   }

   public static ImageTextBinding bind(View rootView) {
      MethodTrace.enter(72507);
      int id = IdRes.image_text_title;
      TextView titleText = (TextView)ViewBindings.findChildViewById(rootView, id);
      if(titleText != null) {
         id = IdRes.image_text_icon;
         ImageView iconImage = (ImageView)ViewBindings.findChildViewById(rootView, id);
         if(iconImage != null) {
            id = IdRes.image_text_value;
            TextView valueText = (TextView)ViewBindings.findChildViewById(rootView, id);
            if(valueText != null) {
               // A root of any type other than RelativeLayout throws ClassCastException here,
               // after all children were found.
               ImageTextBinding binding = new ImageTextBinding((RelativeLayout)rootView, titleText, iconImage, valueText);
               MethodTrace.exit(72507);
               return binding;
            }
         }
      }

      StringBuilder message = new StringBuilder();
      message.append("Missing required view with ID: ");
      message.append(rootView.getResources().getResourceName(id));
      NullPointerException exception = new NullPointerException(message.toString());
      MethodTrace.exit(72507);
      throw exception;
   }

   @Override
   public View getRoot() {
      MethodTrace.enter(72509);
      RelativeLayout layout = this.getRootLayout();
      MethodTrace.exit(72509);
      return layout;
   }

   public RelativeLayout getRootLayout() {
      return this.root;
   }
}
