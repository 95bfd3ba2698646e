/*
 * Holds typed references to the views of the case_primary_class_fragment layout and offers static
 * ways to get that holder, either by inflating the layout or by binding a view already inflated
 * from it. Each overload without a component fills in DataBindingUtil.getDefaultComponent() and
 * forwards. Inflation then goes to ViewDataBinding.inflateInternal, and binding goes to
 * ViewDataBinding's bind, both with this layout id. A subclass supplies the concrete views through
 * the protected constructor, which stores each one once in a final field.
 */
package com.jaltatia.tpdiscover.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaltatia.tpdiscover.AppResources;
import com.jaltatia.tpdiscover.ui.widget.CardHorizontalScrollRecyclerView;
import com.jaltatia.tpdiscover.ui.widget.IosLikeSearchView;

public abstract class CasePrimaryClassFragmentBinding extends ViewDataBinding {

  @NonNull
  public final TextView allOneButton;

  @NonNull
  public final TextView allTwoButton;

  @NonNull
  public final FrameLayout firstFrameLayout;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final CardHorizontalScrollRecyclerView greatCaseRecyclerView;

  @NonNull
  public final CardHorizontalScrollRecyclerView newCaseRecyclerView;

  @NonNull
  public final CardHorizontalScrollRecyclerView recentReadRecyclerView;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final IosLikeSearchView searchView;

  /**
   * The view arguments are stored exactly as passed, so a subclass must give them in this order.
   * Two TextView or recycler arguments swapped would still compile but would point the fields at
   * the wrong views.
   */
  protected CasePrimaryClassFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView allOneButton, TextView allTwoButton, FrameLayout firstFrameLayout,
      SwipeRefreshLayout refreshLayout, CardHorizontalScrollRecyclerView greatCaseRecyclerView,
      CardHorizontalScrollRecyclerView newCaseRecyclerView,
      CardHorizontalScrollRecyclerView recentReadRecyclerView, NestedScrollView scrollView,
      IosLikeSearchView searchView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.allOneButton = allOneButton;
    this.allTwoButton = allTwoButton;
    this.firstFrameLayout = firstFrameLayout;
    this.refreshLayout = refreshLayout;
    this.greatCaseRecyclerView = greatCaseRecyclerView;
    this.newCaseRecyclerView = newCaseRecyclerView;
    this.recentReadRecyclerView = recentReadRecyclerView;
    this.scrollView = scrollView;
    this.searchView = searchView;
  }

  /**
   * With attachToRoot true the inflated view is added to root, as LayoutInflater does, and root
   * also supplies the layout params.
   */
  @NonNull
  public static CasePrimaryClassFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CasePrimaryClassFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal returns the binding object for the inflated layout rather than the raw view,
    // so callers reach the root through getRoot().
    return ViewDataBinding.<CasePrimaryClassFragmentBinding>inflateInternal(inflater, AppResources.layout.case_primary_class_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static CasePrimaryClassFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CasePrimaryClassFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and leaves the result unattached, so the caller must add getRoot()
    // to a hierarchy itself.
    return ViewDataBinding.<CasePrimaryClassFragmentBinding>inflateInternal(inflater, AppResources.layout.case_primary_class_fragment, null, false, component);
  }

  public static CasePrimaryClassFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CasePrimaryClassFragmentBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must have been inflated from case_primary_class_fragment, because the layout id
    // selects which binding class is built for it.
    return (CasePrimaryClassFragmentBinding)bind(component, view, AppResources.layout.case_primary_class_fragment);
  }
}
