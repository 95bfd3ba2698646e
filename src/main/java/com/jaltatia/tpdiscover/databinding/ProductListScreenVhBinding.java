/*
 * Declares the binding type for a selectable list entry: a single TextView plus a nullable
 * selected flag that the subclass turns into a text colour and background. The extra getters and
 * setIsSelected expose the same view and setter under other names, so callers using either name
 * reach the same field. The static inflate and bind overloads route through the default component
 * to R.layout.product_list_screen_vh.
 */
package com.jaltatia.tpdiscover.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jaltatia.tpdiscover.R;

public abstract class ProductListScreenVhBinding extends ViewDataBinding {
  /**
   * Null means no value has been set; the subclass unboxes it as not selected.
   */
  @Nullable
  @Bindable
  protected Boolean mSelected;
    @NonNull
  public final TextView textView;
  protected ProductListScreenVhBinding(Object _bindingComponent, View _root, int _localFieldCount
          , TextView textView
          ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textView = textView;
  }
    /**
     * The entry's text under the names the filter and tag adapters read it by.
     */
    @NonNull
    public TextView getTvName() {
        return textView;
    }

    /**
     * Same view as textView and getTvName, under another name.
     */
    @NonNull
    public TextView getDeviceListScreenVhTv() {
        return textView;
    }

    /** The selected state under the name the tag adapter sets it by. */
    public void setIsSelected(@Nullable Boolean selected) {
        setSelected(selected);
    }
    /**
     * The subclass stores the value, marks it dirty and schedules a rebind.
     */
    public abstract void setSelected(@Nullable Boolean Selected);
    @Nullable
    public Boolean getSelected() {
    return mSelected;
  }

    @NonNull
    public static ProductListScreenVhBinding inflate(@NonNull LayoutInflater
          inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
    @Deprecated
    @NonNull
    public static ProductListScreenVhBinding inflate(@NonNull LayoutInflater
          inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters and the caller or list
    // attaches the view.
    return ViewDataBinding.<ProductListScreenVhBinding>inflateInternal(inflater, R.layout.product_list_screen_vh, root, attachToRoot, component);
  }
    @NonNull
    public static ProductListScreenVhBinding inflate(@NonNull LayoutInflater
          inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
    @Deprecated
    @NonNull
    public static ProductListScreenVhBinding inflate(@NonNull LayoutInflater
          inflater, @Nullable Object component) {
    // Inflates with no parent, so the view gets no layout parameters from one.
    return ViewDataBinding.<ProductListScreenVhBinding>inflateInternal(inflater, R.layout.product_list_screen_vh, null, false, component);
  }
    public static ProductListScreenVhBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
    @Deprecated
    public static ProductListScreenVhBinding bind(@NonNull View view,
          @Nullable Object component) {
    // The cast holds only for views inflated from the entry layout.
    return (ProductListScreenVhBinding)bind(component, view, R.layout.product_list_screen_vh);
  }
}
