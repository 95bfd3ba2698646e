/*
 * Declares the binding type for the screen popup layout, which holds a single RecyclerView, and
 * provides the static ways to get one. The inflate overloads without a component pass the default
 * DataBindingComponent on to the ones that take it. Those inflate
 * R.layout.product_list_screen_popup_view through ViewDataBinding. The bind overloads attach a
 * binding to a view already inflated from that layout.
 */
package com.jaltatia.tpdiscover.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.tpdiscover.R;

public abstract class ProductListScreenPopupViewBinding extends ViewDataBinding {
    @NonNull
  public final RecyclerView recyclerView;
  /**
   * _localFieldCount is how many observed fields the subclass tracks; the Impl passes 0.
   */
  protected ProductListScreenPopupViewBinding(Object _bindingComponent, View _root, int _localFieldCount
          , RecyclerView recyclerView
          ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
  }

    @NonNull
    public static ProductListScreenPopupViewBinding inflate(@NonNull LayoutInflater
          inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
    @Deprecated
    @NonNull
    public static ProductListScreenPopupViewBinding inflate(@NonNull LayoutInflater
          inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters and the caller attaches the
    // view itself.
    return ViewDataBinding.<ProductListScreenPopupViewBinding>inflateInternal(inflater, R.layout.product_list_screen_popup_view, root, attachToRoot, component);
  }
    @NonNull
    public static ProductListScreenPopupViewBinding inflate(@NonNull LayoutInflater
          inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
    @Deprecated
    @NonNull
    public static ProductListScreenPopupViewBinding inflate(@NonNull LayoutInflater
          inflater, @Nullable Object component) {
    // Inflates with no parent, so the view gets no layout parameters from one.
    return ViewDataBinding.<ProductListScreenPopupViewBinding>inflateInternal(inflater, R.layout.product_list_screen_popup_view, null, false, component);
  }
    public static ProductListScreenPopupViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
    @Deprecated
    public static ProductListScreenPopupViewBinding bind(@NonNull View view,
          @Nullable Object component) {
    // The layout id tells the lookup which binding class to build; the cast assumes the view came
    // from this layout.
    return (ProductListScreenPopupViewBinding)bind(component, view, R.layout.product_list_screen_popup_view);
  }
}
