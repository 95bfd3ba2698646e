/*
 * Wraps a text item layout, rooted at a LinearLayout, with title, icon, summary and value views.
 * There is no inflate method, so callers inflate the layout themselves and pass its root to bind.
 * bind resolves the four children in order and throws a NullPointerException naming the first
 * missing ID. getRoot returns the root through getRootLayout.
 */
package ui.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ViewIds;

import tracelog.MethodTrace;

/**
 * 文本项布局 Binding。
 */
public final class TextItemBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final TextView titleText;

  public final ImageView iconImage;

  public final TextView summaryText;

  public final TextView valueText;

  public TextItemBinding(LinearLayout rootView,
      TextView titleText, ImageView iconImage, TextView summaryText,
      TextView valueText) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.iconImage = iconImage;
    this.summaryText = summaryText;
    this.valueText = valueText;
  }

  /**
   * Meets the ViewBinding contract by delegating to getRootLayout inside a matching MethodTrace
   * pair.
   */
  @Override
  public View getRoot() {
    MethodTrace.enter(87883);
    LinearLayout linearLayout = getRootLayout();
    MethodTrace.exit(87883);
    return linearLayout;
  }

  /**
   * 暴露根布局视图。
   */
  public LinearLayout getRootLayout() {
    return rootView;
  }

  /**
   * The root must already be a LinearLayout. The cast runs only after all four lookups succeed, so
   * a wrong root type surfaces as ClassCastException instead of the missing-view message.
   */
  public static TextItemBinding bind(View rootView) {
    MethodTrace.enter(87881);
    int id;
    missingId: {
      id = ViewIds.text_item_title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.text_item_icon_image;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = ViewIds.text_item_summary_text;
      TextView summaryText = ViewBindings.findChildViewById(rootView, id);
      if (summaryText == null) {
        break missingId;
      }

      id = ViewIds.text_item_value_text;
      TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      TextItemBinding binding = new TextItemBinding((LinearLayout) rootView, titleText, iconImage,
          summaryText, valueText);
      MethodTrace.exit(87881);
      return binding;
    }
    // id still holds the ID whose lookup returned null, because each step stores the ID before
    // searching.
    String missingId = rootView.getResources().getResourceName(id);
    NullPointerException mx = new NullPointerException("Missing required view with ID: ".concat(missingId));
    MethodTrace.exit(87881);
    throw mx;
  }
}
