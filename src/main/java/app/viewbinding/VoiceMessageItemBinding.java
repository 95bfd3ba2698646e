/*
 * Binds the views of a voice message list item whose root is a RelativeLayout. inflate creates the
 * layout, optionally attaches it, and calls bind. bind looks up each required child by id, binds
 * the nested media control through MediaControlBinding.bind, and takes container from the root
 * itself. Seven views of this layout are optional and may be null in the binding. A missing
 * required view ends the lookup with a NullPointerException naming its resource, unless the nested
 * bind throws first for a view inside the control.
 */
package app.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import res.LayoutIds;
import app.res.ViewIds;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.tplibcomm.ui.view.VoiceMessageContentLayout;

import tracelog.MethodTrace;

public final class VoiceMessageItemBinding
    implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Built from the mediaControls child, so its own required views are enforced by
   * MediaControlBinding.bind.
   */
  @NonNull
  public final MediaControlBinding controls;

  @NonNull
  public final View divider;

  /**
   * Always the same object as rootView, since bind takes it from the root rather than from a
   * lookup.
   */
  @NonNull
  public final RelativeLayout container;

  @Nullable
  public final TextView title;

  @Nullable
  public final ConstraintLayout content;

  @Nullable
  public final RecyclerView list;

  @NonNull
  public final LinearLayout footer;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final View overlay;

  @Nullable
  public final RelativeLayout bubble;

  @Nullable
  public final TextView duration;

  @Nullable
  public final ImageView icon;

  @Nullable
  public final TextView text;

  @NonNull
  public final VoiceMessageContentLayout voiceContent;

  public VoiceMessageItemBinding(@NonNull RelativeLayout rootView,
      @NonNull MediaControlBinding controls, @NonNull View divider,
      @NonNull RelativeLayout container, @Nullable TextView title,
      @Nullable ConstraintLayout content, @Nullable RecyclerView list, @NonNull LinearLayout footer,
      @NonNull FrameLayout frame, @NonNull View overlay, @Nullable RelativeLayout bubble,
      @Nullable TextView duration, @Nullable ImageView icon, @Nullable TextView text,
      @NonNull VoiceMessageContentLayout voiceContent) {
    this.rootView = rootView;
    this.controls = controls;
    this.divider = divider;
    this.container = container;
    this.title = title;
    this.content = content;
    this.list = list;
    this.footer = footer;
    this.frame = frame;
    this.overlay = overlay;
    this.bubble = bubble;
    this.duration = duration;
    this.icon = icon;
    this.text = text;
    this.voiceContent = voiceContent;
  }

  @NonNull
  public RelativeLayout getRootLayout() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    MethodTrace.enter(32095);
    RelativeLayout relativeLayout = getRootLayout();
    MethodTrace.exit(32095);
    return relativeLayout;
  }

  /**
   * Passes no parent, so the root is neither attached nor given layout parameters from a parent.
   */
  @NonNull
  public static VoiceMessageItemBinding inflate(@NonNull LayoutInflater inflater) {
    MethodTrace.enter(32034);
    VoiceMessageItemBinding voiceMessageItemBinding = inflate(inflater, null, false);
    MethodTrace.exit(32034);
    return voiceMessageItemBinding;
  }

  @NonNull
  public static VoiceMessageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    MethodTrace.enter(32044);
    View root = inflater.inflate(LayoutIds.voiceMessageItem, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    // bind runs after any attach, so a missing view throws after the root is already in the
    // parent.
    VoiceMessageItemBinding voiceMessageItemBinding = bind(root);
    MethodTrace.exit(32044);
    return voiceMessageItemBinding;
  }

  @NonNull
  public static VoiceMessageItemBinding bind(@NonNull View rootView) {
    MethodTrace.enter(32093);
    // Views that are absent in some layout variants are looked up without a null check.
    int id;
    // id is updated before each required lookup so that, after a break out of this block, it names
    // the missing view.
    missingId: {
      // Checked first: a missing mediaControls view is reported before any other.
      id = ViewIds.mediaControls;
      View mediaControls = ViewBindings.findChildViewById(rootView, id);
      if (mediaControls == null) {
        break missingId;
      }
      // Any required view missing inside the control throws here, with the nested binding's
      // message, before divider and the later views are checked.
      MediaControlBinding controls = MediaControlBinding.bind(mediaControls);

      id = ViewIds.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // No lookup is needed, so this view can never be reported missing; a root that is not a
      // RelativeLayout throws ClassCastException.
      RelativeLayout container = (RelativeLayout) rootView;

      TextView title = ViewBindings.findChildViewById(rootView, ViewIds.title);

      ConstraintLayout content = ViewBindings.findChildViewById(rootView, ViewIds.content);

      RecyclerView list = ViewBindings.findChildViewById(rootView, ViewIds.list);

      id = ViewIds.footer;
      LinearLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = ViewIds.frame;
      FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      id = ViewIds.overlay;
      View overlay = ViewBindings.findChildViewById(rootView, id);
      if (overlay == null) {
        break missingId;
      }

      RelativeLayout bubble = ViewBindings.findChildViewById(rootView, ViewIds.bubble);

      TextView duration = ViewBindings.findChildViewById(rootView, ViewIds.duration);

      ImageView icon = ViewBindings.findChildViewById(rootView, ViewIds.icon);

      TextView text = ViewBindings.findChildViewById(rootView, ViewIds.text);

      id = ViewIds.voiceContent;
      // The last required view; the binding is built only when it is found.
      VoiceMessageContentLayout voiceContent = ViewBindings.findChildViewById(rootView, id);
      if (voiceContent == null) {
        break missingId;
      }

      // The root is cast a second time for rootView, so rootView and container end up as the same
      // reference.
      VoiceMessageItemBinding voiceMessageItemBinding = new VoiceMessageItemBinding(
          (RelativeLayout) rootView, controls, divider, container, title, content, list, footer,
          frame, overlay, bubble, duration, icon, text, voiceContent);
      MethodTrace.exit(32093);
      return voiceMessageItemBinding;
    }
    // getResourceName turns the id left in id into its full package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    NullPointerException nullPointerException = new NullPointerException(
        "Missing required view with ID: ".concat(missingId));
    MethodTrace.exit(32093);
    throw nullPointerException;
  }
}
