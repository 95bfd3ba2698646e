/*
 * Wraps the detail panel layout: a RelativeLayout root plus nine required child views held as
 * public final fields. Callers either inflate, which loads LayoutIds.detailPanelRelative and
 * passes the new root to bind, or call bind on a view tree they already have. bind looks up each
 * child by id in a fixed order and builds the binding only once every lookup has returned a view.
 * The first missing view aborts with a NullPointerException that names its resource. Each method
 * pairs MethodTrace.enter with exit, using the same number on every return and throw path.
 */
package app.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res.ids3.TextResIds;
import tracelog.MethodTrace;

import com.jaltatia.uifoundation.view.TitleBar;

/** View binding for {@link LayoutIds#detailPanel}. */
public final class DetailPanelBinding implements ViewBinding {
  /** The root view of this binding. */
  public final RelativeLayout rootLayout;

  public final TextView firstLabel;

  public final LinearLayout firstRow;

  public final TextView firstValue;

  public final LinearLayout secondRow;

  public final TextView secondValue;

  public final TextView thirdValue;

  public final TextView fourthValue;

  public final LinearLayout fifthRow;

  public final TitleBar titleBar;

  /**
   * Stores the views exactly as given, with no checks; only bind verifies that none of them is
   * null.
   */
  public DetailPanelBinding(RelativeLayout rootLayout, TextView firstLabel,
      LinearLayout firstRow, TextView firstValue,
      LinearLayout secondRow, TextView secondValue,
      TextView thirdValue, TextView fourthValue,
      LinearLayout fifthRow, TitleBar titleBar) {
    this.rootLayout = rootLayout;
    this.firstLabel = firstLabel;
    this.firstRow = firstRow;
    this.firstValue = firstValue;
    this.secondRow = secondRow;
    this.secondValue = secondValue;
    this.thirdValue = thirdValue;
    this.fourthValue = fourthValue;
    this.fifthRow = fifthRow;
    this.titleBar = titleBar;
  }

  /**
   * Meets the ViewBinding contract by returning the same object as getLayoutRoot, widened to View.
   */
  @Override
  public View getRoot() {
    MethodTrace.enter(14962);
	    RelativeLayout _result = getLayoutRoot();
	    MethodTrace.exit(14962);
    return _result;
  }

  public RelativeLayout getLayoutRoot() {
    return rootLayout;
  }

  /**
   * Passes no parent, so LayoutInflater gives the root no layout params and nothing is attached;
   * the caller must place the root in a hierarchy.
   */
  public static DetailPanelBinding inflate(LayoutInflater inflater) {
    MethodTrace.enter(14533);
	    DetailPanelBinding _result = inflate(inflater, null, false);
	    MethodTrace.exit(14533);
    return _result;
  }

  public static DetailPanelBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    MethodTrace.enter(14534);
	    // Passing the parent with attachToRoot false lets LayoutInflater build the root's layout
	    // params from it, while the return value stays the inflated root itself (not the parent),
	    // which is what bind needs.
	    View root = inflater.inflate(LayoutIds.detailPanelRelative, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
	    DetailPanelBinding _result = bind(root);
	    MethodTrace.exit(14534);
    return _result;
  }

  public static DetailPanelBinding bind(View rootView) {
    MethodTrace.enter(14958);
    // Each required child is looked up in turn; the first missing one leaves the block.
    int id;
    missingId: {
      id = TextResIds.detailPanelFirstLabel;
      TextView firstLabel = ViewBindings.findChildViewById(rootView, id);
      if (firstLabel == null) {
        break missingId;
      }

      id = TextResIds.detailPanelFirstRow;
      LinearLayout firstRow = ViewBindings.findChildViewById(rootView, id);
      if (firstRow == null) {
        break missingId;
      }

      id = TextResIds.detailPanelFirstValue;
      TextView firstValue = ViewBindings.findChildViewById(rootView, id);
      if (firstValue == null) {
        break missingId;
      }

      id = TextResIds.detailPanelSecondRow;
      LinearLayout secondRow = ViewBindings.findChildViewById(rootView, id);
      if (secondRow == null) {
        break missingId;
      }

      id = TextResIds.detailPanelSecondValue;
      TextView secondValue = ViewBindings.findChildViewById(rootView, id);
      if (secondValue == null) {
        break missingId;
      }

      id = TextResIds.detailPanelThirdValue;
      TextView thirdValue = ViewBindings.findChildViewById(rootView, id);
      if (thirdValue == null) {
        break missingId;
      }

      id = TextResIds.detailPanelFourthValue;
      TextView fourthValue = ViewBindings.findChildViewById(rootView, id);
      if (fourthValue == null) {
        break missingId;
      }

      id = TextResIds.detailPanelFifthRow;
      LinearLayout fifthRow = ViewBindings.findChildViewById(rootView, id);
      if (fifthRow == null) {
        break missingId;
      }

      id = TextResIds.detailPanelTitleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

	      // The cast requires rootView to be a RelativeLayout; any other root type fails here with
	      // a ClassCastException.
	      DetailPanelBinding _result = new DetailPanelBinding((RelativeLayout) rootView, firstLabel,
          firstRow, firstValue, secondRow, secondValue, thirdValue, fourthValue, fifthRow,
          titleBar);
	      MethodTrace.exit(14958);
          return _result;
    }
    // id still holds the last id tried, so the message names the missing view; if firstLabel,
    // firstRow and firstValue are found but secondRow is not, the resource name of
    // detailPanelSecondRow is reported.
    String missingId = rootView.getResources().getResourceName(id);
	    NullPointerException _result = new NullPointerException("Missing required view with ID: "
        .concat(missingId));
	    MethodTrace.exit(14958);
        throw _result;
  }
}
