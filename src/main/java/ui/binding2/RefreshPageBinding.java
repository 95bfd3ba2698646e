/*
 * Declares the data-binding holder for a refresh page. Its twenty-five view fields (layouts,
 * texts, spacers, a guideline, a progress bar, an included nested binding and a pull-to-refresh
 * container) arrive through the constructor rather than through lookups by ID. A subclass supplies
 * setViewModel, which takes the statistic view model. Both inflate overloads go through the data
 * binding library, which creates the binding matching the layout resource.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.res.ResourceIds2;
import oblavik.OblaVikStatisticViewModel;

public abstract class RefreshPageBinding extends ViewDataBinding {
  /**
   * Public, non-final slot for the statistic view model; nothing in this class assigns it.
   */
  public OblaVikStatisticViewModel mViewModel;

  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final ImageView headerIcon;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView countText;

  @NonNull
  public final TextView detailText;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final ConstraintLayout actionLayout;

  @NonNull
  public final RelativeLayout stateLayout;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final Guideline splitGuideline;

  /**
   * Binding of an included layout, held as its own IconGridBinding rather than as a plain view.
   */
  @NonNull
  public final IconGridBinding includedEmpty;

  @NonNull
  public final Space spaceTop;

  @NonNull
  public final Space spaceMiddle;

  @NonNull
  public final Space spaceBottom;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final RelativeLayout overlayLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView valueText;

  @NonNull
  public final TextView primaryText;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  public RefreshPageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout bottomLayout, ImageView headerIcon, ConstraintLayout contentLayout,
      TextView countText, TextView detailText, ImageView iconView, TextView footerText,
      TextView hintText, ConstraintLayout headerLayout, ConstraintLayout actionLayout,
      RelativeLayout stateLayout, TextView labelText, TextView statusText,
      Guideline splitGuideline, IconGridBinding includedEmpty, Space spaceTop,
      Space spaceMiddle, Space spaceBottom, TextView titleText, RelativeLayout overlayLayout,
      ProgressBar progressBar, TextView subtitleText, TextView valueText, TextView primaryText,
      SmartRefreshLayout refreshLayout) {
    // Java requires the super call first. It passes the binding component, the root view and the
    // count of observed local fields to ViewDataBinding before the view fields are stored.
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomLayout = bottomLayout;
    this.headerIcon = headerIcon;
    this.contentLayout = contentLayout;
    this.countText = countText;
    this.detailText = detailText;
    this.iconView = iconView;
    this.footerText = footerText;
    this.hintText = hintText;
    this.headerLayout = headerLayout;
    this.actionLayout = actionLayout;
    this.stateLayout = stateLayout;
    this.labelText = labelText;
    this.statusText = statusText;
    this.splitGuideline = splitGuideline;
    this.includedEmpty = includedEmpty;
    this.spaceTop = spaceTop;
    this.spaceMiddle = spaceMiddle;
    this.spaceBottom = spaceBottom;
    this.titleText = titleText;
    this.overlayLayout = overlayLayout;
    this.progressBar = progressBar;
    this.subtitleText = subtitleText;
    this.valueText = valueText;
    this.primaryText = primaryText;
    this.refreshLayout = refreshLayout;
  }

  /**
   * Implemented by a subclass; the argument may be null.
   */
  public abstract void setViewModel(
      @Nullable OblaVikStatisticViewModel viewModel);

  @NonNull
  public static RefreshPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Supplies the data binding library's default component, which is null unless one has been
    // set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RefreshPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout resource into root according to attachToRoot and returns
    // its binding, typed as RefreshPageBinding through the type argument.
    return ViewDataBinding.<RefreshPageBinding>inflateInternal(inflater, ResourceIds2.fragment_low_power_battery, root, attachToRoot, component);
  }
}
