/*
 * Binds a LinearLayout-rooted refreshable list screen: a header, a RecyclerView, an empty icon, a
 * footer, a SmartRefreshLayout, a TitleBar and an included section bound through
 * NestedScrollBinding. inflate uses LayoutIds.refreshListLinear and then calls bind. bind checks
 * each id in order and throws a NullPointerException for the first absent one. For the included
 * section, it hands the found view to NestedScrollBinding.bind and keeps the returned binding.
 * getRoot returns the root through getRootLayout.
 */
package app.ui.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.deviceadd.IdRes;
import app.deviceadd.LayoutIds;
import tracelog.MethodTrace;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.jaltatia.uifoundation.view.TitleBar;

public final class RefreshListBinding4 implements ViewBinding {
  public final LinearLayout rootView;

  public final ImageView emptyIcon;

  public final RelativeLayout headerLayout;

  public final TextView headerText;

  public final LinearLayout footerLayout;

  public final TextView footerText;

  public final RecyclerView listView;

  public final SmartRefreshLayout refreshLayout;

  /**
   * Holds a nested binding object rather than a view, so its children are reached through that
   * object's own fields.
   */
  public final NestedScrollBinding toolbarInclude;

  public final TitleBar titleBar;

  /**
   * Parameter order follows bind's lookup order, not the field order. For example, the first
   * parameter after rootView is headerLayout, while the first declared field after rootView is
   * emptyIcon.
   */
  public RefreshListBinding4(LinearLayout rootView, RelativeLayout headerLayout,
      TextView headerText, RecyclerView listView, ImageView emptyIcon,
      LinearLayout footerLayout, TextView footerText,
      SmartRefreshLayout refreshLayout, NestedScrollBinding toolbarInclude,
      TitleBar titleBar) {
    this.rootView = rootView;
    this.headerLayout = headerLayout;
    this.headerText = headerText;
    this.listView = listView;
    this.emptyIcon = emptyIcon;
    this.footerLayout = footerLayout;
    this.footerText = footerText;
    this.refreshLayout = refreshLayout;
    this.toolbarInclude = toolbarInclude;
    this.titleBar = titleBar;
  }

  public LinearLayout getRootLayout() {
    return rootView;
  }

  @Override
  public View getRoot() {
    MethodTrace.enter(27118);
    LinearLayout linearLayout = getRootLayout();
    MethodTrace.exit(27118);
    return linearLayout;
  }

  /**
   * Convenience form that inflates with a null parent and no attaching.
   */
  public static RefreshListBinding4 inflate(LayoutInflater layoutInflater) {
    MethodTrace.enter(26929);
    RefreshListBinding4 binding = inflate(layoutInflater, null, false);
    MethodTrace.exit(26929);
    return binding;
  }

  /**
   * The inflater never attaches; when attachToParent is true the view is added afterwards, which
   * requires a non-null viewGroup.
   */
  public static RefreshListBinding4 inflate(LayoutInflater layoutInflater,
      ViewGroup viewGroup, boolean attachToParent) {
    MethodTrace.enter(26936);
    View view = layoutInflater.inflate(LayoutIds.refreshListLinear, viewGroup, false);
    if (attachToParent) viewGroup.addView(view);
    RefreshListBinding4 binding = bind(view);
    MethodTrace.exit(26936);
    return binding;
  }

  /**
   * Resolves header, recycler, empty icon, footer, refresh layout, the include and the title bar
   * in that order. The first absent id ends the call with its resource name in the message.
   */
  public static RefreshListBinding4 bind(View view) {
    MethodTrace.enter(27117);
    int i = IdRes.refreshListHeaderLayout;
    RelativeLayout relativeLayout = ViewBindings.findChildViewById(view, i);
    if (relativeLayout == null) {
      NullPointerException e = new NullPointerException("Missing required view with ID: "
          .concat(view.getResources().getResourceName(i)));
      MethodTrace.exit(27117);
      throw e;
    }
    i = IdRes.refreshListHeaderText;
    TextView textView = ViewBindings.findChildViewById(view, i);
    if (textView == null) {
      NullPointerException e = new NullPointerException("Missing required view with ID: "
          .concat(view.getResources().getResourceName(i)));
      MethodTrace.exit(27117);
      throw e;
    }
    i = IdRes.refreshListRecycler;
    RecyclerView recyclerView = ViewBindings.findChildViewById(view, i);
    if (recyclerView == null) {
      NullPointerException e = new NullPointerException("Missing required view with ID: "
          .concat(view.getResources().getResourceName(i)));
      MethodTrace.exit(27117);
      throw e;
    }
    i = IdRes.refreshListEmptyIcon;
    ImageView imageView = ViewBindings.findChildViewById(view, i);
    if (imageView == null) {
      NullPointerException e = new NullPointerException("Missing required view with ID: "
          .concat(view.getResources().getResourceName(i)));
      MethodTrace.exit(27117);
      throw e;
    }
    i = IdRes.refreshListFooterLayout;
    LinearLayout linearLayout = ViewBindings.findChildViewById(view, i);
    if (linearLayout == null) {
      NullPointerException e = new NullPointerException("Missing required view with ID: "
          .concat(view.getResources().getResourceName(i)));
      MethodTrace.exit(27117);
      throw e;
    }
    i = IdRes.refreshListFooterText;
    TextView textView2 = ViewBindings.findChildViewById(view, i);
    if (textView2 == null) {
      NullPointerException e = new NullPointerException("Missing required view with ID: "
          .concat(view.getResources().getResourceName(i)));
      MethodTrace.exit(27117);
      throw e;
    }
    i = IdRes.refreshListRefreshLayout;
    SmartRefreshLayout smartRefreshLayout = ViewBindings.findChildViewById(view, i);
    if (smartRefreshLayout == null) {
      NullPointerException e = new NullPointerException("Missing required view with ID: "
          .concat(view.getResources().getResourceName(i)));
      MethodTrace.exit(27117);
      throw e;
    }
    i = IdRes.refreshListToolbarInclude;
    // The include's root is looked up as a plain View because it is only passed on for binding,
    // not stored directly.
    View view2 = ViewBindings.findChildViewById(view, i);
    if (view2 == null) {
      NullPointerException e = new NullPointerException("Missing required view with ID: "
          .concat(view.getResources().getResourceName(i)));
      MethodTrace.exit(27117);
      throw e;
    }
    // Any exception thrown inside NestedScrollBinding.bind propagates out of this method. The
    // title bar lookup after it runs only if that nested bind returns.
    NestedScrollBinding toolbarInclude = NestedScrollBinding.bind(view2);
    i = IdRes.refreshListTitleBar;
    TitleBar titleBar = ViewBindings.findChildViewById(view, i);
    if (titleBar == null) {
      NullPointerException e = new NullPointerException("Missing required view with ID: "
          .concat(view.getResources().getResourceName(i)));
      MethodTrace.exit(27117);
      throw e;
    }
    // The root cast to LinearLayout happens last, after every lookup and the nested bind have
    // succeeded.
    RefreshListBinding4 binding = new RefreshListBinding4((LinearLayout) view, relativeLayout, textView, recyclerView, imageView, linearLayout, textView2, smartRefreshLayout, toolbarInclude, titleBar);
    MethodTrace.exit(27117);
    return binding;
  }
}
