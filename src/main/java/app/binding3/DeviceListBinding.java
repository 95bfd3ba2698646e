/*
 * Binds the device list layout: a ConstraintLayout root plus sixteen required children, among them
 * two RecyclerViews, a footer ConstraintLayout, a plain divider View and a TitleBar. inflate loads
 * LayoutIds.deviceList, optionally adds the root to the given parent, then delegates to bind. bind
 * resolves each child by id in declaration order and constructs the binding only after all sixteen
 * lookups succeed. If any lookup fails, it throws a NullPointerException carrying that view's
 * resource name. Every method records MethodTrace.enter and exit with one shared number, and exit
 * is also recorded on the throwing path.
 */
package app.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res.ids3.TextResIds;
import tracelog.MethodTrace;

import com.jaltatia.uifoundation.view.TitleBar;

/** View binding for {@link LayoutIds#deviceList}. */
public final class DeviceListBinding implements ViewBinding {
  /** The root view of this binding. */
  public final ConstraintLayout rootLayout;

  public final RecyclerView firstList;

  public final RecyclerView secondList;

  public final TextView firstLabel;

  public final LinearLayout firstRow;

  public final TextView firstValue;

  public final TextView secondValue;

  public final TextView thirdValue;

  public final TextView fourthValue;

  public final LinearLayout secondRow;

  public final TextView fifthValue;

  public final TextView sixthValue;

  public final ConstraintLayout footerLayout;

  public final View divider;

  public final TextView footerText;

  public final TitleBar titleBar;

  public final TextView statusText;

  /**
   * Takes the views in the same order bind resolves them and assigns them unchanged; the
   * constructor itself does not check for null.
   */
  public DeviceListBinding(ConstraintLayout rootLayout, RecyclerView firstList,
      RecyclerView secondList, TextView firstLabel,
      LinearLayout firstRow, TextView firstValue, TextView secondValue,
      TextView thirdValue, TextView fourthValue, LinearLayout secondRow,
      TextView fifthValue, TextView sixthValue,
      ConstraintLayout footerLayout, View divider,
      TextView footerText, TitleBar titleBar, TextView statusText) {
    this.rootLayout = rootLayout;
    this.firstList = firstList;
    this.secondList = secondList;
    this.firstLabel = firstLabel;
    this.firstRow = firstRow;
    this.firstValue = firstValue;
    this.secondValue = secondValue;
    this.thirdValue = thirdValue;
    this.fourthValue = fourthValue;
    this.secondRow = secondRow;
    this.fifthValue = fifthValue;
    this.sixthValue = sixthValue;
    this.footerLayout = footerLayout;
    this.divider = divider;
    this.footerText = footerText;
    this.titleBar = titleBar;
    this.statusText = statusText;
  }

  /**
   * Returns the same root as getLayoutRoot, widened to View as ViewBinding requires.
   */
  @Override
  public View getRoot() {
    MethodTrace.enter(14418);
	    ConstraintLayout _result = getLayoutRoot();
	    MethodTrace.exit(14418);
    return _result;
  }

  public ConstraintLayout getLayoutRoot() {
    return rootLayout;
  }

  /**
   * Inflates with no parent and no attaching, so the root ends up without parent-derived layout
   * params and is not yet in any hierarchy.
   */
  public static DeviceListBinding inflate(LayoutInflater inflater) {
    MethodTrace.enter(14383);
	    DeviceListBinding _result = inflate(inflater, null, false);
	    MethodTrace.exit(14383);
    return _result;
  }

  public static DeviceListBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    MethodTrace.enter(14385);
	    // attachToRoot is false so the inflater returns the layout root rather than the parent;
	    // the parent is still passed so the root receives layout params that suit it.
	    View root = inflater.inflate(LayoutIds.deviceList, parent, false);
    // A true flag with a null parent would fail on addView, so callers that attach must supply a
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
	    DeviceListBinding _result = bind(root);
	    MethodTrace.exit(14385);
    return _result;
  }

  /**
   * ViewBindings.findChildViewById searches below rootView rather than rootView itself, so every
   * id here must belong to a descendant.
   */
  public static DeviceListBinding bind(View rootView) {
    MethodTrace.enter(14416);
    // Each required child is looked up in turn; the first missing one leaves the block.
    int id;
    missingId: {
      id = TextResIds.deviceListFirstList;
      RecyclerView firstList = ViewBindings.findChildViewById(rootView, id);
      if (firstList == null) {
        break missingId;
      }

      id = TextResIds.deviceListSecondList;
      RecyclerView secondList = ViewBindings.findChildViewById(rootView, id);
      if (secondList == null) {
        break missingId;
      }

      id = TextResIds.deviceListFirstLabel;
      TextView firstLabel = ViewBindings.findChildViewById(rootView, id);
      if (firstLabel == null) {
        break missingId;
      }

      id = TextResIds.deviceListFirstRow;
      LinearLayout firstRow = ViewBindings.findChildViewById(rootView, id);
      if (firstRow == null) {
        break missingId;
      }

      id = TextResIds.deviceListFirstValue;
      TextView firstValue = ViewBindings.findChildViewById(rootView, id);
      if (firstValue == null) {
        break missingId;
      }

      id = TextResIds.deviceListSecondValue;
      TextView secondValue = ViewBindings.findChildViewById(rootView, id);
      if (secondValue == null) {
        break missingId;
      }

      id = TextResIds.deviceListThirdValue;
      TextView thirdValue = ViewBindings.findChildViewById(rootView, id);
      if (thirdValue == null) {
        break missingId;
      }

      id = TextResIds.deviceListFourthValue;
      TextView fourthValue = ViewBindings.findChildViewById(rootView, id);
      if (fourthValue == null) {
        break missingId;
      }

      id = TextResIds.deviceListSecondRow;
      LinearLayout secondRow = ViewBindings.findChildViewById(rootView, id);
      if (secondRow == null) {
        break missingId;
      }

      id = TextResIds.deviceListFifthValue;
      TextView fifthValue = ViewBindings.findChildViewById(rootView, id);
      if (fifthValue == null) {
        break missingId;
      }

      id = TextResIds.deviceListSixthValue;
      TextView sixthValue = ViewBindings.findChildViewById(rootView, id);
      if (sixthValue == null) {
        break missingId;
      }

      id = TextResIds.deviceListFooterLayout;
      ConstraintLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = TextResIds.deviceListDivider;
      // The lookup is typed as View, so any kind of view carrying this id satisfies the check.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = TextResIds.deviceListFooterText;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = TextResIds.deviceListTitleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = TextResIds.deviceListStatusText;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

	      // The cast requires rootView to be a ConstraintLayout; a different root type throws a
	      // ClassCastException even after every child was found.
	      DeviceListBinding _result = new DeviceListBinding((ConstraintLayout) rootView, firstList,
          secondList, firstLabel, firstRow, firstValue, secondValue, thirdValue, fourthValue,
          secondRow, fifthValue, sixthValue, footerLayout, divider, footerText, titleBar,
          statusText);
	      MethodTrace.exit(14416);
          return _result;
    }
    // Because id is reassigned before each lookup, it holds the failing id here; for example, a
    // layout lacking only the footer text reports the resource name of deviceListFooterText after
    // the first thirteen lookups pass.
    String missingId = rootView.getResources().getResourceName(id);
	    NullPointerException _result = new NullPointerException("Missing required view with ID: "
        .concat(missingId));
	    // exit is recorded before the throw so every enter on this method has a matching exit.
	    MethodTrace.exit(14416);
        throw _result;
  }
}
