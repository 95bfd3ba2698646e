/*
 * Keeps typed references to the fifteen children of a ConstraintLayout-rooted detail view: twelve
 * TextViews and three dividers held as plain Views. The class has no inflate method, so the caller
 * must inflate the layout, and bind is the only entry that resolves the children. bind looks up
 * each id in turn and throws a NullPointerException naming the first absent one. It then casts the
 * root to ConstraintLayout and builds the binding. getRoot returns that root through getRootLayout
 * inside a trace pair.
 */
package app.ui.binding5;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.deviceadd.IdRes;
import tracelog.MethodTrace;

public final class DetailInfoBinding2 implements ViewBinding {
  public final ConstraintLayout rootView;

  public final TextView addressText;

  /**
   * Typed as plain View, like secondDivider and titleDivider, so any view class under the matching
   * id satisfies bind.
   */
  public final View firstDivider;

  public final TextView emailText;

  public final TextView extraText;

  public final TextView labelText;

  public final View secondDivider;

  public final TextView nameText;

  public final TextView noteText;

  public final TextView phoneText;

  public final View titleDivider;

  public final TextView statusText;

  public final TextView timeText;

  public final TextView titleText;

  public final TextView unitText;

  public final TextView valueText;

  /**
   * Parameter order matches both the field order and the order in which bind resolves ids. Nothing
   * here rejects null, so only bind guarantees filled fields.
   */
  public DetailInfoBinding2(ConstraintLayout rootView, TextView addressText,
      View firstDivider, TextView emailText, TextView extraText,
      TextView labelText, View secondDivider, TextView nameText,
      TextView noteText, TextView phoneText, View titleDivider,
      TextView statusText, TextView timeText, TextView titleText,
      TextView unitText, TextView valueText) {
    this.rootView = rootView;
    this.addressText = addressText;
    this.firstDivider = firstDivider;
    this.emailText = emailText;
    this.extraText = extraText;
    this.labelText = labelText;
    this.secondDivider = secondDivider;
    this.nameText = nameText;
    this.noteText = noteText;
    this.phoneText = phoneText;
    this.titleDivider = titleDivider;
    this.statusText = statusText;
    this.timeText = timeText;
    this.titleText = titleText;
    this.unitText = unitText;
    this.valueText = valueText;
  }

  /**
   * Returns the root with its ConstraintLayout type; getRoot exposes the same object as View.
   */
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  /**
   * Satisfies ViewBinding by returning getRootLayout's result, with enter and exit traced under
   * one number.
   */
  @Override
  public View getRoot() {
    MethodTrace.enter(32885);
    ConstraintLayout constraintLayout = getRootLayout();
    MethodTrace.exit(32885);
    return constraintLayout;
  }

