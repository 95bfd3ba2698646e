/*
 * Binds the activity_passenger_data_main layout: a LinearLayout root holding a TitleBar and a
 * TabLayout. inflate creates the tree and bind resolves both children by ID, throwing a
 * NullPointerException that names whichever is found absent first.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.tabs.TabLayout;
import com.jaltatia.ipc.R;
import com.jaltatia.uifoundation.view.TitleBar;

/** View binding for the activity_passenger_data_main layout. */
public final class ActivityPassengerDataMainBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TitleBar titleBar;

    @NonNull
    public final TabLayout tabLayout;

    /**
     * Private, so a binding exists only after bind has found both children.
     */
    private ActivityPassengerDataMainBinding(@NonNull LinearLayout rootView, @NonNull TitleBar titleBar, @NonNull TabLayout tabLayout) {
        this.rootView = rootView;
        this.titleBar = titleBar;
        this.tabLayout = tabLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPassengerDataMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPassengerDataMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only to resolve the root's layout parameters; attaching happens on
        // the next lines and needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_passenger_data_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPassengerDataMainBinding bind(@NonNull View rootView) {
        // Keeps the last attempted ID so the error after the block can name it.
        int id;
        missingId: {
            id = R.id.title_bar;
            TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            id = R.id.tab_layout;
            // Checked after title_bar, so if both views are absent only title_bar is reported.
            TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            return new ActivityPassengerDataMainBinding((LinearLayout) rootView, titleBar, tabLayout);
        }
        // Example: with title_bar present and tab_layout absent, the second break leaves id as
        // R.id.tab_layout and the message names package:id/tab_layout.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
