/*
 * Declares the binding type for a product list entry: two image views and two text views from the
 * layout, plus a nullable Product variable. setProduct is left to a subclass, while getProduct
 * returns the stored field. The static inflate and bind overloads route through the default
 * component to R.layout.product_list_vh.
 */
package com.jaltatia.tpdiscover.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jaltatia.tpdiscover.R;
import com.jaltatia.tpdiscover.entity.Product;

public abstract class ProductListVhBinding extends ViewDataBinding {
    /**
     * Each view is assigned once in the constructor from the argument of the same name, so a
     * subclass must pass them in the parameter order.
     */
    @NonNull
  public final ImageView imageView;
    @NonNull
  public final TextView priceTextView;
    @NonNull
  public final TextView titleTextView;
    @NonNull
  public final ImageView iconImageView;
  @Nullable
  @Bindable
  protected Product mProduct;
  protected ProductListVhBinding(Object _bindingComponent, View _root, int _localFieldCount
          , ImageView imageView, TextView priceTextView, TextView titleTextView, ImageView iconImageView
          ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
    this.priceTextView = priceTextView;
    this.titleTextView = titleTextView;
    this.iconImageView = iconImageView;
  }
    /**
     * Left abstract, so the behaviour of setting a product lives in the implementing class.
     */
    public abstract void setProduct(@Nullable Product Product);
    @Nullable
    public Product getProduct() {
    return mProduct;
  }

    @NonNull
    public static ProductListVhBinding inflate(@NonNull LayoutInflater
          inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
    @Deprecated
    @NonNull
    public static ProductListVhBinding inflate(@NonNull LayoutInflater
          inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters and the caller or list
    // attaches the view.
    return ViewDataBinding.<ProductListVhBinding>inflateInternal(inflater, R.layout.product_list_vh, root, attachToRoot, component);
  }
    @NonNull
    public static ProductListVhBinding inflate(@NonNull LayoutInflater
          inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
    @Deprecated
    @NonNull
    public static ProductListVhBinding inflate(@NonNull LayoutInflater
          inflater, @Nullable Object component) {
    // Inflates with no parent, so the view gets no layout parameters from one.
    return ViewDataBinding.<ProductListVhBinding>inflateInternal(inflater, R.layout.product_list_vh, null, false, component);
  }
    public static ProductListVhBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
    @Deprecated
    public static ProductListVhBinding bind(@NonNull View view,
          @Nullable Object component) {
    // The cast holds only for views inflated from the product entry layout.
    return (ProductListVhBinding)bind(component, view, R.layout.product_list_vh);
  }
}
