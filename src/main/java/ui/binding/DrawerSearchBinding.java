/*
 * Binds the drawer search layout to typed fields. inflate loads the layout resource, may add it to
 * a parent, and hands the root to bind. bind looks up twenty child views by id and passes them,
 * with the root, to the constructor. Every lookup is required, so bind either returns a fully
 * populated binding or throws a NullPointerException naming the first id it could not find. The
 * root must be a DrawerLayout and is stored twice, as rootDrawer and drawerLayout. getRoot,
 * inflate and bind each pair a MethodTrace enter with an exit before every return or throw.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.ids.ViewIds;
import tracelog.MethodTrace;

import com.jaltatia.tpdiscover.ui.widget.IosLikeSearchView;
import com.jaltatia.tpdiscover.ui.widget.TPLoadingView;

/**
 * All fields are final and set once in the constructor. bind never passes null, but the public
 * constructor accepts whatever it is given.
 */
public final class DrawerSearchBinding implements ViewBinding {
   
   /**
    * The inflated root: bind casts rootView to DrawerLayout for this argument.
    */
   public final DrawerLayout rootDrawer;
   public final RecyclerView deviceList;
   public final RecyclerView groupList;
   public final FrameLayout contentFrame;
   public final ImageView searchIcon;
   public final ImageView backIcon;
   public final ImageView menuIcon;
   public final ConstraintLayout emptyLayout;
   public final ConstraintLayout listLayout;
   public final LinearLayout filterLayout;
   public final LinearLayout footerLayout;
   public final LinearLayout searchLayout;
   public final LinearLayout toolbarLayout;
   public final TextView countText;
   public final TextView filterText;
   public final TextView footerText;
   public final TextView hintText;
   public final TextView titleText;
   public final TextView subtitleText;
   /**
    * Same object as rootDrawer, because bind fills both from the one root view cast to
    * DrawerLayout.
    */
   public final DrawerLayout drawerLayout;
   public final TPLoadingView loadingView;
   public final IosLikeSearchView searchView;
   
   /**
    * Parameters are positional and their order differs from the field order, so bind must pass the
    * views in exactly this sequence. Two views of the same type swapped in the call would still
    * compile and bind the wrong widgets.
    */
   public DrawerSearchBinding(
       DrawerLayout rootDrawer,
       TextView titleText,
       ImageView backIcon,
       LinearLayout toolbarLayout,
       ImageView menuIcon,
       TextView subtitleText,
       ImageView searchIcon,
       LinearLayout searchLayout,
       RecyclerView deviceList,
       FrameLayout contentFrame,
       ConstraintLayout emptyLayout,
       TPLoadingView loadingView,
       ConstraintLayout listLayout,
       LinearLayout filterLayout,
       TextView filterText,
       RecyclerView groupList,
       TextView countText,
       DrawerLayout drawerLayout,
       LinearLayout footerLayout,
       TextView footerText,
       IosLikeSearchView searchView,
       TextView hintText) {
    this.rootDrawer = rootDrawer;

    this.titleText = titleText;

    this.backIcon = backIcon;

    this.toolbarLayout = toolbarLayout;

    this.menuIcon = menuIcon;

    this.subtitleText = subtitleText;

    this.searchIcon = searchIcon;

    this.searchLayout = searchLayout;

    this.deviceList = deviceList;

    this.contentFrame = contentFrame;

    this.emptyLayout = emptyLayout;

    this.loadingView = loadingView;

    this.listLayout = listLayout;

    this.filterLayout = filterLayout;

    this.filterText = filterText;

    this.groupList = groupList;

    this.countText = countText;

    this.drawerLayout = drawerLayout;

    this.footerLayout = footerLayout;

    this.footerText = footerText;

    this.searchView = searchView;

    this.hintText = hintText;
   }
   
   public DrawerLayout getRootDrawer() {
    return rootDrawer;
  }
   
   /**
    * Returns the root drawer, so callers holding only the ViewBinding type can reach the top view.
    */
   @Override
   public View getRoot() {
    MethodTrace.enter(37215);
    DrawerLayout drawerLayout = getRootDrawer();
    MethodTrace.exit(37215);
    return drawerLayout;
  }
   
   /**
    * Variant with no parent: passes null and false, so the inflated view is attached nowhere and
    * no parent layout params are built for it.
    */
   public static DrawerSearchBinding inflate(LayoutInflater inflater) {
    MethodTrace.enter(37118);
    DrawerSearchBinding binding = inflate(inflater, null, false);
    MethodTrace.exit(37118);
    return binding;
  }
   
