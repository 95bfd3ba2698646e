/*
 * Holds typed references to the views of an image-and-text layout, so callers can reach them
 * without repeated id lookups. Only bind creates an instance, from a view tree that already
 * exists; there is no inflate method here. bind looks up five children by id in a fixed order and
 * stops at the first one that is absent. It reports that view through a NullPointerException
 * naming its resource, and getRoot returns the root ConstraintLayout.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ViewIds;
import tracelog.MethodTrace;

public final class ImageTextBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ImageView leftImage;

  @NonNull
  public final ImageView rightImage;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView titleText;

  /**
   * Arguments are positional and not in field order: contentLayout is second and container fourth.
   * The two ImageViews share a type, as do the two TextViews, so swapping either pair compiles but
   * binds the wrong views.
   */
  public ImageTextBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull ImageView leftImage,
      @NonNull LinearLayout container, @NonNull ImageView rightImage, @NonNull TextView titleText,
      @NonNull TextView subtitleText) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.leftImage = leftImage;
    this.container = container;
    this.rightImage = rightImage;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Each enter is paired with an exit carrying the same number before the method returns or
    // throws.
    MethodTrace.enter(32268);
    ConstraintLayout constraintLayout = getRootLayout();
    MethodTrace.exit(32268);
    return constraintLayout;
  }

  @NonNull
  public static ImageTextBinding bind(@NonNull View rootView) {
    MethodTrace.enter(32265);
    // The root is cast before any lookup and is later passed as both rootView and contentLayout,
    // so those two fields refer to the same ConstraintLayout.
    ConstraintLayout view = (ConstraintLayout) rootView;
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Each step overwrites id before its null check, so on a break id holds exactly the view
      // that was missing, and views after it are never looked up.
      id = ViewIds.image_text_left_image;
      ImageView leftImage = ViewBindings.findChildViewById(rootView, id);
      if (leftImage == null) {
        break missingId;
      }

      id = ViewIds.image_text_container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = ViewIds.image_text_right_image;
      ImageView rightImage = ViewBindings.findChildViewById(rootView, id);
      if (rightImage == null) {
        break missingId;
      }

      id = ViewIds.image_text_title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.image_text_subtitle_text;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      ImageTextBinding binding = new ImageTextBinding(view, view, leftImage, container, rightImage,
          titleText, subtitleText);
      MethodTrace.exit(32265);
      return binding;
    }
    // Example: if the left image is found but the container is not, id still holds
    // ViewIds.image_text_container, and getResourceName turns it into its package:type/entry name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(missingId));
    MethodTrace.exit(32265);
    throw nullPointerException;
  }
}
