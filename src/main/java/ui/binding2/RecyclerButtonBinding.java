/*
 * Wraps a layout whose root is a ConstraintLayout holding a RecyclerView and a ProgressButton, and
 * keeps typed references to both. inflate builds the view from its layout resource and adds it to
 * the parent only on request. It then passes the view to bind, which resolves each child by ID and
 * throws when one is absent. getRoot returns the same root as getLayout, and bind, inflate and
 * getRoot wrap their work in MethodTrace enter and exit calls keyed by a fixed number per method.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.uifoundation.button.ProgressButton;
import tracelog.MethodTrace;

public final class RecyclerButtonBinding implements ViewBinding {
   @NonNull
   public final ConstraintLayout rootView;

   @NonNull
   public final RecyclerView recyclerView;

   @NonNull
   public final ProgressButton progressButton;

   public RecyclerButtonBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView recyclerView, @NonNull ProgressButton progressButton) {
      this.rootView = rootView;
      this.recyclerView = recyclerView;
      this.progressButton = progressButton;
   }

   @NonNull
   public static RecyclerButtonBinding bind(@NonNull View view) {
      MethodTrace.enter(82570);
      // id is overwritten before each lookup, so on failure it still holds the ID that was not
      // found; if the list is found but the button is absent, the error names the button's
      // resource.
      int id = app.res.ViewIds.recyclerButtonRecyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(view, id);
      if (recyclerView != null) {
         id = app.res.ViewIds.recyclerButtonProgressButton;
         ProgressButton progressButton = ViewBindings.findChildViewById(view, id);
         if (progressButton != null) {
            // The root is cast without a check, so bind needs a ConstraintLayout root.
            RecyclerButtonBinding binding = new RecyclerButtonBinding((ConstraintLayout) view, recyclerView, progressButton);
            MethodTrace.exit(82570);
            return binding;
         }
      }

      String resourceName = view.getResources().getResourceName(id);
      RuntimeException exception = new NullPointerException("Missing required view with ID: ".concat(resourceName));
      MethodTrace.exit(82570);
      throw exception;
   }

   @NonNull
   public static RecyclerButtonBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, boolean attachToParent) {
      MethodTrace.enter(82563);
      // Passing parent while not attaching lets the parent supply layout params for the root.
      View view = inflater.inflate(app.res.ResourceIds2.recyclerButtonLayout, parent, false);
      if (attachToParent) {
         parent.addView(view);
      }

      RecyclerButtonBinding binding = bind(view);
      MethodTrace.exit(82563);
      return binding;
   }

   @NonNull
   public ConstraintLayout getLayout() {
      ConstraintLayout layout = this.rootView;
      return layout;
   }

   @Override
   @NonNull
   public View getRoot() {
      MethodTrace.enter(82571);
      ConstraintLayout layout = this.getLayout();
      MethodTrace.exit(82571);
      return layout;
   }
}
