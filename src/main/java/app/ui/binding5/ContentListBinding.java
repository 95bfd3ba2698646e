/*
 * Holds typed references to the children of a RelativeLayout-rooted list screen, so callers can
 * reach them without repeated lookups. inflate builds the layout from LayoutIds.contentList and
 * hands the new root to bind. bind resolves each required child by its IdRes id, throws on the
 * first one that is absent, and passes the results to the constructor. getRoot returns the same
 * RelativeLayout as rootView, through getRootLayout. Each public method brackets its work in
 * MethodTrace.enter and exit calls that share one number, and every throw path issues the exit
 * first.
 */
package app.ui.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.deviceadd.IdRes;
import app.deviceadd.LayoutIds;
import tracelog.MethodTrace;

public final class ContentListBinding implements ViewBinding {
  /**
   * Typed root returned by getRootLayout, and returned widened to View by getRoot.
   */
  public final RelativeLayout rootView;

  // The root view itself, bound a second time under its own id.
  public final RelativeLayout containerLayout;

  public final RelativeLayout bottomLayout;

  public final TextView bottomText;

  public final RelativeLayout emptyLayout;

  public final TextView countText;

  public final TextView emptyText;

  public final RelativeLayout footerLayout;

  public final ImageView iconImage;

  public final RelativeLayout listLayout;

  public final RelativeLayout titleLayout;

  public final TextView titleText;

  public final RecyclerView recyclerView;

  /**
   * Only stores the views it is given and checks none of them; bind is the path that ensures each
   * is non-null, so a direct caller must supply real views itself.
   */
  public ContentListBinding(RelativeLayout rootView, RelativeLayout containerLayout,
      RelativeLayout bottomLayout, TextView bottomText,
      RelativeLayout emptyLayout, TextView countText,
      TextView emptyText, RelativeLayout footerLayout,
      ImageView iconImage, RelativeLayout listLayout,
      RelativeLayout titleLayout, TextView titleText, RecyclerView recyclerView) {
    this.rootView = rootView;
    this.containerLayout = containerLayout;
    this.bottomLayout = bottomLayout;
    this.bottomText = bottomText;
    this.emptyLayout = emptyLayout;
    this.countText = countText;
    this.emptyText = emptyText;
    this.footerLayout = footerLayout;
    this.iconImage = iconImage;
    this.listLayout = listLayout;
    this.titleLayout = titleLayout;
    this.titleText = titleText;
    this.recyclerView = recyclerView;
  }

  /**
   * Returns the root with its concrete RelativeLayout type, where getRoot can only offer View.
   */
  public RelativeLayout getRootLayout() {
    return rootView;
  }

  /**
   * Meets the ViewBinding contract by delegating to getRootLayout inside a trace pair.
   */
  @Override
  public View getRoot() {
    MethodTrace.enter(29536);
    RelativeLayout relativeLayout = getRootLayout();
    MethodTrace.exit(29536);
    return relativeLayout;
  }

  /**
   * Passes attachToRoot as false to the inflater even when attaching is requested, so viewGroup
   * only supplies layout parameters during inflation. The view is added afterwards when
   * attachToRoot is true, and that step needs a non-null viewGroup or addView throws a
   * NullPointerException.
   */
  public static ContentListBinding inflate(LayoutInflater layoutInflater,
      ViewGroup viewGroup, boolean attachToRoot) {
    MethodTrace.enter(29494);
    View view = layoutInflater.inflate(LayoutIds.contentList, viewGroup, false);
    if (attachToRoot) viewGroup.addView(view);
    // Binding runs after any addView, so if a required child is missing, the new view is already
    // attached to viewGroup when the exception escapes.
    ContentListBinding binding = bind(view);
    MethodTrace.exit(29494);
    return binding;
  }

