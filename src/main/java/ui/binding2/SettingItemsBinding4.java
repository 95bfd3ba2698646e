/*
 * Binds a settings layout holding a title and four setting items under a ConstraintLayout root.
 * inflate creates the tree from ResourceIds2.settingItemsLayout and passes its root to bind. bind
 * resolves the five children in order, the title and then items one to four, and throws
 * NullPointerException naming the first id it cannot find. getRoot and getRootLayout both return
 * the same root.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds2;
import app.res.ViewIds;
import tracelog.MethodTrace;

import com.jaltatia.uifoundation.view.SettingItemView;

public final class SettingItemsBinding4 implements ViewBinding {
   public final ConstraintLayout rootLayout;

   public final SettingItemView itemFour;

   public final SettingItemView itemOne;

   public final SettingItemView itemThree;

   public final SettingItemView itemTwo;

   public final TextView titleText;

   /**
    * Stores references only; it does not check the views against the layout, so every argument
    * must come from one tree.
    */
   public SettingItemsBinding4(ConstraintLayout rootLayout, TextView titleText, SettingItemView itemOne, SettingItemView itemTwo, SettingItemView itemThree, SettingItemView itemFour) {
      this.titleText = titleText;
      this.itemOne = itemOne;
      this.itemTwo = itemTwo;
      this.itemThree = itemThree;
      this.itemFour = itemFour;
      this.rootLayout = rootLayout;
   }

   /**
    * Each id assignment comes before its lookup, so the failure message below reports the view
    * that was not found. A failure at itemsThird, for instance, leaves itemFour unsearched and
    * names itemsThird.
    */
   public static SettingItemsBinding4 bind(View view) {
      MethodTrace.enter(84685);
      int id = ViewIds.itemsTitle;
      TextView titleText = (TextView)ViewBindings.findChildViewById(view, id);
      if(titleText != null) {
         id = ViewIds.itemsFirst;
         SettingItemView itemOne = (SettingItemView)ViewBindings.findChildViewById(view, id);
         if(itemOne != null) {
            id = ViewIds.itemsSecond;
            SettingItemView itemTwo = (SettingItemView)ViewBindings.findChildViewById(view, id);
            if(itemTwo != null) {
               id = ViewIds.itemsThird;
               SettingItemView itemThree = (SettingItemView)ViewBindings.findChildViewById(view, id);
               if(itemThree != null) {
                  id = ViewIds.itemsFourth;
                  SettingItemView itemFour = (SettingItemView)ViewBindings.findChildViewById(view, id);
                  if(itemFour != null) {
                     // The root is cast, not searched for, so a root that is not a
                     // ConstraintLayout throws ClassCastException, and only after all five
                     // children were found.
                     SettingItemsBinding4 binding = new SettingItemsBinding4((ConstraintLayout)view, titleText, itemOne, itemTwo, itemThree, itemFour);
                     MethodTrace.exit(84685);
                     return binding;
                  }
               }
            }
         }
      }

      // Reached by falling out of whichever check failed, with id still holding that view's id.
      String missingId = view.getResources().getResourceName(id);
      NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
      MethodTrace.exit(84685);
      throw exception;
   }

   public static SettingItemsBinding4 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      MethodTrace.enter(84679);
      // attachToRoot is false so inflate returns this layout's root; parent only supplies layout
      // parameters, and adding to it is done below when requested.
      View view = inflater.inflate(ResourceIds2.settingItemsLayout, parent, false);
      if(attachToParent) {
         // With attachToParent true, parent must be non-null or this call fails.
         parent.addView(view);
      }

      SettingItemsBinding4 binding = bind(view);
      MethodTrace.exit(84679);
      return binding;
   }

   @Override
   public View getRoot() {
      MethodTrace.enter(84686);
      ConstraintLayout rootLayout = this.getRootLayout();
      MethodTrace.exit(84686);
      return rootLayout;
   }

   public ConstraintLayout getRootLayout() {
      return this.rootLayout;
   }
}
