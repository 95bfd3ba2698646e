/*
 * Gives typed access to the nineteen views of product_list_fragment, among them the drawer,
 * toolbar, search layout, two recycler views and the refresh layout. It also holds three bindable
 * variables: refreshing, searchMode and a ProductViewModel. The views arrive through the protected
 * constructor and never change. The variables are set through abstract setters in a subclass and
 * read back by plain getters that return the protected fields. The static inflate and bind
 * overloads add the default binding component when given none and pass the layout id to
 * ViewDataBinding.
 */
package com.jaltatia.tpdiscover.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaltatia.tpdiscover.AppResources;
import com.jaltatia.tpdiscover.ui.product.ProductViewModel;
import com.jaltatia.tpdiscover.ui.widget.IosLikeSearchView;

public abstract class ProductListFragmentBinding extends ViewDataBinding {

  @NonNull
  public final TextView emptyTextView;

  @NonNull
  public final ImageView backImageView;

  @NonNull
  public final ImageView filterImageView;

  @NonNull
  public final TextView cancelTextView;

  @NonNull
  public final ImageView clearImageView;

  @NonNull
  public final ConstraintLayout searchLayout;

  @NonNull
  public final RecyclerView productRecyclerView;

  @NonNull
  public final FrameLayout contentFrameLayout;

  @NonNull
  public final ImageView scrollToTopImageView;

  @NonNull
  public final ConstraintLayout toolbarLayout;

  @NonNull
  public final TextView sortTextView;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView recentRecyclerView;

  @NonNull
  public final TextView categoryTextView;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final TextView selectTextView;

  @NonNull
  public final IosLikeSearchView searchView;

  @NonNull
  public final TextView hintTextView;

  /**
   * Boxed Booleans, so null is a state distinct from false until a setter stores a value.
   */
  @Bindable
  protected Boolean mRefreshing;

  @Bindable
  protected Boolean mSearchMode;

  /**
   * The view model the layout reads from. It is held only as a reference set through setViewModel.
   */
  @Bindable
  protected ProductViewModel mViewModel;

  /**
   * Takes nineteen views in a fixed order that a subclass must follow exactly. Many arguments
   * share a type, such as seven TextView and five ImageView, so a swap would compile and only show
   * up as wrong views at run time.
   */
  protected ProductListFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView emptyTextView, ImageView backImageView, ImageView filterImageView,
      TextView cancelTextView, ImageView clearImageView, ConstraintLayout searchLayout,
      RecyclerView productRecyclerView, FrameLayout contentFrameLayout,
      ImageView scrollToTopImageView, ConstraintLayout toolbarLayout, TextView sortTextView,
      SwipeRefreshLayout refreshLayout, RecyclerView recentRecyclerView,
      TextView categoryTextView, DrawerLayout drawerLayout, LinearLayout bottomLayout,
      TextView selectTextView, IosLikeSearchView searchView, TextView hintTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyTextView = emptyTextView;
    this.backImageView = backImageView;
    this.filterImageView = filterImageView;
    this.cancelTextView = cancelTextView;
    this.clearImageView = clearImageView;
    this.searchLayout = searchLayout;
    this.productRecyclerView = productRecyclerView;
    this.contentFrameLayout = contentFrameLayout;
    this.scrollToTopImageView = scrollToTopImageView;
    this.toolbarLayout = toolbarLayout;
    this.sortTextView = sortTextView;
    this.refreshLayout = refreshLayout;
    this.recentRecyclerView = recentRecyclerView;
    this.categoryTextView = categoryTextView;
    this.drawerLayout = drawerLayout;
    this.bottomLayout = bottomLayout;
    this.selectTextView = selectTextView;
    this.searchView = searchView;
    this.hintTextView = hintTextView;
  }

  /**
   * getViewModel reads mViewModel directly, so an implementation must assign that field for the
   * getter to reflect the new value.
   */
  public abstract void setViewModel(@Nullable ProductViewModel ViewModel);

  /**
   * getRefreshing returns mRefreshing, so an implementation must store the value there.
   */
  public abstract void setRefreshing(@Nullable Boolean refreshing);

  /**
   * Likewise, getSearchMode returns mSearchMode, so the value must be stored there.
   */
  public abstract void setSearchMode(@Nullable Boolean searchMode);

  /**
   * Returns the field as is, which is null before any value has been stored.
   */
  @Nullable
  public Boolean getRefreshing() {
    return mRefreshing;
  }

  @Nullable
  public Boolean getSearchMode() {
    // No unboxing happens here, so callers must handle null.
    return mSearchMode;
  }

  @Nullable
  public ProductViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ProductListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ProductListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Returns the binding for the inflated layout; attachToRoot decides whether the view is added
    // to root.
    return ViewDataBinding.<ProductListFragmentBinding>inflateInternal(inflater, AppResources.layout.product_list_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static ProductListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ProductListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and leaves the result unattached.
    return ViewDataBinding.<ProductListFragmentBinding>inflateInternal(inflater, AppResources.layout.product_list_fragment, null, false, component);
  }

  /**
   * For a view already inflated from product_list_fragment; the default component is filled in.
   */
  public static ProductListFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ProductListFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must come from product_list_fragment, because the layout id decides which binding
    // class is created.
    return (ProductListFragmentBinding)bind(component, view, AppResources.layout.product_list_fragment);
  }
}
