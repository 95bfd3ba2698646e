/*
 * Binds a button-panel layout whose root is a ConstraintLayout to typed references to its child
 * views. bind looks up thirteen child views by id in a fixed order, wraps four of them in their
 * own nested bindings, and passes everything to the constructor. A lookup that returns null stops
 * the sequence, and the id of that lookup becomes the message of a NullPointerException, so only
 * the first absent view is reported. Callers give bind a view that is already inflated.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ViewIds;
import tracelog.MethodTrace;

public final class ButtonPanelBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final IconTextBinding firstItem;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final CardPairBinding secondItem;

  @NonNull
  public final MenuGridBinding thirdItem;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageListBinding footerItem;

  @NonNull
  public final LinearLayout buttonRow;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final LinearLayout buttonRowTop;

  @NonNull
  public final LinearLayout bottomPanel;

  /**
   * Parameters come in the order bind looks the views up, not in field order, and each argument is
   * stored as given with no null check, so a direct caller must supply every view itself.
   */
  public ButtonPanelBinding(@NonNull ConstraintLayout rootView,
      @NonNull IconTextBinding firstItem, @NonNull CardPairBinding secondItem,
      @NonNull MenuGridBinding thirdItem, @NonNull LinearLayout buttonRow,
      @NonNull Button confirmButton, @NonNull LinearLayout buttonRowTop,
      @NonNull Button cancelButton, @NonNull ImageListBinding footerItem,
      @NonNull ConstraintLayout contentLayout, @NonNull ImageView iconImage,
      @NonNull TextView titleText, @NonNull LinearLayout bottomPanel,
      @NonNull View divider) {
    this.rootView = rootView;
    this.confirmButton = confirmButton;
    this.cancelButton = cancelButton;
    this.contentLayout = contentLayout;
    this.firstItem = firstItem;
    this.iconImage = iconImage;
    this.secondItem = secondItem;
    this.thirdItem = thirdItem;
    this.divider = divider;
    this.footerItem = footerItem;
    this.buttonRow = buttonRow;
    this.titleText = titleText;
    this.buttonRowTop = buttonRowTop;
    this.bottomPanel = bottomPanel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // enter and exit take the same number, and exit runs before the root is returned.
    MethodTrace.enter(34397);
    ConstraintLayout layout = rootView;
    MethodTrace.exit(34397);
    return layout;
  }

  @NonNull
  public static ButtonPanelBinding bind(@NonNull View rootView) {
    MethodTrace.enter(34395);
    // A missing view leaves the block with its id kept for the error message.
    int id;
    // Each lookup first writes its id into id, so when a null result breaks out, id names the view
    // that failed, and the lookups after it are never attempted.
    missingId: {
      id = ViewIds.first_item;
      // findChildViewById searches the views under rootView and returns null when none carries
      // this id; the nested binding is created only after the view is found.
      View firstItem = ViewBindings.findChildViewById(rootView, id);
      if (firstItem == null) {
        break missingId;
      }
      IconTextBinding binding_firstItem = IconTextBinding.bind(firstItem);

      id = ViewIds.second_item;
      View secondItem = ViewBindings.findChildViewById(rootView, id);
      if (secondItem == null) {
        break missingId;
      }
      CardPairBinding binding_secondItem = CardPairBinding.bind(secondItem);

      id = ViewIds.third_item;
      View thirdItem = ViewBindings.findChildViewById(rootView, id);
      if (thirdItem == null) {
        break missingId;
      }
      MenuGridBinding binding_thirdItem = MenuGridBinding.bind(thirdItem);

      id = ViewIds.ll_button_row;
      // The generic result is cast to the declared type on assignment, so a view of another class
      // under this id throws ClassCastException here, not the missing-view error.
      LinearLayout buttonRow = ViewBindings.findChildViewById(rootView, id);
      if (buttonRow == null) {
        break missingId;
      }

      id = ViewIds.btn_confirm;
      Button confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = ViewIds.ll_button_row_top;
      LinearLayout buttonRowTop = ViewBindings.findChildViewById(rootView, id);
      if (buttonRowTop == null) {
        break missingId;
      }

      id = ViewIds.btn_cancel;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = ViewIds.scroll_list;
      View footerItem = ViewBindings.findChildViewById(rootView, id);
      if (footerItem == null) {
        break missingId;
      }
      ImageListBinding binding_footerItem = ImageListBinding.bind(footerItem);

      id = ViewIds.cl_content;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ViewIds.iv_icon;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = ViewIds.tv_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.lv_list;
      LinearLayout bottomPanel = ViewBindings.findChildViewById(rootView, id);
      if (bottomPanel == null) {
        break missingId;
      }

      id = ViewIds.view_bottom;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // The root itself is cast to ConstraintLayout, so a root of any other class throws
      // ClassCastException even when all thirteen children were found.
      ButtonPanelBinding binding = new ButtonPanelBinding((ConstraintLayout) rootView,
          binding_firstItem, binding_secondItem, binding_thirdItem, buttonRow, confirmButton,
          buttonRowTop, cancelButton, binding_footerItem, contentLayout, iconImage, titleText,
          bottomPanel, divider);
      MethodTrace.exit(34395);
      return binding;
    }
    // getResourceName returns the id in package:type/entry form, and that string is appended to
    // the message; for example, an absent cancel button gives a message ending in id/btn_cancel.
    String missingId = rootView.getResources().getResourceName(id);
    NullPointerException exception =
        new NullPointerException("Missing required view with ID: ".concat(missingId));
    // exit is called before the throw, so the failure path is paired with the enter call just as
    // the success path is.
    MethodTrace.exit(34395);
    throw exception;
  }
}
