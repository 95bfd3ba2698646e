/*
 * Binds the SD card record layout. inflate builds the view tree and bind only wraps its root,
 * looking up no child views, so no missing-view error can arise here.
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
 * View binding for the SD card record screen (SettingSdcardRecordFragment), whose rows it looks up by id: the root only.
 */
public final class SettingItemBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    private SettingItemBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * If attachToParent is true, parent must not be null; otherwise a given parent only sets the
     * root's layout params.
     */
    @NonNull
    public static SettingItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_setting_sdcard_record, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SettingItemBinding bind(@NonNull View rootView) {
        // The root must be a LinearLayout; any other view makes this cast throw
        // ClassCastException.
        return new SettingItemBinding((LinearLayout) rootView);
    }
}
