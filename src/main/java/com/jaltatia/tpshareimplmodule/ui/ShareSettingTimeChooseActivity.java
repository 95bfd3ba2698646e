/*
 * Lets the user pick the weekdays and time periods of a device share through a
 * ShareSettingPeriodFragment. It runs in one of two modes set by its starter. In one, a single
 * device bean is edited and returned to the caller with result code 1. In the other, a list of
 * share info beans all receive the chosen schedule before the permission screen opens.
 * readIntentExtras picks the starting schedule and whether the permission step follows, and
 * initViews uses that to set the title bar buttons before attaching the fragment.
 */
package com.jaltatia.tpshareimplmodule.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewbinding.ViewBinding;

import com.jaltatia.tplibcomm.bean.SharePeriodBean;
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity;
import com.jaltatia.tpshareimplmodule.bean.ShareDeviceBean;
import com.jaltatia.tpshareimplmodule.bean.ShareInfoDeviceBean;
import com.jaltatia.uifoundation.view.TitleBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import sharemodule.ShareColors;
import shareres.ShareIds;
import sharemodule.ShareStrings;

import app.binding3.SimpleFrameBinding;

import app.devicehelper.AppRecoveryUtils;
import app.devicehelper.UiHelper;

import shareentry.ShareEntryType;

import app.track2.TrackProxy;

import tracelog.MethodTrace;

public class ShareSettingTimeChooseActivity extends CommonBaseActivity {
    /**
     * Set only by the device-bean launch; the done button writes the chosen schedule into it.
     */
    public ShareDeviceBean deviceBean;
    public ShareEntryType entryType;

    public ShareSettingPeriodFragment periodFragment;
    /**
     * Set only by the list launch; the next button copies the schedule into every bean.
     */
    public ArrayList<ShareInfoDeviceBean> shareInfoList;
    /**
     * False for three entry types that end here with done; any other type, or a missing one, sends
     * the flow on to permission choice.
     */
    public boolean showPermissionStep;

    /**
     * Fixed-size list backed by UiHelper.flagNames, built once when the class loads.
     */
    public static final List<String> weekdayNames;
    public boolean isMultiLinkage;

    static {
        MethodTrace.begin(25996);
        weekdayNames = Arrays.asList(UiHelper.flagNames);
        MethodTrace.end(25996);
    }

    /**
     * Started for result with request code 803; the finished bean comes back under the same device
     * bean key.
     */
    public static void startWithDevice(Activity activity, ShareEntryType entryType,
                                       ShareDeviceBean deviceBean, boolean isMultiLinkage) {
        MethodTrace.begin(25977);
        Intent intent = new Intent(activity, ShareSettingTimeChooseActivity.class);
        intent.putExtra("share_entry_type", entryType);
        intent.putExtra("share_common_device_bean", deviceBean);
        intent.putExtra("is_multi_linkage_share", isMultiLinkage);
        activity.startActivityForResult(intent, 803);
        MethodTrace.end(25977);
    }

    /**
     * Started without a result, and is_multi_linkage_share is not put, so isMultiLinkage reads
     * false.
     */
    public static void startWithShareInfoList(Activity activity, ShareEntryType entryType,
                                              ArrayList<ShareInfoDeviceBean> shareInfoList) {
        MethodTrace.begin(25983);
        Intent intent = new Intent(activity, ShareSettingTimeChooseActivity.class);
        intent.putExtra("share_entry_type", entryType);
        intent.putParcelableArrayListExtra("share_common_share_info_bean", shareInfoList);
        activity.startActivity(intent);
        MethodTrace.end(25983);
    }

    public boolean isRedirected;

    @Override
    public ViewBinding createBinding() {
        MethodTrace.begin(25986);
        SimpleFrameBinding viewBinding = createViewBinding();
        MethodTrace.end(25986);
        return viewBinding;
    }

    /**
     * Periods and weekdays come from the device bean, but a non-empty share info list replaces
     * them with the defaults even when both extras exist; with neither, the fragment gets null
     * periods and weekday mask 0.
     */
    public final void readIntentExtras() {
        MethodTrace.begin(25948);
        deviceBean = getIntent().getParcelableExtra("share_common_device_bean");

        ArrayList<SharePeriodBean> periods = null;
        int weekdays = 0;
        if (deviceBean != null) {
            periods = deviceBean.getPeriods();
            weekdays = deviceBean.getWeekdays();
        }

        shareInfoList = getIntent().getParcelableArrayListExtra("share_common_share_info_bean");
        if (shareInfoList != null && !shareInfoList.isEmpty()) {
            periods = SharePeriodBean.getDefaultSharePeriodList();
            weekdays = ShareInfoDeviceBean.getDefaultWeekday();
        }

        entryType = (ShareEntryType) getIntent().getSerializableExtra("share_entry_type");
        // getSerializableExtra returns null when the extra is missing, and null differs from all
        // three constants, so showPermissionStep is then true.
        showPermissionStep = entryType != ShareEntryType.SHARE_MYSHARE_START_SHARING
                && entryType != ShareEntryType.SHARE_NVR_SETTING
                && entryType != ShareEntryType.SHARE_FRIEND_DETAIL_ADD_SHARE;
        // The fragment is created here but attached only by addPeriodFragment at the end of
        // initViews.
        periodFragment = ShareSettingPeriodFragment.newInstance(periods, weekdays);

        isMultiLinkage = getIntent().getBooleanExtra("is_multi_linkage_share", false);
        MethodTrace.end(25948);
    }