  /**
   * The ConstraintLayout cast comes only after every lookup. A wrong root type therefore surfaces
   * as ClassCastException only once all fifteen children have been found, while a missing child is
   * reported first.
   */
  public static DetailInfoBinding2 bind(View view) {
    MethodTrace.enter(32882);
    // i is reassigned before each lookup, so the message built from its resource name always
    // identifies the id that failed rather than an earlier one.
    int i = IdRes.detailInfoAddressText;
    TextView textView = ViewBindings.findChildViewById(view, i);
    if (textView == null) {
      NullPointerException e = new NullPointerException("Missing required view with ID: "
          .concat(view.getResources().getResourceName(i)));
      // Tracing the exit before the throw keeps enter and exit balanced on the failure path as
      // well as the normal one.
      MethodTrace.exit(32882);
      throw e;
    }
    i = IdRes.detailInfoFirstDivider;
    // Because the result is only a View, this check passes for any view under the divider id,
    // whatever its class; the TextView checks in contrast need a matching type.
    View view2 = ViewBindings.findChildViewById(view, i);
    if (view2 == null) {
      NullPointerException e = new NullPointerException("Missing required view with ID: "
          .concat(view.getResources().getResourceName(i)));
      MethodTrace.exit(32882);
      throw e;
    }
    i = IdRes.detailInfoEmailText;
    TextView textView2 = ViewBindings.findChildViewById(view, i);
    if (textView2 == null) {
      NullPointerException e = new NullPointerException("Missing required view with ID: "
          .concat(view.getResources().getResourceName(i)));
      MethodTrace.exit(32882);
      throw e;
    }
    i = IdRes.detailInfoExtraText;
    TextView textView3 = ViewBindings.findChildViewById(view, i);
    if (textView3 == null) {
      NullPointerException e = new NullPointerException("Missing required view with ID: "
          .concat(view.getResources().getResourceName(i)));
      MethodTrace.exit(32882);
      throw e;
    }
    i = IdRes.detailInfoLabelText;
    TextView textView4 = ViewBindings.findChildViewById(view, i);
    if (textView4 == null) {
      NullPointerException e = new NullPointerException("Missing required view with ID: "
          .concat(view.getResources().getResourceName(i)));
      MethodTrace.exit(32882);
      throw e;
    }
    i = IdRes.detailInfoSecondDivider;
    View view3 = ViewBindings.findChildViewById(view, i);
    if (view3 == null) {
      NullPointerException e = new NullPointerException("Missing required view with ID: "
          .concat(view.getResources().getResourceName(i)));
      MethodTrace.exit(32882);
      throw e;
    }
    i = IdRes.detailInfoNameText;
    TextView textView5 = ViewBindings.findChildViewById(view, i);
    if (textView5 == null) {
      NullPointerException e = new NullPointerException("Missing required view with ID: "
          .concat(view.getResources().getResourceName(i)));
      MethodTrace.exit(32882);
      throw e;
    }
    i = IdRes.detailInfoNoteText;
    TextView textView6 = ViewBindings.findChildViewById(view, i);
    if (textView6 == null) {
      NullPointerException e = new NullPointerException("Missing required view with ID: "
          .concat(view.getResources().getResourceName(i)));
      MethodTrace.exit(32882);
      throw e;
    }
    i = IdRes.detailInfoPhoneText;
    TextView textView7 = ViewBindings.findChildViewById(view, i);
    if (textView7 == null) {
      NullPointerException e = new NullPointerException("Missing required view with ID: "
          .concat(view.getResources().getResourceName(i)));
      MethodTrace.exit(32882);
      throw e;
    }
    i = IdRes.detailInfoTitleDivider;
    View view4 = ViewBindings.findChildViewById(view, i);
    if (view4 == null) {
      NullPointerException e = new NullPointerException("Missing required view with ID: "
          .concat(view.getResources().getResourceName(i)));
      MethodTrace.exit(32882);
      throw e;
    }
    i = IdRes.detailInfoStatusText;
    TextView textView8 = ViewBindings.findChildViewById(view, i);
    if (textView8 == null) {
      NullPointerException e = new NullPointerException("Missing required view with ID: "
          .concat(view.getResources().getResourceName(i)));
      MethodTrace.exit(32882);
      throw e;
    }
    i = IdRes.detailInfoTimeText;
    TextView textView9 = ViewBindings.findChildViewById(view, i);
    if (textView9 == null) {
      NullPointerException e = new NullPointerException("Missing required view with ID: "
          .concat(view.getResources().getResourceName(i)));
      MethodTrace.exit(32882);
      throw e;
    }
    i = IdRes.detailInfoTitleText;
    TextView textView10 = ViewBindings.findChildViewById(view, i);
    if (textView10 == null) {
      NullPointerException e = new NullPointerException("Missing required view with ID: "
          .concat(view.getResources().getResourceName(i)));
      MethodTrace.exit(32882);
      throw e;
    }
    i = IdRes.detailInfoUnitText;
    TextView textView11 = ViewBindings.findChildViewById(view, i);
    if (textView11 == null) {
      NullPointerException e = new NullPointerException("Missing required view with ID: "
          .concat(view.getResources().getResourceName(i)));
      MethodTrace.exit(32882);
      throw e;
    }
    // Last required lookup; reaching the constructor call below means every one of the fifteen ids
    // resolved.
    i = IdRes.detailInfoValueText;
    TextView textView12 = ViewBindings.findChildViewById(view, i);
    if (textView12 == null) {
      NullPointerException e = new NullPointerException("Missing required view with ID: "
          .concat(view.getResources().getResourceName(i)));
      MethodTrace.exit(32882);
      throw e;
    }
    // Arguments are positional and several share a type, so order matters. For example, the second
    // argument textView becomes addressText and the third, view2, becomes firstDivider. Swapping
    // two TextViews would still compile but bind the wrong views.
    DetailInfoBinding2 binding = new DetailInfoBinding2((ConstraintLayout) view, textView, view2, textView2, textView3, textView4, view3, textView5, textView6, textView7, view4, textView8, textView9, textView10, textView11, textView12);
    MethodTrace.exit(32882);
    return binding;
  }
}
