/*
 * Binds a screen made of a title bar and a recycler view under a ConstraintLayout root. Either
 * inflate overload loads ResourceIds2.titleListLayout and feeds the root to bind, which finds the
 * two children and throws NullPointerException naming the first one absent.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds2;
import app.res.ViewIds;
import tracelog.MethodTrace;

import com.jaltatia.uifoundation.view.TitleBar;

public final class TitleListBinding implements ViewBinding {
   public final ConstraintLayout rootLayout;

   public final RecyclerView recyclerView;

   public final TitleBar titleBar;

   public TitleListBinding(ConstraintLayout rootLayout, TitleBar titleBar, RecyclerView recyclerView) {
      this.titleBar = titleBar;
      this.recyclerView = recyclerView;
      this.rootLayout = rootLayout;
   }

   /**
    * If the title bar is missing, the recycler view is never searched and the message names
    * titleListTitleBar; if only the recycler view is missing, it names titleListRecycler.
    */
   public static TitleListBinding bind(View view) {
      MethodTrace.enter(80790);
      int id = ViewIds.titleListTitleBar;
      TitleBar titleBar = (TitleBar)ViewBindings.findChildViewById(view, id);
      if(titleBar != null) {
         id = ViewIds.titleListRecycler;
         RecyclerView recyclerView = (RecyclerView)ViewBindings.findChildViewById(view, id);
         if(recyclerView != null) {
            // The root is cast only after both lookups succeed, so a root of another type throws
            // ClassCastException here.
            TitleListBinding binding = new TitleListBinding((ConstraintLayout)view, titleBar, recyclerView);
            MethodTrace.exit(80790);
            return binding;
         }
      }

      String missingId = view.getResources().getResourceName(id);
      NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
      MethodTrace.exit(80790);
      throw exception;
   }

   /**
    * Passes a null parent and false, so the view is inflated without parent layout parameters,
    * which the layout inflater drops on a null parent, and is left unattached for the caller to
    * add to a container.
    */
   public static TitleListBinding inflate(LayoutInflater inflater) {
      MethodTrace.enter(80782);
      TitleListBinding binding = inflate(inflater, (ViewGroup)null, false);
      MethodTrace.exit(80782);
      return binding;
   }

   public static TitleListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      MethodTrace.enter(80784);
      // attachToRoot is false so inflate returns this layout's root; parent only lends layout
      // parameters, and attaching is done below when requested.
      View view = inflater.inflate(ResourceIds2.titleListLayout, parent, false);
      if(attachToParent) {
         // With attachToParent true, parent must be non-null or addView fails.
         parent.addView(view);
      }

      TitleListBinding binding = bind(view);
      MethodTrace.exit(80784);
      return binding;
   }

   /**
    * Satisfies ViewBinding by returning the root that getRootLayout holds, typed as View.
    */
   @Override
   public View getRoot() {
      MethodTrace.enter(80793);
      ConstraintLayout rootLayout = this.getRootLayout();
      MethodTrace.exit(80793);
      return rootLayout;
   }

   public ConstraintLayout getRootLayout() {
      return this.rootLayout;
   }
}
