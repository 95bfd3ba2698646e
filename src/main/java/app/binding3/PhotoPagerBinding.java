/*
 * Binds the photo pager layout: a ConstraintLayout root with twelve required children, including
 * two icon, title and subtitle groups in RelativeLayout rows, a bottom LinearLayout, a TitleBar, a
 * ViewPager and a divider View. inflate loads LayoutIds.photoPager and hands the root to bind.
 * bind resolves each child in a fixed order and constructs the binding only after all twelve
 * lookups return non-null. The first failed lookup produces a NullPointerException naming that
 * resource. Every method pairs MethodTrace.enter with exit under one number, including the
 * throwing path.
 */
package app.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import res.LayoutIds;
import app.res.ids3.TextResIds;
import tracelog.MethodTrace;

import com.jaltatia.uifoundation.view.TitleBar;

/** View binding for {@link LayoutIds#photoPager}. */
public final class PhotoPagerBinding implements ViewBinding {
  /** The root view of this binding. */
  public final ConstraintLayout rootLayout;

  public final ImageView firstIcon;

  public final RelativeLayout firstRow;

  public final TextView firstTitle;

  public final TextView firstSubtitle;

  public final ImageView secondIcon;

  public final RelativeLayout secondRow;

  public final TextView secondTitle;

  public final TextView secondSubtitle;

  public final LinearLayout bottomBar;

  public final TitleBar titleBar;

  public final ViewPager pager;

  public final View divider;

  /**
   * Assigns the views unchanged in bind's lookup order; the constructor performs no null checks.
   */
  public PhotoPagerBinding(ConstraintLayout rootLayout, ImageView firstIcon,
      RelativeLayout firstRow, TextView firstTitle,
      TextView firstSubtitle, ImageView secondIcon,
      RelativeLayout secondRow, TextView secondTitle,
      TextView secondSubtitle, LinearLayout bottomBar,
      TitleBar titleBar, ViewPager pager, View divider) {
    this.rootLayout = rootLayout;
    this.firstIcon = firstIcon;
    this.firstRow = firstRow;
    this.firstTitle = firstTitle;
    this.firstSubtitle = firstSubtitle;
    this.secondIcon = secondIcon;
    this.secondRow = secondRow;
    this.secondTitle = secondTitle;
    this.secondSubtitle = secondSubtitle;
    this.bottomBar = bottomBar;
    this.titleBar = titleBar;
    this.pager = pager;
    this.divider = divider;
  }

  /**
   * Returns the same root as getLayoutRoot, seen as a View for the ViewBinding interface.
   */
  @Override
  public View getRoot() {
    MethodTrace.enter(14353);
	    ConstraintLayout _result = getLayoutRoot();
	    MethodTrace.exit(14353);
    return _result;
  }

  public ConstraintLayout getLayoutRoot() {
    return rootLayout;
  }

  /**
   * Delegates with a null parent and no attaching, so the root has no parent layout params until
   * the caller adds it somewhere.
   */
  public static PhotoPagerBinding inflate(LayoutInflater inflater) {
    MethodTrace.enter(14303);
	    PhotoPagerBinding _result = inflate(inflater, null, false);
	    MethodTrace.exit(14303);
    return _result;
  }

  public static PhotoPagerBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    MethodTrace.enter(14307);
	    // With attachToRoot false, the inflater returns the layout's own root, which bind needs,
	    // while the parent still shapes its layout params.
	    View root = inflater.inflate(LayoutIds.photoPager, parent, false);
    // Callers passing true must also pass a parent, since addView is called on it without a null
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
	    PhotoPagerBinding _result = bind(root);
	    MethodTrace.exit(14307);
    return _result;
  }

  /**
   * The lookups search the descendants of rootView, so the root's own id does not count as a match
   * for any child.
   */
  public static PhotoPagerBinding bind(View rootView) {
    MethodTrace.enter(14352);
    // Each required child is looked up in turn; the first missing one leaves the block.
    int id;
    missingId: {
      id = TextResIds.photoPagerFirstIcon;
      ImageView firstIcon = ViewBindings.findChildViewById(rootView, id);
      if (firstIcon == null) {
        break missingId;
      }

      id = TextResIds.photoPagerFirstRow;
      RelativeLayout firstRow = ViewBindings.findChildViewById(rootView, id);
      if (firstRow == null) {
        break missingId;
      }

      id = TextResIds.photoPagerFirstTitle;
      TextView firstTitle = ViewBindings.findChildViewById(rootView, id);
      if (firstTitle == null) {
        break missingId;
      }

      id = TextResIds.photoPagerFirstSubtitle;
      TextView firstSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (firstSubtitle == null) {
        break missingId;
      }

      id = TextResIds.photoPagerSecondIcon;
      ImageView secondIcon = ViewBindings.findChildViewById(rootView, id);
      if (secondIcon == null) {
        break missingId;
      }

      id = TextResIds.photoPagerSecondRow;
      RelativeLayout secondRow = ViewBindings.findChildViewById(rootView, id);
      if (secondRow == null) {
        break missingId;
      }

      id = TextResIds.photoPagerSecondTitle;
      TextView secondTitle = ViewBindings.findChildViewById(rootView, id);
      if (secondTitle == null) {
        break missingId;
      }

      id = TextResIds.photoPagerSecondSubtitle;
      TextView secondSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (secondSubtitle == null) {
        break missingId;
      }

      id = TextResIds.photoPagerBottomBar;
      LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = TextResIds.photoPagerTitleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = TextResIds.photoPagerViewPager;
      ViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = TextResIds.photoPagerDivider;
      // Typed as View, so whatever widget carries this id passes the check.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

	      // The cast requires rootView to be a ConstraintLayout; another root type fails here with
	      // a ClassCastException.
	      PhotoPagerBinding _result = new PhotoPagerBinding((ConstraintLayout) rootView, firstIcon,
          firstRow, firstTitle, firstSubtitle, secondIcon, secondRow, secondTitle, secondSubtitle,
          bottomBar, titleBar, pager, divider);
	      MethodTrace.exit(14352);
          return _result;
    }
    // id is left at the failing lookup; if both icon groups and the bottom bar are present but the
    // title bar is missing, the message names photoPagerTitleBar.
    String missingId = rootView.getResources().getResourceName(id);
	    NullPointerException _result = new NullPointerException("Missing required view with ID: "
        .concat(missingId));
	    MethodTrace.exit(14352);
        throw _result;
  }
}
