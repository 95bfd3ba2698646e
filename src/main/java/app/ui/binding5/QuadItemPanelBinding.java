/*
 * Binds the quad_item_panel layout under a LinearLayout root. Four of its children are each
 * wrapped in a nested LinearTextBinding, and three more (a label, an icon and a content layout)
 * are held directly. Only the three-argument inflate exists; it builds the tree and passes the
 * root to bind. bind finds each child in order, builds each nested binding right after that
 * child's lookup, and throws for the first id it cannot find.
 */
package app.ui.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.deviceadd.IdRes;
import app.deviceadd.LayoutIds;

import tracelog.MethodTrace;

public final class QuadItemPanelBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Holds a nested LinearTextBinding built from the child, not the child view itself; the other
   * three items follow the same pattern.
   */
  @NonNull
  public final LinearTextBinding firstItem;

  @NonNull
  public final LinearTextBinding secondItem;

  @NonNull
  public final LinearTextBinding thirdItem;

  @NonNull
  public final LinearTextBinding fourthItem;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final LinearLayout contentLayout;

  public QuadItemPanelBinding(@NonNull LinearLayout rootView,
      @NonNull LinearTextBinding firstItem, @NonNull LinearTextBinding secondItem,
      @NonNull LinearTextBinding thirdItem, @NonNull LinearTextBinding fourthItem,
      @NonNull TextView labelText, @NonNull ImageView iconImage,
      @NonNull LinearLayout contentLayout) {
    this.rootView = rootView;
    this.firstItem = firstItem;
    this.secondItem = secondItem;
    this.thirdItem = thirdItem;
    this.fourthItem = fourthItem;
    this.labelText = labelText;
    this.iconImage = iconImage;
    this.contentLayout = contentLayout;
  }

  @NonNull
  public LinearLayout getRootView() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    MethodTrace.enter(28853);
    LinearLayout root = getRootView();
    MethodTrace.exit(28853);
    return root;
  }

  /**
   * When attachToParent is true, parent must not be null, because addView is called on it; the
   * inflater is given false so attaching happens only there.
   */
  @NonNull
  public static QuadItemPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    MethodTrace.enter(28820);
    View root = inflater.inflate(LayoutIds.quad_item_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    QuadItemPanelBinding binding = bind(root);
    MethodTrace.exit(28820);
    return binding;
  }

  @NonNull
  public static QuadItemPanelBinding bind(@NonNull View rootView) {
    MethodTrace.enter(28850);
    int id;
    missingId: {
      id = IdRes.quad_item_first;
      // Fetched as a plain View because it is handed to LinearTextBinding.bind and not stored
      // directly.
      View firstItem = ViewBindings.findChildViewById(rootView, id);
      if (firstItem == null) {
        break missingId;
      }
      // The nested bind runs only after the null check, so it never receives a missing view, and
      // it runs before any later id is searched.
      LinearTextBinding binding_firstItem = LinearTextBinding.bind(firstItem);

      id = IdRes.quad_item_second;
      View secondItem = ViewBindings.findChildViewById(rootView, id);
      if (secondItem == null) {
        break missingId;
      }
      LinearTextBinding binding_secondItem = LinearTextBinding.bind(secondItem);

      id = IdRes.quad_item_third;
      View thirdItem = ViewBindings.findChildViewById(rootView, id);
      if (thirdItem == null) {
        break missingId;
      }
      LinearTextBinding binding_thirdItem = LinearTextBinding.bind(thirdItem);

      id = IdRes.quad_item_fourth;
      View fourthItem = ViewBindings.findChildViewById(rootView, id);
      if (fourthItem == null) {
        break missingId;
      }
      LinearTextBinding binding_fourthItem = LinearTextBinding.bind(fourthItem);

      // Lookups of plain views resume here. If the label is absent, all four nested bindings have
      // already been built, and id is left at quad_item_label_text for the message.
      id = IdRes.quad_item_label_text;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = IdRes.quad_item_icon_image;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = IdRes.quad_item_content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other type throws ClassCastException at this cast,
      // after every child has been found.
      QuadItemPanelBinding binding = new QuadItemPanelBinding((LinearLayout) rootView,
          binding_firstItem, binding_secondItem, binding_thirdItem, binding_fourthItem, labelText,
          iconImage, contentLayout);
      MethodTrace.exit(28850);
      return binding;
    }
    // Converts the failing id to its full resource name for the message, and closes the trace
    // before the exception leaves the method.
    String missingId = rootView.getResources().getResourceName(id);
    NullPointerException e = new NullPointerException("Missing required view with ID: ".concat(missingId));
    MethodTrace.exit(28850);
    throw e;
  }
}
