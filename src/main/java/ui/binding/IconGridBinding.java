/*
 * Binds a LinearLayout holding a header and seven icons to typed fields. inflate loads the layout
 * resource, may attach it, and calls bind. bind looks up the header and each icon in order. It
 * either builds the binding with the root cast to LinearLayout or throws a NullPointerException
 * naming the first missing id. getRoot, inflate and bind each close their MethodTrace enter on
 * every exit path.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.ids.ViewIds;
import tracelog.MethodTrace;

/**
 * Besides getRoot, the only accessor is getRootLayout, so callers reach the header and icons
 * through the public final fields.
 */
public final class IconGridBinding implements ViewBinding {
   public final LinearLayout rootLayout;
   
   public final ImageView firstIcon;
   
   public final ImageView secondIcon;
   
   public final ImageView thirdIcon;
   
   public final ImageView fourthIcon;
   
   public final ImageView fifthIcon;
   
   public final ImageView sixthIcon;
   
   public final ImageView seventhIcon;
   public final LinearLayout headerLayout;
   
   /**
    * Parameters are positional. The seven ImageViews are interchangeable by type, so bind must
    * keep passing them first to seventh.
    */
   public IconGridBinding(
       LinearLayout rootLayout,
       LinearLayout headerLayout,
       ImageView firstIcon,
       ImageView secondIcon,
       ImageView thirdIcon,
       ImageView fourthIcon,
       ImageView fifthIcon,
       ImageView sixthIcon,
       ImageView seventhIcon) {
    this.rootLayout = rootLayout;

    this.headerLayout = headerLayout;

    this.firstIcon = firstIcon;

    this.secondIcon = secondIcon;

    this.thirdIcon = thirdIcon;

    this.fourthIcon = fourthIcon;

    this.fifthIcon = fifthIcon;

    this.sixthIcon = sixthIcon;

    this.seventhIcon = seventhIcon;
   }
   
   public LinearLayout getRootLayout() {
    return rootLayout;
  }
   
   @Override
   public View getRoot() {
    MethodTrace.enter(39535);
    LinearLayout linearLayout = getRootLayout();
    MethodTrace.exit(39535);
    return linearLayout;
  }
   
   /**
    * No parent: inflates detached, with no parent layout params.
    */
   public static IconGridBinding inflate(LayoutInflater inflater) {
    MethodTrace.enter(39498);
    IconGridBinding binding = inflate(inflater, null, false);
    MethodTrace.exit(39498);
    return binding;
  }
   
   /**
    * The inflater never attaches. The root is added through addView when attachToParent is true,
    * which needs a non-null parent. This happens before bind, so a bind failure leaves the view in
    * the parent.
    */
   public static IconGridBinding inflate(
       LayoutInflater inflater,
       ViewGroup parent,
       boolean attachToParent
        ) {
    MethodTrace.enter(39504);
    View root = inflater.inflate(LayoutIds.iconGrid, parent, false);
      if (attachToParent) {
          parent.addView(root);
      }
      IconGridBinding binding = bind(root);
      MethodTrace.exit(39504);
      return binding;
  }
   /**
    * The lookup order, header then icons first to seventh, decides which id the exception reports
    * when more than one is missing.
    */
   public static IconGridBinding bind(View rootView) {
    MethodTrace.enter(39532);

       // Each lookup leaves the block with the id of the first missing view.
       int id;

       missingId: {

           id = ViewIds.iconHeaderLayout;

           LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);

           if (headerLayout == null) {

               break missingId;

           }

           id = ViewIds.firstIcon;

           ImageView firstIcon = ViewBindings.findChildViewById(rootView, id);

           if (firstIcon == null) {

               break missingId;

           }

           id = ViewIds.secondIcon;

           ImageView secondIcon = ViewBindings.findChildViewById(rootView, id);

           if (secondIcon == null) {

               break missingId;

           }

           id = ViewIds.thirdIcon;

           ImageView thirdIcon = ViewBindings.findChildViewById(rootView, id);

           if (thirdIcon == null) {

               break missingId;

           }

           id = ViewIds.fourthIcon;

           ImageView fourthIcon = ViewBindings.findChildViewById(rootView, id);

           if (fourthIcon == null) {

               break missingId;

           }

           id = ViewIds.fifthIcon;

           ImageView fifthIcon = ViewBindings.findChildViewById(rootView, id);

           if (fifthIcon == null) {

               break missingId;

           }

           id = ViewIds.sixthIcon;

           ImageView sixthIcon = ViewBindings.findChildViewById(rootView, id);

           if (sixthIcon == null) {

               break missingId;

           }

           id = ViewIds.seventhIcon;

           ImageView seventhIcon = ViewBindings.findChildViewById(rootView, id);

           if (seventhIcon == null) {

               break missingId;

           }

           // The root is cast only after every child is found. A root that is not a LinearLayout
           // fails here with ClassCastException.
           IconGridBinding binding = new IconGridBinding((LinearLayout) rootView, headerLayout, firstIcon, secondIcon, thirdIcon, fourthIcon, fifthIcon, sixthIcon, seventhIcon);
           MethodTrace.exit(39532);
          return binding;

       }

       // id holds the id whose lookup returned null, and its resource name lets the message
       // identify the view.
       String missingId = rootView.getResources().getResourceName(id);

       NullPointerException e1 = new NullPointerException("Missing required view with ID: ".concat(missingId));

       MethodTrace.exit(39532);

       throw e1;

   }
}
