/*
 * Exposes the back, favourite and share image views and the X5WebView of product_detail_fragment,
 * together with one bindable Boolean, favorite. Callers change favorite through the abstract
 * setter, whose subclass records the value and schedules a rebind. getFavorite returns whatever
 * was last stored. The static inflate and bind overloads add the default component when none is
 * given and pass the layout id to ViewDataBinding.
 */
package com.jaltatia.tpdiscover.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jaltatia.tpdiscover.AppResources;
import com.ycbjie.webviewlib.X5WebView;

public abstract class ProductDetailFragmentBinding extends ViewDataBinding {

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ImageView favoriteButton;

  @NonNull
  public final ImageView shareButton;

  @NonNull
  public final X5WebView webView;

  /**
   * Boxed, so it can hold null. The subclass unboxes it with safeUnbox, which treats null as
   * false.
   */
  @Bindable
  protected Boolean favorite;

  /**
   * Views are stored once in final fields, in the order the subclass passes them from its slot
   * array.
   */
  protected ProductDetailFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView backButton, ImageView favoriteButton, ImageView shareButton,
      X5WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.favoriteButton = favoriteButton;
    this.shareButton = shareButton;
    this.webView = webView;
  }

  /**
   * The subclass stores the value, sets its dirty bit and requests a rebind; without those steps
   * the favourite icon would not update.
   */
  public abstract void setFavorite(@Nullable Boolean favorite);

  /**
   * Returns the stored field as is, so it is null until a value has been set.
   */
  @Nullable
  public Boolean getFavorite() {
    return favorite;
  }

  @NonNull
  public static ProductDetailFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ProductDetailFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Returns the binding for the inflated layout; attachToRoot decides whether the view is added
    // to root.
    return ViewDataBinding.<ProductDetailFragmentBinding>inflateInternal(inflater, AppResources.layout.product_detail_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static ProductDetailFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ProductDetailFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and leaves the view unattached.
    return ViewDataBinding.<ProductDetailFragmentBinding>inflateInternal(inflater, AppResources.layout.product_detail_fragment, null, false, component);
  }

  public static ProductDetailFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ProductDetailFragmentBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must come from product_detail_fragment, since the layout id selects the binding
    // class.
    return (ProductDetailFragmentBinding)bind(component, view, AppResources.layout.product_detail_fragment);
  }
}
