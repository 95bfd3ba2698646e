/*
 * Wraps an already inflated statistics card. bind looks up ten child views by id under a
 * LinearLayout root and passes them, with the root, to the constructor, so callers get typed
 * references without repeated lookups. All ten lookups are required: the first one that comes back
 * null stops the search and raises a NullPointerException naming that id. No inflate factory is
 * offered here, so the caller must supply a root view that already holds these children. getRoot
 * and getRootLayout return the same root object.
 */
package app.ui.binding3;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ViewIds;
import com.jaltatia.tpplayimplement.ui.chart.ChartStatisticsViewGroup;
import tracelog.MethodTrace;

public final class ChartStatisticsBinding implements ViewBinding {

    /**
     * Custom chart group found under chart_view. bind guarantees it is non-null, as it does for
     * every field in this class.
     */
    @NonNull
    public final ChartStatisticsViewGroup chartView;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final TextView labelText;

    @NonNull
    public final LinearLayout linearLayout;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView timeText;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView unitText;

    @NonNull
    public final TextView valueText;

    @NonNull
    public final TextView viewAllText;

    @NonNull
    public final TextView viewAllText2;

    public ChartStatisticsBinding(@NonNull LinearLayout linearLayout, @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull TextView valueText, @NonNull ChartStatisticsViewGroup chartView, @NonNull ImageView iconImage, @NonNull TextView labelText, @NonNull TextView viewAllText, @NonNull TextView viewAllText2, @NonNull TextView unitText, @NonNull TextView timeText) {
        this.linearLayout = linearLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.valueText = valueText;
        this.chartView = chartView;
        this.iconImage = iconImage;
        this.labelText = labelText;
        this.viewAllText = viewAllText;
        this.viewAllText2 = viewAllText2;
        this.unitText = unitText;
        this.timeText = timeText;
    }

    /**
     * Each lookup first stores its id in the shared id variable, so the single error path below
     * reports the lookup that failed. For example, if title_text and subtitle_text resolve but
     * value_text does not, id still holds value_text when the nested ifs fall through.
     */
    @NonNull
    public static ChartStatisticsBinding bind(@NonNull View view) {
        // Paired with an exit carrying the same number on both the return path and the throw path.
        MethodTrace.enter(13721);
        int id = ViewIds.title_text;
        TextView titleText = (TextView) ViewBindings.findChildViewById(view, id);
        if (titleText != null) {
            id = ViewIds.subtitle_text;
            TextView subtitleText = (TextView) ViewBindings.findChildViewById(view, id);
            if (subtitleText != null) {
                id = ViewIds.value_text;
                TextView valueText = (TextView) ViewBindings.findChildViewById(view, id);
                if (valueText != null) {
                    id = ViewIds.chart_view;
                    ChartStatisticsViewGroup chartView = (ChartStatisticsViewGroup) ViewBindings.findChildViewById(view, id);
                    if (chartView != null) {
                        id = ViewIds.icon_image;
                        ImageView iconImage = (ImageView) ViewBindings.findChildViewById(view, id);
                        if (iconImage != null) {
                            id = ViewIds.label_text;
                            TextView labelText = (TextView) ViewBindings.findChildViewById(view, id);
                            if (labelText != null) {
                                id = ViewIds.view_all_text;
                                TextView viewAllText = (TextView) ViewBindings.findChildViewById(view, id);
                                if (viewAllText != null) {
                                    id = ViewIds.view_all_text2;
                                    TextView viewAllText2 = (TextView) ViewBindings.findChildViewById(view, id);
                                    if (viewAllText2 != null) {
                                        id = ViewIds.unit_text;
                                        TextView unitText = (TextView) ViewBindings.findChildViewById(view, id);
                                        if (unitText != null) {
                                            id = ViewIds.time_text;
                                            TextView timeText = (TextView) ViewBindings.findChildViewById(view, id);
                                            if (timeText != null) {
                                                // The root is cast, not checked, and only after
                                                // every lookup succeeds. A root that is not a
                                                // LinearLayout fails here with ClassCastException
                                                // rather than with the NullPointerException below.
                                                ChartStatisticsBinding chartStatisticsBinding = new ChartStatisticsBinding((LinearLayout) view, titleText, subtitleText, valueText, chartView, iconImage, labelText, viewAllText, viewAllText2, unitText, timeText);
                                                MethodTrace.exit(13721);
                                                return chartStatisticsBinding;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null. getResourceName turns the numeric id left
        // in id into its resource name for the message.
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        MethodTrace.exit(13721);
        throw nullPointerException;
    }

    /**
     * Typed accessor for the root. getRoot returns this same object as a plain View to meet the
     * ViewBinding contract.
     */
    @NonNull
    public LinearLayout getRootLayout() {
        return this.linearLayout;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public View getRoot() {
        MethodTrace.enter(13723);
        LinearLayout linearLayout = getRootLayout();
        MethodTrace.exit(13723);
        return linearLayout;
    }
}
