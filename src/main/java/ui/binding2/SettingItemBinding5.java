/*
 * Binds the setting item layout, whose root is a ConstraintLayout, to typed fields for its
 * divider, texts, images, a RelativeLayout container and three SettingItemView children. inflate
 * creates the tree from item_setting and passes the root to bind. bind resolves the children in a
 * fixed order and throws a NullPointerException naming the first ID that is absent. All fields are
 * final, so a binding keeps the references found at bind time.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ViewIds;
import res.LayoutIds;

import com.jaltatia.uifoundation.view.SettingItemView;

import tracelog.MethodTrace;

/** 设置项卡片 Binding。 */
public final class SettingItemBinding5 implements ViewBinding {
  /**
   * getRoot returns this through getRootLayout. bind fills it with the root view it was given,
   * cast to ConstraintLayout.
   */
  public final ConstraintLayout rootView;

  public final View divider;

  public final TextView titleText;

  public final TextView subtitleText;

  public final ImageView iconImage;

  public final RelativeLayout relativeContainer;

  public final TextView valueText;

  public final ImageView arrowImage;

  public final ImageView badgeImage;

  public final SettingItemView itemA;

  public final SettingItemView itemB;

  public final SettingItemView itemC;

  /**
   * Stores every reference as given. bind calls it only after each lookup has returned a non-null
   * view.
   */
  public SettingItemBinding5(ConstraintLayout rootView, View divider, TextView titleText,
      TextView subtitleText, ImageView iconImage,
      RelativeLayout relativeContainer, TextView valueText,
      ImageView arrowImage, ImageView badgeImage, SettingItemView itemA,
      SettingItemView itemB, SettingItemView itemC) {
    this.rootView = rootView;
    this.divider = divider;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.iconImage = iconImage;
    this.relativeContainer = relativeContainer;
    this.valueText = valueText;
    this.arrowImage = arrowImage;
    this.badgeImage = badgeImage;
    this.itemA = itemA;
    this.itemB = itemB;
    this.itemC = itemC;
  }

  /**
   * Meets the ViewBinding contract by delegating to getRootLayout; the MethodTrace calls wrap the
   * delegation with a matching number.
   */
  @Override
  public View getRoot() {
    MethodTrace.enter(85553);
    ConstraintLayout constraintLayout = getRootLayout();
    MethodTrace.exit(85553);
    return constraintLayout;
  }

  /**
   * 暴露根布局。
   */
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  /**
   * Inflates item_setting with parent so the parent can supply layout parameters, but with
   * attachToRoot false. The view is added to parent only when attachToParent is true, and then
   * parent must not be null.
   */
  public static SettingItemBinding5 inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    MethodTrace.enter(85541);
    View root = inflater.inflate(LayoutIds.item_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    SettingItemBinding5 o = bind(root);
    MethodTrace.exit(85541);
    return o;
  }

  /**
   * The lookups run in field order. The first null result breaks out with id still set to that
   * view's ID, so the error names one missing view even when several are absent.
   */
  public static SettingItemBinding5 bind(View rootView) {
    MethodTrace.enter(85552);
    int id;
    missingId: {
      id = ViewIds.setting_divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = ViewIds.setting_title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.setting_subtitle_text;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ViewIds.setting_icon_image;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = ViewIds.setting_relative_container;
      RelativeLayout relativeContainer = ViewBindings.findChildViewById(rootView, id);
      if (relativeContainer == null) {
        break missingId;
      }

      id = ViewIds.setting_value_text;
      TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      id = ViewIds.setting_arrow_image;
      ImageView arrowImage = ViewBindings.findChildViewById(rootView, id);
      if (arrowImage == null) {
        break missingId;
      }

      id = ViewIds.setting_badge_image;
      ImageView badgeImage = ViewBindings.findChildViewById(rootView, id);
      if (badgeImage == null) {
        break missingId;
      }

      id = ViewIds.setting_item_a;
      SettingItemView itemA = ViewBindings.findChildViewById(rootView, id);
      if (itemA == null) {
        break missingId;
      }

      id = ViewIds.setting_item_b;
      SettingItemView itemB = ViewBindings.findChildViewById(rootView, id);
      if (itemB == null) {
        break missingId;
      }

      id = ViewIds.setting_item_c;
      SettingItemView itemC = ViewBindings.findChildViewById(rootView, id);
      if (itemC == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs only after every child has been found. A root of another
      // type then throws ClassCastException instead of the missing-view error.
      SettingItemBinding5 binding5 = new SettingItemBinding5((ConstraintLayout) rootView,
          divider, titleText, subtitleText, iconImage, relativeContainer,
          valueText, arrowImage, badgeImage, itemA, itemB, itemC);
      MethodTrace.exit(85552);
      return binding5;
    }
    // getResourceName turns the stored numeric ID into its resource name for the message.
    // MethodTrace.exit runs before the throw so the trace stays balanced.
    String missingId = rootView.getResources().getResourceName(id);
    NullPointerException mx = new NullPointerException("Missing required view with ID: ".concat(missingId));
    MethodTrace.exit(85552);
    throw mx;
  }
}
