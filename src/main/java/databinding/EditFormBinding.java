/*
 * Wraps the edit_form layout's LinearLayout root and nothing else, since no child is looked up by
 * id; inflate builds the root detached, attaches it on request and passes it to bind.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.jaltatia.ipc.R;

/** View binding for the edit_form layout. */
public final class EditFormBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    private EditFormBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EditFormBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EditFormBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.edit_form, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EditFormBinding bind(@NonNull View rootView) {
        // The explicit null check gives a NullPointerException naming rootView instead of a
        // failure later on; the cast that follows requires the root to be a LinearLayout.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new EditFormBinding((LinearLayout) rootView);
    }
}
