/*
 * Holds typed references to the views of the list page layout, whose root is a NestedScrollView.
 * inflate builds the view tree, optionally adds it to a parent and hands the root to bind. bind
 * looks up each required child by ID and throws a NullPointerException naming the first ID it
 * cannot find. getRoot and getScrollRoot both return the same root, which bind passes to the
 * constructor twice.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ViewIds;
import res.LayoutIds;

import tracelog.MethodTrace;

/** 嵌套滚动的 RecyclerView 页面 Binding。 */
public final class RecyclerScrollBinding implements ViewBinding {
  /**
   * When built through bind, this is the same object as scrollRoot, because bind passes the cast
   * root for both parameters.
   */
  public final androidx.core.widget.NestedScrollView rootView;

  public final ImageView imageView;

  public final LinearLayout containerLayout;

  /** 页面根滚动容器。 */
  public final androidx.core.widget.NestedScrollView scrollRoot;

  public final LinearLayout listContainer;

  public final TextView textA;

  public final TextView textB;

  public final TextView textC;

  /** 内容列表。 */
  public final RecyclerView recyclerList;

  public RecyclerScrollBinding(androidx.core.widget.NestedScrollView rootView,
      ImageView imageView,
      LinearLayout containerLayout,
      androidx.core.widget.NestedScrollView scrollRoot,
      LinearLayout listContainer, TextView textA, TextView textB,
      TextView textC, RecyclerView recyclerList) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.containerLayout = containerLayout;
    this.scrollRoot = scrollRoot;
    this.listContainer = listContainer;
    this.textA = textA;
    this.textB = textB;
    this.textC = textC;
    this.recyclerList = recyclerList;
  }

  /**
   * Meets the ViewBinding contract by delegating to getScrollRoot; the MethodTrace enter and exit
   * calls share one number and bracket the body.
   */
  @Override
  public View getRoot() {
    MethodTrace.enter(86225);
    NestedScrollView scrollView = getScrollRoot();
    MethodTrace.exit(86225);
    return scrollView;
  }

  public NestedScrollView getScrollRoot() {
    return rootView;
  }

  /**
   * Inflates against parent but never lets the inflater attach, so the parent can supply layout
   * parameters while attachToParent alone decides attachment. When attachToParent is true, parent
   * must be non-null because addView is called on it directly.
   */
  public static RecyclerScrollBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    MethodTrace.enter(86218);
    View root = inflater.inflate(LayoutIds.activity_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    RecyclerScrollBinding o = bind(root);
    MethodTrace.exit(86218);
    return o;
  }

  /**
   * Each lookup stores its ID in id before searching. A break out of the labeled block therefore
   * leaves id at the missing view, and the code after the block turns that ID into a name for the
   * error.
   */
  public static RecyclerScrollBinding bind(View rootView) {
    MethodTrace.enter(86223);
    int id;
    missingId: {
      id = ViewIds.list_page_image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = ViewIds.list_page_container_layout;
      LinearLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerLayout == null) {
        break missingId;
      }

      // The cast sits after the first two lookups, so a root of another type throws
      // ClassCastException only once those two children have been found.
      androidx.core.widget.NestedScrollView scrollRoot = (androidx.core.widget.NestedScrollView) rootView;

      id = ViewIds.list_page_list_container;
      LinearLayout listContainer = ViewBindings.findChildViewById(rootView, id);
      if (listContainer == null) {
        break missingId;
      }

      id = ViewIds.list_page_text_a;
      TextView textA = ViewBindings.findChildViewById(rootView, id);
      if (textA == null) {
        break missingId;
      }

      id = ViewIds.list_page_text_b;
      TextView textB = ViewBindings.findChildViewById(rootView, id);
      if (textB == null) {
        break missingId;
      }

      id = ViewIds.list_page_text_c;
      TextView textC = ViewBindings.findChildViewById(rootView, id);
      if (textC == null) {
        break missingId;
      }

      id = ViewIds.list_page_recycler_list;
      RecyclerView recyclerList = ViewBindings.findChildViewById(rootView, id);
      if (recyclerList == null) {
        break missingId;
      }

      // scrollRoot fills both the rootView and the scrollRoot slots.
      RecyclerScrollBinding binding = new RecyclerScrollBinding(scrollRoot,
          imageView, containerLayout, scrollRoot, listContainer, textA, textB, textC,
          recyclerList);
      MethodTrace.exit(86223);
      return binding;
    }
    // Reached only by a break. MethodTrace.exit runs before the throw, so enter and exit stay
    // paired on the failure path too.
    String missingId = rootView.getResources().getResourceName(id);
    NullPointerException mx = new NullPointerException("Missing required view with ID: ".concat(missingId));
    MethodTrace.exit(86223);
    throw mx;
  }
}
