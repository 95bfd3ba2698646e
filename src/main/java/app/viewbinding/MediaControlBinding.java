/*
 * Holds typed references to the views of a media control laid out in a ConstraintLayout. bind
 * finds each child by id under the given root and builds the binding only when every required
 * child is present. The first missing child stops the lookup and is reported in a
 * NullPointerException that carries its resource name. The thumbnail is the only optional view,
 * and getRoot hands back the same root the binding was built from.
 */
package app.viewbinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.res.ViewIds;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tracelog.MethodTrace;

public final class MediaControlBinding
    implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * The only field that may be null; check it before use.
   */
  @Nullable
  public final ImageView thumbnail;

  @NonNull
  public final View topDivider;

  @NonNull
  public final View leftHandle;

  @NonNull
  public final View rightHandle;

  @NonNull
  public final View trackView;

  @NonNull
  public final ImageView muteIcon;

  @NonNull
  public final TextView timeLabel;

  @NonNull
  public final SeekBar progressBar;

  @NonNull
  public final View shadow;

  @NonNull
  public final TextView durationLabel;

  /**
   * Stores the references without checking them; bind is where the required views are verified.
   */
  public MediaControlBinding(@NonNull ConstraintLayout rootView, @Nullable ImageView thumbnail,
      @NonNull View topDivider, @NonNull View leftHandle, @NonNull View rightHandle,
      @NonNull View trackView, @NonNull ImageView muteIcon, @NonNull TextView timeLabel,
      @NonNull SeekBar progressBar, @NonNull View shadow, @NonNull TextView durationLabel) {
    this.rootView = rootView;
    this.thumbnail = thumbnail;
    this.topDivider = topDivider;
    this.leftHandle = leftHandle;
    this.rightHandle = rightHandle;
    this.trackView = trackView;
    this.muteIcon = muteIcon;
    this.timeLabel = timeLabel;
    this.progressBar = progressBar;
    this.shadow = shadow;
    this.durationLabel = durationLabel;
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    MethodTrace.enter(32224);
    ConstraintLayout constraintLayout = getRootLayout();
    MethodTrace.exit(32224);
    return constraintLayout;
  }

  @NonNull
  public static MediaControlBinding bind(@NonNull View rootView) {
    MethodTrace.enter(32223);
    // The thumbnail is absent in some layout variants, so it is looked up without a null check.
    int id;
    // id is set before each required lookup, so after a break out of this block it names the
    // missing view. The block always ends in a return, so the code after it runs only when a view
    // was missing.
    missingId: {
      ImageView thumbnail = ViewBindings.findChildViewById(rootView, ViewIds.thumbnail);

      // Lookups run in this order, so when several views are missing only the first of them,
      // starting with topDivider, is reported.
      id = ViewIds.topDivider;
      View topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      id = ViewIds.leftHandle;
      View leftHandle = ViewBindings.findChildViewById(rootView, id);
      if (leftHandle == null) {
        break missingId;
      }

      id = ViewIds.rightHandle;
      View rightHandle = ViewBindings.findChildViewById(rootView, id);
      if (rightHandle == null) {
        break missingId;
      }

      id = ViewIds.trackView;
      View trackView = ViewBindings.findChildViewById(rootView, id);
      if (trackView == null) {
        break missingId;
      }

      id = ViewIds.muteIcon;
      ImageView muteIcon = ViewBindings.findChildViewById(rootView, id);
      if (muteIcon == null) {
        break missingId;
      }

      id = ViewIds.timeLabel;
      TextView timeLabel = ViewBindings.findChildViewById(rootView, id);
      if (timeLabel == null) {
        break missingId;
      }

      id = ViewIds.progressBar;
      SeekBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = ViewIds.shadow;
      View shadow = ViewBindings.findChildViewById(rootView, id);
      if (shadow == null) {
        break missingId;
      }

      id = ViewIds.durationLabel;
      TextView durationLabel = ViewBindings.findChildViewById(rootView, id);
      if (durationLabel == null) {
        break missingId;
      }

      // The cast expects the root to be a ConstraintLayout; any other view type throws
      // ClassCastException here.
      MediaControlBinding mediaControlBinding = new MediaControlBinding((ConstraintLayout) rootView,
          thumbnail, topDivider, leftHandle, rightHandle, trackView, muteIcon, timeLabel,
          progressBar, shadow, durationLabel);
      MethodTrace.exit(32223);
      return mediaControlBinding;
    }
    // getResourceName gives the full package:type/entry name, which identifies the missing view in
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    NullPointerException nullPointerException = new NullPointerException(
        "Missing required view with ID: ".concat(missingId));
    // The trace exit is recorded before throwing so that each enter stays paired with an exit.
    MethodTrace.exit(32223);
    throw nullPointerException;
  }
}
