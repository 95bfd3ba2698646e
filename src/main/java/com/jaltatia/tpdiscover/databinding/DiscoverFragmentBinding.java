/*
 * Holds the app bar, tab strip and pager of the discover_fragment layout and provides static
 * inflate and bind entry points for it. Overloads without a component add
 * DataBindingUtil.getDefaultComponent() and forward. Inflation runs through
 * ViewDataBinding.inflateInternal, and binding an existing view runs through ViewDataBinding's
 * bind, both keyed by the layout id. The three views come from the subclass constructor and stay
 * fixed for the binding's life.
 */
package com.jaltatia.tpdiscover.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.jaltatia.tpdiscover.AppResources;

public abstract class DiscoverFragmentBinding extends ViewDataBinding {

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final SlidingTabLayout tabLayout;

  @NonNull
  public final ViewPager viewPager;

  /**
   * The fields are final and set only here. The argument order is the contract with the subclass,
   * which passes the mapped views in this sequence.
   */
  protected DiscoverFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBarLayout, SlidingTabLayout tabLayout, ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @NonNull
  public static DiscoverFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DiscoverFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Returns the binding for the inflated layout; with attachToRoot true the view is also added
    // to root.
    return ViewDataBinding.<DiscoverFragmentBinding>inflateInternal(inflater, AppResources.layout.discover_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static DiscoverFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DiscoverFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the view is neither attached nor given parent-derived layout params.
    return ViewDataBinding.<DiscoverFragmentBinding>inflateInternal(inflater, AppResources.layout.discover_fragment, null, false, component);
  }

  public static DiscoverFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DiscoverFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must come from discover_fragment, because the layout id decides which binding class
    // is created.
    return (DiscoverFragmentBinding)bind(component, view, AppResources.layout.discover_fragment);
  }
}
