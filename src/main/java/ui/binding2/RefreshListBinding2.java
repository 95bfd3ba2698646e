/*
 * Holds typed references to the views of a data-bound statistics layout, together with the view
 * model that layout is bound to. The layout contains a refresh layout, two recycler lists, a
 * progress bar and many text and image views. Callers get an instance through inflate, which
 * supplies the default binding component and goes through inflateWithComponent to the data-binding
 * runtime. That runtime creates a concrete subclass and passes each view reference to the
 * constructor. The subclass implements setViewModel, which is how data reaches these views; the
 * fields here only hold the wiring.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.res.ResourceIds2;
import oblavik.OblaVikStatisticViewModel;

/**
 * Abstract because the concrete subclass comes from ViewDataBinding.inflateInternal. Each final
 * field below is assigned once in the constructor and stays fixed for the binding's lifetime, so a
 * changed view tree needs a new binding.
 */
public abstract class RefreshListBinding2 extends ViewDataBinding {
    public final LinearLayout linearLayout1;

    public final TextView textView1;

    public final TextView textView2;

    public final LinearLayout linearLayout2;

    public final ImageView imageView1;

    public final TextView textView3;

    public final ImageView imageView2;

    public final TextView textView4;

    public final ImageView imageView3;

    public final TextView textView5;

    public final TextView textView6;

    public final ProgressBar progressBar;

    public final ConstraintLayout constraintLayout1;

    public final View divider;

    public final ConstraintLayout constraintLayout2;

    public final TextView textView7;

    public final LinearLayout linearLayout3;

    public final LinearLayout linearLayout4;

    public final ConstraintLayout constraintLayout3;

    public final LinearLayout linearLayout5;

    public final LinearLayout linearLayout6;

    public final TextView textView8;

    public final TextView textView9;

    public final ImageView imageView4;

    public final ConstraintLayout constraintLayout4;

    public final ImageView imageView5;

    public final LinearLayout linearLayout7;

    public final TextView textView10;

    public final ImageView imageView6;

    public final RecyclerView recyclerView1;

    public final TextView textView11;

    public final ImageView imageView7;

    public final ConstraintLayout constraintLayout5;

    public final TextView textView12;

    public final TextView textView13;

    public final ImageView imageView8;

    public final LinearLayout linearLayout8;

    public final RelativeLayout relativeLayout;

    public final TextView textView14;

    public final TextView textView15;

    public final TextView textView16;

    public final ConstraintLayout constraintLayout6;

    public final TextView textView17;

    public final SmartRefreshLayout refreshLayout;

    public final ConstraintLayout constraintLayout7;

    public final ImageView imageView9;

    public final RecyclerView recyclerView2;

    public final TextView textView18;

    public final TextView textView19;

    public final Guideline guideline;

    /**
     * Public and non-final. Nothing in this class assigns it, so it stays null until other code
     * sets it, for example a setViewModel implementation.
     */
    public OblaVikStatisticViewModel mViewModel;

