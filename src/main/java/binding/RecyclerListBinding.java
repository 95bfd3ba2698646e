/*
 * Binds the time plan list layout. inflate builds the view tree and bind wraps its root without
 * looking up any child views, so no missing-view error can arise.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.jaltatia.ipc.R;

/**
 * View binding for the time plan list screen (SettingTimePlanListFragment), whose views it looks up by id: the root only.
 */
public final class RecyclerListBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    private RecyclerListBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * If attachToParent is true, parent must not be null. When it is false, a given parent only
     * supplies the root's layout params.
     */
    @NonNull
    public static RecyclerListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_setting_time_plan_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RecyclerListBinding bind(@NonNull View rootView) {
        // The root must be a LinearLayout, or this cast throws ClassCastException.
        return new RecyclerListBinding((LinearLayout) rootView);
    }
}
