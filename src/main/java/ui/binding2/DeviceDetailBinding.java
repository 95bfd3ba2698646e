/*
 * Holds typed references to the views of a device detail layout so callers can use fields instead
 * of looking views up by id. inflate builds the view tree from ResourceIds2.deviceDetailLayout,
 * adds it to a parent if asked, and hands the root to bind. bind finds nine child views by id in a
 * fixed order and throws if any is absent. The resulting object keeps the root and the children in
 * final fields, and getRoot returns the root through getRootLayout. Each public method except
 * getRootLayout pairs MethodTrace.enter with MethodTrace.exit under one number, on both the return
 * path and the throw path.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds2;
import app.res.ViewIds;
import tracelog.MethodTrace;

import com.jaltatia.uifoundation.view.SettingItemView;

public final class DeviceDetailBinding implements ViewBinding {
   /**
    * The view passed to bind, cast rather than looked up; getRoot and getRootLayout both return
    * this instance.
    */
   public final ConstraintLayout rootLayout;

   public final ConstraintLayout contentLayout;

   public final LinearLayout footerLayout;

   public final ImageView imageView;

   public final SettingItemView settingOne;

   public final SettingItemView settingThree;

   public final SettingItemView settingTwo;

   public final TextView textOne;

   public final TextView textThree;

   public final TextView textTwo;

   /**
    * Stores the views as given, without null checks; bind calls it only after every lookup has
    * succeeded, so a direct caller must make that check itself.
    */
   public DeviceDetailBinding(ConstraintLayout rootLayout, ImageView imageView, ConstraintLayout contentLayout, SettingItemView settingOne, TextView textOne, TextView textTwo, TextView textThree, LinearLayout footerLayout, SettingItemView settingTwo, SettingItemView settingThree) {
      this.imageView = imageView;
      this.contentLayout = contentLayout;
      this.settingOne = settingOne;
      this.textOne = textOne;
      this.textTwo = textTwo;
      this.textThree = textThree;
      this.footerLayout = footerLayout;
      this.settingTwo = settingTwo;
      this.settingThree = settingThree;
      this.rootLayout = rootLayout;
   }

   /**
    * Sets id just before each lookup, so when a lookup returns null the nested ifs fall through
    * with id still naming the missing view. For example, if detailTextTwo is absent, the lookups
    * stop right after textOne succeeds, the views after it are never searched, and the message
    * names detailTextTwo.
    */
   public static DeviceDetailBinding bind(View view) {
      MethodTrace.enter(85309);
      int id = ViewIds.detailImage;
      ImageView imageView = (ImageView)ViewBindings.findChildViewById(view, id);
      if(imageView != null) {
         id = ViewIds.detailContent;
         ConstraintLayout contentLayout = (ConstraintLayout)ViewBindings.findChildViewById(view, id);
         if(contentLayout != null) {
            id = ViewIds.detailSettingOne;
            SettingItemView settingOne = (SettingItemView)ViewBindings.findChildViewById(view, id);
            if(settingOne != null) {
               id = ViewIds.detailTextOne;
               TextView textOne = (TextView)ViewBindings.findChildViewById(view, id);
               if(textOne != null) {
                  id = ViewIds.detailTextTwo;
                  TextView textTwo = (TextView)ViewBindings.findChildViewById(view, id);
                  if(textTwo != null) {
                     id = ViewIds.detailTextThree;
                     TextView textThree = (TextView)ViewBindings.findChildViewById(view, id);
                     if(textThree != null) {
                        id = ViewIds.detailFooter;
                        LinearLayout footerLayout = (LinearLayout)ViewBindings.findChildViewById(view, id);
                        if(footerLayout != null) {
                           id = ViewIds.detailSettingTwo;
                           SettingItemView settingTwo = (SettingItemView)ViewBindings.findChildViewById(view, id);
                           if(settingTwo != null) {
                              id = ViewIds.detailSettingThree;
                              SettingItemView settingThree = (SettingItemView)ViewBindings.findChildViewById(view, id);
                              if(settingThree != null) {
                                 // The root is cast, not searched for, so a root of another type
                                 // fails here with ClassCastException after all nine children were
                                 // found, not with the missing-view message.
                                 DeviceDetailBinding binding = new DeviceDetailBinding((ConstraintLayout)view, imageView, contentLayout, settingOne, textOne, textTwo, textThree, footerLayout, settingTwo, settingThree);
                                 MethodTrace.exit(85309);
                                 return binding;
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }

      // Reached only when some lookup returned null; getResourceName turns the numeric id into its
      // resource name so the message is readable.
      String missingId = view.getResources().getResourceName(id);
      NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
      // exit runs before the throw so the trace pair stays balanced on the failure path too.
      MethodTrace.exit(85309);
      throw exception;
   }

   public static DeviceDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      MethodTrace.enter(85304);
      // Inflates with attachToRoot false so the returned view is this layout's own root and not
      // parent; parent still supplies layout parameters, and attaching is done by hand below.
      View view = inflater.inflate(ResourceIds2.deviceDetailLayout, parent, false);
      if(attachToParent) {
         // With attachToParent true, parent must be non-null or addView fails.
         parent.addView(view);
      }

      DeviceDetailBinding binding = bind(view);
      MethodTrace.exit(85304);
      return binding;
   }

   /**
    * Satisfies ViewBinding by returning the same object as getRootLayout, typed as View.
    */
   @Override
   public View getRoot() {
      MethodTrace.enter(85311);
      ConstraintLayout rootLayout = this.getRootLayout();
      MethodTrace.exit(85311);
      return rootLayout;
   }

   public ConstraintLayout getRootLayout() {
      return this.rootLayout;
   }
}
