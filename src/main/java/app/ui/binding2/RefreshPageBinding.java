/*
 * Holds typed references to the refresh page layout's root LinearLayout and three required
 * children, built either by inflating that layout or by wrapping a view tree that is already
 * inflated. Both inflate overloads end in bind, which looks the children up in a fixed order and
 * throws, naming the first missing id, before any binding object exists. All fields are final and
 * set once in the constructor, so one binding refers to exactly one view tree for its lifetime.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.uifoundation.view.TitleBar;

import res.LayoutIds;
import app.res.ViewIds;

public final class RefreshPageBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TitleBar titleBar;

  /**
   * Arguments are positional and stored without checks; bind passes them in field order, so adding
   * a view means adding a field, a parameter, an assignment and a lookup together.
   */
  public RefreshPageBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout frameLayout,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.frameLayout = frameLayout;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.titleBar = titleBar;
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    // The enter and exit trace calls carry the same number, and exit runs before the value is
    // returned so the pair stays balanced.
    tracelog.MethodTrace.enter(27644);
    LinearLayout layout = getRootLayout();
    tracelog.MethodTrace.exit(27644);
    return layout;
  }

  @NonNull
  public static RefreshPageBinding inflate(@NonNull LayoutInflater inflater) {
    tracelog.MethodTrace.enter(27616);
    // A null parent with attachToParent false leaves the root detached and without parent layout
    // params; the caller must add it to a hierarchy itself.
    RefreshPageBinding viewBind = inflate(inflater, null, false);
    tracelog.MethodTrace.exit(27616);
    return viewBind;
  }

  @NonNull
  public static RefreshPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    tracelog.MethodTrace.enter(27626);
    // The inflater is told not to attach, so it returns the layout root that bind expects;
    // attaching is done by hand just after. Passing attachToParent as true with a null parent
    // throws a NullPointerException at addView.
    View root = inflater.inflate(LayoutIds.refreshPage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    RefreshPageBinding viewBind = bind(root);
    tracelog.MethodTrace.exit(27626);
    return viewBind;
  }

  @NonNull
  public static RefreshPageBinding bind(@NonNull View rootView) {
    tracelog.MethodTrace.enter(27642);
    // Each lookup stores its id first, so a missing view can be named in the exception.
    int id;
    missingId: {
      id = ViewIds.frameLayout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = ViewIds.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = ViewIds.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // The cast runs only after all three lookups succeed, so a root that is not a LinearLayout
      // fails with a ClassCastException rather than the missing-view exception.
      RefreshPageBinding viewBind =
          new RefreshPageBinding((LinearLayout) rootView, frameLayout, swipeRefreshLayout,
              titleBar);
      tracelog.MethodTrace.exit(27642);
      return viewBind;
    }
    // Reached only through a break, with id still holding the failed lookup; if frameLayout is
    // found but swipeRefreshLayout is not, the message names the swipeRefreshLayout resource and
    // titleBar is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
    tracelog.MethodTrace.exit(27642);
    throw exception;
  }
}
