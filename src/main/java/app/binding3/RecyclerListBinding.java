/*
 * Binds a LinearLayout root holding a FrameLayout container, a RecyclerView, a RelativeLayout
 * header and a title bar. inflate inflates the layout resource without attaching, optionally adds
 * the root to the parent, and delegates to bind. bind resolves the four children by id, fails on
 * the first one missing, and builds the holder with final fields. getRoot returns the
 * LinearLayout. Each method calls MethodTrace.exit with the number it entered with before any
 * return or throw.
 */
package app.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.uifoundation.view.TitleBar;

import res.LayoutIds;
import app.res.ids3.TextResIds;

import tracelog.MethodTrace;

/**
 * LinearLayout + FrameLayout + RecyclerView + RelativeLayout + TitleBar
 */
public final class RecyclerListBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout headerLayout;

  @NonNull
  public final TitleBar titleBar;

  public RecyclerListBinding(@NonNull LinearLayout rootLayout, @NonNull FrameLayout container,
      @NonNull RecyclerView recyclerView, @NonNull RelativeLayout headerLayout,
      @NonNull TitleBar titleBar) {
    this.rootLayout = rootLayout;
    this.container = container;
    this.recyclerView = recyclerView;
    this.headerLayout = headerLayout;
    this.titleBar = titleBar;
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return rootLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    MethodTrace.enter(14188); LinearLayout layout = getRootLayout(); MethodTrace.exit(14188); return layout;
  }

  @NonNull
  public static RecyclerListBinding inflate(@NonNull LayoutInflater inflater) {
    MethodTrace.enter(14164); RecyclerListBinding result = inflate(inflater, null, false); MethodTrace.exit(14164); return result;
  }

  @NonNull
  public static RecyclerListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    MethodTrace.enter(14170);
    // Inflating with attachToRoot false returns the list layout's own root. The manual addView
    // then needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(LayoutIds.recyclerListLayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    RecyclerListBinding result = bind(root);
    MethodTrace.exit(14170); return result;
  }

  @NonNull
  public static RecyclerListBinding bind(@NonNull View rootView) {
    MethodTrace.enter(14186);
    int id;
    // Order of checks is container, recycler view, header layout, title bar. A break leaves id on
    // the first missing one, and only that view is named in the exception.
    missingId: {
      id = TextResIds.listContainer;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = TextResIds.listRecyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = TextResIds.listHeaderLayout;
      RelativeLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = TextResIds.listTitleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // The root is cast last, so a root of another type throws ClassCastException only after
      // every child has been found.
      RecyclerListBinding result = new RecyclerListBinding((LinearLayout) rootView, container, recyclerView,
          headerLayout, titleBar);
      MethodTrace.exit(14186); return result;
    }
    // Reached only through a break, so getResourceName receives the id of a view that was actually
    // missing.
    String resourceName = rootView.getResources().getResourceName(id);
    NullPointerException e = new NullPointerException("Missing required view with ID: ".concat(resourceName));
    MethodTrace.exit(14186);
    throw e;
  }
}
