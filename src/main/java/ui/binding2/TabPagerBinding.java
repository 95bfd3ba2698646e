/*
 * Declares an abstract data-binding class for the activity_device_music_play layout. It holds
 * twelve views passed to its constructor and exposes five of them through getters. The
 * one-argument inflate fills in the default binding component and defers to the two-argument form.
 * That form creates the binding through ViewDataBinding.inflateInternal without a parent.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import app.res.ResourceIds2;
import com.google.android.material.tabs.TabLayout;
import com.jaltatia.uifoundation.view.TitleBar;

public abstract class TabPagerBinding extends ViewDataBinding {
  public final ConstraintLayout contentLayout;

  public final View divider;

  public final TabLayout tabLayout;

  public final TitleBar titleBar;

  public final ViewPager viewPager;

  public final ImageView firstIcon;

  public final RelativeLayout badgeLayout;

  public final ImageView secondIcon;

  public final ConstraintLayout footerLayout;

  public final TextView titleText;

  public final ImageView actionIcon;

  public final TextView subtitleText;

  /**
   * Forwards the binding component, root and local field count to ViewDataBinding, then stores
   * each view as given without checks.
   */
  public TabPagerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout contentLayout, View divider, TabLayout tabLayout, TitleBar titleBar,
      ViewPager viewPager, ImageView firstIcon, RelativeLayout badgeLayout, ImageView secondIcon,
      ConstraintLayout footerLayout, TextView titleText, ImageView actionIcon,
      TextView subtitleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentLayout = contentLayout;
    this.divider = divider;
    this.tabLayout = tabLayout;
    this.titleBar = titleBar;
    this.viewPager = viewPager;
    this.firstIcon = firstIcon;
    this.badgeLayout = badgeLayout;
    this.secondIcon = secondIcon;
    this.footerLayout = footerLayout;
    this.titleText = titleText;
    this.actionIcon = actionIcon;
    this.subtitleText = subtitleText;
  }

  /** The music player's play bar (the song, its time, the pause and close icons) under the names its screen reads. */
  public RelativeLayout getLayoutSong() {
    return badgeLayout;
  }

  /**
   * Each getter returns one field unchanged, but the getter names differ from the field names. For
   * example, getIconPause reads actionIcon and getTvSubTitle reads subtitleText.
   */
  public TextView getTvTitle() {
    return titleText;
  }

  public TextView getTvSubTitle() {
    return subtitleText;
  }

  public ImageView getIconPause() {
    return actionIcon;
  }

  public ImageView getIconFirst() {
    return firstIcon;
  }

  /**
   * Uses whatever component DataBindingUtil currently holds as its default.
   */
  public static TabPagerBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TabPagerBinding inflate(LayoutInflater inflater, Object component) {
    // Inflates with a null parent and attachToRoot false, so the returned root has no parent and
    // no parent layout params until the caller attaches it.
    return ViewDataBinding.inflateInternal(inflater, ResourceIds2.activity_device_music_play, null, false, component);
  }
}
