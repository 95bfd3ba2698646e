/*
 * Wraps an already inflated item layout and keeps typed references to its icon, title and action
 * button under the root ConstraintLayout. bind checks each child by id in a fixed order. It either
 * builds the holder or throws a NullPointerException that names the first absent view. getRoot and
 * getRootLayout both hand back the same root.
 */
package app.ui.binding6;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.deviceadd.IdRes;
import tracelog.MethodTrace;

public final class ButtonItemBinding implements ViewBinding {
   public final Button actionButton;
   public final ImageView iconImage;
   public final ConstraintLayout root;
   public final TextView titleText;

   public ButtonItemBinding(ConstraintLayout root, ImageView iconImage, TextView titleText, Button actionButton) {
      this.root = root;
      this.iconImage = iconImage;
      this.titleText = titleText;
      this.actionButton = actionButton;
   }

   public static ButtonItemBinding bind(View rootView) {
      MethodTrace.enter(72382);
      // id always holds the id of the lookup in progress, so the message below names whichever
      // view failed; a missing title, for example, leaves id at button_item_title.
      int id = IdRes.button_item_icon;
      ImageView iconImage = (ImageView)ViewBindings.findChildViewById(rootView, id);
      if(iconImage != null) {
         id = IdRes.button_item_title;
         TextView titleText = (TextView)ViewBindings.findChildViewById(rootView, id);
         if(titleText != null) {
            id = IdRes.button_item_action;
            Button actionButton = (Button)ViewBindings.findChildViewById(rootView, id);
            if(actionButton != null) {
               // rootView must itself be a ConstraintLayout, otherwise this cast throws
               // ClassCastException even when all three children exist.
               ButtonItemBinding binding = new ButtonItemBinding((ConstraintLayout)rootView, iconImage, titleText, actionButton);
               MethodTrace.exit(72382);
               return binding;
            }
         }
      }

      StringBuilder message = new StringBuilder();
      message.append("Missing required view with ID: ");
      message.append(rootView.getResources().getResourceName(id));
      NullPointerException exception = new NullPointerException(message.toString());
      MethodTrace.exit(72382);
      throw exception;
   }

   @Override
   public View getRoot() {
      MethodTrace.enter(72384);
      ConstraintLayout layout = this.getRootLayout();
      MethodTrace.exit(72384);
      return layout;
   }

   public ConstraintLayout getRootLayout() {
      return this.root;
   }
}
