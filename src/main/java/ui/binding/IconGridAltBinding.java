/*
 * Binds a LinearLayout holding a header and seven icons to typed fields, and exposes the icons
 * again through share-panel getters. inflate loads the layout, may add it to a parent, and then
 * calls bind. bind looks up the header and the seven icons in order and throws a
 * NullPointerException naming the first missing id. Otherwise it calls the constructor with the
 * root cast to LinearLayout. getRoot, inflate and bind each pair a MethodTrace enter with an exit
 * on every return or throw.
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
 * Matches IconGridBinding field for field and lookup for lookup. Only the layout resource, the
 * trace numbers and the named getters differ.
 */
public final class IconGridAltBinding implements ViewBinding {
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
    * Positional parameters: the seven ImageViews share one type, so swapping two arguments would
    * compile and silently rebind icons. bind passes them first to seventh.
    */
   public IconGridAltBinding(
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
   
   /** The share panel's names of the seven icons, in their order: five share targets, then favourite and thumb-up. */
   public ImageView getShareForMoreWechatView() { return firstIcon; }

   /**
    * Each getter only returns a field, with no lookup or trace. The mapping from position to name
    * exists only in these methods, so reordering the icon fields changes what each name returns.
    */
   public ImageView getShareForMoreWechatCircleView() { return secondIcon; }

   public ImageView getShareForMoreQqView() { return thirdIcon; }

   public ImageView getShareForMoreSinaView() { return fourthIcon; }

   public ImageView getShareForMoreCopyLinkView() { return fifthIcon; }

   public ImageView getShareForMoreFavoriteIv() { return sixthIcon; }

   public ImageView getShareForMoreThumpUpIv() { return seventhIcon; }

   public LinearLayout getRootLayout() {
    return rootLayout;
  }
   
   /**
    * Returns the same LinearLayout that was passed as the first constructor argument.
    */
   @Override
   public View getRoot() {
    MethodTrace.enter(39601);
    LinearLayout linearLayout = getRootLayout();
    MethodTrace.exit(39601);
    return linearLayout;
  }
   
   /**
    * Inflates detached: no parent, so no attach and no parent layout params.
    */
   public static IconGridAltBinding inflate(LayoutInflater inflater) {
    MethodTrace.enter(39559);
    IconGridAltBinding binding = inflate(inflater, null, false);
    MethodTrace.exit(39559);
    return binding;
  }
   
   /**
    * Inflates without attaching, then adds the root to the parent itself before binding. The
    * parent must be non-null when attachToParent is true. A failing bind still leaves the view
    * added.
    */
   public static IconGridAltBinding inflate(
       LayoutInflater inflater,
       ViewGroup parent,
       boolean attachToParent
        ) {
    MethodTrace.enter(39564);
    View root = inflater.inflate(LayoutIds.iconGridAlt, parent, false);
      if (attachToParent) {
          parent.addView(root);
      }
      IconGridAltBinding binding = bind(root);
      MethodTrace.exit(39564);
      return binding;
  }
   /**
    * Looks up the header first, then the icons first to seventh. When several views are missing,
    * the exception names the earliest one in this order.
    */
   public static IconGridAltBinding bind(View rootView) {
    MethodTrace.enter(39600);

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

           // The root cast throws ClassCastException if the layout's top view is not a
           // LinearLayout, and that happens only after all eight lookups succeed.
           IconGridAltBinding binding = new IconGridAltBinding((LinearLayout) rootView, headerLayout, firstIcon, secondIcon, thirdIcon, fourthIcon, fifthIcon, sixthIcon, seventhIcon);
           MethodTrace.exit(39600);
          return binding;

       }

       // Reached only through a break, so id is the id whose lookup returned null. getResourceName
       // turns it into the full resource name for the message.
       String missingId = rootView.getResources().getResourceName(id);

       NullPointerException e1 = new NullPointerException("Missing required view with ID: ".concat(missingId));

       MethodTrace.exit(39600);

       throw e1;

   }
}