    public RefreshListBinding2(Object _bindingComponent, View _root, int _localFieldCount,
            LinearLayout linearLayout1, TextView textView1, TextView textView2,
            LinearLayout linearLayout2, ImageView imageView1, TextView textView3,
            ImageView imageView2, TextView textView4, ImageView imageView3, TextView textView5,
            TextView textView6, ProgressBar progressBar, ConstraintLayout constraintLayout1,
            View divider, ConstraintLayout constraintLayout2, TextView textView7,
            LinearLayout linearLayout3, LinearLayout linearLayout4,
            ConstraintLayout constraintLayout3, LinearLayout linearLayout5,
            LinearLayout linearLayout6, TextView textView8, TextView textView9, ImageView imageView4,
            ConstraintLayout constraintLayout4, ImageView imageView5, LinearLayout linearLayout7,
            TextView textView10, ImageView imageView6, RecyclerView recyclerView1,
            TextView textView11, ImageView imageView7, ConstraintLayout constraintLayout5,
            TextView textView12, TextView textView13, ImageView imageView8,
            LinearLayout linearLayout8, RelativeLayout relativeLayout, TextView textView14,
            TextView textView15, TextView textView16, ConstraintLayout constraintLayout6,
            TextView textView17, SmartRefreshLayout refreshLayout,
            ConstraintLayout constraintLayout7, ImageView imageView9, RecyclerView recyclerView2,
            TextView textView18, TextView textView19, Guideline guideline) {
        // The binding component, root and local field count are forwarded unchanged. The
        // data-binding base class uses the count to size the slots it watches for observable
        // changes, so the count must match what the concrete subclass expects.
        super(_bindingComponent, _root, _localFieldCount);
        // Assignments follow the parameter order, which is the order the runtime passes views in.
        // Reordering parameters without changing that caller would silently swap views of the same
        // type, for example textView1 and textView2.
        this.linearLayout1 = linearLayout1;
        this.textView1 = textView1;
        this.textView2 = textView2;
        this.linearLayout2 = linearLayout2;
        this.imageView1 = imageView1;
        this.textView3 = textView3;
        this.imageView2 = imageView2;
        this.textView4 = textView4;
        this.imageView3 = imageView3;
        this.textView5 = textView5;
        this.textView6 = textView6;
        this.progressBar = progressBar;
        this.constraintLayout1 = constraintLayout1;
        this.divider = divider;
        this.constraintLayout2 = constraintLayout2;
        this.textView7 = textView7;
        this.linearLayout3 = linearLayout3;
        this.linearLayout4 = linearLayout4;
        this.constraintLayout3 = constraintLayout3;
        this.linearLayout5 = linearLayout5;
        this.linearLayout6 = linearLayout6;
        this.textView8 = textView8;
        this.textView9 = textView9;
        this.imageView4 = imageView4;
        this.constraintLayout4 = constraintLayout4;
        this.imageView5 = imageView5;
        this.linearLayout7 = linearLayout7;
        this.textView10 = textView10;
        this.imageView6 = imageView6;
        this.recyclerView1 = recyclerView1;
        this.textView11 = textView11;
        this.imageView7 = imageView7;
        this.constraintLayout5 = constraintLayout5;
        this.textView12 = textView12;
        this.textView13 = textView13;
        this.imageView8 = imageView8;
        this.linearLayout8 = linearLayout8;
        this.relativeLayout = relativeLayout;
        this.textView14 = textView14;
        this.textView15 = textView15;
        this.textView16 = textView16;
        this.constraintLayout6 = constraintLayout6;
        this.textView17 = textView17;
        this.refreshLayout = refreshLayout;
        this.constraintLayout7 = constraintLayout7;
        this.imageView9 = imageView9;
        this.recyclerView2 = recyclerView2;
        this.textView18 = textView18;
        this.textView19 = textView19;
        this.guideline = guideline;
    }

    /**
     * Left abstract so the concrete subclass decides how the view model reaches the views; callers
     * set it after inflating.
     */
    public abstract void setViewModel(
            OblaVikStatisticViewModel viewModel);

    public static RefreshListBinding2 inflate(LayoutInflater inflater,
            ViewGroup root, boolean attachToRoot) {
        // Uses the process-wide default binding component from DataBindingUtil, which the app may
        // configure through DataBindingUtil.setDefaultComponent, so most callers need only this
        // overload.
        return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Marked deprecated, so new code should call inflate. The bindingComponent is handed to the
     * runtime, which passes it on to the binding it creates.
     */
    @Deprecated
    public static RefreshListBinding2 inflateWithComponent(
            LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
            Object bindingComponent) {
        // The cast holds only if this layout resource maps to this binding type. attachToRoot is
        // passed straight through, so attaching to root is left to the inflater rather than done
        // by hand as in the view-binding classes.
        return (RefreshListBinding2) ViewDataBinding.inflateInternal(inflater,
                ResourceIds2.fragment_solar_controller_status_statistics, root, attachToRoot, bindingComponent);
    }
}
