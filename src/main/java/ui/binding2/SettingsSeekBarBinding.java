/*
 * Binds the children of one inflated layout (seek bars, setting item rows, grouping layouts and a
 * footer text) to typed final fields. inflate() inflates the layout unattached, optionally adds it
 * to the parent, and then calls bind(). bind() requires every child to be present and throws a
 * NullPointerException naming the first id it cannot find. The root must be a LinearLayout, since
 * bind() casts it. Both exits of bind() close the trace pair opened at its start.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res.ViewIds;
import tracelog.MethodTrace;

import com.jaltatia.uifoundation.view.SettingItemView;
import com.jaltatia.uifoundation.view.seekbar.CustomSeekBar;

/**
 * Holds 14 final view references, the LinearLayout root plus 13 descendants; the instance does not
 * own or release those views.
 */
public final class SettingsSeekBarBinding implements ViewBinding {
    public final LinearLayout rootLayout;
    public final CustomSeekBar brightnessSeekBar;
    public final LinearLayout brightnessLayout;
    public final CustomSeekBar volumeSeekBar;
    public final SettingItemView volumeItem;
    public final LinearLayout sectionLayout;
    public final SettingItemView wifiItem;
    public final SettingItemView bluetoothItem;
    public final CustomSeekBar timeoutSeekBar;
    public final SettingItemView timeoutItem;
    public final LinearLayout advancedLayout;
    public final SettingItemView advancedItem;
    public final SettingItemView resetItem;
    public final TextView footerText;

    /**
     * Assigns each argument to the field of the same name without checking it. Many arguments
     * share a type, so the argument order must match the field order exactly, or views end up in
     * the wrong fields with no compile error.
     */
    public SettingsSeekBarBinding(LinearLayout rootLayout,
                                  CustomSeekBar brightnessSeekBar,
                                  LinearLayout brightnessLayout,
                                  CustomSeekBar volumeSeekBar,
                                  SettingItemView volumeItem,
                                  LinearLayout sectionLayout,
                                  SettingItemView wifiItem,
                                  SettingItemView bluetoothItem,
                                  CustomSeekBar timeoutSeekBar,
                                  SettingItemView timeoutItem,
                                  LinearLayout advancedLayout,
                                  SettingItemView advancedItem,
                                  SettingItemView resetItem,
                                  TextView footerText) {
        this.rootLayout = rootLayout;
        this.brightnessSeekBar = brightnessSeekBar;
        this.brightnessLayout = brightnessLayout;
        this.volumeSeekBar = volumeSeekBar;
        this.volumeItem = volumeItem;
        this.sectionLayout = sectionLayout;
        this.wifiItem = wifiItem;
        this.bluetoothItem = bluetoothItem;
        this.timeoutSeekBar = timeoutSeekBar;
        this.timeoutItem = timeoutItem;
        this.advancedLayout = advancedLayout;
        this.advancedItem = advancedItem;
        this.resetItem = resetItem;
        this.footerText = footerText;
    }

