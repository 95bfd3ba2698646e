/*
 * Holds the views of the setting_prevent_infrared_overexposure layout: two option rows, a hint
 * text, a level container and a seek bar. inflate creates the root with the given parent's layout
 * params and hands it to bind, which resolves the five ids in order and throws on the first one
 * that is absent. As a result, every field of a built binding refers to a view found in the
 * layout.
 */
package ui.binding2;

import android.view.View;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.jaltatia.ipc.R;
import com.jaltatia.uifoundation.view.SettingItemView;
import com.jaltatia.uifoundation.view.seekbar.CustomSeekBar;

/**
 * View binding for the lamp's prevent-infrared-overexposure screen
 * (SettingPreventInfraredOverexposureFragment): the off and on option rows (ids off_option and
 * on_option, which its click handler tells apart), the hint shown while off, and the level title
 * and seek bar shown while on.
 */
public final class SettingPreventInfraredOverexposureBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final SettingItemView offOption;
    @NonNull
    public final SettingItemView onOption;
    @NonNull
    public final TextView offHint;
    @NonNull
    public final LinearLayout levelLayout;
    @NonNull
    public final CustomSeekBar seekBar;

    /**
     * Private: only bind builds an instance, and only after all five lookups succeed.
     */
    private SettingPreventInfraredOverexposureBinding(@NonNull LinearLayout rootView, @NonNull SettingItemView offOption, @NonNull SettingItemView onOption, @NonNull TextView offHint, @NonNull LinearLayout levelLayout, @NonNull CustomSeekBar seekBar) {
        this.rootView = rootView;
        this.offOption = offOption;
        this.onOption = onOption;
        this.offHint = offHint;
        this.levelLayout = levelLayout;
        this.seekBar = seekBar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SettingPreventInfraredOverexposureBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params only; attachToRoot false makes inflate return this
        // layout's own root, which is attached below when asked, and that step needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.setting_prevent_infrared_overexposure, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SettingPreventInfraredOverexposureBinding bind(@NonNull View rootView) {
        // id tracks the lookup in progress, so when a check breaks out of the labeled block the
        // message below names the first missing view; for example, a layout lacking level_layout
        // stops at that step, and seek_bar is never looked up.
        int id;
        missingId: {
            id = R.id.off_option;
            SettingItemView offOption = ViewBindings.findChildViewById(rootView, id);
            if (offOption == null) {
                break missingId;
            }
            id = R.id.on_option;
            SettingItemView onOption = ViewBindings.findChildViewById(rootView, id);
            if (onOption == null) {
                break missingId;
            }
            id = R.id.off_hint;
            TextView offHint = ViewBindings.findChildViewById(rootView, id);
            if (offHint == null) {
                break missingId;
            }
            id = R.id.level_layout;
            LinearLayout levelLayout = ViewBindings.findChildViewById(rootView, id);
            if (levelLayout == null) {
                break missingId;
            }
            id = R.id.seek_bar;
            CustomSeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
            if (seekBar == null) {
                break missingId;
            }
            // The root is cast without a prior type test, so a root of another type throws
            // ClassCastException instead of a missing-view error.
            return new SettingPreventInfraredOverexposureBinding((LinearLayout) rootView, offOption, onOption, offHint, levelLayout, seekBar);
        }
        // Reached only through a break; the full resource name of the failing id goes into the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
