/*
 * Holds the mention text, recycler list and container layout of
 * solar_controller_sensor_variable_thresholds. inflate inflates the layout without attaching it,
 * optionally adds it to the parent, then calls bind. bind resolves the three children in the order
 * mention, list, container. It returns a binding only when all three are present and otherwise
 * throws, naming the first id not found.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.jaltatia.ipc.R;

/**
 * View binding for the solar controller sensor's variable thresholds screen
 * (OblaVikSensorVariableThresholdsFragment): the help mention, the warning-rule list and the
 * add-rule container.
 */
public final class SolarControllerSensorVariableThresholdsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView mentionTv;

    @NonNull
    public final RecyclerView recyclerList;

    @NonNull
    public final LinearLayout containerLayout;

    private SolarControllerSensorVariableThresholdsBinding(@NonNull LinearLayout rootView, @NonNull TextView mentionTv,
            @NonNull RecyclerView recyclerList, @NonNull LinearLayout containerLayout) {
        this.rootView = rootView;
        this.mentionTv = mentionTv;
        this.recyclerList = recyclerList;
        this.containerLayout = containerLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SolarControllerSensorVariableThresholdsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach false lets the inflater use the parent's layout params for
        // the root while leaving the add to the step below. parent must be non-null whenever
        // attachToParent is true.
        View root = inflater.inflate(R.layout.solar_controller_sensor_variable_thresholds, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SolarControllerSensorVariableThresholdsBinding bind(@NonNull View rootView) {
        int id;
        // Leaving this labeled block by break skips the constructor, so the code after it is the
        // only failure path. For example, a layout lacking recycler_list leaves id set to that id,
        // and the message names recycler_list even though mention_tv was found.
        missingId: {
            id = R.id.mention_tv;
            TextView mentionTv = ViewBindings.findChildViewById(rootView, id);
            if (mentionTv == null) {
                break missingId;
            }

            id = R.id.recycler_list;
            RecyclerView recyclerList = ViewBindings.findChildViewById(rootView, id);
            if (recyclerList == null) {
                break missingId;
            }

            id = R.id.container_layout;
            LinearLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
            if (containerLayout == null) {
                break missingId;
            }

            // The root is cast to LinearLayout, so binding a view whose root is another type
            // throws a ClassCastException here.
            return new SolarControllerSensorVariableThresholdsBinding((LinearLayout) rootView, mentionTv, recyclerList,
                    containerLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
