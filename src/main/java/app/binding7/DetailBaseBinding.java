/*
 * Base for the data-binding of the cloud storage status layout. It keeps the view model and final
 * references to the layout's views. Its static inflate methods produce the concrete binding
 * through ViewDataBinding.inflateInternal, and subclasses decide how setViewModel reacts.
 */
package app.binding7;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ui.binding.ConstraintProgressBinding;
import res.LayoutIds;
import cloudstorage2.CloudStorageStatusViewModel;

public abstract class DetailBaseBinding extends ViewDataBinding {
    public CloudStorageStatusViewModel viewModel;

    public final TextView textView;

    public final LinearLayout linearLayout;

    public final RelativeLayout relativeLayout;

    /**
     * This is a binding of an included layout rather than a view, and it can be null when the
     * subclass found no such include.
     */
    public final ConstraintProgressBinding progress;

    public final RecyclerView recyclerView;

    public final SwipeRefreshLayout refreshLayout;

    /**
     * This is also an included-layout binding, and DetailActivityBinding passes null here when its
     * slot is empty.
     */
    public final TwoTextItemBinding twoTextItem;

    public DetailBaseBinding(final Object o, final View view, final int n, final TextView textView, final LinearLayout linearLayout, final RelativeLayout relativeLayout, final ConstraintProgressBinding progress, final RecyclerView recyclerView, final SwipeRefreshLayout refreshLayout, final TwoTextItemBinding twoTextItem) {
        super(o, view, n);
        this.textView = textView;
        this.linearLayout = linearLayout;
        this.relativeLayout = relativeLayout;
        this.progress = progress;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.twoTextItem = twoTextItem;
    }

    /**
     * Uses the default component registered with DataBindingUtil. The four-argument form below is
     * deprecated.
     */
    public static DetailBaseBinding inflate(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final boolean b) {
        return inflate(layoutInflater, viewGroup, b, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DetailBaseBinding inflate(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final boolean b, final Object o) {
        return (DetailBaseBinding)ViewDataBinding.inflateInternal(layoutInflater, LayoutIds.fragment_cloud_storage_status, viewGroup, b, o);
    }

    public abstract void setViewModel(final CloudStorageStatusViewModel p0);
}
