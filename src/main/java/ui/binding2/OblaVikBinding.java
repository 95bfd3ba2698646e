/*
 * Declares the view fields and the view model slot for a data-bound statistics screen whose layout
 * is ResourceIds2.fragment_solar_controller_data_statistics. Unlike the view-binding classes
 * beside it, it extends ViewDataBinding. The constructor passes bindingComponent, the root and the
 * local field count to the superclass and stores each child view it is given. inflate leaves
 * inflation and attaching to ViewDataBinding.inflateInternal. The view model sits in a mutable
 * field that this class reads but never assigns, and setViewModel is left to a concrete subclass.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.github.mikephil.charting.charts.BarChart;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.jaltatia.tpdevicesettingimplmodule.ui.oblavik.OblaVikLineChartView;

import app.res.ResourceIds2;
import oblavik.OblaVikStatisticsDataViewModel;

public abstract class OblaVikBinding extends ViewDataBinding {
   /**
    * Not final and not set by the constructor, so it is null until something assigns it; this
    * class never does, and getViewModel can return null.
    */
   public OblaVikStatisticsDataViewModel viewModel;

   public final TextView titleText;

   public final LinearLayout headerLayout;

   public final Button primaryButton;

   public final LinearLayout contentLayout;

   public final Button secondaryButton;

   public final Button tertiaryButton;

   public final LinearLayout sectionOne;

   public final TextView subtitleText;

   public final LinearLayout sectionTwo;

   public final TextView summaryText;

   public final TextView valueText;

   public final LinearLayout sectionThree;

   public final ImageView iconView;

   public final TextView statusText;

   public final LinearLayout sectionFour;

   public final View dividerOne;

   public final View dividerTwo;

   public final TextView labelOne;

   public final TextView labelTwo;

   public final LinearLayout chartContainer;

   public final BarChart barChartOne;

   public final LinearLayout sectionFive;

   public final BarChart barChartTwo;

   public final LinearLayout sectionSix;

   public final LinearLayout sectionSeven;

   public final LinearLayout sectionEight;

   public final LinearLayout bottomLayout;

   public final Button actionButton;

   public final ImageView actionIcon;

   public final LinearLayout footerLayout;

   public final Button confirmButton;

   public final ImageView confirmIcon;

   /**
    * Pull-to-refresh container from the refresh layout library; this class only holds the
    * reference and sets no listener.
    */
   public final SmartRefreshLayout refreshLayout;

   public final NestedScrollView scrollView;

   public final TextView emptyText;

   public final RelativeLayout overlayLayout;

   public final OblaVikLineChartView lineChart;

   /**
    * Keeps the views it receives without lookups or null checks; many parameters share a type, so
    * callers must keep this exact order, because a swap would still compile. bindingComponent,
    * root and localFieldCount go to ViewDataBinding unchanged.
    */
   public OblaVikBinding(Object bindingComponent, View root, int localFieldCount, TextView titleText, LinearLayout headerLayout, Button primaryButton, LinearLayout contentLayout, Button secondaryButton, Button tertiaryButton, LinearLayout sectionOne, TextView subtitleText, LinearLayout sectionTwo, TextView summaryText, TextView valueText, LinearLayout sectionThree, ImageView iconView, TextView statusText, LinearLayout sectionFour, View dividerOne, View dividerTwo, TextView labelOne, TextView labelTwo, LinearLayout chartContainer, BarChart barChartOne, LinearLayout sectionFive, BarChart barChartTwo, LinearLayout sectionSix, LinearLayout sectionSeven, LinearLayout sectionEight, LinearLayout bottomLayout, Button actionButton, ImageView actionIcon, LinearLayout footerLayout, Button confirmButton, ImageView confirmIcon, SmartRefreshLayout refreshLayout, NestedScrollView scrollView, TextView emptyText, RelativeLayout overlayLayout, OblaVikLineChartView lineChart) {
      super(bindingComponent, root, localFieldCount);
      this.titleText = titleText;
      this.headerLayout = headerLayout;
      this.primaryButton = primaryButton;
      this.contentLayout = contentLayout;
      this.secondaryButton = secondaryButton;
      this.tertiaryButton = tertiaryButton;
      this.sectionOne = sectionOne;
      this.subtitleText = subtitleText;
      this.sectionTwo = sectionTwo;
      this.summaryText = summaryText;
      this.valueText = valueText;
      this.sectionThree = sectionThree;
      this.iconView = iconView;
      this.statusText = statusText;
      this.sectionFour = sectionFour;
      this.dividerOne = dividerOne;
      this.dividerTwo = dividerTwo;
      this.labelOne = labelOne;
      this.labelTwo = labelTwo;
      this.chartContainer = chartContainer;
      this.barChartOne = barChartOne;
      this.sectionFive = sectionFive;
      this.barChartTwo = barChartTwo;
      this.sectionSix = sectionSix;
      this.sectionSeven = sectionSeven;
      this.sectionEight = sectionEight;
      this.bottomLayout = bottomLayout;
      this.actionButton = actionButton;
      this.actionIcon = actionIcon;
      this.footerLayout = footerLayout;
      this.confirmButton = confirmButton;
      this.confirmIcon = confirmIcon;
      this.refreshLayout = refreshLayout;
      this.scrollView = scrollView;
      this.emptyText = emptyText;
      this.overlayLayout = overlayLayout;
      this.lineChart = lineChart;
   }

   /**
    * Supplies DataBindingUtil's default component, which makes this the plain entry point; the
    * four-argument overload is deprecated.
    */
   public static OblaVikBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
   }

   @Deprecated
   public static OblaVikBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent, Object bindingComponent) {
      // Unlike the view-binding inflate methods, attachToParent is passed straight through, so
      // inflateInternal does the attaching. The cast assumes the binding it returns for this
      // layout is an OblaVikBinding, and fails with ClassCastException otherwise.
      return (OblaVikBinding)ViewDataBinding.inflateInternal(inflater, ResourceIds2.fragment_solar_controller_data_statistics, parent, attachToParent, bindingComponent);
   }

   /**
    * Returns whatever the field holds, including null before any assignment.
    */
   public OblaVikStatisticsDataViewModel getViewModel() {
      return this.viewModel;
   }

   /**
    * Left to the concrete subclass; this class defines neither how the view model is stored nor
    * what refreshes when it changes.
    */
   public abstract void setViewModel(OblaVikStatisticsDataViewModel viewModel);
}
