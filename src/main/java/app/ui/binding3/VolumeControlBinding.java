package app.ui.binding3;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.jaltatia.uifoundation.button.TouchButton;
import com.jaltatia.uifoundation.view.seekbar.VolumeSeekBar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.motor.ViewIds;
import tracelog.MethodTrace;

/**
 * Holds the twenty-seven child views of the volume control layout plus its root. It has no
 * inflate, so callers bind a view that is already inflated.
 */
public final class VolumeControlBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView headerIcon;

  @NonNull
  public final TextView btnTitleBar;

  /**
   * This is a nested ConstraintLayout child and is separate from rootView.
   */
  @NonNull
  public final ConstraintLayout clAddDevice;

  @NonNull
  public final ImageView deviceIcon;

  @NonNull
  public final LinearLayout deviceInfoLayout;

  @NonNull
  public final ImageView deviceArrowIcon;

  /**
   * btnTitleBar and btnTitleBar1 are both TextViews, so the compiler cannot catch these two being
   * swapped in the constructor.
   */
  @NonNull
  public final TextView btnTitleBar1;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final TouchButton btnDeleteSelection;

  @NonNull
  public final TextView volumeTitleText;

  @NonNull
  public final TextView volumeValueText;

  @NonNull
  public final VolumeSeekBar volumeSeekBar;

  @NonNull
  public final TextView tipText;

  @NonNull
  public final TextView secondVolumeTitleText;

  @NonNull
  public final TextView secondVolumeValueText;

  /**
   * The two seek bars share a type. Swapping them compiles but binds each control to the other's
   * view.
   */
  @NonNull
  public final VolumeSeekBar secondVolumeSeekBar;

  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final ImageView rightIcon;

  @NonNull
  public final LinearLayout volumeLayout;

  @NonNull
  public final LinearLayout secondVolumeLayout;

  @NonNull
  public final TextView setNicknameText;

  @NonNull
  public final TextView setSortByText;

  @NonNull
  public final RelativeLayout topContainer;

  @NonNull
  public final RelativeLayout bottomContainer;

  @NonNull
  public final LinearLayout optionLayout;

  @NonNull
  public final LinearLayout secondOptionLayout;

  @NonNull
  public final TextView footerText;

  /**
   * Every parameter must be non-null, and the order must match the lookup order in bind. Many
   * neighbouring parameters share a type, so a positional mistake goes unnoticed at compile time.
   */
  public VolumeControlBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView headerIcon,
      @NonNull TextView btnTitleBar, @NonNull ConstraintLayout clAddDevice,
      @NonNull ImageView deviceIcon, @NonNull LinearLayout deviceInfoLayout,
      @NonNull ImageView deviceArrowIcon, @NonNull TextView btnTitleBar1,
      @NonNull TextView hintText, @NonNull TouchButton btnDeleteSelection,
      @NonNull TextView volumeTitleText, @NonNull TextView volumeValueText,
      @NonNull VolumeSeekBar volumeSeekBar, @NonNull TextView tipText,
      @NonNull TextView secondVolumeTitleText, @NonNull TextView secondVolumeValueText,
      @NonNull VolumeSeekBar secondVolumeSeekBar, @NonNull ImageView leftIcon,
      @NonNull ImageView rightIcon, @NonNull LinearLayout volumeLayout,
      @NonNull LinearLayout secondVolumeLayout, @NonNull TextView setNicknameText,
      @NonNull TextView setSortByText, @NonNull RelativeLayout topContainer,
      @NonNull RelativeLayout bottomContainer, @NonNull LinearLayout optionLayout,
      @NonNull LinearLayout secondOptionLayout, @NonNull TextView footerText) {
    this.rootView = rootView;
    this.headerIcon = headerIcon;
    this.btnTitleBar = btnTitleBar;
    this.clAddDevice = clAddDevice;
    this.deviceIcon = deviceIcon;
    this.deviceInfoLayout = deviceInfoLayout;
    this.deviceArrowIcon = deviceArrowIcon;
    this.btnTitleBar1 = btnTitleBar1;
    this.hintText = hintText;
    this.btnDeleteSelection = btnDeleteSelection;
    this.volumeTitleText = volumeTitleText;
    this.volumeValueText = volumeValueText;
    this.volumeSeekBar = volumeSeekBar;
    this.tipText = tipText;
    this.secondVolumeTitleText = secondVolumeTitleText;
    this.secondVolumeValueText = secondVolumeValueText;
    this.secondVolumeSeekBar = secondVolumeSeekBar;
    this.leftIcon = leftIcon;
    this.rightIcon = rightIcon;
    this.volumeLayout = volumeLayout;
    this.secondVolumeLayout = secondVolumeLayout;
    this.setNicknameText = setNicknameText;
    this.setSortByText = setSortByText;
    this.topContainer = topContainer;
    this.bottomContainer = bottomContainer;
    this.optionLayout = optionLayout;
    this.secondOptionLayout = secondOptionLayout;
    this.footerText = footerText;
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    // The trace numbers must stay unique per method, and each enter needs a matching exit on every
    // path.
    MethodTrace.enter(15445);
    ConstraintLayout constraintLayout = getRootLayout();
    MethodTrace.exit(15445);
    return constraintLayout;
  }

  @NonNull
  public static VolumeControlBinding bind(@NonNull View rootView) {
    MethodTrace.enter(15441);
    // Leaves the block with the id of the first missing child view.
    int id;
    // All twenty-seven lookups must succeed. The first null stops the block, leaving id at the
    // failing view, and none of the later views are checked.
    missingId: {
      // id is assigned before each lookup so that, after a break, the code below can name the
      // exact view that was not found.
      id = ViewIds.headerIcon;
      ImageView headerIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (headerIcon == null) {
        break missingId;
      }

      id = ViewIds.titleText;
      TextView btnTitleBar = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnTitleBar == null) {
        break missingId;
      }

      id = ViewIds.addDeviceLayout;
      ConstraintLayout clAddDevice = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (clAddDevice == null) {
        break missingId;
      }

      id = ViewIds.deviceIcon;
      ImageView deviceIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (deviceIcon == null) {
        break missingId;
      }

      id = ViewIds.deviceInfoLayout;
      LinearLayout deviceInfoLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (deviceInfoLayout == null) {
        break missingId;
      }

      id = ViewIds.deviceArrowIcon;
      ImageView deviceArrowIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (deviceArrowIcon == null) {
        break missingId;
      }

      id = ViewIds.secondTitleText;
      TextView btnTitleBar1 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnTitleBar1 == null) {
        break missingId;
      }

      id = ViewIds.hintText;
      TextView hintText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      // The cast requires the view at this id to be a TouchButton. A different class fails with
      // ClassCastException instead of the missing-view message.
      id = ViewIds.deleteSelectionButton;
      TouchButton btnDeleteSelection = (TouchButton) ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteSelection == null) {
        break missingId;
      }

      id = ViewIds.volumeTitleText;
      TextView volumeTitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (volumeTitleText == null) {
        break missingId;
      }

      id = ViewIds.volumeValueText;
      TextView volumeValueText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (volumeValueText == null) {
        break missingId;
      }

      // Casts to VolumeSeekBar. A plain SeekBar declared in the layout would fail here.
      id = ViewIds.volumeSeekBar;
      VolumeSeekBar volumeSeekBar = (VolumeSeekBar) ViewBindings.findChildViewById(rootView, id);
      if (volumeSeekBar == null) {
        break missingId;
      }

      id = ViewIds.tipText;
      TextView tipText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tipText == null) {
        break missingId;
      }

      id = ViewIds.secondVolumeTitleText;
      TextView secondVolumeTitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (secondVolumeTitleText == null) {
        break missingId;
      }

      id = ViewIds.secondVolumeValueText;
      TextView secondVolumeValueText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (secondVolumeValueText == null) {
        break missingId;
      }

      id = ViewIds.secondVolumeSeekBar;
      VolumeSeekBar secondVolumeSeekBar = (VolumeSeekBar) ViewBindings.findChildViewById(rootView, id);
      if (secondVolumeSeekBar == null) {
        break missingId;
      }

      id = ViewIds.leftIcon;
      ImageView leftIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (leftIcon == null) {
        break missingId;
      }

      id = ViewIds.rightIcon;
      ImageView rightIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (rightIcon == null) {
        break missingId;
      }

      id = ViewIds.volumeLayout;
      LinearLayout volumeLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (volumeLayout == null) {
        break missingId;
      }

      id = ViewIds.secondVolumeLayout;
      LinearLayout secondVolumeLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (secondVolumeLayout == null) {
        break missingId;
      }

      id = ViewIds.nicknameText;
      TextView setNicknameText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (setNicknameText == null) {
        break missingId;
      }

      id = ViewIds.sortByText;
      TextView setSortByText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (setSortByText == null) {
        break missingId;
      }

      // These containers are looked up as RelativeLayout. Changing their type in the layout means
      // changing this cast and the field too.
      id = ViewIds.topContainer;
      RelativeLayout topContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (topContainer == null) {
        break missingId;
      }

      id = ViewIds.bottomContainer;
      RelativeLayout bottomContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (bottomContainer == null) {
        break missingId;
      }

      id = ViewIds.optionLayout;
      LinearLayout optionLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (optionLayout == null) {
        break missingId;
      }

      id = ViewIds.secondOptionLayout;
      LinearLayout secondOptionLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (secondOptionLayout == null) {
        break missingId;
      }

      id = ViewIds.footerText;
      TextView footerText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      // The argument order mirrors the lookup order. Adding a view means adding a lookup, a field,
      // a constructor parameter and an argument here, all in the same position.
      VolumeControlBinding binding = new VolumeControlBinding((ConstraintLayout) rootView,
          headerIcon, btnTitleBar, clAddDevice, deviceIcon, deviceInfoLayout, deviceArrowIcon,
          btnTitleBar1, hintText, btnDeleteSelection, volumeTitleText, volumeValueText,
          volumeSeekBar, tipText, secondVolumeTitleText, secondVolumeValueText,
          secondVolumeSeekBar, leftIcon, rightIcon, volumeLayout, secondVolumeLayout,
          setNicknameText, setSortByText, topContainer, bottomContainer, optionLayout,
          secondOptionLayout, footerText);
      MethodTrace.exit(15441);
      return binding;
    }
    // getResourceName throws Resources.NotFoundException for an id these resources do not know,
    // and that replaces the missing-view message.
    String missingId = rootView.getResources().getResourceName(id);
    NullPointerException e = new NullPointerException("Missing required view with ID: ".concat(missingId));
    // Exit is recorded before the throw so the trace for this method closes on failure as well.
    MethodTrace.exit(15441);
    throw e;
  }
}
