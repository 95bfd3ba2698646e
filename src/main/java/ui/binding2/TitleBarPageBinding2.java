package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.res.LayoutIds;
import app.res.ViewIds;
import com.jaltatia.uifoundation.view.TitleBar;
import tracelog.MethodTrace;

/**
 * Typed holder for the title bar page layout with a ConstraintLayout root. Unlike the other
 * bindings, several fields may be null.
 */
public final class TitleBarPageBinding2 implements ViewBinding {
  public final ImageView iconOne;

  public final LinearLayout contentLayout;

  public final TextView titleText;

  public final FrameLayout frameLayout;

  public final TitleBar titleBar;

  public final ImageView iconTwo;

  public final LinearLayout rowLayout;

  public final TextView subtitleText;

  public final ImageView iconThree;

  public final TextView labelOne;

  public final TextView labelTwo;

  public final LinearLayout footerLayout;

  public final TextView labelThree;

  public final ImageView iconFour;

  public final TextView labelFour;

  public final RelativeLayout bottomLayout;

  public final ConstraintLayout cardLayout;

  public final ImageView iconFive;

  public final LinearLayout listLayout;

  public final TextView labelFive;

  public final ConstraintLayout rootLayout;

  /**
   * The nullable fields are contentLayout, titleBar, rowLayout, labelOne to labelFour,
   * footerLayout, bottomLayout, cardLayout and listLayout. Callers must check these before use.
   */
  public TitleBarPageBinding2(ConstraintLayout rootLayout, ImageView iconOne,
      LinearLayout contentLayout, TextView titleText, FrameLayout frameLayout, TitleBar titleBar,
      ImageView iconTwo, LinearLayout rowLayout, TextView subtitleText, ImageView iconThree,
      TextView labelOne, TextView labelTwo, LinearLayout footerLayout, TextView labelThree,
      ImageView iconFour, TextView labelFour, RelativeLayout bottomLayout,
      ConstraintLayout cardLayout, ImageView iconFive, LinearLayout listLayout,
      TextView labelFive) {
    this.rootLayout = rootLayout;
    this.iconOne = iconOne;
    this.contentLayout = contentLayout;
    this.titleText = titleText;
    this.frameLayout = frameLayout;
    this.titleBar = titleBar;
    this.iconTwo = iconTwo;
    this.rowLayout = rowLayout;
    this.subtitleText = subtitleText;
    this.iconThree = iconThree;
    this.labelOne = labelOne;
    this.labelTwo = labelTwo;
    this.footerLayout = footerLayout;
    this.labelThree = labelThree;
    this.iconFour = iconFour;
    this.labelFour = labelFour;
    this.bottomLayout = bottomLayout;
    this.cardLayout = cardLayout;
    this.iconFive = iconFive;
    this.listLayout = listLayout;
    this.labelFive = labelFive;
  }

  
  public ConstraintLayout getRootLayout() {
    return rootLayout;
  }

  /**
   * Inflates with no parent, so the root gets no parent layout params.
   */
  public static TitleBarPageBinding2 inflate(LayoutInflater inflater) {
    MethodTrace.enter(81631);
    TitleBarPageBinding2 titleBarPageBinding2 = inflateWithParent(inflater, null, false);
    MethodTrace.exit(81631);
    return titleBarPageBinding2;
  }

  /**
   * When attachToParent is true, container must be non-null, because addView is called on it.
   */
  public static TitleBarPageBinding2 inflateWithParent(LayoutInflater inflater,
      ViewGroup container, boolean attachToParent) {
    MethodTrace.enter(81634);
    View root = inflater.inflate(LayoutIds.titleBarPage, container, false);
    if (attachToParent) {
      container.addView(root);
    }
    TitleBarPageBinding2 binding = bind(root);
    MethodTrace.exit(81634);
    return binding;
  }

  /**
   * Only iconOne, titleText, frameLayout, iconTwo, subtitleText, iconThree, iconFive and labelFive
   * are required. A missing one throws NullPointerException naming it. The root must be a
   * ConstraintLayout.
   */
  public static TitleBarPageBinding2 bind(View rootView) {
    MethodTrace.enter(81657);
    // A missing required view leaves the block with its id kept for the error below;
    // views without a null check are optional and may stay null.
    int id;
    missingId: {
      id = ViewIds.pageIconOne;
      ImageView iconOne = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconOne == null) {
        break missingId;
      }

      id = ViewIds.pageContentLayout;
      // No check: this layout may be absent and the field then stays null.
      LinearLayout contentLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);

      id = ViewIds.pageTitleText;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.pageFrameLayout;
      FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = ViewIds.pageTitleBar;
      // Optional, like contentLayout. Code using titleBar must handle null.
      TitleBar titleBar = (TitleBar) ViewBindings.findChildViewById(rootView, id);

      id = ViewIds.pageIconTwo;
      ImageView iconTwo = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconTwo == null) {
        break missingId;
      }

      id = ViewIds.pageRowLayout;
      LinearLayout rowLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);

      id = ViewIds.pageSubtitleText;
      TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ViewIds.pageIconThree;
      ImageView iconThree = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconThree == null) {
        break missingId;
      }

      // labelOne through cardLayout are all optional. Their id updates never reach the error path,
      // because each required check directly follows its own lookup.
      id = ViewIds.pageLabelOne;
      TextView labelOne = (TextView) ViewBindings.findChildViewById(rootView, id);

      id = ViewIds.pageLabelTwo;
      TextView labelTwo = (TextView) ViewBindings.findChildViewById(rootView, id);

      id = ViewIds.pageFooterLayout;
      LinearLayout footerLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);

      id = ViewIds.pageLabelThree;
      TextView labelThree = (TextView) ViewBindings.findChildViewById(rootView, id);

      id = ViewIds.pageIconFour;
      ImageView iconFour = (ImageView) ViewBindings.findChildViewById(rootView, id);

      id = ViewIds.pageLabelFour;
      TextView labelFour = (TextView) ViewBindings.findChildViewById(rootView, id);

      id = ViewIds.pageBottomLayout;
      RelativeLayout bottomLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);

      id = ViewIds.pageCardLayout;
      ConstraintLayout cardLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);

      // Required again after the run of optional views.
      id = ViewIds.pageIconFive;
      ImageView iconFive = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconFive == null) {
        break missingId;
      }

      id = ViewIds.pageListLayout;
      LinearLayout listLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);

      id = ViewIds.pageLabelFive;
      TextView labelFive = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (labelFive == null) {
        break missingId;
      }

      // Reached with all required views present. The optional ones are passed through as found,
      // possibly null.
      TitleBarPageBinding2 binding = new TitleBarPageBinding2((ConstraintLayout) rootView, iconOne,
          contentLayout, titleText, frameLayout, titleBar, iconTwo, rowLayout, subtitleText,
          iconThree, labelOne, labelTwo, footerLayout, labelThree, iconFour, labelFour, bottomLayout,
          cardLayout, iconFive, listLayout, labelFive);
      MethodTrace.exit(81657);
      return binding;
    }
    // id here is always a required view's id, since only required lookups break.
    String missingId = rootView.getResources().getResourceName(id);
    NullPointerException e = new NullPointerException("Missing required view with ID: ".concat(missingId));
    // Exit is traced before the throw so enter and exit stay paired.
    MethodTrace.exit(81657);
    throw e;
  }

  @Override
  public View getRoot() {
    MethodTrace.enter(81659);
    ConstraintLayout layout = getRootLayout();
    MethodTrace.exit(81659);
    return layout;
  }
}
