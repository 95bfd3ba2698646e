/*
 * Holds the title text, subtitle text and Guideline of a ConstraintLayout-rooted layout. inflate
 * builds the layout from its resource, optionally adds it to a parent, then hands it to bind. bind
 * checks the three children in the order title, subtitle, guideline and throws on the first one it
 * cannot find. Only the three-argument inflate exists here, so callers without a parent pass null
 * and false.
 */
package app.ui.binding6;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.deviceadd.IdRes;
import app.res.ids4.LayoutRes;
import tracelog.MethodTrace;

public final class GuidelineTextBinding implements ViewBinding {
   public final Guideline guideline;
   public final ConstraintLayout root;
   public final TextView subtitleText;
   public final TextView titleText;

   public GuidelineTextBinding(ConstraintLayout root, TextView titleText, TextView subtitleText, Guideline guideline) {
      this.root = root;
      this.titleText = titleText;
      this.subtitleText = subtitleText;
      this.guideline = guideline;
   }

   public static GuidelineTextBinding bind(View rootView) {
      MethodTrace.enter(72346);
      int id = IdRes.guideline_title;
      TextView titleText = (TextView)ViewBindings.findChildViewById(rootView, id);
      if(titleText != null) {
         id = IdRes.guideline_subtitle;
         TextView subtitleText = (TextView)ViewBindings.findChildViewById(rootView, id);
         if(subtitleText != null) {
            // A Guideline shows no content, yet it is required here just like the text views; if
            // it is absent from the tree, binding fails with guideline_line in the message.
            id = IdRes.guideline_line;
            Guideline guideline = (Guideline)ViewBindings.findChildViewById(rootView, id);
            if(guideline != null) {
               GuidelineTextBinding binding = new GuidelineTextBinding((ConstraintLayout)rootView, titleText, subtitleText, guideline);
               MethodTrace.exit(72346);
               return binding;
            }
         }
      }

      StringBuilder message = new StringBuilder();
      message.append("Missing required view with ID: ");
      message.append(rootView.getResources().getResourceName(id));
      NullPointerException exception = new NullPointerException(message.toString());
      MethodTrace.exit(72346);
      throw exception;
   }

   public static GuidelineTextBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      MethodTrace.enter(72338);
      // parent is still passed so the root's layout params come from it, while false leaves
      // attaching to the explicit addView below.
      View view = inflater.inflate(LayoutRes.guideline_text, parent, false);
      // With attachToParent true, a null parent makes addView throw NullPointerException.
      if(attachToParent) {
         parent.addView(view);
      }

      GuidelineTextBinding binding = bind(view);
      MethodTrace.exit(72338);
      return binding;
   }

   @Override
   public View getRoot() {
      MethodTrace.enter(72348);
      ConstraintLayout layout = this.getRootLayout();
      MethodTrace.exit(72348);
      return layout;
   }

   public ConstraintLayout getRootLayout() {
      return this.root;
   }
}
