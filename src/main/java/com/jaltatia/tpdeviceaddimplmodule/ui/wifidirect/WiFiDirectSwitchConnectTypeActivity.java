/*
 * Entry screen for Wi-Fi Direct setup that leads to the Wi-Fi list once location permission is
 * settled. onCreate starts helper-state tracking and reports a "WiFiDirect" phase, and onDestroy
 * sends the final report. The start button tries these in order: open the list if both location
 * permissions are held; show the tips dialog if it has not been acknowledged; open the list anyway
 * if permission was denied earlier; otherwise request permission. The permission callbacks choose
 * between the denied and location-service-off dialogs according to whether the location service is
 * on.
 */
package com.jaltatia.tpdeviceaddimplmodule.ui.wifidirect;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewbinding.ViewBinding;

import com.jaltatia.phone.permission.PermissionsUtilsKt;
import com.jaltatia.phone.system.TPSystemUtils;
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity;
import com.jaltatia.uifoundation.view.TitleBar;

import java.util.List;

import app.res.ColorRes;
import app.deviceadd.DrawableIds;
import app.deviceadd.IdRes;
import app.res.StringRes;

import app.ui.binding5.ImageTitleBinding;

import app.devicehelper.AppRecoveryUtils;

import app.track2.TrackProxy;

import app.config.state.ConfigStates;

public class WiFiDirectSwitchConnectTypeActivity extends CommonBaseActivity<ViewBinding> {
    /**
     * Reset in onCreate and set by onPermissionDenied. After a denial, the start button opens the
     * list instead of asking again.
     */
    public boolean isPermissionDenied;
    public boolean skipCreate; // set when onCreate returned early

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, WiFiDirectSwitchConnectTypeActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public ViewBinding createBinding() {
        return inflateBinding();
    }

    public ImageTitleBinding inflateBinding() {
        return ImageTitleBinding.inflate(getLayoutInflater());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The assignment records whether recovery finished the activity, so onDestroy can match
        // it.
        if (skipCreate = AppRecoveryUtils.INSTANCE.recoverAndFinish(this)) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(((ImageTitleBinding) getBinding()).getRoot());
        // Tracking starts before the phase is reported, and onDestroy's report() closes what is
        // opened here.
        ConfigStates.getHelperState().startTracking(false);
        ConfigStates.getHelperState().reportPhase("WiFiDirect", false);
        isPermissionDenied = false;
        initViews();
    }

    @Override
    public void onDestroy() {
        if (AppRecoveryUtils.INSTANCE.restoreActivity(this, skipCreate)) {
            return;
        }
        super.onDestroy();
        ConfigStates.getHelperState().report();
    }

    @Override
    public void initView() {
    }

    @Override
    public void onPermissionDenied(List<String> list, boolean permanentlyDenied) {
        isPermissionDenied = true;
        // The dialog wording depends on whether the location service is on, not only on the denial
        // itself.
        if (TPSystemUtils.isLocationServiceEnabled(this)) {
            showPermissionDialog(getString(StringRes.permission_location_denied_tips));
        } else {
            showPermissionDialog(getString(StringRes.location_service_off_tips));
        }
    }

    public final void initViews() {
        TitleBar titleBar = findViewById(IdRes.wifidirect_switch_connect_type_titlebar);
        titleBar.updateDividerVisibility(View.INVISIBLE);

        TextView titleTv = findViewById(IdRes.wifidirect_switch_connect_type_title_tv);
        // Each span covers the first occurrence of its substring in the title string, found with
        // indexOf; the end is that start plus the substring's length.
        int startPos = getString(StringRes.wifidirect_switch_connect_type_title).indexOf(getString(StringRes.wifidirect_switch_connect_type_title_app_name));
        int endPos = startPos + getString(StringRes.wifidirect_switch_connect_type_title_app_name).length();

        int boldStartPos = getString(StringRes.wifidirect_switch_connect_type_title).indexOf(getString(StringRes.wifidirect_switch_connect_type_title_app_name_bold));
        int boldEndPos = boldStartPos + getString(StringRes.wifidirect_switch_connect_type_title_app_name_bold).length();
        SpannableString spannableString = new SpannableString(getString(StringRes.wifidirect_switch_connect_type_title));

        ForegroundColorSpan appNameSpan = new ForegroundColorSpan(ContextCompat.getColor(this, ColorRes.common_theme_color));
        ForegroundColorSpan boldAppNameSpan = new ForegroundColorSpan(ContextCompat.getColor(this, ColorRes.common_theme_color));

        spannableString.setSpan(appNameSpan, startPos, endPos, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(boldAppNameSpan, boldStartPos, boldEndPos, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        titleTv.setText(spannableString);

        TextView btnStart = findViewById(IdRes.wifidirect_switch_connect_type_start_btn);
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackProxy.INSTANCE.onViewClicked(v);
                if (PermissionsUtilsKt.hasPermissions(WiFiDirectSwitchConnectTypeActivity.this, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    WiFiDirectWiFiListActivity.start(WiFiDirectSwitchConnectTypeActivity.this);
                } else {
                    // Until this preference is true, the tips dialog is shown instead of the
                    // system request. onPermissionCancelled passes the same key.
                    if (!getBooleanPref(WiFiDirectSwitchConnectTypeActivity.this, "permission_tips_known_wifi_connect_location")) {
                        showPermissionTipsDialog(null, getString(StringRes.location_permission_tips));
                    } else if (isPermissionDenied) {
                        //Permission denied
                        WiFiDirectWiFiListActivity.start(WiFiDirectSwitchConnectTypeActivity.this);
                    } else {
                        PermissionsUtilsKt.requestPermission(WiFiDirectSwitchConnectTypeActivity.this, WiFiDirectSwitchConnectTypeActivity.this, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
                    }
                }
            }
        });

        titleBar.updateLeftImage(DrawableIds.titlebar_back_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackProxy.INSTANCE.onViewClicked(v);
                // Back only finishes this screen, with no extra navigation.
                WiFiDirectSwitchConnectTypeActivity.this.finish();
            }
        });

        TextView tvUnsupportedDeviceTips = findViewById(IdRes.wifidirect_wifi_list_unsupported_device_tips_tv);
        tvUnsupportedDeviceTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackProxy.INSTANCE.onViewClicked(v);

                // Opens the unsupported-device page regardless of permission state.
                WiFiDirectUnsupportedDeviceActivity.start(WiFiDirectSwitchConnectTypeActivity.this);
            }
        });
    }

    /**
     * With the location service off, this opens the location service settings instead of app
     * settings, matching the location_service_off_tips dialog.
     */
    @Override
    public void openAppSettings() {
        if (TPSystemUtils.isLocationServiceEnabled(this)) {
            super.openAppSettings();
        } else {
            TPSystemUtils.goToLocationServiceSettingPage(this);
        }
    }

    @Override
    public void onPermissionGranted(List<String> list) {
        // Checks again that both fine and coarse location are held before opening the list;
        // otherwise it shows the same dialogs as onPermissionDenied.
        if (PermissionsUtilsKt.hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            WiFiDirectWiFiListActivity.start(this);
        } else {
            if (TPSystemUtils.isLocationServiceEnabled(this)) {
                showPermissionDialog(getString(StringRes.permission_location_denied_tips));
            } else {
                showPermissionDialog(getString(StringRes.location_service_off_tips));
            }
        }
    }

    @Override
    public void onPermissionCancelled() {
        // Requests both location permissions through the base class, together with the same
        // preference key the start button checks.
        requestPermissions("permission_tips_known_wifi_connect_location",
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

}
