/*
 * Binds a card layout whose root is a LinearLayout to nineteen typed child views, so callers reach
 * each view through a final field instead of a lookup. inflate builds the view tree from
 * LayoutIds.cardItemLinear, adds it to the container if asked, and hands the root to bind. bind
 * looks up every child by id in a fixed order and stops at the first one that is absent. All
 * nineteen children are required, so bind returns a binding only when every lookup succeeded, and
 * getRoot returns the same LinearLayout that bind received.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import res.LayoutIds;
import app.res.ViewIds;
import tracelog.MethodTrace;

/**
 * Implements ViewBinding so generic code can reach the root through getRoot; bind builds an
 * instance only after every child view was found.
 */
public final class CardItemBinding implements ViewBinding {
  public final ImageView iconView;

  public final RelativeLayout firstLayout;

  public final RelativeLayout secondLayout;

  public final LinearLayout thirdLayout;

  public final ImageView fourthIcon;

  public final RelativeLayout fifthLayout;

  public final ImageView sixthIcon;

  public final ImageView seventhIcon;

  public final RelativeLayout eighthLayout;

  public final TextView firstText;

  public final TextView secondText;

  public final RelativeLayout ninthLayout;

  public final ImageView tenthIcon;

  public final TextView thirdText;

  public final TextView fourthText;

  public final ImageView eleventhIcon;

  public final RelativeLayout twelfthLayout;

  public final TextView fifthText;

  public final TextView sixthText;

  public final LinearLayout rootLayout;

  /**
   * Stores the views exactly as given, with no null or type checks, so a caller that skips bind
   * must supply non-null views itself.
   */
  public CardItemBinding(LinearLayout rootLayout, ImageView iconView,
      RelativeLayout firstLayout, RelativeLayout secondLayout, LinearLayout thirdLayout,
      ImageView fourthIcon, RelativeLayout fifthLayout, ImageView sixthIcon, ImageView seventhIcon,
      RelativeLayout eighthLayout, TextView firstText, TextView secondText,
      RelativeLayout ninthLayout, ImageView tenthIcon, TextView thirdText, TextView fourthText,
      ImageView eleventhIcon, RelativeLayout twelfthLayout, TextView fifthText,
      TextView sixthText) {
    this.rootLayout = rootLayout;
    this.iconView = iconView;
    this.firstLayout = firstLayout;
    this.secondLayout = secondLayout;
    this.thirdLayout = thirdLayout;
    this.fourthIcon = fourthIcon;
    this.fifthLayout = fifthLayout;
    this.sixthIcon = sixthIcon;
    this.seventhIcon = seventhIcon;
    this.eighthLayout = eighthLayout;
    this.firstText = firstText;
    this.secondText = secondText;
    this.ninthLayout = ninthLayout;
    this.tenthIcon = tenthIcon;
    this.thirdText = thirdText;
    this.fourthText = fourthText;
    this.eleventhIcon = eleventhIcon;
    this.twelfthLayout = twelfthLayout;
    this.fifthText = fifthText;
    this.sixthText = sixthText;
  }

  
  public LinearLayout getRootLayout() {
    return rootLayout;
  }

  /**
   * The inflater gets attachToRoot false even when a container is given, so the container only
   * supplies layout params; the root is added afterwards by addView when attachToParent is true. A
   * null container with attachToParent true fails at addView with NullPointerException.
   */
  public static CardItemBinding inflate(LayoutInflater inflater, ViewGroup container,
      boolean attachToParent) {
    MethodTrace.enter(85364);
    View root = inflater.inflate(LayoutIds.cardItemLinear, container, false);
    if (attachToParent) {
      container.addView(root);
    }
    // Binding runs after the optional addView, so a missing child throws only once the root is
    // already inside the container.
    CardItemBinding cardItemBinding = bind(root);
    MethodTrace.exit(85364);
    return cardItemBinding;
  }

  /**
   * Example: if cardIconView and cardFirstLayout resolve but cardSecondLayout does not, the block
   * is left with id equal to cardSecondLayout, and the exception message ends with that id's
   * resource name. When several children are missing, the earliest in this sequence is the one
   * reported.
   */
  public static CardItemBinding bind(View rootView) {
    MethodTrace.enter(85376);
    // A missing required view leaves the block with its id kept for the error below.
    int id;
    missingId: {
      id = ViewIds.cardIconView;
      ImageView iconView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = ViewIds.cardFirstLayout;
      RelativeLayout firstLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (firstLayout == null) {
        break missingId;
      }

      id = ViewIds.cardSecondLayout;
      RelativeLayout secondLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (secondLayout == null) {
        break missingId;
      }

      id = ViewIds.cardThirdLayout;
      LinearLayout thirdLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (thirdLayout == null) {
        break missingId;
      }

      id = ViewIds.cardFourthIcon;
      ImageView fourthIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (fourthIcon == null) {
        break missingId;
      }

      id = ViewIds.cardFifthLayout;
      RelativeLayout fifthLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (fifthLayout == null) {
        break missingId;
      }

      id = ViewIds.cardSixthIcon;
      ImageView sixthIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (sixthIcon == null) {
        break missingId;
      }

      id = ViewIds.cardSeventhIcon;
      ImageView seventhIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (seventhIcon == null) {
        break missingId;
      }

      id = ViewIds.cardEighthLayout;
      RelativeLayout eighthLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (eighthLayout == null) {
        break missingId;
      }

      id = ViewIds.cardFirstText;
      TextView firstText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = ViewIds.cardSecondText;
      TextView secondText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = ViewIds.cardNinthLayout;
      RelativeLayout ninthLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (ninthLayout == null) {
        break missingId;
      }

      id = ViewIds.cardTenthIcon;
      ImageView tenthIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (tenthIcon == null) {
        break missingId;
      }

      id = ViewIds.cardThirdText;
      TextView thirdText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      id = ViewIds.cardFourthText;
      TextView fourthText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (fourthText == null) {
        break missingId;
      }

      id = ViewIds.cardEleventhIcon;
      ImageView eleventhIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (eleventhIcon == null) {
        break missingId;
      }

      id = ViewIds.cardTwelfthLayout;
      RelativeLayout twelfthLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (twelfthLayout == null) {
        break missingId;
      }

      id = ViewIds.cardFifthText;
      TextView fifthText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (fifthText == null) {
        break missingId;
      }

      id = ViewIds.cardSixthText;
      TextView sixthText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (sixthText == null) {
        break missingId;
      }

      // The cast of the root comes after all lookups, so a root that is not a LinearLayout throws
      // ClassCastException, not the missing-view error.
      CardItemBinding binding = new CardItemBinding((LinearLayout) rootView, iconView, firstLayout,
          secondLayout, thirdLayout, fourthIcon, fifthLayout, sixthIcon, seventhIcon, eighthLayout,
          firstText, secondText, ninthLayout, tenthIcon, thirdText, fourthText, eleventhIcon,
          twelfthLayout, fifthText, sixthText);
      MethodTrace.exit(85376);
      return binding;
    }
    // getResourceName turns the numeric id into its resource name for the message; an id unknown
    // to these resources makes it throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    NullPointerException e = new NullPointerException("Missing required view with ID: ".concat(missingId));
    // The exit trace runs before the throw, so the enter call above is matched on the failure path
    // too.
    MethodTrace.exit(85376);
    throw e;
  }

  @Override
  public View getRoot() {
    // Hands back the stored root, widened to View as the ViewBinding interface requires.
    MethodTrace.enter(85377);
    LinearLayout rootLayout = getRootLayout();
    MethodTrace.exit(85377);
    return rootLayout;
  }
}
