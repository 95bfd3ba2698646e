/*
 * Binds the device_setting_auto_wakeup layout: a LinearLayout root and five SettingItemView rows
 * looked up by id. Both inflate methods end in bind, which resolves the rows in a fixed order and
 * stops at the first absent one, so a binding is only built when every row is present. The public
 * fields are then the caller's handles to those rows.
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

/** View binding for the device_setting_auto_wakeup layout. */
public final class DeviceSettingAutoWakeupBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final SettingItemView settingItemNearPersonCycle;

    @NonNull
    public final SettingItemView settingItemLifting;

    @NonNull
    public final SettingItemView settingItemBruteForceAlarm;

    @NonNull
    public final SettingItemView settingItemDoorbellCall;

    @NonNull
    public final SettingItemView settingItemScreenDuration;

    private DeviceSettingAutoWakeupBinding(@NonNull LinearLayout rootView, @NonNull SettingItemView settingItemNearPersonCycle, @NonNull SettingItemView settingItemLifting, @NonNull SettingItemView settingItemBruteForceAlarm, @NonNull SettingItemView settingItemDoorbellCall, @NonNull SettingItemView settingItemScreenDuration) {
        this.rootView = rootView;
        this.settingItemNearPersonCycle = settingItemNearPersonCycle;
        this.settingItemLifting = settingItemLifting;
        this.settingItemBruteForceAlarm = settingItemBruteForceAlarm;
        this.settingItemDoorbellCall = settingItemDoorbellCall;
        this.settingItemScreenDuration = settingItemScreenDuration;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DeviceSettingAutoWakeupBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates without attaching so the parent's layout params still apply, then adds the root to
     * parent only when asked; parent must be non-null in that case.
     */
    @NonNull
    public static DeviceSettingAutoWakeupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.device_setting_auto_wakeup, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DeviceSettingAutoWakeupBinding bind(@NonNull View rootView) {
        // id always holds the id of the lookup in progress, so when a lookup returns null and the
        // block is left, the message below names exactly that view. For example, if the
        // near-person row is found but setting_item_lifting is not, the break happens with id set
        // to R.id.setting_item_lifting, the exception text ends with that resource's name, and the
        // later rows are never searched.
        int id;
        missingId: {
            id = R.id.setting_item_near_person_cycle;
            SettingItemView settingItemNearPersonCycle = ViewBindings.findChildViewById(rootView, id);
            if (settingItemNearPersonCycle == null) {
                break missingId;
            }

            id = R.id.setting_item_lifting;
            SettingItemView settingItemLifting = ViewBindings.findChildViewById(rootView, id);
            if (settingItemLifting == null) {
                break missingId;
            }

            id = R.id.setting_item_brute_force_alarm;
            SettingItemView settingItemBruteForceAlarm = ViewBindings.findChildViewById(rootView, id);
            if (settingItemBruteForceAlarm == null) {
                break missingId;
            }

            id = R.id.setting_item_doorbell_call;
            SettingItemView settingItemDoorbellCall = ViewBindings.findChildViewById(rootView, id);
            if (settingItemDoorbellCall == null) {
                break missingId;
            }

            id = R.id.setting_item_screen_duration;
            SettingItemView settingItemScreenDuration = ViewBindings.findChildViewById(rootView, id);
            if (settingItemScreenDuration == null) {
                break missingId;
            }

            // Reached only when all five lookups succeeded; the root is cast to LinearLayout, so a
            // different root type throws ClassCastException.
            return new DeviceSettingAutoWakeupBinding((LinearLayout) rootView, settingItemNearPersonCycle, settingItemLifting, settingItemBruteForceAlarm, settingItemDoorbellCall, settingItemScreenDuration);
        }
        // getResourceName turns the numeric id into its package:type/entry form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