   /**
    * The inflater is always called with attach set to false, and the root is added with addView
    * afterwards. Passing the parent to the inflater still lets it build layout params for the
    * root. When attachToParent is true the parent must be non-null, or addView throws a
    * NullPointerException. The root is added before bind runs, so if a child is missing, the view
    * stays in the parent even though bind throws.
    */
   public static DrawerSearchBinding inflate(
       LayoutInflater inflater,
       ViewGroup parent,
       boolean attachToParent
        ) {
    MethodTrace.enter(37126);
    View root = inflater.inflate(LayoutIds.drawerSearch, parent, false);
      if (attachToParent) {
          parent.addView(root);
      }
      DrawerSearchBinding binding = bind(root);
      MethodTrace.exit(37126);
      return binding;
  }
   /**
    * Looks up each required child in a fixed order inside a labelled block. The first null lookup
    * breaks out with id still holding that view's id, and the code after the block turns it into
    * an exception. When every lookup succeeds, the binding is built and returned inside the block,
    * so the throw is never reached.
    */
   public static DrawerSearchBinding bind(View rootView) {
    MethodTrace.enter(37214);

       // Each lookup leaves the block with the id of the first missing view.
       int id;

       missingId: {

           // findChildViewById searches the views below rootView, not rootView itself, and returns
           // null when none carries the id.
           id = ViewIds.drawerTitleText;

           TextView titleText = ViewBindings.findChildViewById(rootView, id);

           if (titleText == null) {

               break missingId;

           }

           id = ViewIds.drawerBackIcon;

           ImageView backIcon = ViewBindings.findChildViewById(rootView, id);

           if (backIcon == null) {

               break missingId;

           }

           id = ViewIds.drawerToolbarLayout;

           LinearLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);

           if (toolbarLayout == null) {

               break missingId;

           }

           id = ViewIds.drawerMenuIcon;

           ImageView menuIcon = ViewBindings.findChildViewById(rootView, id);

           if (menuIcon == null) {

               break missingId;

           }

           id = ViewIds.drawerSubtitleText;

           TextView subtitleText = ViewBindings.findChildViewById(rootView, id);

           if (subtitleText == null) {

               break missingId;

           }

           id = ViewIds.drawerSearchIcon;

           ImageView searchIcon = ViewBindings.findChildViewById(rootView, id);

           if (searchIcon == null) {

               break missingId;

           }

           id = ViewIds.drawerSearchLayout;

           LinearLayout searchLayout = ViewBindings.findChildViewById(rootView, id);

           if (searchLayout == null) {

               break missingId;

           }

           id = ViewIds.drawerDeviceList;

           RecyclerView deviceList = ViewBindings.findChildViewById(rootView, id);

           if (deviceList == null) {

               break missingId;

           }

           id = ViewIds.drawerContentFrame;

           FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);

           if (contentFrame == null) {

               break missingId;

           }

           id = ViewIds.drawerEmptyLayout;

           ConstraintLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);

           if (emptyLayout == null) {

               break missingId;

           }

           id = ViewIds.drawerLoadingView;

           TPLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);

           if (loadingView == null) {

               break missingId;

           }

           id = ViewIds.drawerListLayout;

           ConstraintLayout listLayout = ViewBindings.findChildViewById(rootView, id);

           if (listLayout == null) {

               break missingId;

           }

           id = ViewIds.drawerFilterLayout;

           LinearLayout filterLayout = ViewBindings.findChildViewById(rootView, id);

           if (filterLayout == null) {

               break missingId;

           }

           id = ViewIds.drawerFilterText;

           TextView filterText = ViewBindings.findChildViewById(rootView, id);

           if (filterText == null) {

               break missingId;

           }

           id = ViewIds.drawerGroupList;

           RecyclerView groupList = ViewBindings.findChildViewById(rootView, id);

           if (groupList == null) {

               break missingId;

           }

           id = ViewIds.drawerCountText;

           TextView countText = ViewBindings.findChildViewById(rootView, id);

           if (countText == null) {

               break missingId;

           }

           // The root is cast only after sixteen lookups. A root that is not a DrawerLayout
           // therefore fails with ClassCastException only once those earlier views have been
           // found. The constructor call below repeats the cast for rootDrawer.
           DrawerLayout drawerLayout = (DrawerLayout) rootView;

           id = ViewIds.drawerFooterLayout;

           LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);

           if (footerLayout == null) {

               break missingId;

           }

           id = ViewIds.drawerFooterText;

           TextView footerText = ViewBindings.findChildViewById(rootView, id);

           if (footerText == null) {

               break missingId;

           }

           id = ViewIds.drawerSearchView;

           IosLikeSearchView searchView = ViewBindings.findChildViewById(rootView, id);

           if (searchView == null) {

               break missingId;

           }

           id = ViewIds.drawerHintText;

           TextView hintText = ViewBindings.findChildViewById(rootView, id);

           if (hintText == null) {

               break missingId;

           }

           // Arguments match the constructor parameters one to one, and the lookups above run in
           // the same order.
           DrawerSearchBinding binding = new DrawerSearchBinding((DrawerLayout) rootView, titleText, backIcon, toolbarLayout, menuIcon, subtitleText, searchIcon, searchLayout, deviceList, contentFrame, emptyLayout, loadingView, listLayout, filterLayout, filterText, groupList, countText, drawerLayout, footerLayout, footerText, searchView, hintText);
           // Closes the trace on the success path before returning.
           MethodTrace.exit(37214);
          return binding;

       }

       // Reached only through a break, so id is always the id whose lookup returned null.
       // getResourceName turns it into the full package:type/entry name, so the message names the
       // view rather than a bare integer.
       String missingId = rootView.getResources().getResourceName(id);

       NullPointerException e1 = new NullPointerException("Missing required view with ID: ".concat(missingId));

       // The failure path also closes the trace before throwing.
       MethodTrace.exit(37214);

       throw e1;

   }
}
