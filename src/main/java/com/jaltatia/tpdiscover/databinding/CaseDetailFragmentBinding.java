/*
 * Exposes the case detail layout's back, share and favorite buttons, its cover image and its web
 * view as final fields. It also holds a bindable favorite flag that a subclass writes through
 * setFavorite and that getFavorite reads back. The static inflate and bind methods create the
 * binding from AppResources.layout.case_detail_fragment, and the overloads without a component
 * pass DataBindingUtil's default component.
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

import com.jaltatia.tpdiscover.AppResources;
import com.ycbjie.webviewlib.X5WebView;

public abstract class CaseDetailFragmentBinding extends ViewDataBinding {
  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final ImageView favoriteButton;

  @NonNull
  public final ImageView shareButton;

  @NonNull
  public final X5WebView webView;

  /**
   * Null until setFavorite is called; the concrete binding unboxes null as false when it picks the
   * icon.
   */
  @Bindable
  protected Boolean favorite;

  /**
   * The order of the view parameters must stay in step with the casts in the concrete constructor.
   */
  protected CaseDetailFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backButton, ImageView coverImage, ImageView favoriteButton, ImageView shareButton,
      X5WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.coverImage = coverImage;
    this.favoriteButton = favoriteButton;
    this.shareButton = shareButton;
    this.webView = webView;
  }

  /**
   * The concrete class stores the value, marks it dirty and schedules a rebind.
   */
  public abstract void setFavorite(@Nullable Boolean favorite);

  @Nullable
  public Boolean getFavorite() {
    // Returns the last stored value, which may be null; nothing is read from the button.
    return favorite;
  }

  @NonNull
  public static CaseDetailFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CaseDetailFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CaseDetailFragmentBinding>inflateInternal(inflater, AppResources.layout.case_detail_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static CaseDetailFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CaseDetailFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with no attach leaves the tree detached for the caller to place.
    return ViewDataBinding.<CaseDetailFragmentBinding>inflateInternal(inflater, AppResources.layout.case_detail_fragment, null, false, component);
  }

  public static CaseDetailFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CaseDetailFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    return (CaseDetailFragmentBinding)bind(component, view, AppResources.layout.case_detail_fragment);
  }
}
