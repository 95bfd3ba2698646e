/*
 * Binds a layout whose LinearLayout root doubles as its body. Below the root are a footer, a
 * divider, an overlay, two images, title and subtitle text, an action button and two ViewStubs.
 * inflate loads ResourceIds2.stubLayout and passes the root to bind, which casts it first and then
 * looks up ten children by id. bind throws NullPointerException with the resource name of the
 * first child missing. The constructor receives the root twice, as rootLayout and as bodyLayout,
 * so when built by bind both fields refer to one view.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds2;
import app.res.ViewIds;
import tracelog.MethodTrace;

public final class StubLayoutBinding implements ViewBinding {
   public final LinearLayout rootLayout;

   public final LinearLayout bodyLayout;

   public final Button actionButton;

   /**
    * Held as a plain View because bind does not cast the divider, so any view type is accepted
    * under that id.
    */
   public final View dividerView;

   public final ImageView imageOne;

   public final ImageView imageTwo;

   public final RelativeLayout overlayLayout;

   public final LinearLayout footerLayout;

   public final TextView subtitleText;

   public final TextView titleText;

   /**
    * A ViewStub replaces itself in its parent when inflated, so this reference then points at a
    * view no longer in the tree; calling bind on the tree after inflating a stub fails with that
    * stub's id.
    */
   public final ViewStub stubOne;

   public final ViewStub stubTwo;

   /**
    * Takes root and body as separate parameters even though bind passes the same view for both; a
    * direct caller may pass different ones.
    */
   public StubLayoutBinding(LinearLayout rootLayout, LinearLayout bodyLayout, LinearLayout footerLayout, View dividerView, RelativeLayout overlayLayout, ImageView imageOne, ImageView imageTwo, TextView titleText, TextView subtitleText, Button actionButton, ViewStub stubOne, ViewStub stubTwo) {
      this.bodyLayout = bodyLayout;
      this.footerLayout = footerLayout;
      this.dividerView = dividerView;
      this.overlayLayout = overlayLayout;
      this.imageOne = imageOne;
      this.imageTwo = imageTwo;
      this.titleText = titleText;
      this.subtitleText = subtitleText;
      this.actionButton = actionButton;
      this.stubOne = stubOne;
      this.stubTwo = stubTwo;
      this.rootLayout = rootLayout;
   }

   /**
    * The root cast runs before any child lookup, so a root that is not a LinearLayout throws
    * ClassCastException at once, before the missing-view check is reached.
    */
   public static StubLayoutBinding bind(View view) {
      MethodTrace.enter(86662);
      // The root view also serves as the body layout.
      LinearLayout rootLayout = (LinearLayout)view;
      int id = ViewIds.stubFooter;
      LinearLayout footerLayout = (LinearLayout)ViewBindings.findChildViewById(view, id);
      if(footerLayout != null) {
         id = ViewIds.stubDivider;
         // No cast here, so this lookup fails only when the id is absent, never because of the
         // view's type.
         View dividerView = ViewBindings.findChildViewById(view, id);
         if(dividerView != null) {
            id = ViewIds.stubOverlay;
            RelativeLayout overlayLayout = (RelativeLayout)ViewBindings.findChildViewById(view, id);
            if(overlayLayout != null) {
               id = ViewIds.stubImageOne;
               ImageView imageOne = (ImageView)ViewBindings.findChildViewById(view, id);
               if(imageOne != null) {
                  id = ViewIds.stubImageTwo;
                  ImageView imageTwo = (ImageView)ViewBindings.findChildViewById(view, id);
                  if(imageTwo != null) {
                     id = ViewIds.stubTitle;
                     TextView titleText = (TextView)ViewBindings.findChildViewById(view, id);
                     if(titleText != null) {
                        id = ViewIds.stubSubtitle;
                        TextView subtitleText = (TextView)ViewBindings.findChildViewById(view, id);
                        if(subtitleText != null) {
                           id = ViewIds.stubAction;
                           Button actionButton = (Button)ViewBindings.findChildViewById(view, id);
                           if(actionButton != null) {
                              id = ViewIds.stubOne;
                              // Succeeds only while the stub is uninflated and still in place in
                              // the tree.
                              ViewStub stubOne = (ViewStub)ViewBindings.findChildViewById(view, id);
                              if(stubOne != null) {
                                 id = ViewIds.stubTwo;
                                 ViewStub stubTwo = (ViewStub)ViewBindings.findChildViewById(view, id);
                                 if(stubTwo != null) {
                                    // rootLayout goes in as both the first and the second
                                    // argument, filling rootLayout and bodyLayout with one view.
                                    StubLayoutBinding binding = new StubLayoutBinding(rootLayout, rootLayout, footerLayout, dividerView, overlayLayout, imageOne, imageTwo, titleText, subtitleText, actionButton, stubOne, stubTwo);
                                    MethodTrace.exit(86662);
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

      // id holds the id of the lookup that failed; if only stubTwo is missing, nine lookups
      // succeed and the message names stubTwo's resource.
      String missingId = view.getResources().getResourceName(id);
      NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
      // exit runs before the throw so the trace pair stays balanced on failure.
      MethodTrace.exit(86662);
      throw exception;
   }

   public static StubLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      MethodTrace.enter(86659);
      // attachToRoot is false so the returned view is this layout's root; attaching, when
      // requested, is done by hand below and needs a non-null parent.
      View view = inflater.inflate(ResourceIds2.stubLayout, parent, false);
      if(attachToParent) {
         parent.addView(view);
      }

      StubLayoutBinding binding = bind(view);
      MethodTrace.exit(86659);
      return binding;
   }

   /**
    * Returns the same object as getRootLayout, which is also bodyLayout when built by bind.
    */
   @Override
   public View getRoot() {
      MethodTrace.enter(86663);
      LinearLayout rootLayout = this.getRootLayout();
      MethodTrace.exit(86663);
      return rootLayout;
   }

   public LinearLayout getRootLayout() {
      return this.rootLayout;
   }
}
