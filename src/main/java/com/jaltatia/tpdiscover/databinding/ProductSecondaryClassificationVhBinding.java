/*
 * Binding for the product_secondary_classification_vh layout, which holds the row's name TextView
 * and the classification item it shows. Rows are created through inflate, which uses the default
 * binding component, or attached to an inflated view through bind. setItem is abstract, so the
 * subclass decides how the item reaches the TextView, while getItem returns whatever was last
 * stored in mItem.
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
import com.jaltatia.tpdiscover.entity.ProductSecondaryClassification;

/**
 * Binding for one secondary classification row of product_secondary_classification_vh: the
 * classification's name.
 */
public abstract class ProductSecondaryClassificationVhBinding extends ViewDataBinding {
    /**
     * Set once in the constructor from the inflated layout, so it is never reassigned.
     */
    @NonNull
    public final TextView productSecondaryClassificationNameTv;
    /**
     * Stays null until setItem stores an item, so getItem may return null.
     */
    @Bindable
    protected ProductSecondaryClassification mItem;

    /**
     * The component, root view and local field count pass straight to ViewDataBinding.
     */
    protected ProductSecondaryClassificationVhBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView productSecondaryClassificationNameTv
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.productSecondaryClassificationNameTv = productSecondaryClassificationNameTv;
    }
    /**
     * The concrete binding stores the item and refreshes the name view.
     */
    public abstract void setItem(@Nullable ProductSecondaryClassification Item);
    @Nullable
    public ProductSecondaryClassification getItem() {
        return mItem;
    }

    /**
     * attachToRoot follows LayoutInflater: when true, the row is added to root right away.
     */
    @NonNull
    public static ProductSecondaryClassificationVhBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ProductSecondaryClassificationVhBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The layout id tells inflateInternal which binding class to build.
        return ViewDataBinding.<ProductSecondaryClassificationVhBinding>inflateInternal(inflater, R.layout.product_secondary_classification_vh, root, attachToRoot, component);
    }
    /**
     * For a view already inflated from product_secondary_classification_vh, for example a recycled
     * row.
     */
    public static ProductSecondaryClassificationVhBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ProductSecondaryClassificationVhBinding bind(@NonNull View view, @Nullable Object component) {
        return (ProductSecondaryClassificationVhBinding)bind(component, view, R.layout.product_secondary_classification_vh);
    }
}
