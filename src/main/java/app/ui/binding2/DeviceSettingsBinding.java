package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.resid.LayoutIds;
import app.resid.ViewIds;
import tracelog.MethodTrace;

import com.jaltatia.uifoundation.view.SettingItemView;

/**
 * View binding for the device settings layout. Its root is a LinearLayout, not a ConstraintLayout,
 * so getRoot and the cast in bind use that type.
 */
public final class DeviceSettingsBinding implements androidx.viewbinding.ViewBinding {

    public final LinearLayout rootView;
    public final SettingItemView settingItemView1;
    public final LinearLayout linearLayout;
    public final SettingItemView settingItemView2;
    public final SettingItemView settingItemView3;
    public final TextView textView1;

    /**
     * Three SettingItemView parameters sit side by side, so the call in bind must keep the same
     * order, or items are swapped silently.
     */
    public DeviceSettingsBinding(LinearLayout rootView, SettingItemView settingItemView1, LinearLayout linearLayout, SettingItemView settingItemView2, SettingItemView settingItemView3, TextView textView1) {
        this.rootView = rootView;
        this.settingItemView1 = settingItemView1;
        this.linearLayout = linearLayout;
        this.settingItemView2 = settingItemView2;
        this.settingItemView3 = settingItemView3;
        this.textView1 = textView1;
    }

    /**
     * Resolves five required children in order. The first missing one throws a
     * NullPointerException naming its ID, and no binding is built.
     */
    public static DeviceSettingsBinding bind(View view) {
        MethodTrace.enter(31706);
        int id = ViewIds.deviceSettingsItemView1;
        SettingItemView settingItemView1 = (SettingItemView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (settingItemView1 != null) {
            id = ViewIds.deviceSettingsLinearLayout;
            LinearLayout linearLayout = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
            if (linearLayout != null) {
                id = ViewIds.deviceSettingsItemView2;
                SettingItemView settingItemView2 = (SettingItemView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                if (settingItemView2 != null) {
                    id = ViewIds.deviceSettingsItemView3;
                    SettingItemView settingItemView3 = (SettingItemView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                    if (settingItemView3 != null) {
                        // The last lookup. Only after it succeeds is the root cast to
                        // LinearLayout, so a wrong root type is detected only when every child
                        // exists.
                        id = ViewIds.deviceSettingsTextView1;
                        TextView textView1 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                        if (textView1 != null) {
                            DeviceSettingsBinding deviceSettingsBinding = new DeviceSettingsBinding((LinearLayout) view, settingItemView1, linearLayout, settingItemView2, settingItemView3, textView1);
                            MethodTrace.exit(31706);
                            return deviceSettingsBinding;
                        }
                    }
                }
            }
        }
        // id holds whichever lookup failed last, since it is updated before each lookup and never
        // after one.
        NullPointerException npe = new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        MethodTrace.exit(31706);
        throw npe;
    }

    /**
     * Inflates without attaching, so that the returned root is the layout's own view. It is then
     * added to parent only on request.
     */
    public static DeviceSettingsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(31660);
        View root = inflater.inflate(LayoutIds.deviceSettings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        DeviceSettingsBinding binding = bind(root);
        MethodTrace.exit(31660);
        return binding;
    }

    @Override
    public LinearLayout getRoot() {
        MethodTrace.enter(31711);
        LinearLayout linearLayout = this.rootView;
        MethodTrace.exit(31711);
        return linearLayout;
    }
}
