/*
 * Declares the typed view fields and the data-model slot for the list-page data-binding layout,
 * and leaves the model setter to a concrete subclass. Inflation goes through
 * ViewDataBinding.inflateInternal, which creates the layout and its binding together; the shorter
 * overload supplies the default binding component. The fields cover a list card with a
 * RecyclerView and a SwipeRefreshLayout, an empty-state area with a NestedScrollView, header
 * texts, and an included progress binding.
 */
package app.binding7;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import res.LayoutIds;
import cloudstorage2.CouponViewModel;
import app.ui.binding.ConstraintProgressBinding;

public abstract class ListPageBinding extends ViewDataBinding {
    /**
     * Not final and not set by the constructor, so it stays null until a model is assigned.
     */
    public CouponViewModel dataModel;
    public final TextView emptyText;
    public final ConstraintLayout contentLayout;
    public final NestedScrollView emptyScrollView;
    public final ConstraintLayout emptyLayout;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView tipText;
    public final RelativeLayout headerLayout;
    public final ConstraintProgressBinding progressInclude;
    public final RecyclerView recyclerView;
    public final SwipeRefreshLayout refreshLayout;
    public final CardView listCard;

    @Deprecated
    public static ListPageBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z, Object obj) {
        // The cast holds only if LayoutIds.list_page is a data-binding layout whose binding class
        // extends this one; obj is the binding component passed through unchanged.
        return (ListPageBinding) ViewDataBinding.inflateInternal(layoutInflater, LayoutIds.list_page, viewGroup, z, obj);
    }

    public abstract void setDataModel(CouponViewModel couponViewModel);

    /**
     * obj, view and i go straight to ViewDataBinding, where i is the number of observable fields
     * the binding tracks; the remaining arguments fill the final view fields in order.
     */
    public ListPageBinding(Object obj, View view, int i, TextView textView, ConstraintLayout constraintLayout, NestedScrollView nestedScrollView, ConstraintLayout constraintLayout2, TextView textView2, TextView textView3, TextView textView4, RelativeLayout relativeLayout, ConstraintProgressBinding constraintProgressBinding, RecyclerView recyclerView, SwipeRefreshLayout swipeRefreshLayout, CardView cardView) {
        super(obj, view, i);
        this.emptyText = textView;
        this.contentLayout = constraintLayout;
        this.emptyScrollView = nestedScrollView;
        this.emptyLayout = constraintLayout2;
        this.titleText = textView2;
        this.subtitleText = textView3;
        this.tipText = textView4;
        this.headerLayout = relativeLayout;
        this.progressInclude = constraintProgressBinding;
        this.recyclerView = recyclerView;
        this.refreshLayout = swipeRefreshLayout;
        this.listCard = cardView;
    }

    /**
     * Uses the default component held by DataBindingUtil, which is null unless one has been set.
     */
    public static ListPageBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        return inflate(layoutInflater, viewGroup, z, DataBindingUtil.getDefaultComponent());
    }
}
