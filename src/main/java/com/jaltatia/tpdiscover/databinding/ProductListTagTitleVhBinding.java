/*
 * Declares the binding type for a list title entry that holds one TextView and binds no variables.
 * The inflate overloads without a component pass the default one along, and all of them inflate
 * R.layout.product_list_tag_title_vh. The bind overloads attach a binding to a view already
 * inflated from that layout.
 */
package com.jaltatia.tpdiscover.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jaltatia.tpdiscover.R;

public abstract class ProductListTagTitleVhBinding extends ViewDataBinding {
    @NonNull
  public final TextView textView;
  protected ProductListTagTitleVhBinding(Object _bindingComponent, View _root, int _localFieldCount
          , TextView textView
          ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textView = textView;
  }

    @NonNull
    public static ProductListTagTitleVhBinding inflate(@NonNull LayoutInflater
          inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
    @Deprecated
    @NonNull
    public static ProductListTagTitleVhBinding inflate(@NonNull LayoutInflater
          inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters and the caller attaches the
    // view.
    return ViewDataBinding.<ProductListTagTitleVhBinding>inflateInternal(inflater, R.layout.product_list_tag_title_vh, root, attachToRoot, component);
  }
    @NonNull
    public static ProductListTagTitleVhBinding inflate(@NonNull LayoutInflater
          inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
    @Deprecated
    @NonNull
    public static ProductListTagTitleVhBinding inflate(@NonNull LayoutInflater
          inflater, @Nullable Object component) {
    // Inflates with no parent, so the view gets no layout parameters from one.
    return ViewDataBinding.<ProductListTagTitleVhBinding>inflateInternal(inflater, R.layout.product_list_tag_title_vh, null, false, component);
  }
    public static ProductListTagTitleVhBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
    @Deprecated
    public static ProductListTagTitleVhBinding bind(@NonNull View view,
          @Nullable Object component) {
    // The layout id picks the binding class; the cast assumes the view came from this layout.
    return (ProductListTagTitleVhBinding)bind(component, view, R.layout.product_list_tag_title_vh);
  }
}
