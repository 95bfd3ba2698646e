/*
 * Binding for one list item layout, case_history_new_item_vh, that exposes a thumbnail, a content
 * layout, a frame, an aligned title text and a loading layout as final fields. It carries three
 * bindable variables, a HistoryCase, a NewCase and a favorite flag. Each has an abstract setter
 * for the concrete class and a getter that returns the stored field. Instances come from the
 * inflate overloads, which build the item view, or from bind on an existing item view; the
 * overloads without a component use DataBindingUtil's default component.
 */
package com.jaltatia.tpdiscover.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jaltatia.tpdiscover.AppResources;
import com.jaltatia.tpdiscover.entity.HistoryCase;
import com.jaltatia.tpdiscover.entity.NewCase;
import com.jaltatia.tpdiscover.ui.widget.AlignTextView;
import com.jaltatia.tpdiscover.ui.widget.LoadingDefaultLayout;

public abstract class CaseHistoryNewItemVhBinding extends ViewDataBinding {
  @NonNull
  public final ImageView thumbnail;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final AlignTextView titleText;

  @NonNull
  public final LoadingDefaultLayout loadingLayout;

  /**
   * Each of the three variables starts as null and is written only by its subclass setter; the
   * getters return whatever was set last.
   */
  @Bindable
  protected HistoryCase mHistoryCase;

  @Bindable
  protected Boolean mFavorite;

  @Bindable
  protected NewCase mNewCase;

  /**
   * The view parameters are stored exactly as passed; the concrete class supplies them from its
   * view lookup.
   */
  protected CaseHistoryNewItemVhBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView thumbnail, ConstraintLayout contentLayout, FrameLayout frame,
      AlignTextView titleText, LoadingDefaultLayout loadingLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.thumbnail = thumbnail;
    this.contentLayout = contentLayout;
    this.frame = frame;
    this.titleText = titleText;
    this.loadingLayout = loadingLayout;
  }

  /**
   * Abstract, so storing the value and updating the views is left to the concrete class.
   */
  public abstract void setHistoryCase(@Nullable HistoryCase historyCase);

  public abstract void setNewCase(@Nullable NewCase newCase);

  public abstract void setFavorite(@Nullable Boolean favorite);

  @Nullable
  public HistoryCase getHistoryCase() {
    return mHistoryCase;
  }

  @Nullable
  public Boolean getFavorite() {
    return mFavorite;
  }

  @Nullable
  public NewCase getNewCase() {
    return mNewCase;
  }

  @NonNull
  public static CaseHistoryNewItemVhBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With a root given and attachToRoot false, root only supplies layout parameters for the item
    // view, which is not added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CaseHistoryNewItemVhBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CaseHistoryNewItemVhBinding>inflateInternal(inflater, AppResources.layout.case_history_new_item_vh, root, attachToRoot, component);
  }

  @NonNull
  public static CaseHistoryNewItemVhBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CaseHistoryNewItemVhBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with no attach returns a detached item view.
    return ViewDataBinding.<CaseHistoryNewItemVhBinding>inflateInternal(inflater, AppResources.layout.case_history_new_item_vh, null, false, component);
  }

  public static CaseHistoryNewItemVhBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CaseHistoryNewItemVhBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the layout id resolving to this binding type.
    return (CaseHistoryNewItemVhBinding)bind(component, view, AppResources.layout.case_history_new_item_vh);
  }
}