    /**
     * If attachToParent is true, parent must be non-null, because addView is called on it
     * directly.
     */
    public static SettingsSeekBarBinding inflate(LayoutInflater inflater,
                                                 ViewGroup parent,
                                                 boolean attachToParent) {
        MethodTrace.enter(83797);
        // Passing false here keeps the return value the inflated root rather than the parent;
        // parent is still used to resolve the root's layout attributes.
        View root = inflater.inflate(LayoutIds.settings_seek_bar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind() runs after the root was added, so a missing child throws while the root remains
        // in the parent.
        SettingsSeekBarBinding binding = bind(root);
        MethodTrace.exit(83797);
        return binding;
    }

    /**
     * Searches the children one by one in a fixed order and stops at the first missing one.
     * Example: if brightness_seek_bar and brightness_layout are found but volume_seek_bar is not,
     * the break leaves id at ViewIds.volume_seek_bar, and that id's resource name ends up in the
     * exception message. A found view of the wrong class throws ClassCastException when assigned
     * instead.
     */
    public static SettingsSeekBarBinding bind(View view) {
        MethodTrace.enter(83811);
        // Lives outside the labelled block so the failing id survives the break.
        int id;
        // Every child is required; the first one not found leaves its id for the error below.
        missingView:
        {
            id = ViewIds.brightness_seek_bar;
            CustomSeekBar brightnessSeekBar = ViewBindings.findChildViewById(view, id);
            if (brightnessSeekBar == null) break missingView;
            id = ViewIds.brightness_layout;
            LinearLayout brightnessLayout = ViewBindings.findChildViewById(view, id);
            if (brightnessLayout == null) break missingView;
            id = ViewIds.volume_seek_bar;
            CustomSeekBar volumeSeekBar = ViewBindings.findChildViewById(view, id);
            if (volumeSeekBar == null) break missingView;
            id = ViewIds.volume_item;
            SettingItemView volumeItem = ViewBindings.findChildViewById(view, id);
            if (volumeItem == null) break missingView;
            id = ViewIds.section_layout;
            LinearLayout sectionLayout = ViewBindings.findChildViewById(view, id);
            if (sectionLayout == null) break missingView;
            id = ViewIds.wifi_item;
            SettingItemView wifiItem = ViewBindings.findChildViewById(view, id);
            if (wifiItem == null) break missingView;
            id = ViewIds.bluetooth_item;
            SettingItemView bluetoothItem = ViewBindings.findChildViewById(view, id);
            if (bluetoothItem == null) break missingView;
            id = ViewIds.timeout_seek_bar;
            CustomSeekBar timeoutSeekBar = ViewBindings.findChildViewById(view, id);
            if (timeoutSeekBar == null) break missingView;
            id = ViewIds.timeout_item;
            SettingItemView timeoutItem = ViewBindings.findChildViewById(view, id);
            if (timeoutItem == null) break missingView;
            id = ViewIds.advanced_layout;
            LinearLayout advancedLayout = ViewBindings.findChildViewById(view, id);
            if (advancedLayout == null) break missingView;
            id = ViewIds.advanced_item;
            SettingItemView advancedItem = ViewBindings.findChildViewById(view, id);
            if (advancedItem == null) break missingView;
            id = ViewIds.reset_item;
            SettingItemView resetItem = ViewBindings.findChildViewById(view, id);
            if (resetItem == null) break missingView;
            id = ViewIds.footer_text;
            TextView footerText = ViewBindings.findChildViewById(view, id);
            if (footerText == null) break missingView;

            // Built only after all 13 lookups succeed. A root that is not a LinearLayout makes
            // this cast throw ClassCastException.
            SettingsSeekBarBinding binding = new SettingsSeekBarBinding(
                    (LinearLayout) view,
                    brightnessSeekBar,
                    brightnessLayout,
                    volumeSeekBar,
                    volumeItem,
                    sectionLayout,
                    wifiItem,
                    bluetoothItem,
                    timeoutSeekBar,
                    timeoutItem,
                    advancedLayout,
                    advancedItem,
                    resetItem,
                    footerText
            );

            MethodTrace.exit(83811);
            return binding;
        }
        // Reached only through a break. Turning the id into a name uses the view's resources and
        // throws Resources.NotFoundException for an id without a name.
        String resourceName = view.getResources().getResourceName(id);
        NullPointerException e = new NullPointerException("Missing required view with ID: ".concat(resourceName));
        // Closes the trace before throwing so enter and exit stay paired on failure.
        MethodTrace.exit(83811);
        throw e;
    }

    public LinearLayout getRootLayout() {
        return rootLayout;
    }

    /**
     * Returns the root as a View for the ViewBinding interface; the object is the same one
     * getRootLayout() returns.
     */
    @Override
    public View getRoot() {
        MethodTrace.enter(83812);
        LinearLayout root = getRootLayout();
        MethodTrace.exit(83812);
        return root;
    }
}
