/*
 * Binds a LinearLayout page containing a SettingItemView and a TitleBar. The one-argument inflate
 * delegates to the three-argument one with no parent. That overload inflates the layout resource,
 * attaches it only on request, then calls bind to resolve both children by id. bind throws a
 * NullPointerException naming the first missing child, after closing its trace.
 */
package app.ui.binding6;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.deviceadd.IdRes;
import app.res.ids4.LayoutRes;
import tracelog.MethodTrace;

import com.jaltatia.uifoundation.view.SettingItemView;
import com.jaltatia.uifoundation.view.TitleBar;

public final class SettingItemBinding implements ViewBinding {
   public final SettingItemView settingItem;
   public final TitleBar titleBar;
   public final LinearLayout root;

   public SettingItemBinding(LinearLayout root, SettingItemView settingItem, TitleBar titleBar) {
      this.root = root;
      this.settingItem = settingItem;
      this.titleBar = titleBar;
   }

   public static SettingItemBinding bind(View rootView) {
      MethodTrace.enter(69625);
      int id = IdRes.setting_item_view;
      // ViewBindings.findChildViewById searches the children of rootView and their subtrees and
      // returns null when nothing matches; the null check below turns that into the error path.
      SettingItemView settingItem = (SettingItemView)ViewBindings.findChildViewById(rootView, id);
      if(settingItem != null) {
         id = IdRes.setting_item_title_bar;
         TitleBar titleBar = (TitleBar)ViewBindings.findChildViewById(rootView, id);
         if(titleBar != null) {
            SettingItemBinding binding = new SettingItemBinding((LinearLayout)rootView, settingItem, titleBar);
            MethodTrace.exit(69625);
            return binding;
         }
      }

      StringBuilder message = new StringBuilder();
      message.append("Missing required view with ID: ");
      message.append(rootView.getResources().getResourceName(id));
      NullPointerException exception = new NullPointerException(message.toString());
      MethodTrace.exit(69625);
      throw exception;
   }

   public static SettingItemBinding inflate(LayoutInflater inflater) {
      MethodTrace.enter(69607);
      SettingItemBinding binding = inflate(inflater, null, false);
      MethodTrace.exit(69607);
      return binding;
   }

   public static SettingItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      MethodTrace.enter(69613);
      // The returned binding always wraps the inflated layout root, not parent, because the
      // inflater is told not to attach and addView does the attaching separately; with
      // attachToParent true, parent must not be null.
      View view = inflater.inflate(LayoutRes.setting_item_page, parent, false);
      if(attachToParent) {
         parent.addView(view);
      }

      SettingItemBinding binding = bind(view);
      MethodTrace.exit(69613);
      return binding;
   }

   @Override
   public View getRoot() {
      MethodTrace.enter(69628);
      LinearLayout layout = this.getRootLayout();
      MethodTrace.exit(69628);
      return layout;
   }

   public LinearLayout getRootLayout() {
      return this.root;
   }
}
