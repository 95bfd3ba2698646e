package app.ui.binding3;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.motor.ViewIds;
import tracelog.MethodTrace;

/**
 * Holds the icon grid's child views. It has only bind and no inflate, so the layout must already
 * be inflated, whether on its own or inside another layout.
 */
public final class IconGridBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView homePowerOnOffIcon;

  @NonNull
  public final ImageView ivDoorbellOnOffIcon;

  @NonNull
  public final ImageView ivLiveViewButton;

  @NonNull
  public final ImageView ivPlaybackButton;

  @NonNull
  public final ImageView ivSettingsButton;

  @NonNull
  public final ImageView ivTalkbackButton;

  @NonNull
  public final ImageView ivTrackingOnOffIcon;

  @NonNull
  public final ImageView ivrecordMediaButton;

  @NonNull
  public final TextView lbTimer;

  public IconGridBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView homePowerOnOffIcon,
      @NonNull ImageView ivDoorbellOnOffIcon, @NonNull ImageView ivLiveViewButton,
      @NonNull ImageView ivPlaybackButton, @NonNull ImageView ivSettingsButton,
      @NonNull ImageView ivTalkbackButton, @NonNull ImageView ivTrackingOnOffIcon,
      @NonNull ImageView ivrecordMediaButton, @NonNull TextView lbTimer) {
    this.rootView = rootView;
    this.homePowerOnOffIcon = homePowerOnOffIcon;
    this.ivDoorbellOnOffIcon = ivDoorbellOnOffIcon;
    this.ivLiveViewButton = ivLiveViewButton;
    this.ivPlaybackButton = ivPlaybackButton;
    this.ivSettingsButton = ivSettingsButton;
    this.ivTalkbackButton = ivTalkbackButton;
    this.ivTrackingOnOffIcon = ivTrackingOnOffIcon;
    this.ivrecordMediaButton = ivrecordMediaButton;
    this.lbTimer = lbTimer;
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    // The trace numbers are unique per method. Reusing one here would merge this method's entries
    // with another's.
    MethodTrace.enter(15306);
    ConstraintLayout constraintLayout = getRootLayout();
    MethodTrace.exit(15306);
    return constraintLayout;
  }

  @NonNull
  public static IconGridBinding bind(@NonNull View rootView) {
    MethodTrace.enter(15305);
    // Leaves the block with the id of the first missing child view.
    int id;
    // Nine views are checked in order. The first one that is null decides which id the exception
    // names, so reordering the lookups changes the reported id when several are missing.
    missingId: {
      // The id is set before each lookup so that, after a break, it still holds the id of the view
      // that failed.
      id = ViewIds.homePowerIcon;
      ImageView homePowerOnOffIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (homePowerOnOffIcon == null) {
        break missingId;
      }

      id = ViewIds.doorbellIcon;
      ImageView ivDoorbellOnOffIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivDoorbellOnOffIcon == null) {
        break missingId;
      }

      id = ViewIds.liveViewButton;
      ImageView ivLiveViewButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivLiveViewButton == null) {
        break missingId;
      }

      id = ViewIds.playbackButton;
      ImageView ivPlaybackButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivPlaybackButton == null) {
        break missingId;
      }

      id = ViewIds.settingsButton;
      ImageView ivSettingsButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivSettingsButton == null) {
        break missingId;
      }

      id = ViewIds.talkbackButton;
      ImageView ivTalkbackButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivTalkbackButton == null) {
        break missingId;
      }

      id = ViewIds.trackingIcon;
      ImageView ivTrackingOnOffIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivTrackingOnOffIcon == null) {
        break missingId;
      }

      id = ViewIds.recordMediaButton;
      ImageView ivrecordMediaButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivrecordMediaButton == null) {
        break missingId;
      }

      id = ViewIds.timerLabel;
      TextView lbTimer = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (lbTimer == null) {
        break missingId;
      }

      // The constructor takes its arguments in the same order as the lookups above. All views are
      // ImageView except the last, a TextView, so swapping two icon arguments still compiles but
      // binds the wrong views.
      IconGridBinding binding = new IconGridBinding((ConstraintLayout) rootView,
          homePowerOnOffIcon, ivDoorbellOnOffIcon, ivLiveViewButton, ivPlaybackButton,
          ivSettingsButton, ivTalkbackButton, ivTrackingOnOffIcon, ivrecordMediaButton, lbTimer);
      MethodTrace.exit(15305);
      return binding;
    }
    // Resolving the name can itself throw if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    NullPointerException e = new NullPointerException("Missing required view with ID: ".concat(missingId));
    // Exit is recorded before the throw so enter and exit stay paired on failure.
    MethodTrace.exit(15305);
    throw e;
  }
}
