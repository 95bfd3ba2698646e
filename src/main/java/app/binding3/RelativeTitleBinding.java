/*
 * Binds a RelativeLayout root that holds a title bar and a FrameLayout container, and stores the
 * root twice, as rootLayout and as contentLayout. inflate inflates the layout resource and calls
 * bind. bind checks each child separately and throws with that child's resource name. getRoot
 * returns the root. MethodTrace enter/exit pairs wrap every method, with exit called on the two
 * throw paths as well.
 */
package app.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.uifoundation.view.TitleBar;

import res.LayoutIds;
import app.res.ids3.TextResIds;

import tracelog.MethodTrace;

/**
 * RelativeLayout + TitleBar + FrameLayout
 */
public final class RelativeTitleBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootLayout;

  /**
   * Filled with the same RelativeLayout as rootLayout by bind, so the two fields always refer to
   * one view.
   */
  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final FrameLayout container;

  public RelativeTitleBinding(@NonNull RelativeLayout rootLayout,
      @NonNull RelativeLayout contentLayout, @NonNull TitleBar titleBar,
      @NonNull FrameLayout container) {
    this.rootLayout = rootLayout;
    this.contentLayout = contentLayout;
    this.titleBar = titleBar;
    this.container = container;
  }

  @NonNull
  public RelativeLayout getRootLayout() {
    return rootLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    MethodTrace.enter(14006); RelativeLayout layout = getRootLayout(); MethodTrace.exit(14006); return layout;
  }

  @NonNull
  public static RelativeTitleBinding inflate(@NonNull LayoutInflater inflater) {
    MethodTrace.enter(13985); RelativeTitleBinding result = inflate(inflater, null, false); MethodTrace.exit(13985); return result;
  }

  @NonNull
  public static RelativeTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    MethodTrace.enter(13991);
    View root = inflater.inflate(LayoutIds.relativeTitleLayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    RelativeTitleBinding result = bind(root);
    MethodTrace.exit(13991); return result;
  }

  @NonNull
  public static RelativeTitleBinding bind(@NonNull View rootView) {
    MethodTrace.enter(14003);
    // The cast happens before any lookup, so a non-RelativeLayout root fails with
    // ClassCastException before a missing child is reported.
    RelativeLayout root = (RelativeLayout) rootView;
    // Instead of a labeled block, each child gets its own check and throw, and the message names
    // the specific id directly.
    TitleBar titleBar = ViewBindings.findChildViewById(rootView, TextResIds.relativeTitleBar);
    if (titleBar == null) {
      NullPointerException e = new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(TextResIds.relativeTitleBar));
      MethodTrace.exit(14003);
      throw e;
    }
    // The container is checked only after the title bar was found, so a layout missing both
    // reports the title bar.
    FrameLayout container = ViewBindings.findChildViewById(rootView, TextResIds.relativeContainer);
    if (container == null) {
      NullPointerException e = new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(TextResIds.relativeContainer));
      MethodTrace.exit(14003);
      throw e;
    }
    // root is passed for both rootLayout and contentLayout.
    RelativeTitleBinding result = new RelativeTitleBinding(root, root, titleBar, container);
    MethodTrace.exit(14003); return result;
  }
}
