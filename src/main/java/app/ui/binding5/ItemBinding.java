/*
 * Binds a LinearLayout-rooted item to its arrow image, name text and icon image. There is no
 * inflate method, so the caller supplies an already inflated view to bind. bind checks the three
 * ids in that order, throws a NullPointerException naming the first absent one, then casts the
 * root. getRoot returns the root through getRootLayout inside a trace pair.
 */
package app.ui.binding5;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.deviceadd.IdRes;
import tracelog.MethodTrace;

public final class ItemBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final ImageView arrowImage;

  public final TextView nameText;

  public final ImageView iconImage;

  public ItemBinding(LinearLayout rootView, ImageView arrowImage,
      TextView nameText, ImageView iconImage) {
    this.rootView = rootView;
    this.arrowImage = arrowImage;
    this.nameText = nameText;
    this.iconImage = iconImage;
  }

  public LinearLayout getRootLayout() {
    return rootView;
  }

  @Override
  public View getRoot() {
    MethodTrace.enter(33074);
    LinearLayout linearLayout = getRootLayout();
    MethodTrace.exit(33074);
    return linearLayout;
  }

  /**
   * The arrow is checked first, then the name and then the icon, so the message reports the
   * earliest of these that is missing.
   */
  public static ItemBinding bind(View view) {
    MethodTrace.enter(33072);
    int i = IdRes.itemArrowImage;
    ImageView imageView = ViewBindings.findChildViewById(view, i);
    if (imageView == null) {
      NullPointerException e = new NullPointerException("Missing required view with ID: "
          .concat(view.getResources().getResourceName(i)));
      MethodTrace.exit(33072);
      throw e;
    }
    i = IdRes.itemNameText;
    TextView textView = ViewBindings.findChildViewById(view, i);
    if (textView == null) {
      NullPointerException e = new NullPointerException("Missing required view with ID: "
          .concat(view.getResources().getResourceName(i)));
      MethodTrace.exit(33072);
      throw e;
    }
    i = IdRes.itemIconImage;
    ImageView imageView2 = ViewBindings.findChildViewById(view, i);
    if (imageView2 == null) {
      NullPointerException e = new NullPointerException("Missing required view with ID: "
          .concat(view.getResources().getResourceName(i)));
      MethodTrace.exit(33072);
      throw e;
    }
    // Both images are ImageViews, so their positions must match the constructor: imageView is the
    // arrow and imageView2 is the icon. Swapping them would compile and bind the wrong images.
    ItemBinding binding = new ItemBinding((LinearLayout) view, imageView, textView, imageView2);
    MethodTrace.exit(33072);
    return binding;
  }
}
