/*
 * Binds a ConstraintLayout root to thirteen required descendants: a title text and two parallel
 * rows. Each row is made of a LinearLayout container, an icon, a value text, a VolumeSeekBar, a
 * label and a mute icon. inflate builds the layout unattached, adds it to the parent only when
 * asked, and hands the root to bind. bind resolves every child by ID in declaration order and
 * either builds the binding with all of them or throws naming the first missing one, so a returned
 * binding never has a null field. getRoot and getLayout both expose the stored root, and getRoot
 * adds trace calls around it.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds2;
import com.jaltatia.uifoundation.view.seekbar.VolumeSeekBar;
import tracelog.MethodTrace;

public final class VolumeControlBinding implements ViewBinding {
   @NonNull
   public final ConstraintLayout rootView;

   @NonNull
   public final TextView titleText;

   /**
    * The first and second groups match field for field in type, and bind fills them from parallel
    * ID constants.
    */
   @NonNull
   public final LinearLayout firstRow;

   @NonNull
   public final ImageView firstIcon;

   @NonNull
   public final TextView firstValueText;

   @NonNull
   public final VolumeSeekBar firstVolumeBar;

   @NonNull
   public final TextView firstLabel;

   @NonNull
   public final ImageView firstMuteIcon;

   @NonNull
   public final LinearLayout secondRow;

   @NonNull
   public final ImageView secondIcon;

   @NonNull
   public final TextView secondValueText;

   @NonNull
   public final VolumeSeekBar secondVolumeBar;

   @NonNull
   public final TextView secondLabel;

   @NonNull
   public final ImageView secondMuteIcon;

   /**
    * The constructor stores references without checking them; the null checks live in bind, so
    * other callers must supply non-null views themselves.
    */
   public VolumeControlBinding(@NonNull ConstraintLayout rootView, @NonNull TextView titleText, @NonNull LinearLayout firstRow, @NonNull ImageView firstIcon, @NonNull TextView firstValueText, @NonNull VolumeSeekBar firstVolumeBar, @NonNull TextView firstLabel, @NonNull ImageView firstMuteIcon, @NonNull LinearLayout secondRow, @NonNull ImageView secondIcon, @NonNull TextView secondValueText, @NonNull VolumeSeekBar secondVolumeBar, @NonNull TextView secondLabel, @NonNull ImageView secondMuteIcon) {
      this.rootView = rootView;
      this.titleText = titleText;
      this.firstRow = firstRow;
      this.firstIcon = firstIcon;
      this.firstValueText = firstValueText;
      this.firstVolumeBar = firstVolumeBar;
      this.firstLabel = firstLabel;
      this.firstMuteIcon = firstMuteIcon;
      this.secondRow = secondRow;
      this.secondIcon = secondIcon;
      this.secondValueText = secondValueText;
      this.secondVolumeBar = secondVolumeBar;
      this.secondLabel = secondLabel;
      this.secondMuteIcon = secondMuteIcon;
   }

   @NonNull
   public static VolumeControlBinding bind(@NonNull View view) {
      MethodTrace.enter(83442);
      // findChildViewById searches beneath the root, not the root itself, and returns null when
      // nothing matches; each null result falls straight through to the error path.
      int id = app.res.ViewIds.volumeControlTitleText;
      TextView titleText = ViewBindings.findChildViewById(view, id);
      if (titleText != null) {
         id = app.res.ViewIds.volumeControlFirstRow;
         LinearLayout firstRow = ViewBindings.findChildViewById(view, id);
         if (firstRow != null) {
            id = app.res.ViewIds.volumeControlFirstIcon;
            ImageView firstIcon = ViewBindings.findChildViewById(view, id);
            if (firstIcon != null) {
               id = app.res.ViewIds.volumeControlFirstValueText;
               TextView firstValueText = ViewBindings.findChildViewById(view, id);
               if (firstValueText != null) {
                  // id is updated before every lookup; if firstVolumeBar is absent, id holds
                  // volumeControlFirstVolumeBar when the nesting unwinds, and the lookups for
                  // firstLabel, firstMuteIcon and all six second-row views are skipped.
                  id = app.res.ViewIds.volumeControlFirstVolumeBar;
                  VolumeSeekBar firstVolumeBar = ViewBindings.findChildViewById(view, id);
                  if (firstVolumeBar != null) {
                     id = app.res.ViewIds.volumeControlFirstLabel;
                     TextView firstLabel = ViewBindings.findChildViewById(view, id);
                     if (firstLabel != null) {
                        id = app.res.ViewIds.volumeControlFirstMuteIcon;
                        ImageView firstMuteIcon = ViewBindings.findChildViewById(view, id);
                        if (firstMuteIcon != null) {
                           // The second-row lookups repeat the first-row pattern with their own ID
                           // constants, so a missing second-row view is reported under its own
                           // name.
                           id = app.res.ViewIds.volumeControlSecondRow;
                           LinearLayout secondRow = ViewBindings.findChildViewById(view, id);
                           if (secondRow != null) {
                              id = app.res.ViewIds.volumeControlSecondIcon;
                              ImageView secondIcon = ViewBindings.findChildViewById(view, id);
                              if (secondIcon != null) {
                                 id = app.res.ViewIds.volumeControlSecondValueText;
                                 TextView secondValueText = ViewBindings.findChildViewById(view, id);
                                 if (secondValueText != null) {
                                    id = app.res.ViewIds.volumeControlSecondVolumeBar;
                                    VolumeSeekBar secondVolumeBar = ViewBindings.findChildViewById(view, id);
                                    if (secondVolumeBar != null) {
                                       id = app.res.ViewIds.volumeControlSecondLabel;
                                       TextView secondLabel = ViewBindings.findChildViewById(view, id);
                                       if (secondLabel != null) {
                                          id = app.res.ViewIds.volumeControlSecondMuteIcon;
                                          ImageView secondMuteIcon = ViewBindings.findChildViewById(view, id);
                                          if (secondMuteIcon != null) {
                                             // The root is cast to ConstraintLayout without a
                                             // check, so bind requires that root type.
                                             VolumeControlBinding binding = new VolumeControlBinding((ConstraintLayout) view, titleText, firstRow, firstIcon, firstValueText, firstVolumeBar, firstLabel, firstMuteIcon, secondRow, secondIcon, secondValueText, secondVolumeBar, secondLabel, secondMuteIcon);
                                             MethodTrace.exit(83442);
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

      // The message uses the resource name of whichever ID was last assigned, which is the one
      // whose lookup returned null.
      String resourceName = view.getResources().getResourceName(id);
      RuntimeException exception = new NullPointerException("Missing required view with ID: ".concat(resourceName));
      // The exit is traced before the throw, keeping enter and exit paired on the failure path
      // too.
      MethodTrace.exit(83442);
      throw exception;
   }

   @NonNull
   public static VolumeControlBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      MethodTrace.enter(83408);
      // Inflating against parent without attaching applies the parent's layout params to the root
      // and leaves the add step to the check below.
      View view = inflater.inflate(ResourceIds2.volumeControlLayout, parent, false);
      if (attachToParent) {
         // parent is nullable here, but attaching requires a non-null one since addView is called
         // on it.
         parent.addView(view);
      }

      VolumeControlBinding binding = bind(view);
      MethodTrace.exit(83408);
      return binding;
   }

   @NonNull
   public ConstraintLayout getLayout() {
      // getLayout returns the root without trace calls; getRoot is the ViewBinding accessor that
      // adds them.
      ConstraintLayout layout = this.rootView;
      return layout;
   }

   @Override
   @NonNull
   public View getRoot() {
      MethodTrace.enter(83443);
      ConstraintLayout layout = this.getLayout();
      MethodTrace.exit(83443);
      return layout;
   }
}
