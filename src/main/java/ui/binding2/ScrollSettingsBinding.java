/*
 * Binds a settings screen whose root is itself a NestedScrollView. It holds a title, four rows of
 * layout, icon and text (the fourth with both a title and a value text), a range belt group, a row
 * with two animated switches, start and end icons, a volume seek bar with its text, and a footer.
 * inflate builds the layout detached and hands it to bind. bind casts the root, looks up
 * twenty-six children in a fixed order, and throws on the first one absent. The root is stored
 * twice, as rootView and as scrollView.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.tpdevicesettingimplmodule.ui.PassengerFlowRangeBelt;
import com.jaltatia.uifoundation.view.AnimationSwitch;
import com.jaltatia.uifoundation.view.seekbar.VolumeSeekBar;

import res.LayoutIds;
import app.res.ViewIds;
import tracelog.MethodTrace;

public final class ScrollSettingsBinding implements ViewBinding {
  /**
   * Same object as scrollView; the layout root is the scroll container, so it is never looked up
   * by ID.
   */
  @NonNull
  public final NestedScrollView rootView;

  /**
   * Not found by ID: bind fills it from the cast root.
   */
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final RelativeLayout firstRowLayout;

  @NonNull
  public final ImageView firstRowIcon;

  @NonNull
  public final TextView firstRowText;

  @NonNull
  public final RelativeLayout secondRowLayout;

  @NonNull
  public final ImageView secondRowIcon;

  @NonNull
  public final TextView secondRowText;

  @NonNull
  public final RelativeLayout thirdRowLayout;

  @NonNull
  public final ImageView thirdRowIcon;

  @NonNull
  public final TextView thirdRowText;

  /**
   * Custom range view found by ID like the others. The generic return of findChildViewById is cast
   * on assignment, so the layout's view at this ID must be of this type or a ClassCastException
   * follows.
   */
  @NonNull
  public final PassengerFlowRangeBelt rangeBelt;

  @NonNull
  public final LinearLayout rangeLayout;

  @NonNull
  public final ImageView rangeIcon;

  @NonNull
  public final TextView rangeText;

  @NonNull
  public final RelativeLayout switchLayout;

  /**
   * Looked up right after switchLayout, firstSwitch before secondSwitch, so a layout missing both
   * reports firstSwitch.
   */
  @NonNull
  public final AnimationSwitch firstSwitch;

  @NonNull
  public final AnimationSwitch secondSwitch;

  @NonNull
  public final RelativeLayout fourthRowLayout;

  @NonNull
  public final ImageView fourthRowIcon;

  @NonNull
  public final TextView fourthRowTitleText;

  @NonNull
  public final TextView fourthRowValueText;

  @NonNull
  public final ImageView startIcon;

  @NonNull
  public final ImageView endIcon;

  @NonNull
  public final VolumeSeekBar volumeSeekBar;

  @NonNull
  public final TextView volumeText;

  @NonNull
  public final TextView footerText;

  /**
   * Takes every view already resolved; bind passes the same NestedScrollView for both rootView and
   * scrollView.
   */
  public ScrollSettingsBinding(@NonNull NestedScrollView rootView,
      @NonNull NestedScrollView scrollView, @NonNull TextView titleText,
      @NonNull RelativeLayout firstRowLayout, @NonNull ImageView firstRowIcon,
      @NonNull TextView firstRowText, @NonNull RelativeLayout secondRowLayout,
      @NonNull ImageView secondRowIcon, @NonNull TextView secondRowText,
      @NonNull RelativeLayout thirdRowLayout, @NonNull ImageView thirdRowIcon,
      @NonNull TextView thirdRowText, @NonNull PassengerFlowRangeBelt rangeBelt,
      @NonNull LinearLayout rangeLayout, @NonNull ImageView rangeIcon,
      @NonNull TextView rangeText, @NonNull RelativeLayout switchLayout,
      @NonNull AnimationSwitch firstSwitch, @NonNull AnimationSwitch secondSwitch,
      @NonNull RelativeLayout fourthRowLayout, @NonNull ImageView fourthRowIcon,
      @NonNull TextView fourthRowTitleText, @NonNull TextView fourthRowValueText,
      @NonNull ImageView startIcon, @NonNull ImageView endIcon,
      @NonNull VolumeSeekBar volumeSeekBar, @NonNull TextView volumeText,
      @NonNull TextView footerText) {
    this.rootView = rootView;
    this.scrollView = scrollView;
    this.titleText = titleText;
    this.firstRowLayout = firstRowLayout;
    this.firstRowIcon = firstRowIcon;
    this.firstRowText = firstRowText;
    this.secondRowLayout = secondRowLayout;
    this.secondRowIcon = secondRowIcon;
    this.secondRowText = secondRowText;
    this.thirdRowLayout = thirdRowLayout;
    this.thirdRowIcon = thirdRowIcon;
    this.thirdRowText = thirdRowText;
    this.rangeBelt = rangeBelt;
    this.rangeLayout = rangeLayout;
    this.rangeIcon = rangeIcon;
    this.rangeText = rangeText;
    this.switchLayout = switchLayout;
    this.firstSwitch = firstSwitch;
    this.secondSwitch = secondSwitch;
    this.fourthRowLayout = fourthRowLayout;
    this.fourthRowIcon = fourthRowIcon;
    this.fourthRowTitleText = fourthRowTitleText;
    this.fourthRowValueText = fourthRowValueText;
    this.startIcon = startIcon;
    this.endIcon = endIcon;
    this.volumeSeekBar = volumeSeekBar;
    this.volumeText = volumeText;
    this.footerText = footerText;
  }

  @NonNull
  public NestedScrollView getRootView() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the NestedScrollView root, the same object held in scrollView.
    MethodTrace.enter(85271);
    NestedScrollView view = getRootView();
    MethodTrace.exit(85271);
    return view;
  }

  @NonNull
  public static ScrollSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    MethodTrace.enter(85255);
    // Inflated detached so the NestedScrollView itself comes back for bind to cast. Attaching
    // afterwards requires a non-null parent.
    View root = inflater.inflate(LayoutIds.scrollSettingsNested, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    ScrollSettingsBinding bd = bind(root);
    MethodTrace.exit(85255);
    return bd;
  }

  @NonNull
  public static ScrollSettingsBinding bind(@NonNull View rootView) {
    MethodTrace.enter(85269);
    int id;
    missingId: {
      // The cast runs before any lookup, so a root of another type fails with ClassCastException
      // rather than with the missing-view exception.
      NestedScrollView scrollView = (NestedScrollView) rootView;
      // Lookups follow the same order as the fields. The first null breaks out with id left at
      // that view's ID, and no later view is checked.
      id = ViewIds.settingsTitleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.settingsFirstRowLayout;
      RelativeLayout firstRowLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstRowLayout == null) {
        break missingId;
      }

      id = ViewIds.settingsFirstRowIcon;
      ImageView firstRowIcon = ViewBindings.findChildViewById(rootView, id);
      if (firstRowIcon == null) {
        break missingId;
      }

      id = ViewIds.settingsFirstRowText;
      TextView firstRowText = ViewBindings.findChildViewById(rootView, id);
      if (firstRowText == null) {
        break missingId;
      }

      id = ViewIds.settingsSecondRowLayout;
      RelativeLayout secondRowLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondRowLayout == null) {
        break missingId;
      }

      id = ViewIds.settingsSecondRowIcon;
      ImageView secondRowIcon = ViewBindings.findChildViewById(rootView, id);
      if (secondRowIcon == null) {
        break missingId;
      }

      id = ViewIds.settingsSecondRowText;
      TextView secondRowText = ViewBindings.findChildViewById(rootView, id);
      if (secondRowText == null) {
        break missingId;
      }

      id = ViewIds.settingsThirdRowLayout;
      RelativeLayout thirdRowLayout = ViewBindings.findChildViewById(rootView, id);
      if (thirdRowLayout == null) {
        break missingId;
      }

      id = ViewIds.settingsThirdRowIcon;
      ImageView thirdRowIcon = ViewBindings.findChildViewById(rootView, id);
      if (thirdRowIcon == null) {
        break missingId;
      }

      id = ViewIds.settingsThirdRowText;
      TextView thirdRowText = ViewBindings.findChildViewById(rootView, id);
      if (thirdRowText == null) {
        break missingId;
      }

      // The range group is checked as belt, layout, icon, text. For example, with everything
      // earlier present and rangeIcon missing, the exception names settingsRangeIcon.
      id = ViewIds.settingsRangeBelt;
      PassengerFlowRangeBelt rangeBelt = ViewBindings.findChildViewById(rootView, id);
      if (rangeBelt == null) {
        break missingId;
      }

      id = ViewIds.settingsRangeLayout;
      LinearLayout rangeLayout = ViewBindings.findChildViewById(rootView, id);
      if (rangeLayout == null) {
        break missingId;
      }

      id = ViewIds.settingsRangeIcon;
      ImageView rangeIcon = ViewBindings.findChildViewById(rootView, id);
      if (rangeIcon == null) {
        break missingId;
      }

      id = ViewIds.settingsRangeText;
      TextView rangeText = ViewBindings.findChildViewById(rootView, id);
      if (rangeText == null) {
        break missingId;
      }

      id = ViewIds.settingsSwitchLayout;
      RelativeLayout switchLayout = ViewBindings.findChildViewById(rootView, id);
      if (switchLayout == null) {
        break missingId;
      }

      id = ViewIds.settingsFirstSwitch;
      AnimationSwitch firstSwitch = ViewBindings.findChildViewById(rootView, id);
      if (firstSwitch == null) {
        break missingId;
      }

      id = ViewIds.settingsSecondSwitch;
      AnimationSwitch secondSwitch = ViewBindings.findChildViewById(rootView, id);
      if (secondSwitch == null) {
        break missingId;
      }

      // The fourth row needs three views after its layout: an icon, a title text and a value text.
      id = ViewIds.settingsFourthRowLayout;
      RelativeLayout fourthRowLayout = ViewBindings.findChildViewById(rootView, id);
      if (fourthRowLayout == null) {
        break missingId;
      }

      id = ViewIds.settingsFourthRowIcon;
      ImageView fourthRowIcon = ViewBindings.findChildViewById(rootView, id);
      if (fourthRowIcon == null) {
        break missingId;
      }

      id = ViewIds.settingsFourthRowTitleText;
      TextView fourthRowTitleText = ViewBindings.findChildViewById(rootView, id);
      if (fourthRowTitleText == null) {
        break missingId;
      }

      id = ViewIds.settingsFourthRowValueText;
      TextView fourthRowValueText = ViewBindings.findChildViewById(rootView, id);
      if (fourthRowValueText == null) {
        break missingId;
      }

      // startIcon, endIcon, volumeSeekBar and volumeText are checked in that order before the
      // final footer lookup.
      id = ViewIds.settingsStartIcon;
      ImageView startIcon = ViewBindings.findChildViewById(rootView, id);
      if (startIcon == null) {
        break missingId;
      }

      id = ViewIds.settingsEndIcon;
      ImageView endIcon = ViewBindings.findChildViewById(rootView, id);
      if (endIcon == null) {
        break missingId;
      }

      id = ViewIds.settingsVolumeSeekBar;
      VolumeSeekBar volumeSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (volumeSeekBar == null) {
        break missingId;
      }

      id = ViewIds.settingsVolumeText;
      TextView volumeText = ViewBindings.findChildViewById(rootView, id);
      if (volumeText == null) {
        break missingId;
      }

      id = ViewIds.settingsFooterText;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      // Reached only after all twenty-six lookups succeeded; the cast root fills both the rootView
      // and scrollView parameters.
      ScrollSettingsBinding bd = new ScrollSettingsBinding(scrollView, scrollView, titleText,
          firstRowLayout, firstRowIcon, firstRowText, secondRowLayout, secondRowIcon,
          secondRowText, thirdRowLayout, thirdRowIcon, thirdRowText, rangeBelt, rangeLayout,
          rangeIcon, rangeText, switchLayout, firstSwitch, secondSwitch, fourthRowLayout,
          fourthRowIcon, fourthRowTitleText, fourthRowValueText, startIcon, endIcon,
          volumeSeekBar, volumeText, footerText);
      MethodTrace.exit(85269);
      return bd;
    }
    // id names whichever lookup broke out. getResourceName turns it into a readable name for the
    // message, and the exit trace runs before the throw.
    String missingId = rootView.getResources().getResourceName(id);
    NullPointerException e = new NullPointerException("Missing required view with ID: ".concat(missingId));
    MethodTrace.exit(85269);
    throw e;
  }
}
