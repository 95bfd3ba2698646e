/*
 * Binds a layout whose root is a ScrollView, with a title bar, a summary TextView and two
 * FrameLayout containers below it. inflate inflates the layout resource and passes the root to
 * bind. bind looks up the four children by id in order, stops at the first missing one, and
 * otherwise builds the holder. getRoot and getRootLayout both return the ScrollView. Every method
 * pairs MethodTrace.enter and exit with a single number on all paths.
 */
package app.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.uifoundation.view.TitleBar;

import res.LayoutIds;
import app.res.ids3.TextResIds;

import tracelog.MethodTrace;

/**
 * ScrollView + 两个 FrameLayout + TitleBar
 */
public final class ScrollTitleBinding implements ViewBinding {
  /**
   * Holds the root view, so unlike the other bindings here the root field is named after its
   * widget type. getRootLayout returns this field.
   */
  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView summaryText;

  @NonNull
  public final FrameLayout topContainer;

  @NonNull
  public final FrameLayout bottomContainer;

  public ScrollTitleBinding(@NonNull ScrollView scrollView, @NonNull TitleBar titleBar,
      @NonNull TextView summaryText, @NonNull FrameLayout topContainer,
      @NonNull FrameLayout bottomContainer) {
    this.scrollView = scrollView;
    this.titleBar = titleBar;
    this.summaryText = summaryText;
    this.topContainer = topContainer;
    this.bottomContainer = bottomContainer;
  }

  @NonNull
  public ScrollView getRootLayout() {
    return scrollView;
  }

  @Override
  @NonNull
  public View getRoot() {
    MethodTrace.enter(13969); ScrollView view = getRootLayout(); MethodTrace.exit(13969); return view;
  }

  @NonNull
  public static ScrollTitleBinding inflate(@NonNull LayoutInflater inflater) {
    MethodTrace.enter(13941); ScrollTitleBinding result = inflate(inflater, null, false); MethodTrace.exit(13941); return result;
  }

  @NonNull
  public static ScrollTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    MethodTrace.enter(13951);
    // attachToRoot false makes inflate return the ScrollView itself. With attachToParent true,
    // parent must be non-null or addView throws.
    View root = inflater.inflate(LayoutIds.scrollTitleLayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    ScrollTitleBinding result = bind(root);
    MethodTrace.exit(13951); return result;
  }

  @NonNull
  public static ScrollTitleBinding bind(@NonNull View rootView) {
    MethodTrace.enter(13966);
    int id;
    // Checks run title bar, summary text, top container, bottom container. After a break, id holds
    // the first one not found, and the message names only that view.
    missingId: {
      id = TextResIds.scrollTitleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = TextResIds.scrollSummaryText;
      TextView summaryText = ViewBindings.findChildViewById(rootView, id);
      if (summaryText == null) {
        break missingId;
      }

      id = TextResIds.scrollTopContainer;
      FrameLayout topContainer = ViewBindings.findChildViewById(rootView, id);
      if (topContainer == null) {
        break missingId;
      }

      id = TextResIds.scrollBottomContainer;
      FrameLayout bottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomContainer == null) {
        break missingId;
      }

      // The ScrollView cast is checked at runtime after all four children are found, so the wrong
      // root type surfaces as ClassCastException here.
      ScrollTitleBinding result = new ScrollTitleBinding((ScrollView) rootView, titleBar, summaryText,
          topContainer, bottomContainer);
      MethodTrace.exit(13966); return result;
    }
    // Only reachable after a break, so id is the missing view's id and getResourceName makes the
    // message readable.
    String resourceName = rootView.getResources().getResourceName(id);
    NullPointerException e = new NullPointerException("Missing required view with ID: ".concat(resourceName));
    MethodTrace.exit(13966);
    throw e;
  }
}
