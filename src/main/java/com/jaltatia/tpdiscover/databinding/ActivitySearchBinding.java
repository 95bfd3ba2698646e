/*
 * Gives typed access to the views of the search screen layout,
 * AppResources.layout.activity_search, through the Android data binding library. The final fields
 * hold the search bar, the cancel button, the history panel, the recommended and no-result frames,
 * the combined result lists, and the two paged result lists with their refresh layouts. The
 * constructor fills these fields once from views that a subclass looks up. The static inflate
 * methods build the view tree and the binding together, while bind wraps a tree that already
 * exists. The overloads without a component call the ones that take it, passing DataBindingUtil's
 * default component.
 */
package com.jaltatia.tpdiscover.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.jaltatia.tpdiscover.AppResources;
import com.jaltatia.tpdiscover.ui.widget.IosLikeSearchView;
import com.jaltatia.tpdiscover.ui.widget.SearchItemCollectionView;

/**
 * Abstract, so a concrete subclass supplies the view lookup and the binding lifecycle; callers get
 * instances only through inflate or bind.
 */
public abstract class ActivitySearchBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout allCaseResultFrame;

  @NonNull
  public final RecyclerView allCaseResultList;

  @NonNull
  public final LinearLayout allProductResultFrame;

  @NonNull
  public final RecyclerView allProductResultList;

  @NonNull
  public final ScrollView allResultFrame;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final SmartRefreshLayout caseRefreshLayout;

  @NonNull
  public final RecyclerView caseResultList;

  @NonNull
  public final View searchDivider;

  @NonNull
  public final SearchItemCollectionView historyCollectionView;

  @NonNull
  public final ImageView historyDeleteButton;

  @NonNull
  public final View historyDivider;

  @NonNull
  public final RelativeLayout historyFrame;

  @NonNull
  public final FrameLayout noResultFrame;

  @NonNull
  public final SmartRefreshLayout productRefreshLayout;

  @NonNull
  public final RecyclerView productResultList;

  @NonNull
  public final ScrollView recommendedFrame;

  @NonNull
  public final IosLikeSearchView searchView;

  /**
   * Views arrive in the order the subclass passes them, so adding or reordering a view means
   * changing this signature and that call together; _localFieldCount is the number of observable
   * fields the base class tracks.
   */
  protected ActivitySearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout allCaseResultFrame, RecyclerView allCaseResultList,
      LinearLayout allProductResultFrame, RecyclerView allProductResultList,
      ScrollView allResultFrame, TextView cancelButton, SmartRefreshLayout caseRefreshLayout,
      RecyclerView caseResultList, View searchDivider, SearchItemCollectionView historyCollectionView,
      ImageView historyDeleteButton, View historyDivider, RelativeLayout historyFrame,
      FrameLayout noResultFrame, SmartRefreshLayout productRefreshLayout,
      RecyclerView productResultList, ScrollView recommendedFrame, IosLikeSearchView searchView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.allCaseResultFrame = allCaseResultFrame;
    this.allCaseResultList = allCaseResultList;
    this.allProductResultFrame = allProductResultFrame;
    this.allProductResultList = allProductResultList;
    this.allResultFrame = allResultFrame;
    this.cancelButton = cancelButton;
    this.caseRefreshLayout = caseRefreshLayout;
    this.caseResultList = caseResultList;
    this.searchDivider = searchDivider;
    this.historyCollectionView = historyCollectionView;
    this.historyDeleteButton = historyDeleteButton;
    this.historyDivider = historyDivider;
    this.historyFrame = historyFrame;
    this.noResultFrame = noResultFrame;
    this.productRefreshLayout = productRefreshLayout;
    this.productResultList = productResultList;
    this.recommendedFrame = recommendedFrame;
    this.searchView = searchView;
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated layout is added to root; with false, root only supplies
    // layout parameters for the new view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivitySearchBinding>inflateInternal(inflater, AppResources.layout.activity_search, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with attachToRoot false leaves the new tree detached, so the caller must add
    // getRoot() to a parent itself.
    return ViewDataBinding.<ActivitySearchBinding>inflateInternal(inflater, AppResources.layout.activity_search, null, false, component);
  }

  public static ActivitySearchBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySearchBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the library which binding to build for the view, and the cast relies on
    // that binding being this type.
    return (ActivitySearchBinding)bind(component, view, AppResources.layout.activity_search);
  }
}
