/*
 * Binds the layout_multi_sensor_land_vcv_group layout to a ConstraintLayout root with two required
 * children, the FrameLayout floatWindow and the LinearLayout tabContainer. inflate always builds
 * the root detached and then calls bind. bind looks up float_window and then tab_container and
 * throws naming the first one that is missing.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.jaltatia.ipc.R;

/**
 * View binding of the landscape multi-sensor group (MultiSensorLandVcvGroupLayout): the float
 * window that holds the second grid and the sensor tab row. Written from its caller.
 */
public final class HDFormatResult implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout floatWindow;

    @NonNull
    public final LinearLayout tabContainer;

    private HDFormatResult(@NonNull ConstraintLayout rootView, @NonNull FrameLayout floatWindow,
                           @NonNull LinearLayout tabContainer) {
        this.rootView = rootView;
        this.floatWindow = floatWindow;
        this.tabContainer = tabContainer;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * The only inflate overload; attachToParent true with a null parent fails at addView.
     */
    @NonNull
    public static HDFormatResult inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_multi_sensor_land_vcv_group, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HDFormatResult bind(@NonNull View rootView) {
        // If float_window is present but tab_container is not, the break leaves id =
        // R.id.tab_container and the message names tab_container.
        int id;
        missingId: {
            id = R.id.float_window;
            FrameLayout floatWindow = ViewBindings.findChildViewById(rootView, id);
            if (floatWindow == null) {
                break missingId;
            }

            id = R.id.tab_container;
            LinearLayout tabContainer = ViewBindings.findChildViewById(rootView, id);
            if (tabContainer == null) {
                break missingId;
            }

            // The cast requires a ConstraintLayout root; another root type throws
            // ClassCastException rather than the missing-view error.
            return new HDFormatResult((ConstraintLayout) rootView, floatWindow, tabContainer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
