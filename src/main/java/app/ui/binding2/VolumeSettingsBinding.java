/*
 * Binds the volume_settings layout: a LinearLayout root with a setting item, an inner
 * LinearLayout, two ImageViews, a value TextView and a volume seek bar. inflate builds the view
 * tree and hands its root to bind. bind finds all six views by ID, in a fixed order, and returns a
 * binding only when each is present; otherwise it throws naming the first missing ID.
 */
package app.ui.binding2;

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

import com.jaltatia.uifoundation.view.SettingItemView;
import com.jaltatia.uifoundation.view.seekbar.VolumeSeekBar;

import res.LayoutIds;
import app.res.ViewIds;
import tracelog.MethodTrace;

/**
 * 设置项与音量滑条的布局绑定。<br>
 * View binding for a layout with a setting item and a volume seek bar.
 */
public final class VolumeSettingsBinding implements ViewBinding {
    /**
     * 根布局。<br>
     * Root layout.
     */
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final SettingItemView titleItem;

    @NonNull
    public final LinearLayout itemLayout;

    /**
     * bind accepts this icon, the right icon and the value text from anywhere under the root,
     * without checking that they sit inside the item layout.
     */
    @NonNull
    public final ImageView leftIcon;

    @NonNull
    public final ImageView rightIcon;

    @NonNull
    public final TextView valueText;

    /**
     * This is the last view checked, so the exception reports its ID only when every other view
     * was found.
     */
    @NonNull
    public final VolumeSeekBar volumeSeekBar;

    /**
     * Copies the arguments into final fields with no null checks. bind is what ensures each one
     * exists.
     */
    public VolumeSettingsBinding(@NonNull LinearLayout root,
            @NonNull SettingItemView titleItem,
            @NonNull LinearLayout itemLayout,
            @NonNull ImageView leftIcon,
            @NonNull ImageView rightIcon,
            @NonNull TextView valueText,
            @NonNull VolumeSeekBar volumeSeekBar) {
        this.root = root;
        this.titleItem = titleItem;
        this.itemLayout = itemLayout;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.valueText = valueText;
        this.volumeSeekBar = volumeSeekBar;
    }

    @NonNull
    public LinearLayout getRootLayout() {
        return root;
    }

    /**
     * Returns the root via getRootLayout, typed as View, with the trace exit placed before the
     * return.
     */
    @Override
    @NonNull
    public View getRoot() {
        MethodTrace.enter(32088);
        LinearLayout layout = getRootLayout();
        MethodTrace.exit(32088);
        return layout;
    }

    /**
     * When attachToParent is true, parent must be non-null, since addView is called on it.
     * Inflating without attaching returns the layout's own root, which bind needs as a
     * LinearLayout.
     */
    @NonNull
    public static VolumeSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                boolean attachToParent) {
        MethodTrace.enter(32057);
        View root = inflater.inflate(LayoutIds.volume_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        VolumeSettingsBinding binding = bind(root);
        MethodTrace.exit(32057);
        return binding;
    }

    /**
     * Lookup order is title item, item layout, left icon, right icon, value text, seek bar. id is
     * updated before each one, so when a lookup returns null the error path reports that view.
     * Example: if both icons are missing, only the left-icon ID is named, because the chain stops
     * at the first miss.
     */
    @NonNull
    public static VolumeSettingsBinding bind(@NonNull View view) {
        MethodTrace.enter(32087);
        int id = ViewIds.volume_settings_title_item;
        SettingItemView titleItem = ViewBindings.findChildViewById(view, id);
        if (titleItem != null) {
            id = ViewIds.volume_settings_item_layout;
            LinearLayout itemLayout = ViewBindings.findChildViewById(view, id);
            if (itemLayout != null) {
                id = ViewIds.volume_settings_left_icon;
                ImageView leftIcon = ViewBindings.findChildViewById(view, id);
                if (leftIcon != null) {
                    id = ViewIds.volume_settings_right_icon;
                    ImageView rightIcon = ViewBindings.findChildViewById(view, id);
                    if (rightIcon != null) {
                        id = ViewIds.volume_settings_value_text;
                        TextView valueText = ViewBindings.findChildViewById(view, id);
                        if (valueText != null) {
                            id = ViewIds.volume_settings_seek_bar;
                            VolumeSeekBar volumeSeekBar = ViewBindings.findChildViewById(view, id);
                            if (volumeSeekBar != null) {
                                // The root is cast to LinearLayout only after all six lookups
                                // succeed, so another root type throws ClassCastException here.
                                VolumeSettingsBinding binding = new VolumeSettingsBinding((LinearLayout) view,
                                        titleItem, itemLayout, leftIcon, rightIcon, valueText, volumeSeekBar);
                                MethodTrace.exit(32087);
                                return binding;
                            }
                        }
                    }
                }
            }
        }
        // Turns the failing ID into its resource name. getResourceName throws
        // Resources.NotFoundException if the ID is not defined.
        String missingId = view.getResources().getResourceName(id);
        NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(32087);
        throw exception;
    }
}
