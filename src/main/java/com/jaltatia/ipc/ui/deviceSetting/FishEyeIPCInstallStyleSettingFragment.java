/*
 * Lets the user pick how a fisheye camera is mounted: ceiling (0), wall (1) or desktop (2). The
 * choice is kept in app config; no device request is sent. initData loads the current style, and
 * initViews hides rows the device does not support and collects six image views as three pairs.
 * updateStyleImages repaints every pair from installStyle, and each row click stores the new style
 * at once.
 */
package com.jaltatia.ipc.ui.deviceSetting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jaltatia.foundation.ViewUtils;
import com.jaltatia.ipc.R;

import java.util.ArrayList;

public class FishEyeIPCInstallStyleSettingFragment extends BaseModifyDeviceSettingInfoFragment implements View.OnClickListener {

    public static final String TAG = FishEyeIPCInstallStyleSettingFragment.class.getSimpleName();

    private RelativeLayout ceilingStyleLayout;
    private RelativeLayout wallStyleLayout;
    private RelativeLayout desktopStyleLayout;
    /**
     * Filled in the same order as styleImageResIds. For style i, index 2i is the style picture and
     * 2i+1 is its selected marker.
     */
    private ArrayList<ImageView> styleImageViews = new ArrayList<>();
    // Per install style: the active drawable followed by the normal drawable
    private static ArrayList<Integer> styleImageResIds;

    /**
     * 0 ceiling, 1 wall, 2 desktop, matching the pair order of both lists. Read from app config
     * for this device.
     */
    private int installStyle;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_fish_eye_ipc_install_style, container, false);
        // Must run before initViews, which reads device and the drawable list.
        initData();
        initViews(v);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void initData() {
        activity = (DeviceSettingModifyActivity) getActivity();
        device = activity.getDevice();
        listType = activity.getListType();
        styleImageResIds = new ArrayList<>(6);
        styleImageResIds.add(R.drawable.ceiling_style_active);
        styleImageResIds.add(R.drawable.ceiling_style_normal);
        styleImageResIds.add(R.drawable.wall_style_active);
        styleImageResIds.add(R.drawable.wall_style_normal);
        styleImageResIds.add(R.drawable.desktop_style_active);
        styleImageResIds.add(R.drawable.desktop_style_normal);
        installStyle = appContext.AppConfigGetFishEyeIPCInstallStyle(device.getDeviceID());
    }

    private void initViews(View v) {
        initTitleBar();
        ceilingStyleLayout = (RelativeLayout) v.findViewById(R.id.ceiling_style_layout);
        ceilingStyleLayout.setVisibility(device.isFishEyeSupportTopMode() ? View.VISIBLE : View.GONE);
        wallStyleLayout = (RelativeLayout) v.findViewById(R.id.wall_style_layout);
        wallStyleLayout.setVisibility(device.isFishEyeSupportWallMode() ? View.VISIBLE : View.GONE);
        desktopStyleLayout = (RelativeLayout) v.findViewById(R.id.desktop_style_layout);
        desktopStyleLayout.setVisibility(device.isFishEyeSupportWallMode() ? View.VISIBLE : View.GONE);
        ViewUtils.setOnClickListenerForViews(this, new View[]{ceilingStyleLayout, wallStyleLayout, desktopStyleLayout});
        // onCreateView can run again on the same fragment instance. Without the clear, the list
        // would grow, and indices 0 to 5 would still point at the old views.
        styleImageViews.clear();
        styleImageViews.add((ImageView) v.findViewById(R.id.ceiling_style_iv));
        styleImageViews.add((ImageView) v.findViewById(R.id.ceiling_style_selected_iv));
        styleImageViews.add((ImageView) v.findViewById(R.id.wall_style_iv));
        styleImageViews.add((ImageView) v.findViewById(R.id.wall_style_selected_iv));
        styleImageViews.add((ImageView) v.findViewById(R.id.desktops_style_iv));
        styleImageViews.add((ImageView) v.findViewById(R.id.desktop_style_selected_iv));
        updateStyleImages();
    }

    private void updateStyleImages() {
        // For example, with installStyle 1, views 2 and 3 get wall_style_active and a visible
        // marker. Pairs 0 and 2 get their normal drawable and a hidden marker. A style outside 0
        // to 2 leaves all three unselected.
        for (int i = 0; i < 3; i++) {
            if (i == installStyle) {
                styleImageViews.get(i * 2).setImageResource(styleImageResIds.get(i * 2));
                styleImageViews.get(i * 2 + 1).setVisibility(View.VISIBLE);
            } else {
                styleImageViews.get(i * 2).setImageResource(styleImageResIds.get(i * 2 + 1));
                styleImageViews.get(i * 2 + 1).setVisibility(View.GONE);
            }

        }
    }

    private void initTitleBar() {
        titleBar.setTitle(getString(R.string.setting_fish_eye_ipc_install_style));
        titleBar.setLeftImage(R.drawable.titlebar_back_light, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ceiling_style_layout:
                installStyle = 0;
                break;
            case R.id.wall_style_layout:
                installStyle = 1;
                break;
            case R.id.desktop_style_layout:
                installStyle = 2;
                break;
            default:
                break;
        }
        updateStyleImages();
        // Saved on every click. A click that hits the default branch writes the unchanged style
        // again.
        appContext.AppConfigUpdateFishEyeIPCInstallStyle(installStyle, device.getDeviceID());
    }
}
