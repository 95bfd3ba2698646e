/*
 * Shows one smart-home device's sharing detail on top of BaseShareDeviceDetailActivity. initViews
 * sets the title and hides the share and delete controls. refreshData fetches the share list
 * through ShareManagerImpl. On success it either forwards to
 * ShareSettingPermissionSmartHomeActivity or calls refreshShareState, which fills in the counts,
 * the progress and the sharer list. The resumeSharing flag, changed in onActivityResult, decides
 * whether an empty list forwards again, and onCreate and onDestroy both go through
 * AppRecoveryUtils using the shared intercepted flag.
 */
package com.jaltatia.tpshareimplmodule.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jaltatia.tpnetworkutil.TPNetworkContext;
import com.jaltatia.tpshareexportmodule.ShareReqCallback;
import com.jaltatia.tpshareimplmodule.core.ShareManagerImpl;
import com.jaltatia.util.TPViewUtils;

import shareentry.ShareEntryType;

import app.res.ids3.DiscoverRes;
import sharemodule.R;

import app.devicehelper.AppRecoveryUtils;

import app.track2.TrackProxy;

import tracelog.MethodTrace;

public class ShareSmartHomeDeviceDetailActivity extends BaseShareDeviceDetailActivity {
    public static final String TAG;

    /**
     * Set from recoverAndFinish in onCreate and handed back to restoreActivity in onDestroy, so
     * both calls see the same outcome.
     */
    public boolean intercepted;

    /**
     * Gates the automatic forward to the permission screen when no share is enabled. It starts
     * true and is cleared when request 816, 827 or 828 returns 1, so the reload shows the list
     * instead of forwarding again. Any unlisted request code sets it back to true.
     */
    public boolean resumeSharing = true;

    static {
        MethodTrace.begin(26103);
        TAG = ShareSmartHomeDeviceDetailActivity.class.getSimpleName();
        MethodTrace.end(26103);
    }

    /**
     * Static accessor through which the anonymous callback in refreshData reads the flag via the
     * activity reference.
     */
    public static boolean isResumeSharing(ShareSmartHomeDeviceDetailActivity activity) {
        return activity.resumeSharing;
    }

    @Override
    public void initViews() {
        MethodTrace.begin(26058);

        super.initViews();

        // P- and Y-series devices are titled with getDeviceName(); every other device uses
        // getName().
        boolean isNvrDevice = DiscoverRes.isPSeries(deviceBean) || DiscoverRes.isYSeries(deviceBean);
        String title = isNvrDevice ? deviceBean.getDeviceName() : deviceBean.getName();

        titleBar.updateCenterText(title, true, 0, null);

        TPViewUtils.setVisibility(View.GONE, shareLayout, deleteText);
        tipText.setText(getString(R.string.share_low_power_camera_message));

        MethodTrace.end(26058);
    }

