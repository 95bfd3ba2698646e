/*
 * Holds typed references to a chart layout: a root ConstraintLayout, one CombinedChart and four
 * TextViews, all found under a root view that the caller has already inflated. bind is the only
 * factory here. It looks up each child by id in a fixed order and builds the binding only when all
 * five are present; otherwise it throws, naming the first id it could not find. getRoot hands back
 * the root view for attaching, and because every field is final the binding never changes after
 * bind returns.
 */
package app.binding7;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ViewIds;

import com.github.mikephil.charting.charts.CombinedChart;

import tracelog.MethodTrace;

public final class ChartBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final CombinedChart chart;

    @NonNull
    public final TextView firstLabel;

    @NonNull
    public final TextView secondLabel;

    @NonNull
    public final TextView thirdLabel;

    @NonNull
    public final TextView fourthLabel;

    public ChartBinding(@NonNull ConstraintLayout rootLayout, @NonNull CombinedChart chart,
            @NonNull TextView firstLabel, @NonNull TextView secondLabel,
            @NonNull TextView thirdLabel, @NonNull TextView fourthLabel) {
        this.rootLayout = rootLayout;
        this.chart = chart;
        this.firstLabel = firstLabel;
        this.secondLabel = secondLabel;
        this.thirdLabel = thirdLabel;
        this.fourthLabel = fourthLabel;
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    /**
     * Goes through getRootLayout, so the ViewBinding contract returns the same ConstraintLayout
     * object that bind received as rootView.
     */
    @NonNull
    @Override
    public View getRoot() {
        MethodTrace.enter(59991);
        ConstraintLayout constraintLayout = getRootLayout();
        MethodTrace.exit(59991);
        return constraintLayout;
    }

    /**
     * Lookups run in the order chart, then first, second, third and fourth label. i is overwritten
     * before each one, so on failure it holds the id of the lookup that returned null. For
     * example, if chart and firstLabel are found but secondLabel is not, the exception names
     * chartSecondLabel, and the third and fourth labels are never searched for.
     */
    public static ChartBinding bind(@NonNull View rootView) {
        MethodTrace.enter(59987);
        int i = ViewIds.chart;
        CombinedChart chart = (CombinedChart) ViewBindings
                .findChildViewById(rootView, i);
        if (chart != null) {
            i = ViewIds.chartFirstLabel;
            TextView firstLabel = (TextView) ViewBindings
                    .findChildViewById(rootView, i);
            if (firstLabel != null) {
                i = ViewIds.chartSecondLabel;
                TextView secondLabel = (TextView) ViewBindings
                        .findChildViewById(rootView, i);
                if (secondLabel != null) {
                    i = ViewIds.chartThirdLabel;
                    TextView thirdLabel = (TextView) ViewBindings
                            .findChildViewById(rootView, i);
                    if (thirdLabel != null) {
                        i = ViewIds.chartFourthLabel;
                        TextView fourthLabel = (TextView) ViewBindings
                                .findChildViewById(rootView, i);
                        if (fourthLabel != null) {
                            // rootView itself must be a ConstraintLayout; a root of any other type
                            // makes this cast throw ClassCastException instead of the missing-view
                            // error.
                            ChartBinding chartBinding = new ChartBinding((ConstraintLayout) rootView, chart,
                                    firstLabel, secondLabel, thirdLabel, fourthLabel);
                            MethodTrace.exit(59987);
                            return chartBinding;
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric id into its resource name so the message identifies
        // the absent view. The exit trace is called before the throw, so enter and exit stay
        // paired on this path as they are on the return path.
        String missingId = rootView.getResources().getResourceName(i);
        NullPointerException nullPointerException = new NullPointerException(
                "Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(59987);
        throw nullPointerException;
    }
}
