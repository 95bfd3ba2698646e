/*
 * Binding for AppResources.layout.case_fragment that exposes no view fields and no variables, so
 * it serves only as a typed handle for inflating that layout or binding an existing view of it.
 * The inflate and bind overloads without a component pass DataBindingUtil's default component to
 * the overloads that take one.
 */
package com.jaltatia.tpdiscover.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jaltatia.tpdiscover.AppResources;

public abstract class CaseFragmentBinding extends ViewDataBinding {
  /**
   * Passes everything straight to ViewDataBinding, since there are no fields to set.
   */
  protected CaseFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static CaseFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CaseFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CaseFragmentBinding>inflateInternal(inflater, AppResources.layout.case_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static CaseFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CaseFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false means the caller places getRoot() itself.
    return ViewDataBinding.<CaseFragmentBinding>inflateInternal(inflater, AppResources.layout.case_fragment, null, false, component);
  }

  public static CaseFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CaseFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the layout id resolving to this binding type.
    return (CaseFragmentBinding)bind(component, view, AppResources.layout.case_fragment);
  }
}