    public SimpleFrameBinding createViewBinding() {
        MethodTrace.begin(25913);
        SimpleFrameBinding binding = SimpleFrameBinding.inflate(getLayoutInflater());
        MethodTrace.end(25913);
        return binding;
    }

    public final void initViews() {
        MethodTrace.begin(25965);
        TitleBar titleBar = findViewById(ShareIds.timeChooseTitleBar);
        titleBar.updateCenterText(getString(ShareStrings.timeChooseTitle), true, 0, null);

        // Multi-linkage sharing always takes the cancel-and-done layout, whatever the entry type.
        if (!showPermissionStep || isMultiLinkage) {
            // Passing 0 and null removes the back arrow; the cancel text takes its place and goes
            // through onBackPressed.
            titleBar.updateLeftImage(0, null)
                    .updateLeftText(getString(ShareStrings.cancel), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MethodTrace.begin(25901);
                            TrackProxy.instance.onViewClicked(v);
                            ShareSettingTimeChooseActivity.this.onBackPressed();
                            MethodTrace.end(25901);
                        }
                    })
                    .updateRightText(getString(ShareStrings.timeChooseDone),
                            ContextCompat.getColor(this, ShareColors.titleRightText),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    MethodTrace.begin(25895);
                                    TrackProxy.instance.onViewClicked(v);
                                    Intent intent = new Intent();
                                    // Relies on deviceBean, which only the startWithDevice extras
                                    // supply; the bean is sent back with result code 1 under the
                                    // key it came in with.
                                    deviceBean.setWeekdays(periodFragment.getSelectedWeekdays());
                                    deviceBean.setPeriods(periodFragment.getPeriods());
                                    intent.putExtra("share_common_device_bean", deviceBean);
                                    setResult(1, intent);
                                    finish();
                                    MethodTrace.end(25895);
                                }
                            });
        } else {
            titleBar.updateLeftImage(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            MethodTrace.begin(25885);
                            TrackProxy.instance.onViewClicked(view);
                            onBackPressed();
                            MethodTrace.end(25885);
                        }
                    })
                    .updateRightText(getString(ShareStrings.timeChooseNext),
                            ContextCompat.getColor(this, ShareColors.titleRightText),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    MethodTrace.begin(25880);
                                    TrackProxy.instance.onViewClicked(v);
                                    // Relies on shareInfoList from startWithShareInfoList; every
                                    // bean gets the same periods and weekday mask. This activity
                                    // is not finished, so back from the permission screen returns
                                    // here.
                                    for (ShareInfoDeviceBean bean : shareInfoList) {
                                        bean.setPeriods(periodFragment.getPeriods());
                                        bean.setWeekdays(periodFragment.getSelectedWeekdays());
                                    }
                                    ShareSettingPermissionChooseActivity.startForShareInfoList(
                                            ShareSettingTimeChooseActivity.this, entryType, shareInfoList);
                                    MethodTrace.end(25880);
                                }
                            });
        }

        addPeriodFragment();
        MethodTrace.end(25965);
    }

    /**
     * Adds the fragment under the tag setting_fragment_tag into the container; commit schedules
     * the transaction rather than running it at once.
     */
    public final void addPeriodFragment() {
        MethodTrace.begin(25967);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(ShareIds.periodFragmentContainer, periodFragment, "setting_fragment_tag");
        ft.commit();
        MethodTrace.end(25967);
    }

    /**
     * Left empty; setup runs in initViews, which onCreate calls.
     */
    @Override
    public void initView() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MethodTrace.begin(25917);
        // When recovery finishes the activity, onCreate returns before super.onCreate, and the
        // flag is kept for onDestroy.
        if (isRedirected = AppRecoveryUtils.INSTANCE.recoverAndFinish(this)) {
            MethodTrace.end(25917);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(((SimpleFrameBinding) getBinding()).getRootLayout());
        // readIntentExtras must run before initViews, which reads showPermissionStep,
        // isMultiLinkage and periodFragment.
        readIntentExtras();
        initViews();
        MethodTrace.end(25917);
    }

    @Override
    public void onDestroy() {
        MethodTrace.begin(25999);
        // If restoreActivity returns true, super.onDestroy is skipped.
        if (AppRecoveryUtils.INSTANCE.restoreActivity(this, isRedirected)) {
            MethodTrace.end(25999);
            return;
        }
        super.onDestroy();
        MethodTrace.end(25999);
    }
}
