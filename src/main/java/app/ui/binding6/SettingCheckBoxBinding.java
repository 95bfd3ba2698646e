/*
 * Binds a LinearLayout that holds a TPSettingCheckBox and a title TextView. bind looks up the
 * check box first and the title second. It returns a new holder when both exist and otherwise
 * throws a NullPointerException naming the one it could not find; getRoot returns the LinearLayout
 * as a View.
 */
package app.ui.binding6;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.deviceadd.IdRes;
import tracelog.MethodTrace;

import com.jaltatia.uifoundation.view.TPSettingCheckBox;

public final class SettingCheckBoxBinding implements ViewBinding {
   public final TPSettingCheckBox checkBox;
   public final LinearLayout root;
   public final TextView titleText;

   public SettingCheckBoxBinding(LinearLayout root, TPSettingCheckBox checkBox, TextView titleText) {
      this.root = root;
      this.checkBox = checkBox;
      this.titleText = titleText;
   }

   public static SettingCheckBoxBinding bind(View rootView) {
      MethodTrace.enter(72107);
      int id = IdRes.setting_check_box;
      // The check box is looked up first, so when both views are absent the message names
      // setting_check_box, not the title.
      TPSettingCheckBox checkBox = (TPSettingCheckBox)ViewBindings.findChildViewById(rootView, id);
      if(checkBox != null) {
         id = IdRes.setting_check_title;
         TextView titleText = (TextView)ViewBindings.findChildViewById(rootView, id);
         if(titleText != null) {
            // rootView must be a LinearLayout; this cast runs only after both children were found.
            SettingCheckBoxBinding binding = new SettingCheckBoxBinding((LinearLayout)rootView, checkBox, titleText);
            MethodTrace.exit(72107);
            return binding;
         }
      }

      StringBuilder message = new StringBuilder();
      message.append("Missing required view with ID: ");
      message.append(rootView.getResources().getResourceName(id));
      NullPointerException exception = new NullPointerException(message.toString());
      MethodTrace.exit(72107);
      throw exception;
   }

   @Override
   public View getRoot() {
      MethodTrace.enter(72109);
      LinearLayout layout = this.getRootLayout();
      MethodTrace.exit(72109);
      return layout;
   }

   public LinearLayout getRootLayout() {
      return this.root;
   }
}
