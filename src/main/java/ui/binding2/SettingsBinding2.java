/*
 * Gives typed access to a settings screen under a LinearLayout root. The screen has a title, five
 * section layouts, six labels, three setting items, a list and a nested scroll view. inflate loads
 * ResourceIds2.settingsLayout, adds it to parent if asked, and calls bind. bind resolves the
 * seventeen children one by one in a fixed order and builds the binding only when every one
 * exists. That lookup order differs from the order the fields are declared in but matches the
 * constructor's parameter order. getRoot delegates to getRootLayout, so both return the same root
 * instance.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds2;
import app.res.ViewIds;
import tracelog.MethodTrace;

import com.jaltatia.uifoundation.view.SettingItemView;

public final class SettingsBinding2 implements ViewBinding {
   /**
    * The view handed to bind, cast to LinearLayout rather than found by id.
    */
   public final LinearLayout rootLayout;

   public final LinearLayout firstSectionLayout;

   public final TextView labelFive;

   public final TextView labelFour;

   public final TextView labelOne;

   public final TextView labelSix;

   public final TextView labelThree;

   public final TextView labelTwo;

   /**
    * Only the view is held; nothing here sets its adapter or layout manager, so the owner of the
    * binding must do that before items can show.
    */
   public final RecyclerView listView;

   /**
    * Found by id like the other children, so it may sit at any depth below the root.
    */
   public final NestedScrollView scrollView;

   public final SettingItemView settingOne;

   public final SettingItemView settingThree;

   public final SettingItemView settingTwo;

   public final LinearLayout secondSectionLayout;

   public final LinearLayout thirdSectionLayout;

   public final LinearLayout fourthSectionLayout;

   public final LinearLayout fifthSectionLayout;

   public final TextView titleText;

   /**
    * The parameter order follows bind's lookup order. Many parameters share a type (six TextViews,
    * five LinearLayouts, three setting items), so a swapped argument still compiles and silently
    * binds the wrong view.
    */
   public SettingsBinding2(LinearLayout rootLayout, TextView titleText, LinearLayout firstSectionLayout, LinearLayout secondSectionLayout, TextView labelOne, TextView labelTwo, SettingItemView settingOne, TextView labelThree, LinearLayout thirdSectionLayout, SettingItemView settingTwo, RecyclerView listView, SettingItemView settingThree, LinearLayout fourthSectionLayout, TextView labelFour, NestedScrollView scrollView, LinearLayout fifthSectionLayout, TextView labelFive, TextView labelSix) {
      this.titleText = titleText;
      this.firstSectionLayout = firstSectionLayout;
      this.secondSectionLayout = secondSectionLayout;
      this.labelOne = labelOne;
      this.labelTwo = labelTwo;
      this.settingOne = settingOne;
      this.labelThree = labelThree;
      this.thirdSectionLayout = thirdSectionLayout;
      this.settingTwo = settingTwo;
      this.listView = listView;
      this.settingThree = settingThree;
      this.fourthSectionLayout = fourthSectionLayout;
      this.labelFour = labelFour;
      this.scrollView = scrollView;
      this.fifthSectionLayout = fifthSectionLayout;
      this.labelFive = labelFive;
      this.labelSix = labelSix;
      this.rootLayout = rootLayout;
   }

   /**
    * Seventeen nested lookups, each guarded by a null check; id is reassigned just before each
    * lookup, so after a failed one it still holds the missing view's id. With settingsList absent,
    * for example, the nine lookups before it succeed, the seven after it are skipped, and the
    * exception names settingsList.
    */
   public static SettingsBinding2 bind(View view) {
      MethodTrace.enter(84313);
      int id = ViewIds.settingsTitleText;
      TextView titleText = (TextView)ViewBindings.findChildViewById(view, id);
      if(titleText != null) {
         id = ViewIds.settingsFirstSection;
         LinearLayout firstSectionLayout = (LinearLayout)ViewBindings.findChildViewById(view, id);
         if(firstSectionLayout != null) {
            id = ViewIds.settingsSecondSection;
            LinearLayout secondSectionLayout = (LinearLayout)ViewBindings.findChildViewById(view, id);
            if(secondSectionLayout != null) {
               id = ViewIds.settingsLabelOne;
               TextView labelOne = (TextView)ViewBindings.findChildViewById(view, id);
               if(labelOne != null) {
                  id = ViewIds.settingsLabelTwo;
                  TextView labelTwo = (TextView)ViewBindings.findChildViewById(view, id);
                  if(labelTwo != null) {
                     id = ViewIds.settingsItemOne;
                     SettingItemView settingOne = (SettingItemView)ViewBindings.findChildViewById(view, id);
                     if(settingOne != null) {
                        id = ViewIds.settingsLabelThree;
                        TextView labelThree = (TextView)ViewBindings.findChildViewById(view, id);
                        if(labelThree != null) {
                           id = ViewIds.settingsThirdSection;
                           LinearLayout thirdSectionLayout = (LinearLayout)ViewBindings.findChildViewById(view, id);
                           if(thirdSectionLayout != null) {
                              id = ViewIds.settingsItemTwo;
                              SettingItemView settingTwo = (SettingItemView)ViewBindings.findChildViewById(view, id);
                              if(settingTwo != null) {
                                 id = ViewIds.settingsList;
                                 // The list is required like every other child: if the layout
                                 // lacks it, no binding is built even when all the other views
                                 // exist.
                                 RecyclerView listView = (RecyclerView)ViewBindings.findChildViewById(view, id);
                                 if(listView != null) {
                                    id = ViewIds.settingsItemThree;
                                    SettingItemView settingThree = (SettingItemView)ViewBindings.findChildViewById(view, id);
                                    if(settingThree != null) {
                                       id = ViewIds.settingsFourthSection;
                                       LinearLayout fourthSectionLayout = (LinearLayout)ViewBindings.findChildViewById(view, id);
                                       if(fourthSectionLayout != null) {
                                          id = ViewIds.settingsLabelFour;
                                          TextView labelFour = (TextView)ViewBindings.findChildViewById(view, id);
                                          if(labelFour != null) {
                                             id = ViewIds.settingsScrollView;
                                             NestedScrollView scrollView = (NestedScrollView)ViewBindings.findChildViewById(view, id);
                                             if(scrollView != null) {
                                                id = ViewIds.settingsFifthSection;
                                                LinearLayout fifthSectionLayout = (LinearLayout)ViewBindings.findChildViewById(view, id);
                                                if(fifthSectionLayout != null) {
                                                   id = ViewIds.settingsLabelFive;
                                                   TextView labelFive = (TextView)ViewBindings.findChildViewById(view, id);
                                                   if(labelFive != null) {
                                                      id = ViewIds.settingsLabelSix;
                                                      TextView labelSix = (TextView)ViewBindings.findChildViewById(view, id);
                                                      if(labelSix != null) {
                                                         // The root is cast only here, after every lookup has
                                                         // passed, so a root of the wrong type throws
                                                         // ClassCastException rather than the missing-view
                                                         // message.
                                                         SettingsBinding2 binding = new SettingsBinding2((LinearLayout)view, titleText, firstSectionLayout, secondSectionLayout, labelOne, labelTwo, settingOne, labelThree, thirdSectionLayout, settingTwo, listView, settingThree, fourthSectionLayout, labelFour, scrollView, fifthSectionLayout, labelFive, labelSix);
                                                         MethodTrace.exit(84313);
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
                           }
                        }
                     }
                  }
               }
            }
         }
      }

      // Reached by falling out of whichever check failed; getResourceName makes the message
      // readable where the raw id would be a bare integer.
      String missingId = view.getResources().getResourceName(id);
      NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
      // exit runs before the throw so the trace pair opened on entry is closed on this path as
      // well.
      MethodTrace.exit(84313);
      throw exception;
   }

   public static SettingsBinding2 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      MethodTrace.enter(84306);
      // attachToRoot is false so the returned view is this layout's root, which bind expects;
      // parent only lends layout parameters.
      View view = inflater.inflate(ResourceIds2.settingsLayout, parent, false);
      if(attachToParent) {
         // Needs a non-null parent whenever attachToParent is true.
         parent.addView(view);
      }

      SettingsBinding2 binding = bind(view);
      MethodTrace.exit(84306);
      return binding;
   }

   /**
    * Returns the stored root; getRoot below returns the same instance typed as View.
    */
   public LinearLayout getRootLayout() {
      return this.rootLayout;
   }

   /**
    * Required by ViewBinding; the narrower getRootLayout gives callers the LinearLayout type
    * without a cast.
    */
   @Override
   public View getRoot() {
      MethodTrace.enter(84314);
      LinearLayout rootLayout = this.getRootLayout();
      MethodTrace.exit(84314);
      return rootLayout;
   }
}
