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

/**
 * View binding of one statistics card of the passenger-flow chart screen (the three cards that
 * SwipeRefreshBinding includes), written from its callers: the card's caption, its period label with
 * the expand icon, and the paged histogram.
 */
public final class AlgorithmMode implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView captionText;

    @NonNull
    public final TextView labelText;

    @NonNull
    public final ImageView expandIcon;

    @NonNull
    public final ChartStatisticsViewGroup chartGroup;

    private AlgorithmMode(@NonNull LinearLayout rootView, @NonNull TextView captionText, @NonNull TextView labelText,
                          @NonNull ImageView expandIcon, @NonNull ChartStatisticsViewGroup chartGroup) {
        this.rootView = rootView;
        this.captionText = captionText;
        this.labelText = labelText;
        this.expandIcon = expandIcon;
        this.chartGroup = chartGroup;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AlgorithmMode inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.chart_statistics_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AlgorithmMode bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.chart_item_caption_text;
            TextView captionText = ViewBindings.findChildViewById(rootView, id);
            if (captionText == null) {
                break missingId;
            }
            id = R.id.chart_item_label_text;
            TextView labelText = ViewBindings.findChildViewById(rootView, id);
            if (labelText == null) {
                break missingId;
            }
            id = R.id.chart_item_expand_icon;
            ImageView expandIcon = ViewBindings.findChildViewById(rootView, id);
            if (expandIcon == null) {
                break missingId;
            }
            id = R.id.chart_item_chart_group;
            ChartStatisticsViewGroup chartGroup = ViewBindings.findChildViewById(rootView, id);
            if (chartGroup == null) {
                break missingId;
            }
            return new AlgorithmMode((LinearLayout) rootView, captionText, labelText, expandIcon, chartGroup);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
