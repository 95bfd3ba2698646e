/*
 * Binds a layout made of a LinearLayout root, a FrameLayout content frame and a TitleBar. inflate
 * loads LayoutIds.frameTitle, optionally attaches the root to the given parent, and passes it to
 * bind. bind checks the content frame and then the title bar, and fails with a
 * NullPointerException naming the first one it cannot find. Each method is bracketed by
 * MethodTrace.enter and exit using the same number.
 */
package app.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res.ids3.TextResIds;
import tracelog.MethodTrace;

import com.jaltatia.uifoundation.view.TitleBar;

/** View binding for {@link LayoutIds#frameTitle}. */
public final class FrameTitleBinding implements ViewBinding {
  /** The root view of this binding. */
  public final LinearLayout rootLayout;

  public final FrameLayout contentFrame;

  public final TitleBar titleBar;

  public FrameTitleBinding(LinearLayout rootLayout,
      FrameLayout contentFrame, TitleBar titleBar) {
    this.rootLayout = rootLayout;
    this.contentFrame = contentFrame;
    this.titleBar = titleBar;
  }

  @Override
  public View getRoot() {
    MethodTrace.enter(14449);
	    LinearLayout _result = getRootLayout();
	    MethodTrace.exit(14449);
    return _result;
  }

  public LinearLayout getRootLayout() {
    return rootLayout;
  }

  public static FrameTitleBinding inflate(LayoutInflater inflater) {
    MethodTrace.enter(14429);
	    FrameTitleBinding _result = inflate(inflater, null, false);
	    MethodTrace.exit(14429);
    return _result;
  }

  /**
   * The root is inflated against the parent without attaching, so it gets the parent's layout
   * params; if attachToParent is true, parent must be non-null for addView.
   */
  public static FrameTitleBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    MethodTrace.enter(14435);
	    View root = inflater.inflate(LayoutIds.frameTitle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
	    FrameTitleBinding _result = bind(root);
	    MethodTrace.exit(14435);
    return _result;
  }

  public static FrameTitleBinding bind(View rootView) {
    MethodTrace.enter(14446);
    // Each required child is looked up in turn; the first missing one leaves the block.
    int id;
    missingId: {
      id = TextResIds.frameTitleContentFrame;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      id = TextResIds.frameTitleTitleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

	      // The cast requires the root to be a LinearLayout; any other root type throws a
	      // ClassCastException.
	      FrameTitleBinding _result = new FrameTitleBinding((LinearLayout) rootView, contentFrame,
          titleBar);
	      MethodTrace.exit(14446);
          return _result;
    }
    // If the frame is present but the title bar is not, id equals frameTitleTitleBar, and its
    // resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
	    NullPointerException _result = new NullPointerException("Missing required view with ID: "
        .concat(missingId));
	    MethodTrace.exit(14446);
        throw _result;
  }
}
