/*
 * Gives typed fields for the twelve child views of the list_screen layout under its
 * ConstraintLayout root. Both inflate overloads end in bind, which searches for the children one
 * by one in the order the constructor takes them. The first absent view stops the search and
 * becomes the subject of the exception. The binding is only ever built once all twelve children
 * have been found.
 */
package app.ui.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.deviceadd.IdRes;
import app.deviceadd.LayoutIds;

import com.jaltatia.uifoundation.view.TitleBar;

import tracelog.MethodTrace;

public final class ListScreenBinding3 implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView infoText;

  @NonNull
  public final Button primaryButton;

  @NonNull
  public final ConstraintLayout actionLayout;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView detailText;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final Button secondaryButton;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final CheckBox agreeCheckBox;

  @NonNull
  public final TextView hintText;

  /**
   * Found through the shared title_bar id, not a list_screen-prefixed one.
   */
  @NonNull
  public final TitleBar titleBar;

  /**
   * Takes thirteen views in a fixed order. Several parameters share a type (two ConstraintLayouts,
   * two Buttons, three TextViews), so an argument swapped in bind would compile and silently bind
   * the wrong view.
   */
  public ListScreenBinding3(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull TextView infoText,
      @NonNull Button primaryButton, @NonNull ConstraintLayout actionLayout,
      @NonNull ImageView iconImage, @NonNull TextView detailText, @NonNull RecyclerView listView,
      @NonNull Button secondaryButton, @NonNull LinearLayout footerLayout,
      @NonNull CheckBox agreeCheckBox, @NonNull TextView hintText, @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.infoText = infoText;
    this.primaryButton = primaryButton;
    this.actionLayout = actionLayout;
    this.iconImage = iconImage;
    this.detailText = detailText;
    this.listView = listView;
    this.secondaryButton = secondaryButton;
    this.footerLayout = footerLayout;
    this.agreeCheckBox = agreeCheckBox;
    this.hintText = hintText;
    this.titleBar = titleBar;
  }

  @NonNull
  public ConstraintLayout getRootView() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    MethodTrace.enter(24772);
    ConstraintLayout root = getRootView();
    MethodTrace.exit(24772);
    return root;
  }

  /**
   * Inflates with no parent, so no container supplies layout params and nothing is attached.
   */
  @NonNull
  public static ListScreenBinding3 inflate(@NonNull LayoutInflater inflater) {
    MethodTrace.enter(24708);
    ListScreenBinding3 binding = inflate(inflater, null, false);
    MethodTrace.exit(24708);
    return binding;
  }

  /**
   * With attachToParent true, parent must be non-null because addView is called on it. The
   * inflater always gets false, so addView is the only attachment.
   */
  @NonNull
  public static ListScreenBinding3 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    MethodTrace.enter(24716);
    View root = inflater.inflate(LayoutIds.list_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    ListScreenBinding3 binding = bind(root);
    MethodTrace.exit(24716);
    return binding;
  }

  @NonNull
  public static ListScreenBinding3 bind(@NonNull View rootView) {
    MethodTrace.enter(24771);
    int id;
    // Each step records its id before the search, so after a break id names the first missing
    // view. For example, if the footer layout is absent, eight lookups succeed, id stays at
    // list_screen_footer_layout, and the check box, hint and title bar are not searched.
    missingId: {
      id = IdRes.list_screen_content_layout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = IdRes.list_screen_info_text;
      TextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = IdRes.list_screen_primary_button;
      Button primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = IdRes.list_screen_action_layout;
      ConstraintLayout actionLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionLayout == null) {
        break missingId;
      }

      id = IdRes.list_screen_icon_image;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = IdRes.list_screen_detail_text;
      TextView detailText = ViewBindings.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      id = IdRes.list_screen_list_view;
      RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = IdRes.list_screen_secondary_button;
      Button secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      id = IdRes.list_screen_footer_layout;
      LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = IdRes.list_screen_agree_check_box;
      CheckBox agreeCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (agreeCheckBox == null) {
        break missingId;
      }

      id = IdRes.list_screen_hint_text;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      // The title bar is searched last, so its absence is reported only when the eleven views
      // before it all exist.
      id = IdRes.title_bar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // The root is cast, not looked up; a top element other than ConstraintLayout throws
      // ClassCastException here.
      ListScreenBinding3 binding = new ListScreenBinding3((ConstraintLayout) rootView, contentLayout,
          infoText, primaryButton, actionLayout, iconImage, detailText, listView,
          secondaryButton, footerLayout, agreeCheckBox, hintText, titleBar);
      MethodTrace.exit(24771);
      return binding;
    }
    // The resource name of the failing id goes into the message, and exit is recorded before the
    // throw to keep enter and exit paired.
    String missingId = rootView.getResources().getResourceName(id);
    NullPointerException e = new NullPointerException("Missing required view with ID: ".concat(missingId));
    MethodTrace.exit(24771);
    throw e;
  }
}
