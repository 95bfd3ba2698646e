/*
 * Binds a ConstraintLayout holding an icon, top and bottom sections, a loading view and a list to
 * typed fields. inflate loads the layout and may attach it, then calls bind. bind looks up six
 * children in order. It either constructs the binding with the root cast to ConstraintLayout or
 * throws a NullPointerException naming the first missing id. getRoot, inflate and bind each close
 * their MethodTrace enter on every return or throw.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.ids.ViewIds;
import tracelog.MethodTrace;

import com.jaltatia.tpdiscover.ui.widget.TPLoadingView;

public final class RecyclerLoadingBinding implements ViewBinding {
   public final ConstraintLayout rootLayout;
   
   public final ImageView iconImage;
   
   public final LinearLayout listLayout;
   public final RecyclerView recyclerList;
   public final TPLoadingView loadingView;
   public final ConstraintLayout bottomLayout;
   public final ConstraintLayout topLayout;
   
   /**
    * Parameter order differs from field order, and bind passes views in this sequence. The three
    * ConstraintLayout arguments (root, top, bottom) could be swapped without a compile error.
    */
   public RecyclerLoadingBinding(
       ConstraintLayout rootLayout,
       ImageView iconImage,
       ConstraintLayout topLayout,
       TPLoadingView loadingView,
       LinearLayout listLayout,
       RecyclerView recyclerList,
       ConstraintLayout bottomLayout) {
    this.rootLayout = rootLayout;

    this.iconImage = iconImage;

    this.topLayout = topLayout;

    this.loadingView = loadingView;

    this.listLayout = listLayout;

    this.recyclerList = recyclerList;

    this.bottomLayout = bottomLayout;
  }
   
   public ConstraintLayout getRootLayout() {
    return rootLayout;
  }
   
   @Override
   public View getRoot() {
    MethodTrace.enter(37279);
    ConstraintLayout constraintLayout = getRootLayout();
    MethodTrace.exit(37279);
    return constraintLayout;
  }
   
   /**
    * Detached inflation: null parent and no attach.
    */
   public static RecyclerLoadingBinding inflate(LayoutInflater inflater) {
    MethodTrace.enter(37235);
    RecyclerLoadingBinding binding = inflate(inflater, null, false);
    MethodTrace.exit(37235);
    return binding;
  }
   
   /**
    * attachToParent set to true requires a non-null parent. The view is added before bind runs, so
    * a failing bind leaves it attached.
    */
   public static RecyclerLoadingBinding inflate(
       LayoutInflater inflater,
       ViewGroup parent,
       boolean attachToParent
        ) {
    MethodTrace.enter(37240);
    View root = inflater.inflate(LayoutIds.recyclerLoading, parent, false);
      if (attachToParent) {
          parent.addView(root);
      }
      RecyclerLoadingBinding binding = bind(root);
      MethodTrace.exit(37240);
      return binding;
  }
   /**
    * Lookups follow the constructor order. The first null breaks out with id naming that view, so
    * if several are missing, the earliest in this order is reported.
    */
   public static RecyclerLoadingBinding bind(View rootView) {
    MethodTrace.enter(37277);

       // Each lookup leaves the block with the id of the first missing view.
       int id;

       missingId: {

           id = ViewIds.recyclerIconImage;

           ImageView iconImage = ViewBindings.findChildViewById(rootView, id);

           if (iconImage == null) {

               break missingId;

           }

           id = ViewIds.recyclerTopLayout;

           ConstraintLayout topLayout = ViewBindings.findChildViewById(rootView, id);

           if (topLayout == null) {

               break missingId;

           }

           id = ViewIds.recyclerLoadingView;

           TPLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);

           if (loadingView == null) {

               break missingId;

           }

           id = ViewIds.recyclerListLayout;

           LinearLayout listLayout = ViewBindings.findChildViewById(rootView, id);

           if (listLayout == null) {

               break missingId;

           }

           id = ViewIds.recyclerListView;

           RecyclerView recyclerList = ViewBindings.findChildViewById(rootView, id);

           if (recyclerList == null) {

               break missingId;

           }

           id = ViewIds.recyclerBottomLayout;

           ConstraintLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);

           if (bottomLayout == null) {

               break missingId;

           }

           // ClassCastException is raised here if the root is not a ConstraintLayout. That is
           // checked only after all six lookups succeed.
           RecyclerLoadingBinding binding = new RecyclerLoadingBinding((ConstraintLayout) rootView, iconImage, topLayout, loadingView, listLayout, recyclerList, bottomLayout);
           MethodTrace.exit(37277);
          return binding;

       }

       // Reached only via a break, so id is the missing view's id, and getResourceName turns it
       // into its full resource name.
       String missingId = rootView.getResources().getResourceName(id);

       NullPointerException e1 = new NullPointerException("Missing required view with ID: ".concat(missingId));

       MethodTrace.exit(37277);

       throw e1;

   }
}
