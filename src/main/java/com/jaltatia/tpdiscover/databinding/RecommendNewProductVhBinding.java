/*
 * Binding for the recommend_new_product_vh layout, a card holding a product picture and a favorite
 * button. It carries two bindable values: the NewProduct shown and whether it is favored. Their
 * setters are abstract, so the subclass turns each value into view changes. Cards are made through
 * inflate with the default component, or attached to an existing view with bind. Each getter
 * returns the last value set, or null before any set.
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
import androidx.cardview.widget.CardView;

import com.jaltatia.tpdiscover.R;
import com.jaltatia.tpdiscover.entity.NewProduct;

/**
 * Binding for one new product card of recommend_new_product_vh: its picture, and a favorite
 * button that shows whether the product is favored.
 */
public abstract class RecommendNewProductVhBinding extends ViewDataBinding {
    /**
     * The three view fields are set once from the layout in the constructor and never change.
     */
    @NonNull
    public final CardView recommendNewProductCv;
    @NonNull
    public final ImageView recommendNewProductIv;
    @NonNull
    public final ImageView recommendNewProductFavoredBtn;
    /**
     * Null until setNewProduct is called.
     */
    @Bindable
    protected NewProduct mNewProduct;
    /**
     * A boxed Boolean, so it can be null before setIsFavored runs; callers that unbox getIsFavored
     * must check for null first.
     */
    @Bindable
    protected Boolean mIsFavored;

    protected RecommendNewProductVhBinding(Object _bindingComponent, View _root, int _localFieldCount
        , CardView recommendNewProductCv
        , ImageView recommendNewProductIv
        , ImageView recommendNewProductFavoredBtn
    ) {
        // The component, root and local field count go unchanged to ViewDataBinding.
        super(_bindingComponent, _root, _localFieldCount);
        this.recommendNewProductCv = recommendNewProductCv;
        this.recommendNewProductIv = recommendNewProductIv;
        this.recommendNewProductFavoredBtn = recommendNewProductFavoredBtn;
    }
    /**
     * The concrete binding stores the product and refreshes the picture.
     */
    public abstract void setNewProduct(@Nullable NewProduct NewProduct);
    @Nullable
    public NewProduct getNewProduct() {
        return mNewProduct;
    }
    /** The favorite button's look follows this state. */
    public abstract void setIsFavored(@Nullable Boolean IsFavored);
    @Nullable
    public Boolean getIsFavored() {
        return mIsFavored;
    }

    /**
     * attachToRoot follows LayoutInflater: when true, the card is added to root right away.
     */
    @NonNull
    public static RecommendNewProductVhBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static RecommendNewProductVhBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal uses the layout id to pick this binding class.
        return ViewDataBinding.<RecommendNewProductVhBinding>inflateInternal(inflater, R.layout.recommend_new_product_vh, root, attachToRoot, component);
    }
    /**
     * For a card view already inflated from recommend_new_product_vh.
     */
    public static RecommendNewProductVhBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static RecommendNewProductVhBinding bind(@NonNull View view, @Nullable Object component) {
        return (RecommendNewProductVhBinding)bind(component, view, R.layout.recommend_new_product_vh);
    }
}
