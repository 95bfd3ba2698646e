/*
 * Holds typed references to a LinearLayout root and its five required children: a TitleBar, a
 * label, a combined edit-text widget and two further text views. Both inflate overloads end in
 * bind. The one-argument form passes a null parent and no attaching, and the three-argument form
 * inflates unattached, adds the view to the parent on request, then binds. bind checks the
 * children in a fixed order and throws on the first one it cannot find, and trace enter and exit
 * calls bracket bind, both inflate overloads and getRoot, with the exit logged before any return
 * or throw.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.uifoundation.edittext.TPCommonEditTextCombine;
import com.jaltatia.uifoundation.view.TitleBar;
import tracelog.MethodTrace;

public final class TitleEditBinding implements ViewBinding {
   @NonNull
   public final LinearLayout rootView;

   @NonNull
   public final TitleBar titleBar;

   @NonNull
   public final TextView titleLabel;

   @NonNull
   public final TPCommonEditTextCombine editText;

   @NonNull
   public final TextView firstText;

   @NonNull
   public final TextView secondText;

   public TitleEditBinding(@NonNull LinearLayout rootView, @NonNull TitleBar titleBar, @NonNull TextView titleLabel, @NonNull TPCommonEditTextCombine editText, @NonNull TextView firstText, @NonNull TextView secondText) {
      this.rootView = rootView;
      this.titleBar = titleBar;
      this.titleLabel = titleLabel;
      this.editText = editText;
      this.firstText = firstText;
      this.secondText = secondText;
   }

   @NonNull
   public static TitleEditBinding bind(@NonNull View view) {
      MethodTrace.enter(81331);
      // The order is titleBar, titleLabel, editText, firstText, secondText; if editText is
      // missing, id ends at titleEditEditText and the two later lookups never run.
      int id = app.res.ViewIds.titleEditTitleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(view, id);
      if (titleBar != null) {
         id = app.res.ViewIds.titleEditTitleLabel;
         TextView titleLabel = ViewBindings.findChildViewById(view, id);
         if (titleLabel != null) {
            id = app.res.ViewIds.titleEditEditText;
            TPCommonEditTextCombine editText = ViewBindings.findChildViewById(view, id);
            if (editText != null) {
               id = app.res.ViewIds.titleEditFirstText;
               TextView firstText = ViewBindings.findChildViewById(view, id);
               if (firstText != null) {
                  id = app.res.ViewIds.titleEditSecondText;
                  TextView secondText = ViewBindings.findChildViewById(view, id);
                  if (secondText != null) {
                     // bind expects the passed view to be a LinearLayout, as it is cast here
                     // without a check.
                     TitleEditBinding binding = new TitleEditBinding((LinearLayout) view, titleBar, titleLabel, editText, firstText, secondText);
                     MethodTrace.exit(81331);
                     return binding;
                  }
               }
            }
         }
      }

      String resourceName = view.getResources().getResourceName(id);
      // getResourceName turns the stored numeric ID into its resource name for the message.
      RuntimeException exception = new NullPointerException("Missing required view with ID: ".concat(resourceName));
      MethodTrace.exit(81331);
      throw exception;
   }

   @NonNull
   public static TitleEditBinding inflate(@NonNull LayoutInflater inflater) {
      MethodTrace.enter(81316);
      // With no parent, the root's XML layout params are not applied and the view stays
      // unattached.
      TitleEditBinding binding = inflate(inflater, (ViewGroup) null, false);
      MethodTrace.exit(81316);
      return binding;
   }

   @NonNull
   public static TitleEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      MethodTrace.enter(81318);
      View view = inflater.inflate(app.res.ResourceIds2.titleEditLayout, parent, false);
      // A null parent is only workable with attachToParent false, since this branch calls addView
      // on it.
      if (attachToParent) {
         parent.addView(view);
      }

      TitleEditBinding binding = bind(view);
      MethodTrace.exit(81318);
      return binding;
   }

   @NonNull
   public LinearLayout getLayout() {
      LinearLayout layout = this.rootView;
      return layout;
   }

   @Override
   @NonNull
   public View getRoot() {
      MethodTrace.enter(81332);
      LinearLayout layout = this.getLayout();
      MethodTrace.exit(81332);
      return layout;
   }
}
