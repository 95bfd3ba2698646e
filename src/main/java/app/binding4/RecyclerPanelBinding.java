/*
 * Declares the typed view fields and the view model slot shared by a data binding for one layout,
 * leaving setViewModel to the subclass. Both inflate overloads end in
 * ViewDataBinding.inflateInternal, which inflates the layout and creates the binding object; the
 * shorter one supplies DataBindingUtil's default component.
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.res2.R;
import mine.tool.DeviceListViewModel;

/**
 * Data binding base for the fragment_mine_tool_unbind_device layout; the concrete subclass wires
 * views and reacts to mViewModel changes.
 */
public abstract class RecyclerPanelBinding extends ViewDataBinding {
  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView title;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final LinearLayout panel;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView subtitle;

  /**
   * Read by the subclass during rebinding; assigning this field alone runs no code, so changes
   * should go through setViewModel, which also requests a rebind.
   */
  public DeviceListViewModel mViewModel;

  public RecyclerPanelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView icon, TextView title, RelativeLayout contentLayout, LinearLayout panel,
      RecyclerView recyclerView, TextView subtitle) {
    // _localFieldCount is forwarded to ViewDataBinding as the number of observed field slots; the
    // subclass passes 2.
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.title = title;
    this.contentLayout = contentLayout;
    this.panel = panel;
    this.recyclerView = recyclerView;
    this.subtitle = subtitle;
  }

  public abstract void setViewModel(@Nullable DeviceListViewModel viewModel);

  @NonNull
  public static RecyclerPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument overload with the component set by DataBindingUtil, which may
    // be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RecyclerPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast assumes fragment_mine_tool_unbind_device is a data binding layout whose generated
    // class extends this one.
    return ((RecyclerPanelBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_mine_tool_unbind_device, root, attachToRoot, component));
  }
}
