/*
 * Holds typed references to one list row's views: a RelativeLayout root, an icon and two text
 * views. inflate builds the row from its layout resource and hands it to bind. bind looks up each
 * child by ID in a fixed order and either returns a filled binding or throws, naming the first ID
 * it could not find.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res.ViewIds;
import tracelog.MethodTrace;

public final class ListItemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  public ListItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView iconView,
      @NonNull TextView titleText, @NonNull TextView subtitleText) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  @NonNull
  public RelativeLayout getRootView() {
    return rootView;
  }

  /** The row's root under the name the music sheet list reads. */
  @NonNull
  public RelativeLayout getRootLayout() {
    return rootView;
  }

  /**
   * Satisfies ViewBinding by returning the same RelativeLayout that getRootView and getRootLayout
   * return; the enter and exit trace calls share one number.
   */
  @Override
  @NonNull
  public View getRoot() {
    MethodTrace.enter(86573);
    RelativeLayout layout = getRootView();
    MethodTrace.exit(86573);
    return layout;
  }

  @NonNull
  public static ListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    MethodTrace.enter(86568);
    // Attach is passed as false so the returned view is the row itself, not the parent, and bind
    // can cast it. Attaching is then done by hand, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(LayoutIds.listItem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    ListItemBinding bd = bind(root);
    MethodTrace.exit(86568);
    return bd;
  }

  @NonNull
  public static ListItemBinding bind(@NonNull View rootView) {
    MethodTrace.enter(86572);
    int id;
    // Each failed lookup breaks out of this block with id still set to the view it was seeking, so
    // the code after the block knows which ID to report. For example, a missing title leaves id at
    // listItemTitle.
    missingId: {
      id = ViewIds.listItemIcon;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = ViewIds.listItemTitle;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.listItemSubtitle;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      ListItemBinding bd = new ListItemBinding((RelativeLayout) rootView, iconView, titleText, subtitleText);
      MethodTrace.exit(86572);
      return bd;
    }
    // Reached only through a break. The resource name turns the numeric ID into a readable name
    // for the exception message, and the exit trace runs before the throw.
    String missingId = rootView.getResources().getResourceName(id);
    NullPointerException e = new NullPointerException("Missing required view with ID: ".concat(missingId));
    MethodTrace.exit(86572);
    throw e;
  }
}
