/*
 * Binding for product_fragment with no view fields and no variables, so it offers only the static
 * entry points. The inflate overloads fill in the default component when none is given and call
 * ViewDataBinding.inflateInternal with the layout id. The bind overloads do the same through
 * ViewDataBinding's bind for a view that is already inflated.
 */
package com.jaltatia.tpdiscover.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jaltatia.tpdiscover.AppResources;

public abstract class ProductFragmentBinding extends ViewDataBinding {

  /**
   * Only passes its arguments on; the concrete subclass supplies the root and the field count.
   */
  protected ProductFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ProductFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ProductFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Returns the binding for the inflated layout; with attachToRoot true the view is also added
    // to root.
    return ViewDataBinding.<ProductFragmentBinding>inflateInternal(inflater, AppResources.layout.product_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static ProductFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ProductFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the caller must attach getRoot() itself.
    return ViewDataBinding.<ProductFragmentBinding>inflateInternal(inflater, AppResources.layout.product_fragment, null, false, component);
  }

  public static ProductFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ProductFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must come from product_fragment, since the layout id picks the binding class.
    return (ProductFragmentBinding)bind(component, view, AppResources.layout.product_fragment);
  }
}
