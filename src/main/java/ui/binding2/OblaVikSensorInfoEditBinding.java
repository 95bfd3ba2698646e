/*
 * Binds the sensor edit layout's root LinearLayout and fourteen required descendants. inflate
 * builds the layout under the parent, attaches it only when the flag is set, and passes the root
 * to bind. bind looks up the views by id in the order of the fields and stops at the first one
 * missing, throwing a NullPointerException that names its id. Each field is final and non-null
 * once the private constructor has run.
 */
package ui.binding2;

import android.view.View;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.jaltatia.ipc.R;
import com.jaltatia.uifoundation.view.SettingItemView;

/**
 * View binding for the solar controller's sensor edit screen (OblaVikSensorInfoEditFragment): the
 * name field with its error text and divider, the connection rows (baud rate, address) under their
 * title, and the sensor rows (vendor, type, variables, values, frequency, thresholds).
 */
public final class OblaVikSensorInfoEditBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * The name row and its three parts below are looked up from the root separately, so bind
     * succeeds only if each of the four exists, wherever it sits under the root.
     */
    @NonNull
    public final LinearLayout sensorNameLayout;
    @NonNull
    public final EditText sensorNameEt;
    @NonNull
    public final TextView sensorNameErrorTv;
    /**
     * Held as a plain View, so any view type with this id satisfies the lookup.
     */
    @NonNull
    public final View sensorNameDivider;
    /**
     * The title and the connection layout are separate required lookups; neither is found through
     * the other.
     */
    @NonNull
    public final TextView connectionInfoTitle;
    @NonNull
    public final LinearLayout connectionInfoLayout;
    /**
     * The eight SettingItemView rows from here down are each required; a view with one of their
     * ids but a different type makes the generic lookup's assignment throw ClassCastException
     * instead of failing the null check.
     */
    @NonNull
    public final SettingItemView settingBaudRate;
    @NonNull
    public final SettingItemView settingAddress;
    @NonNull
    public final SettingItemView settingSensorVendor;
    @NonNull
    public final SettingItemView settingSensorType;
    @NonNull
    public final SettingItemView settingSensorVariables;
    @NonNull
    public final SettingItemView settingSensorValues;
    @NonNull
    public final SettingItemView settingSensorFrequency;
    @NonNull
    public final SettingItemView settingSensorThresholds;

    /**
     * Private, so bind is the only path to an instance, and every argument has passed its null
     * check.
     */
    private OblaVikSensorInfoEditBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout sensorNameLayout, @NonNull EditText sensorNameEt, @NonNull TextView sensorNameErrorTv, @NonNull View sensorNameDivider, @NonNull TextView connectionInfoTitle, @NonNull LinearLayout connectionInfoLayout, @NonNull SettingItemView settingBaudRate, @NonNull SettingItemView settingAddress, @NonNull SettingItemView settingSensorVendor, @NonNull SettingItemView settingSensorType, @NonNull SettingItemView settingSensorVariables, @NonNull SettingItemView settingSensorValues, @NonNull SettingItemView settingSensorFrequency, @NonNull SettingItemView settingSensorThresholds) {
        this.rootView = rootView;
        this.sensorNameLayout = sensorNameLayout;
        this.sensorNameEt = sensorNameEt;
        this.sensorNameErrorTv = sensorNameErrorTv;
        this.sensorNameDivider = sensorNameDivider;
        this.connectionInfoTitle = connectionInfoTitle;
        this.connectionInfoLayout = connectionInfoLayout;
        this.settingBaudRate = settingBaudRate;
        this.settingAddress = settingAddress;
        this.settingSensorVendor = settingSensorVendor;
        this.settingSensorType = settingSensorType;
        this.settingSensorVariables = settingSensorVariables;
        this.settingSensorValues = settingSensorValues;
        this.settingSensorFrequency = settingSensorFrequency;
        this.settingSensorThresholds = settingSensorThresholds;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static OblaVikSensorInfoEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against the parent gives the root layout params built from it; with
        // attachToParent true, the parent must be non-null for addView.
        View root = inflater.inflate(R.layout.fragment_obla_vik_sensor_info_edit, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static OblaVikSensorInfoEditBinding bind(@NonNull View rootView) {
        // id tracks the lookup in progress, so the throw after the block can name whichever view
        // was missing.
        int id;
        // Each break leaves this labeled block without reaching the return and continues at the
        // throw.
        missingId: {
            id = R.id.sensor_name_layout;
            // findChildViewById searches below the root, so the root's own id never satisfies a
            // lookup; visibility does not matter, and hidden views are still found.
            LinearLayout sensorNameLayout = ViewBindings.findChildViewById(rootView, id);
            if (sensorNameLayout == null) {
                break missingId;
            }
            id = R.id.sensor_name_et;
            EditText sensorNameEt = ViewBindings.findChildViewById(rootView, id);
            if (sensorNameEt == null) {
                break missingId;
            }
            id = R.id.sensor_name_error_tv;
            TextView sensorNameErrorTv = ViewBindings.findChildViewById(rootView, id);
            if (sensorNameErrorTv == null) {
                break missingId;
            }
            id = R.id.sensor_name_divider;
            View sensorNameDivider = ViewBindings.findChildViewById(rootView, id);
            if (sensorNameDivider == null) {
                break missingId;
            }
            id = R.id.connection_info_title;
            TextView connectionInfoTitle = ViewBindings.findChildViewById(rootView, id);
            if (connectionInfoTitle == null) {
                break missingId;
            }
            id = R.id.connection_info_layout;
            LinearLayout connectionInfoLayout = ViewBindings.findChildViewById(rootView, id);
            if (connectionInfoLayout == null) {
                break missingId;
            }
            id = R.id.setting_baud_rate;
            SettingItemView settingBaudRate = ViewBindings.findChildViewById(rootView, id);
            if (settingBaudRate == null) {
                break missingId;
            }
            id = R.id.setting_address;
            SettingItemView settingAddress = ViewBindings.findChildViewById(rootView, id);
            if (settingAddress == null) {
                break missingId;
            }
            id = R.id.setting_sensor_vendor;
            SettingItemView settingSensorVendor = ViewBindings.findChildViewById(rootView, id);
            if (settingSensorVendor == null) {
                break missingId;
            }
            id = R.id.setting_sensor_type;
            SettingItemView settingSensorType = ViewBindings.findChildViewById(rootView, id);
            if (settingSensorType == null) {
                break missingId;
            }
            id = R.id.setting_sensor_variables;
            SettingItemView settingSensorVariables = ViewBindings.findChildViewById(rootView, id);
            if (settingSensorVariables == null) {
                break missingId;
            }
            id = R.id.setting_sensor_values;
            SettingItemView settingSensorValues = ViewBindings.findChildViewById(rootView, id);
            if (settingSensorValues == null) {
                break missingId;
            }
            id = R.id.setting_sensor_frequency;
            SettingItemView settingSensorFrequency = ViewBindings.findChildViewById(rootView, id);
            if (settingSensorFrequency == null) {
                break missingId;
            }
            id = R.id.setting_sensor_thresholds;
            SettingItemView settingSensorThresholds = ViewBindings.findChildViewById(rootView, id);
            if (settingSensorThresholds == null) {
                break missingId;
            }
            // Throws ClassCastException if the root is not a LinearLayout, even after all fourteen
            // lookups succeed.
            return new OblaVikSensorInfoEditBinding((LinearLayout) rootView, sensorNameLayout, sensorNameEt, sensorNameErrorTv, sensorNameDivider, connectionInfoTitle, connectionInfoLayout, settingBaudRate, settingAddress, settingSensorVendor, settingSensorType, settingSensorVariables, settingSensorValues, settingSensorFrequency, settingSensorThresholds);
        }
        // Example: if the first nine views exist but setting_sensor_type does not, id is
        // R.id.setting_sensor_type and the message ends in ':id/setting_sensor_type'; the four
        // rows after it are never looked up.
        String missingId = rootView.getResources().getResourceName(id);
        // getResourceName returns the name in the form 'package:type/entry', which is appended to
        // the fixed prefix.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
