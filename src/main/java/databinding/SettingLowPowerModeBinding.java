/*
 * Binds the setting_low_power_mode layout to a LinearLayout root and eleven descendants: six
 * SettingItemView rows, three LinearLayout groups and two TextViews. Both inflate overloads end in
 * bind, which looks up every ID in declaration order and builds the binding only when all are
 * present. Every field is final, so the references never change after construction.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.jaltatia.ipc.R;
import com.jaltatia.uifoundation.view.SettingItemView;

/** View binding for the setting_low_power_mode layout. */
public final class SettingLowPowerModeBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * This and the other five SettingItemView fields must be that custom type; a plain view under
     * one of their IDs makes bind throw ClassCastException.
     */
    @NonNull
    public final SettingItemView powerModeItem;

    @NonNull
    public final SettingItemView lowPowerProtectionItem;

    /**
     * Looked up independently of battery_status_tv; bind does not check that one is nested inside
     * the other, only that both exist somewhere under the root.
     */
    @NonNull
    public final LinearLayout batteryStatusLayout;

    @NonNull
    public final TextView batteryStatusTv;

    @NonNull
    public final LinearLayout protectionTipLayout;

    @NonNull
    public final SettingItemView maxRecordDurationItem;

    @NonNull
    public final SettingItemView resolutionItem;

    @NonNull
    public final SettingItemView recordTimeItem;

    @NonNull
    public final SettingItemView detIntervalItem;

    @NonNull
    public final TextView aovSettingTitle;

    @NonNull
    public final LinearLayout aovSettingLayout;

    /**
     * Private; only bind calls it, after all eleven lookups succeed, so no argument is null.
     */
    private SettingLowPowerModeBinding(@NonNull LinearLayout rootView, @NonNull SettingItemView powerModeItem, @NonNull SettingItemView lowPowerProtectionItem, @NonNull LinearLayout batteryStatusLayout, @NonNull TextView batteryStatusTv, @NonNull LinearLayout protectionTipLayout, @NonNull SettingItemView maxRecordDurationItem, @NonNull SettingItemView resolutionItem, @NonNull SettingItemView recordTimeItem, @NonNull SettingItemView detIntervalItem, @NonNull TextView aovSettingTitle, @NonNull LinearLayout aovSettingLayout) {
        this.rootView = rootView;
        this.powerModeItem = powerModeItem;
        this.lowPowerProtectionItem = lowPowerProtectionItem;
        this.batteryStatusLayout = batteryStatusLayout;
        this.batteryStatusTv = batteryStatusTv;
        this.protectionTipLayout = protectionTipLayout;
        this.maxRecordDurationItem = maxRecordDurationItem;
        this.resolutionItem = resolutionItem;
        this.recordTimeItem = recordTimeItem;
        this.detIntervalItem = detIntervalItem;
        this.aovSettingTitle = aovSettingTitle;
        this.aovSettingLayout = aovSettingLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SettingLowPowerModeBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the root stays detached and its layout attributes are not turned
        // into layout parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SettingLowPowerModeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached so the LinearLayout root, not the parent, reaches bind; attachToParent
        // true with a null parent throws at addView.
        View root = inflater.inflate(R.layout.setting_low_power_mode, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SettingLowPowerModeBinding bind(@NonNull View rootView) {
        // Holds the ID of the current lookup, so after a break it still names the view that was
        // missing.
        int id;
        // Each failed lookup breaks past the return to the throw. Because order follows the
        // fields, a tree missing resolution_item and aov_setting_title reports resolution_item.
        missingId: {
            id = R.id.power_mode_item;
            SettingItemView powerModeItem = ViewBindings.findChildViewById(rootView, id);
            if (powerModeItem == null) {
                break missingId;
            }

            id = R.id.low_power_protection_item;
            SettingItemView lowPowerProtectionItem = ViewBindings.findChildViewById(rootView, id);
            if (lowPowerProtectionItem == null) {
                break missingId;
            }

            id = R.id.battery_status_layout;
            LinearLayout batteryStatusLayout = ViewBindings.findChildViewById(rootView, id);
            if (batteryStatusLayout == null) {
                break missingId;
            }

            id = R.id.battery_status_tv;
            TextView batteryStatusTv = ViewBindings.findChildViewById(rootView, id);
            if (batteryStatusTv == null) {
                break missingId;
            }

            id = R.id.protection_tip_layout;
            LinearLayout protectionTipLayout = ViewBindings.findChildViewById(rootView, id);
            if (protectionTipLayout == null) {
                break missingId;
            }

            id = R.id.max_record_duration_item;
            SettingItemView maxRecordDurationItem = ViewBindings.findChildViewById(rootView, id);
            if (maxRecordDurationItem == null) {
                break missingId;
            }

            id = R.id.resolution_item;
            SettingItemView resolutionItem = ViewBindings.findChildViewById(rootView, id);
            if (resolutionItem == null) {
                break missingId;
            }

            id = R.id.record_time_item;
            SettingItemView recordTimeItem = ViewBindings.findChildViewById(rootView, id);
            if (recordTimeItem == null) {
                break missingId;
            }

            id = R.id.det_interval_item;
            SettingItemView detIntervalItem = ViewBindings.findChildViewById(rootView, id);
            if (detIntervalItem == null) {
                break missingId;
            }

            id = R.id.aov_setting_title;
            TextView aovSettingTitle = ViewBindings.findChildViewById(rootView, id);
            if (aovSettingTitle == null) {
                break missingId;
            }

            id = R.id.aov_setting_layout;
            LinearLayout aovSettingLayout = ViewBindings.findChildViewById(rootView, id);
            if (aovSettingLayout == null) {
                break missingId;
            }

            // Reached only when all eleven views were found; the root cast throws
            // ClassCastException if the layout root is not a LinearLayout.
            return new SettingLowPowerModeBinding((LinearLayout) rootView, powerModeItem, lowPowerProtectionItem, batteryStatusLayout, batteryStatusTv, protectionTipLayout, maxRecordDurationItem, resolutionItem, recordTimeItem, detIntervalItem, aovSettingTitle, aovSettingLayout);
        }
        // getResourceName turns the numeric ID into its package:type/entry name for the error
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
