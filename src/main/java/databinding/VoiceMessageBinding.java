/*
 * Holds the single SettingItemView of the voice_message layout under a LinearLayout root. inflate
 * builds the view tree, attaches it on request and defers to bind, which finds switch_item or
 * throws naming it.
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
import com.jaltatia.ipc.R;
import com.jaltatia.uifoundation.view.SettingItemView;

/** View binding for the voice_message layout. */
public final class VoiceMessageBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final SettingItemView switchItem;

    private VoiceMessageBinding(@NonNull LinearLayout rootView, @NonNull SettingItemView switchItem) {
        this.rootView = rootView;
        this.switchItem = switchItem;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VoiceMessageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VoiceMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is forced false so the layout's root view is returned. The addView below then
        // does the attaching, which needs a non-null parent.
        View root = inflater.inflate(R.layout.voice_message, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VoiceMessageBinding bind(@NonNull View rootView) {
        int id;
        // With one lookup the labeled block has one break, so a failure can only name switch_item.
        missingId: {
            id = R.id.switch_item;
            SettingItemView switchItem = ViewBindings.findChildViewById(rootView, id);
            if (switchItem == null) {
                break missingId;
            }

            // The root is cast to LinearLayout; any other root type throws ClassCastException.
            return new VoiceMessageBinding((LinearLayout) rootView, switchItem);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
