/*
 * Binds a ConstraintLayout-rooted layout that holds an image, a container, a title text, a
 * RecyclerView and a TitleBar. Both inflate entry points lead to inflateWithParent, which inflates
 * title_bar_constraint, optionally adds it to a parent and passes the root to bind. bind resolves
 * the children in order and throws a NullPointerException naming the first missing ID. getRoot
 * returns the root through getRootLayout.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ViewIds;
import res.LayoutIds;

import com.jaltatia.uifoundation.view.TitleBar;

import tracelog.MethodTrace;

/**
 * 标题栏列表布局 Binding。
 */
public final class TitleBarListBinding2 implements ViewBinding {
  public final ConstraintLayout rootView;

  public final ImageView imageView;

  public final LinearLayout containerLayout;

  public final TextView titleText;

  /** 列表内容视图。 */
  public final RecyclerView recyclerList;

  /** 页面标题栏。 */
  public final TitleBar titleBar;

  public TitleBarListBinding2(ConstraintLayout rootView, ImageView imageView,
      LinearLayout containerLayout, TextView titleText,
      RecyclerView recyclerList, TitleBar titleBar) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.containerLayout = containerLayout;
    this.titleText = titleText;
    this.recyclerList = recyclerList;
    this.titleBar = titleBar;
  }

  @Override
  public View getRoot() {
    MethodTrace.enter(81068);
    ConstraintLayout constraintLayout = getRootLayout();
    MethodTrace.exit(81068);
    return constraintLayout;
  }

  /**
   * 暴露标题栏列表根布局。
   */
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  /**
   * Passes a null parent with attachToParent false. addView is never reached, and the inflated
   * root gets no layout parameters from a parent.
   */
  public static TitleBarListBinding2 inflate(LayoutInflater inflater) {
    MethodTrace.enter(81058);
    TitleBarListBinding2 binding = inflateWithParent(inflater, null, false);
    MethodTrace.exit(81058);
    return binding;
  }

  /**
   * parent can supply layout parameters, but the inflater never attaches. Attachment happens only
   * through the explicit addView, which needs a non-null parent when attachToParent is true.
   */
  public static TitleBarListBinding2 inflateWithParent(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    MethodTrace.enter(81061);
    View root = inflater.inflate(LayoutIds.title_bar_constraint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    TitleBarListBinding2 o = bind(root);
    MethodTrace.exit(81061);
    return o;
  }

  /**
   * Each step records its ID before searching, so a break leaves id at the missing view. Success
   * returns from inside the labeled block.
   */
  public static TitleBarListBinding2 bind(View rootView) {
    MethodTrace.enter(81067);
    int id;
    missingId: {
      id = ViewIds.title_bar_list_image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = ViewIds.title_bar_list_container_layout;
      LinearLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerLayout == null) {
        break missingId;
      }

      id = ViewIds.title_bar_list_title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.title_bar_list_recycler_list;
      RecyclerView recyclerList = ViewBindings.findChildViewById(rootView, id);
      if (recyclerList == null) {
        break missingId;
      }

      id = ViewIds.title_bar_list_title_bar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs only after every lookup has succeeded. A root of another
      // type then throws ClassCastException rather than the missing-view error.
      TitleBarListBinding2 binding = new TitleBarListBinding2((ConstraintLayout) rootView,
          imageView, containerLayout, titleText, recyclerList,
          titleBar);
      MethodTrace.exit(81067);
      return binding;
    }
    // The stored ID becomes a resource name for the message, and the MethodTrace exit runs before
    // the throw to keep the trace balanced.
    String missingId = rootView.getResources().getResourceName(id);
    NullPointerException mx = new NullPointerException("Missing required view with ID: ".concat(missingId));
    MethodTrace.exit(81067);
    throw mx;
  }
}
