/*
 * Binds one chart statistics item layout, R.layout.chart_statistics_item, to typed references.
 * inflate builds the tree, optionally attaches it to parent, and passes it to bind. bind looks up
 * eight children using ids taken from ViewIds rather than R.id, and throws a NullPointerException
 * naming the first one it cannot find. Unlike the other bindings, the root is a public field as
 * well as the value getRoot returns. There is also no single-argument inflate, so callers always
 * pass a parent (which may be null) and the attach flag.
 */
package app.ui.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.ipc.R;
import com.jaltatia.tpplayimplement.ui.chart.ChartStatisticsViewGroup;

import app.res.ViewIds;

/**
 * Binding of one passenger-statistics chart item, included three times in the statistics page
 * (SwipeRefreshBinding's itemOne/Two/ThreeBinding): its caption, the period label with the
 * expand icon, the count, the average and two detail texts, and the chart.
 */
public final class AlgorithmMode implements ViewBinding {
    /**
     * Public and the same object getRoot returns; bind casts the inflated root to LinearLayout
     * before storing it.
     */
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final TextView captionText;
    @NonNull
    public final TextView labelText;
    @NonNull
    public final ImageView expandIcon;
    @NonNull
    public final TextView countText;
    @NonNull
    public final TextView percentText;
    @NonNull
    public final TextView detailOne;
    @NonNull
    public final TextView detailTwo;
    /**
     * Must be a ChartStatisticsViewGroup; a view of another class with this id throws a
     * ClassCastException in bind.
     */
    @NonNull
    public final ChartStatisticsViewGroup chartGroup;

    /**
     * Reached only through bind, once all eight lookups have returned non-null views.
     */
    private AlgorithmMode(@NonNull LinearLayout root, @NonNull TextView captionText, @NonNull TextView labelText,
                          @NonNull ImageView expandIcon, @NonNull TextView countText, @NonNull TextView percentText,
                          @NonNull TextView detailOne, @NonNull TextView detailTwo,
                          @NonNull ChartStatisticsViewGroup chartGroup) {
        this.root = root;
        this.captionText = captionText;
        this.labelText = labelText;
        this.expandIcon = expandIcon;
        this.countText = countText;
        this.percentText = percentText;
        this.detailOne = detailOne;
        this.detailTwo = detailTwo;
        this.chartGroup = chartGroup;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static AlgorithmMode inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is used only for layout params here. When attachToParent is true, parent must be
        // non-null or addView throws a NullPointerException.
        View root = inflater.inflate(R.layout.chart_statistics_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AlgorithmMode bind(@NonNull View rootView) {
        int id;
        // Each lookup stores its ViewIds constant in id before searching, so a break leaves id
        // naming the first view not found. For example, if both detail texts are absent, the
        // message names chart_item_detail_one. Each constant must match an id present in the
        // inflated tree, or that lookup breaks here.
        missingId: {
            id = ViewIds.chart_item_caption_text;
            TextView captionText = ViewBindings.findChildViewById(rootView, id);
            if (captionText == null) {
                break missingId;
            }

            id = ViewIds.chart_item_label_text;
            TextView labelText = ViewBindings.findChildViewById(rootView, id);
            if (labelText == null) {
                break missingId;
            }

            id = ViewIds.chart_item_expand_icon;
            ImageView expandIcon = ViewBindings.findChildViewById(rootView, id);
            if (expandIcon == null) {
                break missingId;
            }

            id = ViewIds.chart_item_count_text;
            TextView countText = ViewBindings.findChildViewById(rootView, id);
            if (countText == null) {
                break missingId;
            }

            id = ViewIds.chart_item_percent_text;
            TextView percentText = ViewBindings.findChildViewById(rootView, id);
            if (percentText == null) {
                break missingId;
            }

            id = ViewIds.chart_item_detail_one;
            TextView detailOne = ViewBindings.findChildViewById(rootView, id);
            if (detailOne == null) {
                break missingId;
            }

            id = ViewIds.chart_item_detail_two;
            TextView detailTwo = ViewBindings.findChildViewById(rootView, id);
            if (detailTwo == null) {
                break missingId;
            }

            id = ViewIds.chart_item_chart_group;
            // The chart group is looked up last, so its absence is reported only when every text
            // and icon view was found.
            ChartStatisticsViewGroup chartGroup = ViewBindings.findChildViewById(rootView, id);
            if (chartGroup == null) {
                break missingId;
            }
            // The root must be a LinearLayout, which both the public root field and getRoot depend
            // on.
            return new AlgorithmMode((LinearLayout) rootView, captionText, labelText, expandIcon, countText, percentText, detailOne, detailTwo, chartGroup);
        }
        // getResourceName resolves id through the root's Resources. If id is not a resource id
        // known there, getResourceName throws Resources.NotFoundException instead of this
        // NullPointerException.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