    @Override
    public void refreshData() {
        MethodTrace.begin(26062);

        // Results arrive in onFinish, and onLoading shows the loading view while the request runs.
        ShareManagerImpl.Companion.getInstance().shareReqGetShareList(false, new ShareReqCallback() {
            @Override
            public void onFinish(int errorCode) {
                MethodTrace.begin(26015);

                // Code 0 is success. Any other code shows the network error message and the error
                // view in place of the list.
                if (errorCode == 0) {
                    refreshShareInfos();
                    // Forwards only when all of these hold: the entry came from device list
                    // select, device preview or general setting; no share is enabled; and
                    // resumeSharing is still true. Otherwise the refreshed state is rendered in
                    // place.
                    if (((entryType == ShareEntryType.SHARE_DEVICE_LIST_SELECT
                            || entryType == ShareEntryType.SHARE_DEVICE_PREVIEW
                            || entryType == ShareEntryType.SHARE_GENERAL_SETTING)
                            && enabledShareInfos.isEmpty())
                            && isResumeSharing(ShareSmartHomeDeviceDetailActivity.this)) {
                        ShareSettingPermissionSmartHomeActivity.launch(ShareSmartHomeDeviceDetailActivity.this, entryType, deviceBean);

                        // Uses no_anim for both the enter and exit transitions.
                        ShareSmartHomeDeviceDetailActivity.this.overridePendingTransition(R.anim.no_anim, R.anim.no_anim);
                    } else {
                        refreshShareState(false);
                    }
                } else {
                    showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode));
                    showErrorView();
                }

                MethodTrace.end(26015);
            }

            @Override
            public void onLoading() {
                MethodTrace.begin(26003);

                showLoadingView();

                MethodTrace.end(26003);
            }
        });

        MethodTrace.end(26062);
    }

    @Override
    public void refreshShareState(boolean isSelectFriendsPending) {
        MethodTrace.begin(26087);

        // Only P, L and Y series set nameText; for any other device the existing text is left as
        // it was.
        if (DiscoverRes.isPSeries(deviceBean)) {
            nameText.setText(getString(R.string.device_type_p_series));
        } else if (DiscoverRes.isLSeries(deviceBean)) {
            nameText.setText(getString(R.string.device_type_l_series));
        } else if (DiscoverRes.isYSeries(deviceBean)) {
            nameText.setText(getString(R.string.device_type_y_series));
        }

        tipText.setBackground(androidx.core.content.ContextCompat.getDrawable(this, R.drawable.share_hint_bg_effect));

        deviceImage.setImageResource(R.drawable.device_hub_img);

        manageText.setTextColor(androidx.core.content.ContextCompat.getColorStateList(this, R.color.topbar_right_select_color));
        progressButton.setActiveColor(R.color.primary);

        titleBar.updateRightImage(R.drawable.share_more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodTrace.begin(26023);

                TrackProxy.INSTANCE.onViewClicked(v);
                popupWindow = new OptionsPopupWindow(v.getContext(), false);
                popupWindow.showAsDropDown(v);

                MethodTrace.end(26023);
            }
        });

        // Worked example: with 2 enabled and 1 disabled share, manageText shows 2, settingText
        // shows 5 − 2 = 3, the disabled row is visible showing 1, and progress is 2 / 5 × 100 =
        // 40. With 6 enabled, settingText is clamped to 0.
        serviceType = 5;
        int enableServiceType = enabledShareInfos.size();
        int remainServiceType = serviceType - enableServiceType;
        int disableServiceType = disabledShareInfos.size();
        manageText.setText(String.valueOf(enableServiceType));
        settingText.setText(String.valueOf(remainServiceType < 0 ? 0 : remainServiceType));

        TPViewUtils.setVisibility(View.GONE, divider);
        if (disableServiceType > 0) {
            TPViewUtils.setVisibility(View.VISIBLE, addText, subtitleText, containerLayout);
            subtitleText.setText(String.valueOf(disableServiceType));
        } else {
            TPViewUtils.setVisibility(View.GONE, addText, subtitleText, containerLayout);
        }

        // The float cast on the numerator makes the division fractional; integer division would
        // turn 2 / 5 into 0.
        progressButton.setProgress((float) enableServiceType / serviceType * 100.0F, true);

        shareAdapter.setSharers(enabledShareInfos);
        shareAdapter.notifyDataSetChanged();

        TPViewUtils.setVisibility(View.GONE, emptyLayout);
        TPViewUtils.setVisibility(View.VISIBLE, mainView);

        MethodTrace.end(26087);
    }

    /**
     * Item clicks are ignored on this screen.
     */
    @Override
    public void onItemClick(final int pos) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        MethodTrace.begin(26044);

        super.onActivityResult(requestCode, resultCode, data);

        // Request 205 returning 1 restarts sharing through startShare. Requests 816, 827 and 828
        // returning 1 clear resumeSharing and reload. Requests 827 and 828 with any other result
        // close the screen.
        switch (requestCode) {
            case 205:
                if (resultCode == 1) {
                    startShare(true, false);
                }
                break;
            case 816:
                if (resultCode == 1) {
                    resumeSharing = false;
                    refreshData();
                }
                break;
            case 827:
            case 828:
                if (resultCode == 1) {
                    resumeSharing = false;
                    refreshData();
                } else {
                    finish();
                }
                break;
            default:
                resumeSharing = true;
                break;
        }

        MethodTrace.end(26044);
    }

    @Override
    public void onClick(View view) {
        MethodTrace.begin(26097);

        TrackProxy.INSTANCE.onViewClicked(view);
        super.onClick(view);
        if (view.getId() == R.id.share_service_add_tv) {
            // When the adapter already holds 5 or more sharers, a toast is shown; otherwise login
            // is checked before a share starts.
            if (shareAdapter.getCount() >= 5) {
                int text = R.string.device_info_tips_dialog_message_3;
                showToast(getString(text));
            } else {
                checkLoginAndShare(true, false);
            }
        }

        MethodTrace.end(26097);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MethodTrace.begin(26106);

        // When recovery intercepts the launch, super.onCreate is skipped entirely.
        intercepted = AppRecoveryUtils.INSTANCE.recoverAndFinish(this);
        if (intercepted) {
            MethodTrace.end(26106);
            return;
        }

        super.onCreate(savedInstanceState);

        MethodTrace.end(26106);
    }

    @Override
    public void onDestroy() {
        MethodTrace.begin(26111);

        // A true result skips super.onDestroy.
        boolean shouldFinish = AppRecoveryUtils.INSTANCE.restoreActivity(this, intercepted);
        if (shouldFinish) {
            MethodTrace.end(26111);
            return;
        }

        super.onDestroy();

        MethodTrace.end(26111);
    }
}
