/*
 * Binds a RelativeLayout-rooted detail row that has a title, an icon, a subtitle and a detail
 * text. bind runs four nested id lookups, each reached only when the previous one succeeded. It
 * either returns the filled holder or throws with the name of the view it was looking for when it
 * stopped.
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

public final class ItemDetailBinding implements ViewBinding {
   public final TextView detailText;
   public final ImageView iconImage;
   public final RelativeLayout root;
   public final TextView subtitleText;
   public final TextView titleText;

   /**
    * Three parameters share the TextView type, so their positions (title, then subtitle and detail
    * after the icon) must match the call in bind exactly, or views are silently mislabeled.
    */
   public ItemDetailBinding(RelativeLayout root, TextView titleText, ImageView iconImage, TextView subtitleText, TextView detailText) {
      this.root = root;
      this.titleText = titleText;
      this.iconImage = iconImage;
      this.subtitleText = subtitleText;
      this.detailText = detailText;
   }

   public static ItemDetailBinding bind(View rootView) {
      MethodTrace.enter(72181);
      int id = IdRes.item_detail_title;
      TextView titleText = (TextView)ViewBindings.findChildViewById(rootView, id);
      if(titleText != null) {
         id = IdRes.item_detail_icon;
         ImageView iconImage = (ImageView)ViewBindings.findChildViewById(rootView, id);
         if(iconImage != null) {
            id = IdRes.item_detail_subtitle;
            TextView subtitleText = (TextView)ViewBindings.findChildViewById(rootView, id);
            if(subtitleText != null) {
               // If title, icon and subtitle exist but the detail text is absent, id still equals
               // item_detail_text when control falls through to the message, so that name is
               // reported.
               id = IdRes.item_detail_text;
               TextView detailText = (TextView)ViewBindings.findChildViewById(rootView, id);
               if(detailText != null) {
                  ItemDetailBinding binding = new ItemDetailBinding((RelativeLayout)rootView, titleText, iconImage, subtitleText, detailText);
                  MethodTrace.exit(72181);
                  return binding;
               }
            }
         }
      }

      StringBuilder message = new StringBuilder();
      message.append("Missing required view with ID: ");
      message.append(rootView.getResources().getResourceName(id));
      NullPointerException exception = new NullPointerException(message.toString());
      MethodTrace.exit(72181);
      throw exception;
   }

   @Override
   public View getRoot() {
      MethodTrace.enter(72183);
      RelativeLayout layout = this.getRootLayout();
      MethodTrace.exit(72183);
      return layout;
   }

   public RelativeLayout getRootLayout() {
      return this.root;
   }
}
