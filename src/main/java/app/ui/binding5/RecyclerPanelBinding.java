/*
 * Binds the recycler_panel layout, a RelativeLayout root with a header text, a content panel, a
 * RecyclerView and a TitleBar. Both inflate overloads build the tree and pass it to bind. bind
 * checks the four children in that order and builds the binding only if every one exists;
 * otherwise it throws for the first absent one.
 */
package app.ui.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.deviceadd.IdRes;
import app.deviceadd.LayoutIds;

import com.jaltatia.uifoundation.view.TitleBar;

import tracelog.MethodTrace;

public final class RecyclerPanelBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView headerText;

  @NonNull
  public final RelativeLayout contentPanel;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final TitleBar titleBar;

  /**
   * Assigns the given views without checks; bind supplies them in field order after confirming
   * each is non-null.
   */
  public RecyclerPanelBinding(@NonNull RelativeLayout rootView, @NonNull TextView headerText,
      @NonNull RelativeLayout contentPanel, @NonNull RecyclerView listView,
      @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.headerText = headerText;
    this.contentPanel = contentPanel;
    this.listView = listView;
    this.titleBar = titleBar;
  }

  @NonNull
  public RelativeLayout getRootView() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    MethodTrace.enter(26775);
    RelativeLayout root = getRootView();
    MethodTrace.exit(26775);
    return root;
  }

  /**
   * Inflates without a parent, so the root receives no container layout params and is not
   * attached.
   */
  @NonNull
  public static RecyclerPanelBinding inflate(@NonNull LayoutInflater inflater) {
    MethodTrace.enter(26749);
    RecyclerPanelBinding binding = inflate(inflater, null, false);
    MethodTrace.exit(26749);
    return binding;
  }

  /**
   * parent must be non-null if attachToParent is true, because addView is called on it. Giving the
   * inflater false means the view is attached only by that explicit call.
   */
  @NonNull
  public static RecyclerPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    MethodTrace.enter(26754);
    View root = inflater.inflate(LayoutIds.recycler_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    RecyclerPanelBinding binding = bind(root);
    MethodTrace.exit(26754);
    return binding;
  }

  @NonNull
  public static RecyclerPanelBinding bind(@NonNull View rootView) {
    MethodTrace.enter(26773);
    int id;
    // id is set before each search. If, say, the RecyclerView is missing, the header and content
    // panel have already been found, id holds recycler_panel_list_view, and the title bar is never
    // searched.
    missingId: {
      id = IdRes.recycler_panel_header_text;
      TextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = IdRes.recycler_panel_content;
      RelativeLayout contentPanel = ViewBindings.findChildViewById(rootView, id);
      if (contentPanel == null) {
        break missingId;
      }

      id = IdRes.recycler_panel_list_view;
      RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      // Unlike the fragment bindings, the title bar here has a layout-specific id, not the shared
      // title_bar id.
      id = IdRes.recycler_panel_title_bar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root; any other type fails here with ClassCastException
      // rather than with the missing-view message.
      RecyclerPanelBinding binding = new RecyclerPanelBinding((RelativeLayout) rootView, headerText,
          contentPanel, listView, titleBar);
      MethodTrace.exit(26773);
      return binding;
    }
    // The message names the failing id by its resource name, and exit runs before the throw so the
    // trace is closed.
    String missingId = rootView.getResources().getResourceName(id);
    NullPointerException e = new NullPointerException("Missing required view with ID: ".concat(missingId));
    MethodTrace.exit(26773);
    throw e;
  }
}
