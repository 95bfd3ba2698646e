/*
 * Binds the Wi-Fi heat map area detail layout to seven child views and its FrameLayout root, all
 * held in public final fields. inflate always inflates detached and then calls bind. bind looks
 * the children up by id one after another and builds the binding through the private constructor
 * only when all are found. A failed lookup ends in a NullPointerException that carries the
 * resource name.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resid.R;

/**
 * View binding of the Wi-Fi heat map's area detail sheet (wifi_heat_map_area_detail_popup_window):
 * the mask, the menu panel with its close icon, and the signal texts, as WifiHeatMapAreaDetailPopupWindow uses them.
 */
public final class IncludeWifiHeatMapAreaInfoBinding implements ViewBinding {
    public final FrameLayout rootView;
    public final View robotMapWifiHeatMapAreaDetailMaskView;
    public final LinearLayout robotMapWifiHeatMapAreaDetailMenuView;
    public final ImageView iconView;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView valueText;
    public final TextView statusText;

    /**
     * Parameter names are shorter than the fields they fill: maskView goes to
     * robotMapWifiHeatMapAreaDetailMaskView and menuView to robotMapWifiHeatMapAreaDetailMenuView.
     */
    private IncludeWifiHeatMapAreaInfoBinding(FrameLayout rootView, View maskView, LinearLayout menuView,
                                              ImageView iconView, TextView titleText, TextView subtitleText,
                                              TextView valueText, TextView statusText) {
        this.rootView = rootView;
        this.robotMapWifiHeatMapAreaDetailMaskView = maskView;
        this.robotMapWifiHeatMapAreaDetailMenuView = menuView;
        this.iconView = iconView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.valueText = valueText;
        this.statusText = statusText;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Only this three-argument form exists. It returns the binding of the layout's own root,
     * because inflate is called with attach false and addView is done separately.
     */
    public static IncludeWifiHeatMapAreaInfoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.wifi_heat_map_area_detail_popup_window, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true throws here.
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws a NullPointerException naming the first view the layout lacks. */
    public static IncludeWifiHeatMapAreaInfoBinding bind(View rootView) {
        // id is reassigned before each lookup, and each lookup runs only inside the previous one's
        // non-null branch, so the first miss skips all later ones.
        int id = R.id.robot_map_wifi_heat_map_area_detail_mask_view;
        View maskView = ViewBindings.findChildViewById(rootView, id);
        if (maskView != null) {
            id = R.id.robot_map_wifi_heat_map_area_detail_menu_view;
            LinearLayout menuView = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (menuView != null) {
                // The field iconView receives the view with the cancel icon id.
                id = R.id.wifi_heat_map_area_detail_cancel_iv;
                ImageView iconView = (ImageView) ViewBindings.findChildViewById(rootView, id);
                if (iconView != null) {
                    id = R.id.wifi_heat_map_area_detail_title_tv;
                    TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (titleText != null) {
                        id = R.id.wifi_heat_map_area_detail_subtitle_tv;
                        TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (subtitleText != null) {
                            id = R.id.wifi_heat_map_area_detail_value_tv;
                            TextView valueText = (TextView) ViewBindings.findChildViewById(rootView, id);
                            if (valueText != null) {
                                id = R.id.wifi_heat_map_area_detail_status_tv;
                                TextView statusText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                if (statusText != null) {
                                    // The casts assume the root is a FrameLayout and each child
                                    // has the expected type; a mismatch throws ClassCastException
                                    // rather than the NullPointerException below.
                                    return new IncludeWifiHeatMapAreaInfoBinding((FrameLayout) rootView, maskView, menuView,
                                            iconView, titleText, subtitleText, valueText, statusText);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
