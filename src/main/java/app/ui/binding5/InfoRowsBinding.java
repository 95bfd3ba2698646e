/*
 * Binds the info_rows layout, a ConstraintLayout root with four text views and one image view.
 * Only the three-argument inflate exists here, so every inflate call must state a parent and
 * whether to attach. inflate builds the tree and hands the root to bind, which finds the five
 * children in order and throws on the first one that is missing.
 */
package app.ui.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.deviceadd.IdRes;
import app.deviceadd.LayoutIds;

import tracelog.MethodTrace;

public final class InfoRowsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView valueText;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView captionText;

  /**
   * Stores the views in the same order bind passes them. Four parameters share the TextView type,
   * so swapping two of them would still compile but bind the wrong views.
   */
  public InfoRowsBinding(@NonNull ConstraintLayout rootView, @NonNull TextView nameText,
      @NonNull TextView valueText, @NonNull TextView hintText, @NonNull ImageView iconImage,
      @NonNull TextView captionText) {
    this.rootView = rootView;
    this.nameText = nameText;
    this.valueText = valueText;
    this.hintText = hintText;
    this.iconImage = iconImage;
    this.captionText = captionText;
  }

  @NonNull
  public ConstraintLayout getRootView() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    MethodTrace.enter(28795);
    ConstraintLayout root = getRootView();
    MethodTrace.exit(28795);
    return root;
  }

  /**
   * parent may be null only when attachToParent is false, since addView is called on parent when
   * attaching. The inflater is given false either way, so the view is added at most once.
   */
  @NonNull
  public static InfoRowsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    MethodTrace.enter(28769);
    View root = inflater.inflate(LayoutIds.info_rows, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    InfoRowsBinding binding = bind(root);
    MethodTrace.exit(28769);
    return binding;
  }

  @NonNull
  public static InfoRowsBinding bind(@NonNull View rootView) {
    MethodTrace.enter(28790);
    int id;
    // The lookups run name, value, hint, icon, caption. For example, if the icon is absent, the
    // three text lookups succeed, id is left at info_rows_icon_image, and the caption is never
    // searched.
    missingId: {
      id = IdRes.info_rows_name_text;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = IdRes.info_rows_value_text;
      TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      id = IdRes.info_rows_hint_text;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = IdRes.info_rows_icon_image;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = IdRes.info_rows_caption_text;
      TextView captionText = ViewBindings.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }

      // The cast assumes the root is a ConstraintLayout; if it is not, ClassCastException is
      // thrown here even though all five children were found.
      InfoRowsBinding binding = new InfoRowsBinding((ConstraintLayout) rootView, nameText,
          valueText, hintText, iconImage, captionText);
      MethodTrace.exit(28790);
      return binding;
    }
    // Turns the failing id into its package:type/entry name for the message, then closes the trace
    // before throwing.
    String missingId = rootView.getResources().getResourceName(id);
    NullPointerException e = new NullPointerException("Missing required view with ID: ".concat(missingId));
    MethodTrace.exit(28790);
    throw e;
  }
}