  /**
   * Checks the ids one at a time and stops at the first absent one, so a layout missing several
   * views reports only the earliest in this order: bottom layout, bottom text, empty layout, count
   * text, empty text, footer, icon, list layout, title layout, title text, recycler.
   */
  public static ContentListBinding bind(View view) {
    MethodTrace.enter(29534);
    // The cast runs before any lookup, so a root that is not a RelativeLayout fails with
    // ClassCastException instead of the missing-view message.
    RelativeLayout rootLayout = (RelativeLayout) view;
    // One int slot is reused for every id, so each error message names the id that was just tried.
    int i = IdRes.contentListBottomLayout;
    RelativeLayout relativeLayout = ViewBindings.findChildViewById(view, i);
    if (relativeLayout == null) {
      // getResourceName turns the numeric id into its package:type/entry name for the message. The
      // exit trace is recorded before the throw so that the enter at the top stays paired.
      NullPointerException e = new NullPointerException("Missing required view with ID: "
          .concat(view.getResources().getResourceName(i)));
      MethodTrace.exit(29534);
      throw e;
    }
    i = IdRes.contentListBottomText;
    TextView textView = ViewBindings.findChildViewById(view, i);
    if (textView == null) {
      NullPointerException e = new NullPointerException("Missing required view with ID: "
          .concat(view.getResources().getResourceName(i)));
      MethodTrace.exit(29534);
      throw e;
    }
    i = IdRes.contentListEmptyLayout;
    RelativeLayout relativeLayout2 = ViewBindings.findChildViewById(view, i);
    if (relativeLayout2 == null) {
      NullPointerException e = new NullPointerException("Missing required view with ID: "
          .concat(view.getResources().getResourceName(i)));
      MethodTrace.exit(29534);
      throw e;
    }
    i = IdRes.contentListCountText;
    TextView textView2 = ViewBindings.findChildViewById(view, i);
    if (textView2 == null) {
      NullPointerException e = new NullPointerException("Missing required view with ID: "
          .concat(view.getResources().getResourceName(i)));
      MethodTrace.exit(29534);
      throw e;
    }
    i = IdRes.contentListEmptyText;
    TextView textView3 = ViewBindings.findChildViewById(view, i);
    if (textView3 == null) {
      NullPointerException e = new NullPointerException("Missing required view with ID: "
          .concat(view.getResources().getResourceName(i)));
      MethodTrace.exit(29534);
      throw e;
    }
    i = IdRes.contentListFooterLayout;
    RelativeLayout relativeLayout3 = ViewBindings.findChildViewById(view, i);
    if (relativeLayout3 == null) {
      NullPointerException e = new NullPointerException("Missing required view with ID: "
          .concat(view.getResources().getResourceName(i)));
      MethodTrace.exit(29534);
      throw e;
    }
    i = IdRes.contentListIconImage;
    ImageView imageView = ViewBindings.findChildViewById(view, i);
    if (imageView == null) {
      NullPointerException e = new NullPointerException("Missing required view with ID: "
          .concat(view.getResources().getResourceName(i)));
      MethodTrace.exit(29534);
      throw e;
    }
    i = IdRes.contentListListLayout;
    RelativeLayout relativeLayout4 = ViewBindings.findChildViewById(view, i);
    if (relativeLayout4 == null) {
      NullPointerException e = new NullPointerException("Missing required view with ID: "
          .concat(view.getResources().getResourceName(i)));
      MethodTrace.exit(29534);
      throw e;
    }
    i = IdRes.contentListTitleLayout;
    RelativeLayout relativeLayout5 = ViewBindings.findChildViewById(view, i);
    if (relativeLayout5 == null) {
      NullPointerException e = new NullPointerException("Missing required view with ID: "
          .concat(view.getResources().getResourceName(i)));
      MethodTrace.exit(29534);
      throw e;
    }
    i = IdRes.contentListTitleText;
    TextView textView4 = ViewBindings.findChildViewById(view, i);
    if (textView4 == null) {
      NullPointerException e = new NullPointerException("Missing required view with ID: "
          .concat(view.getResources().getResourceName(i)));
      MethodTrace.exit(29534);
      throw e;
    }
    i = IdRes.contentListRecyclerView;
    RecyclerView recyclerView = ViewBindings.findChildViewById(view, i);
    if (recyclerView == null) {
      NullPointerException e = new NullPointerException("Missing required view with ID: "
          .concat(view.getResources().getResourceName(i)));
      MethodTrace.exit(29534);
      throw e;
    }
    // rootLayout fills both the rootView and containerLayout slots. The remaining arguments follow
    // the constructor's parameter order, so adding a view means adding its field, parameter,
    // lookup and argument at matching positions.
    ContentListBinding binding = new ContentListBinding(rootLayout, rootLayout, relativeLayout, textView, relativeLayout2, textView2, textView3, relativeLayout3, imageView, relativeLayout4, relativeLayout5, textView4, recyclerView);
    MethodTrace.exit(29534);
    return binding;
  }
}
