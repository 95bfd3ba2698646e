/*
 * Binds a ConstraintLayout-rooted panel to typed references for its thirteen children: five text
 * views, five icons, two linear layouts and a scroll view. inflate creates the view from
 * LayoutIds.detailPanel, optionally adds it to a parent, then calls bind. bind resolves each id in
 * a fixed order, throws on the first absent one, and casts the root last. getRoot hands back the
 * stored root through getRootLayout. MethodTrace enter and exit calls wrap every public method,
 * and a matching exit precedes each throw.
 */
package app.ui.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.deviceadd.IdRes;
import app.deviceadd.LayoutIds;
import tracelog.MethodTrace;

public final class DetailPanelBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final LinearLayout actionLayout;

  public final LinearLayout bottomLayout;

  public final TextView descText;

  public final ImageView iconFive;

  public final ImageView iconFour;

  public final ImageView iconOne;

  public final ImageView iconThree;

  public final ImageView iconTwo;

  public final TextView labelText;

  public final ScrollView scrollView;

  public final TextView subtitleText;

  public final TextView titleText;

  public final TextView valueText;

  /**
   * Parameters follow the lookup order in bind, not the field declaration order. For example, the
   * fourth parameter after rootView is valueText, while the fourth declared field after rootView
   * is iconFive. The five ImageView parameters share a type, so misordered arguments compile yet
   * swap icons.
   */
  public DetailPanelBinding(ConstraintLayout rootView,
      TextView titleText, TextView subtitleText, TextView labelText,
      TextView valueText, LinearLayout actionLayout, ScrollView scrollView,
      ImageView iconOne, ImageView iconTwo, ImageView iconThree,
      TextView descText, ImageView iconFour, ImageView iconFive,
      LinearLayout bottomLayout) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.labelText = labelText;
    this.valueText = valueText;
    this.actionLayout = actionLayout;
    this.scrollView = scrollView;
    this.iconOne = iconOne;
    this.iconTwo = iconTwo;
    this.iconThree = iconThree;
    this.descText = descText;
    this.iconFour = iconFour;
    this.iconFive = iconFive;
    this.bottomLayout = bottomLayout;
  }

  /**
   * Exposes the root with its ConstraintLayout type, which getRoot narrows back to View.
   */
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  /**
   * ViewBinding entry point; it returns the same object as getRootLayout, wrapped in a trace pair.
   */
  @Override
  public View getRoot() {
    MethodTrace.enter(29642);
    ConstraintLayout constraintLayout = getRootLayout();
    MethodTrace.exit(29642);
    return constraintLayout;
  }

  /**
   * The inflater is told not to attach, so viewGroup only shapes the root's layout parameters.
   * When attachToParent is true, the addView that follows needs a non-null viewGroup.
   */
  public static DetailPanelBinding inflate(LayoutInflater layoutInflater,
      ViewGroup viewGroup, boolean attachToParent) {
    MethodTrace.enter(29572);
    View view = layoutInflater.inflate(LayoutIds.detailPanel, viewGroup, false);
    if (attachToParent) viewGroup.addView(view);
    // bind runs after the optional addView, so a missing child still leaves the panel added to the
    // parent when the exception propagates.
    DetailPanelBinding binding = bind(view);
    MethodTrace.exit(29572);
    return binding;
  }

  /**
   * Resolves titles and values first, then the action layout and scroll view, then icons one to
   * three, the description, icons four and five, and finally the bottom layout; the first absent
   * id stops the sequence.
   */
  public static DetailPanelBinding bind(View view) {
    MethodTrace.enter(29639);
    // The shared int i keeps the id being tried, so the failure message can name it through
    // getResourceName.
    int i = IdRes.detailPanelTitleText;
    TextView textView = ViewBindings.findChildViewById(view, i);
    if (textView == null) {
      NullPointerException e = new NullPointerException("Missing required view with ID: "
          .concat(view.getResources().getResourceName(i)));
      MethodTrace.exit(29639);
      throw e;
    }
    i = IdRes.detailPanelSubtitleText;
    TextView textView2 = ViewBindings.findChildViewById(view, i);
    if (textView2 == null) {
      NullPointerException e = new NullPointerException("Missing required view with ID: "
          .concat(view.getResources().getResourceName(i)));
      MethodTrace.exit(29639);
      throw e;
    }
    i = IdRes.detailPanelLabelText;
    TextView textView3 = ViewBindings.findChildViewById(view, i);
    if (textView3 == null) {
      NullPointerException e = new NullPointerException("Missing required view with ID: "
          .concat(view.getResources().getResourceName(i)));
      MethodTrace.exit(29639);
      throw e;
    }
    i = IdRes.detailPanelValueText;
    TextView textView4 = ViewBindings.findChildViewById(view, i);
    if (textView4 == null) {
      NullPointerException e = new NullPointerException("Missing required view with ID: "
          .concat(view.getResources().getResourceName(i)));
      MethodTrace.exit(29639);
      throw e;
    }
    i = IdRes.detailPanelActionLayout;
    LinearLayout linearLayout = ViewBindings.findChildViewById(view, i);
    if (linearLayout == null) {
      NullPointerException e = new NullPointerException("Missing required view with ID: "
          .concat(view.getResources().getResourceName(i)));
      MethodTrace.exit(29639);
      throw e;
    }
    i = IdRes.detailPanelScrollView;
    // The ScrollView lookup type must match the actual view under this id, since the result is
    // assigned straight to a ScrollView variable.
    ScrollView scrollView = ViewBindings.findChildViewById(view, i);
    if (scrollView == null) {
      NullPointerException e = new NullPointerException("Missing required view with ID: "
          .concat(view.getResources().getResourceName(i)));
      MethodTrace.exit(29639);
      throw e;
    }
    i = IdRes.detailPanelIconOne;
    ImageView imageView = ViewBindings.findChildViewById(view, i);
    if (imageView == null) {
      NullPointerException e = new NullPointerException("Missing required view with ID: "
          .concat(view.getResources().getResourceName(i)));
      MethodTrace.exit(29639);
      throw e;
    }
    i = IdRes.detailPanelIconTwo;
    ImageView imageView2 = ViewBindings.findChildViewById(view, i);
    if (imageView2 == null) {
      NullPointerException e = new NullPointerException("Missing required view with ID: "
          .concat(view.getResources().getResourceName(i)));
      MethodTrace.exit(29639);
      throw e;
    }
    i = IdRes.detailPanelIconThree;
    ImageView imageView3 = ViewBindings.findChildViewById(view, i);
    if (imageView3 == null) {
      NullPointerException e = new NullPointerException("Missing required view with ID: "
          .concat(view.getResources().getResourceName(i)));
      MethodTrace.exit(29639);
      throw e;
    }
    i = IdRes.detailPanelDescText;
    TextView textView5 = ViewBindings.findChildViewById(view, i);
    if (textView5 == null) {
      NullPointerException e = new NullPointerException("Missing required view with ID: "
          .concat(view.getResources().getResourceName(i)));
      MethodTrace.exit(29639);
      throw e;
    }
    // Icons four and five are resolved after descText, mirroring their position in the
    // constructor's parameter list.
    i = IdRes.detailPanelIconFour;
    ImageView imageView4 = ViewBindings.findChildViewById(view, i);
    if (imageView4 == null) {
      NullPointerException e = new NullPointerException("Missing required view with ID: "
          .concat(view.getResources().getResourceName(i)));
      MethodTrace.exit(29639);
      throw e;
    }
    i = IdRes.detailPanelIconFive;
    ImageView imageView5 = ViewBindings.findChildViewById(view, i);
    if (imageView5 == null) {
      NullPointerException e = new NullPointerException("Missing required view with ID: "
          .concat(view.getResources().getResourceName(i)));
      MethodTrace.exit(29639);
      throw e;
    }
    i = IdRes.detailPanelBottomLayout;
    LinearLayout linearLayout2 = ViewBindings.findChildViewById(view, i);
    if (linearLayout2 == null) {
      NullPointerException e = new NullPointerException("Missing required view with ID: "
          .concat(view.getResources().getResourceName(i)));
      MethodTrace.exit(29639);
      throw e;
    }
    // Casting view to ConstraintLayout happens here, after all lookups succeed. A root of another
    // type therefore fails with ClassCastException only when every child is present.
    DetailPanelBinding binding = new DetailPanelBinding((ConstraintLayout) view, textView, textView2, textView3, textView4, linearLayout, scrollView, imageView, imageView2, imageView3, textView5, imageView4, imageView5, linearLayout2);
    MethodTrace.exit(29639);
    return binding;
  }
}
