/*
 * Runs the screen for creating or editing a multi-person share of one device. It shows the share's
 * end time and masked password, and lets the user pick a new end time, open the password screen,
 * cancel the share, or send the share link through a social app. initData turns the intent extras
 * into a device and a ShareInfoSocialBean, and initViews draws that bean. Click handlers then open
 * dialogs and send ShareManagerImpl requests, and every request callback shows and hides the
 * loading view. shareInfo is the single bean that the time picker, the password result and the
 * platform choice all change. After a platform share, a delayed return navigates back to the page
 * named by entryType.
 */
package com.jaltatia.tpshareimplmodule.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewbinding.ViewBinding;

import app.binding3.DetailPanelBinding;
import app.dialog2.TimeWheelDialog;
import app.model2.PageIndex;
import app.track2.TrackProxy;
import app.devicehelper.AppRecoveryUtils;
import app.res.ids3.ColorResIds;
import app.res.ids3.DrawableResources;
import app.res.ids3.ImageResIds;
import app.res.ids3.ServiceLocator;
import app.res.ids3.TextResIds;
import share2.ShareHelper;
import tracelog.MethodTrace;
import shareentry.ShareEntryType;

import com.jaltatia.log.TPLog;
import com.jaltatia.share.TPUmengShare;
import com.jaltatia.share.bean.TP_SHARE_MEDIA;
import com.jaltatia.share.listener.TPUMShareListener;
import com.jaltatia.tplibcomm.app.BaseApplication;
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity;
import com.jaltatia.tpnetworkutil.TPNetworkContext;
import com.jaltatia.tpshareexportmodule.ShareReqCallback;
import com.jaltatia.tpshareexportmodule.bean.ChannelForShare;
import com.jaltatia.tpshareexportmodule.bean.DeviceForShare;
import com.jaltatia.tpshareimplmodule.bean.ShareDeviceBean;
import com.jaltatia.tpshareimplmodule.bean.ShareInfoSocialBean;
import com.jaltatia.tpshareimplmodule.core.ShareManagerImpl;
import com.jaltatia.uifoundation.dialog.TipsDialog;
import com.jaltatia.uifoundation.view.TitleBar;
import com.jaltatia.uifoundation.wheelpicker.TPMultiWheelDialog;
import com.jaltatia.util.TPTimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * 构造或修改多人共享界面
 */
public class ShareSettingSocialShareActivity extends CommonBaseActivity implements SocialShareDialogFragment.ShareChannelListener {
    private TitleBar titleBar;
    /**
     * These view fields are only assigned in initViews, so they stay null until onCreate has a
     * shareInfo and calls it.
     */
    TextView statusText;
    TextView titleText;
    TextView cancelShareText;
    TextView endTimeText;
    TextView passwordText;
    LinearLayout confirmLayout;
    LinearLayout endTimeLayout;
    /**
     * Used both as the log tag and as the fragment tag of the tips dialogs.
     */
    private static final String TAG = ShareSettingSocialShareActivity.class.getSimpleName();


    /**
     * Holds the launch mode from the "modify_or_construct" extra, where 0 means editing and 1
     * means a new share. initData changes 1 to 0 when the device already has a share, and every
     * later branch between edit and new behaviour reads this field.
     */
    private int modeNew;

    //0标识修改，1标识新增


    private final int modeZero = 0;
    private final int modeOne = 1;
    private final int modeTwo = 2;
    /**
     * Built in initData with the app download URL. Checks whether a platform is installed, sends
     * the share and handles share errors.
     */
    private ShareHelper shareHelper;
    /**
     * Created in initViews and recreated on demand in showSocialShareDialog.
     * onShareChannelSelected dismisses it before it handles the choice.
     */
    private SocialShareDialogFragment shareDialog;

    /**
     * The bean this screen edits and sends. The time picker writes its end date and time,
     * onActivityResult writes its password, and onShareChannelSelected ORs platform bits into it
     * before the add request.
     */
    private ShareInfoSocialBean shareInfo;
    private ShareInfoSocialBean existingShareInfo; //已存在的分享

    private TP_SHARE_MEDIA platform; //存储当前将要分享的平台
    /**
     * True only when the started platform is WeChat or WeChat moments. In that case onResume
     * triggers the return to the entry page; otherwise onResult or onCancel triggers it.
     */
    private boolean platformStarted; //平台分享事件是否开始

    private ShareEntryType entryType;
    /**
     * Result of recoverAndFinish. onDestroy passes it back to restoreActivity.
     */
    private boolean shouldFinish;
    /**
     * Set false in onStart and true in onStop. returnToEntry skips all navigation while it is
     * true.
     */
    private boolean isStopped;
    /**
     * Found from the device ID extra in new mode, or from the bean's device ID in edit mode.
     * buildDeviceBean uses it when the bean has no device of its own.
     */
    private DeviceForShare deviceForShare;

    /**
     * Index 0 is "today" and index 1 is "tomorrow", matching the day offset that getEndDateText
     * counts.
     */
    private ArrayList<String> dateTexts;

    /**
     * Left empty: views are bound in initViews, which onCreate calls only after initData has
     * produced a shareInfo.
     */
    @Override
    public void initView() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MethodTrace.enter(25571);
        // When recovery says the activity should finish, onCreate returns before super.onCreate
        // and any view setup. The flag is kept for onDestroy.
        shouldFinish = AppRecoveryUtils.INSTANCE.recoverAndFinish(this);
        if (shouldFinish) {
            MethodTrace.exit(25571);
            return;
        }
        super.onCreate(savedInstanceState);
        // The content root comes from the binding made by createBinding, which is why getBinding()
        // can be cast to DetailPanelBinding.
        setContentView(((DetailPanelBinding) getBinding()).getLayoutRoot());
        // Must run before initViews, because updateInfoViews reads shareInfo.
        initData();
        // A new-mode launch for a device the service cannot find leaves no share to show.
        if (shareInfo == null) {
            finish();
            MethodTrace.exit(25571);
            return;
        }
        initViews();
        MethodTrace.exit(25571);
    }

    @Override
    public void onResume() {
        MethodTrace.enter(25576);
        super.onResume();
        // For WeChat shares, coming back to this activity marks the end of the outside share, so
        // the return to the entry page starts here.
        if (platformStarted) {
            scheduleReturn();
        }
        MethodTrace.exit(25576);
    }

    @Override
    public void onStart() {
        MethodTrace.enter(25575);
        isStopped = false;
        super.onStart();
        MethodTrace.exit(25575);
    }

    @Override
    public void onStop() {
        MethodTrace.enter(25577);
        isStopped = true;
        super.onStop();
        MethodTrace.exit(25577);
    }

    /**
     * 以新增模式启动
     *
     * @param activity   activity
     * @param deviceID   设备编号
     * @param channelID  通道号
     * @param deviceName 设备名称
     * @param entryType  共享入口
     */
    public static void startModify(Activity activity, String deviceID, int channelID,
                                   String deviceName, ShareEntryType entryType) {
        // Starts the screen in mode 1 (new) with the device ID, channel, device name and entry
        // type as extras. It uses plain startActivity, so no result comes back. initData switches
        // to edit mode if the device already has a share.
        MethodTrace.enter(25820);
        Intent intent = new Intent(activity, ShareSettingSocialShareActivity.class);
        intent.putExtra("modify_or_construct", 1);
        intent.putExtra("extra_device_id", deviceID);
        intent.putExtra("extra_channel_id", channelID);
        intent.putExtra("setting_deviceName", deviceName);
        intent.putExtra("share_entry_type", entryType);
        activity.startActivity(intent);
        MethodTrace.exit(25820);
    }

    /**
     * 以修改模式启动
     *
     * @param activity  activity
     * @param shareInfo 分享信息
     * @param entryType 共享入口
     */
    public static void startConstruct(Activity activity, ShareInfoSocialBean shareInfo, ShareEntryType entryType) {
        // Starts the screen in mode 0 (edit), with the bean passed as a parcelable and request
        // code 807. No channel extra is set, so initData reads channelID as -1 on this path.
        MethodTrace.enter(25812);
        Intent intent = new Intent(activity, ShareSettingSocialShareActivity.class);
        intent.putExtra("share_common_share_info_bean", shareInfo);
        intent.putExtra("modify_or_construct", 0); //修改
        intent.putExtra("share_entry_type", entryType);
        activity.startActivityForResult(intent, 807);
        MethodTrace.exit(25812);
    }


    /**
     * 通过ViewBinding读取XML文件
     */
    public DetailPanelBinding createViewBinding() {
        // Inflates the layout. createBinding delegates here, and onCreate uses the root of this
        // binding as the content view.
        MethodTrace.enter(25566);
        DetailPanelBinding binding = DetailPanelBinding.inflate(getLayoutInflater());
        MethodTrace.exit(25566);
        return binding;
    }

    @Override
    public ViewBinding createBinding() {
        MethodTrace.enter(25821);
        DetailPanelBinding binding = createViewBinding();
        MethodTrace.exit(25821);
        return binding;
    }

    /**
     * 数据初始化
     */
    private void initData() {
        MethodTrace.enter(25635);
        // The order of these two strings sets the indexes that getEndDateText returns.
        dateTexts = new ArrayList<>();
        dateTexts.add(BaseApplication.instance.getString(ImageResIds.today));
        dateTexts.add(BaseApplication.instance.getString(ImageResIds.tomorrow));
        platformStarted = false;
        // channelID and relationID both read the "extra_channel_id" extra with default -1. They
        // differ only in how -1 is used later.
        String deviceID = getIntent().getStringExtra("extra_device_id");
        int channelID = getIntent().getIntExtra("extra_channel_id", -1);
        String deviceAlias = getIntent().getStringExtra("setting_deviceName");
        int relationID = getIntent().getIntExtra("extra_channel_id", -1);
        if (deviceID != null) {
            // Looks up the device by ID and channel, with 0 as the middle argument. If the lookup
            // returns null, no existing share is searched for.
            deviceForShare = ServiceLocator.INSTANCE.getDevInfoShareService().getShareDeviceByChannel(deviceID, 0, channelID);
            if (deviceForShare != null) {
                // Searches for an existing share by cloud device ID. A missing channel extra (-1)
                // becomes 0, while channel 3 searches with 3.
                existingShareInfo = ShareManagerImpl.Companion.getInstance().getSocialInfoByDeviceID(deviceForShare.getCloudDeviceID(), (relationID == -1) ? 0 : relationID);
            }
        }
        // With no mode extra, the screen defaults to edit mode (0).
        modeNew = getIntent().getIntExtra("modify_or_construct", modeZero);
        entryType = (ShareEntryType) getIntent().getSerializableExtra("share_entry_type");
        shareHelper = new ShareHelper(this, ShareManagerImpl.Companion.getInstance().getAppDownloadUrl());

        // New mode reuses an existing share and flips to edit mode, so the cancel link and the
        // modify request apply. Otherwise it builds a fresh local bean with the platform bitmask
        // cleared to 0. If no device was found, shareInfo stays null and onCreate finishes.
        if (modeNew == modeOne) {
            if (existingShareInfo != null) {
                shareInfo = existingShareInfo;
                modeNew = modeZero;
            } else {
                if (deviceForShare != null) {
                    shareInfo = ShareInfoSocialBean.getNewLocalBean(deviceForShare.getType(), deviceForShare.getDeviceID(),
                            channelID, deviceAlias, deviceForShare.isSupportMultiSensor());
                    shareInfo.setPlatforms(0);
                }
            }
        } else {
            // Edit mode takes the bean from the intent and finds the device by the bean's device
            // ID. Because startConstruct sets no channel extra, channelID is -1 here.
            shareInfo = getIntent().getParcelableExtra("share_common_share_info_bean");
            deviceForShare = ServiceLocator.INSTANCE.getDevInfoShareService().getShareDeviceById(shareInfo.getDeviceID(), 0, channelID);
        }
        MethodTrace.exit(25635);
    }

    /**
     * 更新文本显示信息
     */
    private void updateInfoViews() {
        MethodTrace.enter(25672);
        // Builds the label, then today, tomorrow or a full date, then the hour and minute
        // formatted from shareInfo.
        String endTimeDisplay = getString(ImageResIds.endTimeLabel) + getEndDateText()
                + getString(ImageResIds.timeFormat, shareInfo.getEndHour(), shareInfo.getEndMinute());
        endTimeText.setText(endTimeDisplay);
        // maskPassword returns "" for a null or empty password, so this check falls to the
        // no-password text exactly when no password is set. "abc1" would show as "****".
        if (!TextUtils.isEmpty(maskPassword(shareInfo.getPassword()))) {
            passwordText.setText(maskPassword(shareInfo.getPassword()));
        } else {
            passwordText.setText(getString(ImageResIds.noPassword));
        }
        MethodTrace.exit(25672);
    }

    /**
     * 获取结束日期显示文本（今天/明天/日期）
     */
    private String getEndDateText() {
        MethodTrace.enter(25689);
        // Steps a calendar forward from today until its day of month equals the end day, stopping
        // once index reaches 3. For example, on the 30th with end day 31 the index becomes 1,
        // which gives "tomorrow". Only the day of month is compared; year and month play no part
        // in the choice.
        Calendar calendar = TPTimeUtils.getCalendarInGMTByTimeZone();
        int index = 0;
        int day = calendar.get(Calendar.DATE);
        while (index <= 2) {
            if (day != shareInfo.getEndDay()) {
                index++;
                calendar.add(Calendar.DATE, 1);
                day = calendar.get(Calendar.DATE);
            } else {
                break;
            }
        }
        // An index of 2, or 3 when no match was found, is past dateTexts, so the full
        // year-month-day format is used instead.
        if (index >= dateTexts.size()) {
            String dateStr = getString(ImageResIds.dateFormat,
                    shareInfo.getEndYear(), shareInfo.getEndMonth(), shareInfo.getEndDay());
            MethodTrace.exit(25689);
            return dateStr;
        }

        String todayText = dateTexts.get(index);
        MethodTrace.exit(25689);
        return todayText;
    }

    /**
     * 密码字符替换
     */
    private String maskPassword(String password) {
        MethodTrace.enter(25699);
        StringBuilder stringFinal = new StringBuilder();
        // Appends one '*' per character, so only the length of the password shows. A null or empty
        // password yields "".
        if (password != null && !password.isEmpty()) {
            for (int i = 0; i < password.length(); i++) {
                stringFinal.append('*');
            }
        }
        String result = stringFinal.toString();
        MethodTrace.exit(25699);
        return result;
    }

    /**
     * 初始化界面控件
     */
    private void initViews() {
        MethodTrace.enter(25664);
        titleBar = findViewById(TextResIds.titleBar);
        // The back icon just finishes the activity. The right text opens the platform dialog that
        // starts the actual share.
        titleBar.updateLeftImage(DrawableResources.backIcon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodTrace.enter(25347);
                TrackProxy.INSTANCE.onViewClicked(v);
                finish();
                MethodTrace.exit(25347);
            }
        }).updateCenterText(getString(ImageResIds.socialShareTitle), true, 0, null)
                .updateRightText(getString(ImageResIds.shareButton), ContextCompat.getColor(this, ColorResIds.accent), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MethodTrace.enter(25344);
                        TrackProxy.INSTANCE.onViewClicked(v);
                        showSocialShareDialog();
                        MethodTrace.exit(25344);
                    }
                });

        statusText = findViewById(TextResIds.statusText);
        titleText = findViewById(TextResIds.titleText);
        cancelShareText = findViewById(TextResIds.cancelShareText);
        // Only edit mode shows the status line and the cancel link, so the cancel dialog can only
        // be reached when editing.
        if (modeNew == modeZero) {
            statusText.setVisibility(View.VISIBLE);
            titleText.setText(getString(ImageResIds.modifyShareTitle));
            cancelShareText.setVisibility(View.VISIBLE);
            // The activity itself is the click listener, and onClick tells the views apart by ID.
            cancelShareText.setOnClickListener(this);
        } else {
            statusText.setVisibility(View.GONE);
            titleText.setText(getString(ImageResIds.newShareTitle));
            cancelShareText.setVisibility(View.GONE);
        }
        endTimeText = findViewById(TextResIds.endTimeText);
        passwordText = findViewById(TextResIds.passwordText);
        confirmLayout = findViewById(TextResIds.confirmLayout);
        endTimeLayout = findViewById(TextResIds.endTimeLayout);
        confirmLayout.setOnClickListener(this);
        endTimeLayout.setOnClickListener(this);

        // Fills the end time and password text from shareInfo, which is why initData must already
        // have set it.
        updateInfoViews();
        shareDialog = new SocialShareDialogFragment();
        MethodTrace.exit(25664);
    }

    /**
     * 显示取消分享弹窗
     */
    private void showCancelDialog() {
        MethodTrace.enter(25761);
        // The button tags are 1 for "not now" and 2 for confirming the cancel. Only tag 2 sends a
        // request.
        TipsDialog.newInstance(getString(ImageResIds.cancelShareConfirm), null, false, false)
                .addButton(1, getString(ImageResIds.notNow))
                .addButton(2, getString(ImageResIds.confirmCancelShare), ColorResIds.warning)
                .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                    @Override
                    public void onButtonClickListener(int tag, TipsDialog dialog) {
                        MethodTrace.enter(25436);
                        if (tag == 2) {
                            dialog.dismiss();
                            //取消多人分享
                            ShareManagerImpl.Companion.getInstance().shareReqCancelSocialShareInfo(shareInfo, new ShareReqCallback() {
                                @Override
                                public void onFinish(int errorCode) {
                                    MethodTrace.enter(25423);
                                    dismissLoading();
                                    // Only code 0 counts as success. It posts a PageIndex(0)
                                    // event, then opens the share main page or the device detail
                                    // page, chosen by entryType. Any other entry type stays on
                                    // this screen.
                                    if (errorCode == 0) {
                                        BaseApplication.instance.getBusManager().postEvent(new PageIndex(0));
                                        switch (entryType) {
                                            case SHARE_MYSHARE_START_SHARING:
                                                ShareMainActivity.launchWithRefresh(ShareSettingSocialShareActivity.this);
                                                break;
                                            case SHARE_DEVICE_LIST_SELECT:
                                            case SHARE_GENERAL_SETTING:
                                            case SHARE_NVR_SETTING:
                                            case SHARE_DEVICE_PREVIEW:
                                            case SHARE_DEVICE_DETAIL_ADD_SHARE:
                                            case SHARE_DEVICE_DETAIL_SETTING_SHARE_INFO:
                                                ShareSurveillanceDeviceDetailActivity.launchDetail(ShareSettingSocialShareActivity.this,
                                                        buildDeviceBean());
                                                break;
                                            default:
                                                break;
                                        }
                                    } else {
                                        // Any non-zero code is shown as the network layer's error
                                        // message.
                                        showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode));
                                    }
                                    MethodTrace.exit(25423);

                                }

                                @Override
                                public void onLoading() {
                                    MethodTrace.enter(25408);
                                    showLoading("");
                                    MethodTrace.exit(25408);
                                }
                            });
                        } else {
                            dialog.dismiss();
                        }
                        MethodTrace.exit(25436);
                    }
                })
                .show(getSupportFragmentManager(), "social_cancel_share_dialog_tag");
        MethodTrace.exit(25761);
    }

    /**
     * 显示时间设置底部滑出弹窗
     */
    private void showTimePicker() {
        MethodTrace.enter(25751);
        // The current hour and minute seed both the wheel positions and the later
        // today-or-tomorrow check.
        Calendar now = TPTimeUtils.getCalendarInGMTByTimeZone();
        int nowHour = (now.get(Calendar.HOUR_OF_DAY)) % 24;
        int nowMinute = now.get(Calendar.MINUTE);
        // The hour and minute wheels are selectable. The seconds wheel is fixed at 0 and disabled.
        TPMultiWheelDialog dialog = new TimeWheelDialog.Builder(this).add(TPMultiWheelDialog.HOUR_LABELS_24, nowHour, true, true)
                .add(TPMultiWheelDialog.MINUTE_LABELS, nowMinute, true, true)
                .add(TPMultiWheelDialog.SECOND_LABELS, 0, false, false)
                .setSelectedType(0, null)
                .setEnableSelectStartTime(false)
                .setOnConfirmClickListener(new TPMultiWheelDialog.OnTitleClickListener() {
                    @Override
                    public void onCancelClicked() {

                    }

                    @Override
                    public void onConfirmClicked(String... params) {
                        MethodTrace.enter(25397);
                        int whetherToday = 0;
                        // params[2] and params[3] carry the chosen hour and minute strings. They
                        // are parsed for storage and also shown as they are in the label.
                        int selectedHour = Integer.parseInt(params[2]);
                        int selectedMinute = Integer.parseInt(params[3]);
                        // A time at or before now means the share ends tomorrow. If now is 14:30,
                        // picking 14:30 or 09:00 gives tomorrow, while 14:31 gives today.
                        if (selectedHour < nowHour || (selectedHour == nowHour && selectedMinute <= nowMinute)) {
                            //明天
                            whetherToday = 1;
                        }
                        String endTimeChoice = getString(ImageResIds.endTimeLabel) + getString(whetherToday != 0 ? ImageResIds.tomorrow : ImageResIds.today)
                                + params[2] + ":" + params[3];

                        endTimeText.setText(endTimeChoice);
                        // The end date is taken from a fresh calendar, moved one day ahead for
                        // tomorrow.
                        Calendar calendar = TPTimeUtils.getCalendarInGMTByTimeZone();
                        if (whetherToday != 0) {
                            calendar.add(Calendar.DATE, 1);
                        }
                        int year = calendar.get(Calendar.YEAR) ;
                        int month = calendar.get(Calendar.MONTH) ;
                        int day = calendar.get(Calendar.DATE);
                        shareInfo.setEndYear(year);
                        // Calendar.MONTH counts from 0, so December (11) is stored as 12.
                        shareInfo.setEndMonth(month + 1);
                        shareInfo.setEndDay(day);
                        shareInfo.setEndHour(selectedHour);
                        shareInfo.setEndMinute(selectedMinute);

                        //模式为0修改模式时，要进行修改的网络请求
                        if (modeNew == modeZero) {
                            ShareManagerImpl.Companion.getInstance().shareReqModifySocialShareInfo(shareInfo, new ShareReqCallback() {

                                @Override
                                public void onFinish(int errorCode) {
                                    MethodTrace.enter(25362);
                                    dismissLoading();
                                    // Negative codes show the error message; zero or positive
                                    // codes count as success.
                                    if (errorCode < 0) {
                                        showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode));
                                    } else {
                                        showToast(getString(ImageResIds.modifySuccess));
                                    }
                                    MethodTrace.exit(25362);
                                }

                                @Override
                                public void onLoading() {
                                    MethodTrace.enter(25352);
                                    showLoading(null);
                                    MethodTrace.exit(25352);
                                }
                            });
                        }
                        MethodTrace.exit(25397);
                    }
                }).setJudgeNextDay(true).build();
        // Both time slots are set to the current time as two-digit strings; 9:05 becomes "09" and
        // "05".
        dialog.updateTimeValue(1, String.format(Locale.getDefault(), "%02d", nowHour),
                String.format(Locale.getDefault(), "%02d", nowMinute));
        dialog.updateTimeValue(2, String.format(Locale.getDefault(), "%02d", nowHour),
                String.format(Locale.getDefault(), "%02d", nowMinute));
        dialog.showFromBottom();
        MethodTrace.exit(25751);
    }


    /**
     * 显示共享弹窗
     */
    private void showSocialShareDialog() {
        MethodTrace.enter(25720);
        // Recreates the fragment when it is null before showing it.
        if (shareDialog == null) {
            shareDialog = new SocialShareDialogFragment();
        }
        shareDialog.show(getSupportFragmentManager(), "social_share_dialog_tag");
        MethodTrace.exit(25720);
    }

    /**
     * 设置是否可点击
     */
    private void setControlsEnabled(boolean enabled) {
        MethodTrace.enter(25706);
        // Blocks the title buttons and both setting rows so that nothing else can be started while
        // the delayed return is pending.
        titleBar.setRightTextClickable(enabled);
        titleBar.setLeftImageClickable(enabled);
        confirmLayout.setClickable(enabled);
        endTimeLayout.setClickable(enabled);
        MethodTrace.exit(25706);
    }


    /**
     * 稍后再设置多人分享事件调用
     */
    private void scheduleReturn() {
        MethodTrace.enter(25790);
        // Disables the controls, then posts returnToEntry to run on the main thread after 100 ms.
        // If posting throws, the error is logged and the controls are enabled again.
        setControlsEnabled(false);
        try {
            new Handler(Looper.getMainLooper()).postDelayed(this::returnToEntry, 100);
        } catch (Exception e) {
            TPLog.d(TAG, e.getMessage());
            setControlsEnabled(true);
        }
        MethodTrace.exit(25790);
    }

    /**
     * 返回至分享入口页面
     */
    private void returnToEntry() {
        MethodTrace.enter(25832);
        // When the activity is stopped, nothing happens: no toast, no event and no navigation.
        if (!isStopped) {
            showToast(getString(ImageResIds.shareCompleted));
            BaseApplication.instance.getBusManager().postEvent(new PageIndex(0));
            // The device-list, settings, preview and add-share entries reopen the detail page with
            // the entry type and a built device bean. The settings-share-info entry reopens it
            // with the bean's own device.
            switch (entryType) {
                case SHARE_MYSHARE_START_SHARING:
                    ShareMainActivity.launchWithRefresh(this);
                    break;
                case SHARE_DEVICE_LIST_SELECT:
                case SHARE_GENERAL_SETTING:
                case SHARE_NVR_SETTING:
                case SHARE_DEVICE_PREVIEW:
                case SHARE_DEVICE_DETAIL_ADD_SHARE:
                    BaseShareDeviceDetailActivity.reopenWithEntryType(this, entryType, buildDeviceBean());
                    break;
                case SHARE_DEVICE_DETAIL_SETTING_SHARE_INFO:
                    BaseShareDeviceDetailActivity.reopen(this, shareInfo.getShareDevice());
                    break;
                default:
                    break;
            }
        }
        MethodTrace.exit(25832);
    }

    /**
     * 构建设备信息的Bean
     */
    private ShareDeviceBean buildDeviceBean() {
        MethodTrace.enter(25799);
        ShareDeviceBean shareDeviceBean = null;
        int selectedChannel = shareInfo.getChannelID();
        // The bean's own device wins when it is set, and also when no deviceForShare was found; in
        // that case the result may be null. Otherwise a channel of -1 means a standalone device,
        // and any other channel is looked up on deviceForShare.
        if (shareInfo.getShareDevice() != null || deviceForShare == null) {
            shareDeviceBean = shareInfo.getShareDevice();
        } else {
            if (selectedChannel == -1) {
                //独立设备 不存在通道
                shareDeviceBean = ShareDeviceBean.buildFrom(deviceForShare);
            } else {
                shareDeviceBean = ShareDeviceBean.buildFrom((ChannelForShare) deviceForShare.getChannel(selectedChannel), deviceForShare);
            }
        }
        MethodTrace.exit(25799);
        return shareDeviceBean;
    }

    /**
     * 将分享平台转换为平台标识
     *
     * @param platform 分享平台
     * @return 平台标识
     */
    private String getPlatformCode(TP_SHARE_MEDIA platform) {
        MethodTrace.enter(25805);
        // Gives the code string passed to generateSocialShareUrl. Platforms not listed here get
        // "".
        switch (platform) {
            case QQ:
                MethodTrace.exit(25805);
                return "qq";
            case WEIXIN:
                MethodTrace.exit(25805);
                return "wechat";
            case WEIXIN_CIRCLE:
                MethodTrace.exit(25805);
                return "wechatMoment";
            case DINGTALK:
                MethodTrace.exit(25805);
                return "dingDing";
            default:
                MethodTrace.exit(25805);
                return "";
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        MethodTrace.enter(25595);
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to TPUmengShare before this screen's own request codes are
        // checked.
        TPUmengShare.getInstance().onActivityResult(this, requestCode, resultCode, data);
        // Only result code 1 with request 809 is handled. A non-empty returned password is stored
        // and shown masked. An empty or missing one is stored as it is, needPassword is cleared
        // and the no-password text is shown.
        if (resultCode == 1) {
            if (requestCode == 809) {
                showToast(getString(ImageResIds.modifySuccess));
                if (!TextUtils.isEmpty(data.getStringExtra("share_modified_password"))) {
                    shareInfo.setPassword(data.getStringExtra("share_modified_password"));
                    passwordText.setText(maskPassword(shareInfo.getPassword()));
                } else {
                    shareInfo.setPassword(data.getStringExtra("share_modified_password"));
                    shareInfo.setNeedPassword(false);
                    passwordText.setText(getString(ImageResIds.noPassword));
                }
            }
        }
        MethodTrace.exit(25595);
    }

    /**
     * 接口 OnClickListener 的回调方法
     *
     * @param v 视图
     */
    @Override
    public void onClick(View v) {
        MethodTrace.enter(25715);
        TrackProxy.INSTANCE.onViewClicked(v);
        int vID = v.getId();
        // Matches the clicked view's ID against the rows registered in initViews.
        if (vID == TextResIds.confirmLayout) {
            showConfirmTip();
        } else if (vID == TextResIds.endTimeLayout) {
            showTimePicker();
        } else if (vID == TextResIds.cancelShareText) {
            showCancelDialog();
        }
        MethodTrace.exit(25715);
    }

    /**
     * 显示确认提示框
     */
    private void showConfirmTip() {
        MethodTrace.enter(25754);
        // Edit mode shows the modify-password tip and new mode the set-password tip. Both continue
        // in showTipsDialog.
        if (modeNew == modeZero) {
            showTipsDialog(getString(ImageResIds.modifyPasswordTip));
        } else {
            showTipsDialog(getString(ImageResIds.setPasswordTip));
        }
        MethodTrace.exit(25754);
    }

    /**
     * 构造提升弹框
     */
    private void showTipsDialog(String content) {
        MethodTrace.enter(25768);
        TipsDialog tipsDialog = TipsDialog.newInstance(content, null, true, true);
        tipsDialog.addButton(1, getString(ImageResIds.dialogCancel));
        tipsDialog.addButton(2, getString(ImageResIds.dialogConfirm));
        tipsDialog.setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
            @Override
            public void onButtonClickListener(int tag, TipsDialog dialog) {
                MethodTrace.enter(25454);
                // Any tag other than 2 only closes the dialog. Tag 2 opens the password screen,
                // passing shareInfo only in edit mode.
                if (tag != 2) {
                    tipsDialog.dismiss();
                } else {
                    tipsDialog.dismiss();
                    if (modeNew == modeZero) {
                        ShareSettingSocialPwdActivity.startWithShareInfo(ShareSettingSocialShareActivity.this, shareInfo);
                    } else {
                        ShareSettingSocialPwdActivity.start(ShareSettingSocialShareActivity.this);
                    }
                }
                MethodTrace.exit(25454);
            }
        });
        tipsDialog.show(getSupportFragmentManager(), TAG);
        MethodTrace.exit(25768);
    }

    /**
     * 接口 SocialShareDialogFragment.ShareChannelListener 的回调方法
     *
     * @param platform 平台编号
     */
    @Override
    public void onShareChannelSelected(int platform) {
        MethodTrace.enter(25784);
        shareDialog.dismiss();
        // Maps the chosen value to a platform: 1 is WeChat, 2 is moments, 4 is QQ and 16 is
        // DingTalk. These bit values are OR'ed into the bean's platform mask below, so a mask of 1
        // plus a QQ choice becomes 5. Any other value shows a toast and sends nothing.
        switch (platform) {
            case 1:
                this.platform = TP_SHARE_MEDIA.WEIXIN;
                break;
            case 4:
                this.platform = TP_SHARE_MEDIA.QQ;
                break;
            case 2:
                this.platform = TP_SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
            case 16:
                this.platform = TP_SHARE_MEDIA.DINGTALK;
                break;
            default:
                showToast(getString(ImageResIds.platformNotSupported));
                MethodTrace.exit(25784);
                return;
        }

        // If the app for the platform is not installed, the method returns before the mask is
        // changed or any request is sent.
        if (!shareHelper.checkPlatformInstalled(this.platform)) {
            MethodTrace.exit(25784);
            return;
        }
        shareInfo.setPlatforms(shareInfo.getPlatforms() | platform);
        ShareManagerImpl.Companion.getInstance().shareReqAddSocialShare(shareInfo, new ShareReqCallback() {
            @Override
            public void onFinish(int errorCode) {
                MethodTrace.enter(25517);
                dismissLoading();
                // Two specific codes get their own handling: the first shows a toast and closes
                // the screen, the second shows a dialog with a single button. Other negative codes
                // show the network error text.
                if (errorCode == -20106) {
                    showToast(getString(ImageResIds.addShareFailed));
                    finish();
                } else if (errorCode == -20509) {
                    TipsDialog.newInstance(getString(ImageResIds.addShareRejectedTip),
                            "", true, false).addButton(2,
                            getString(ImageResIds.gotIt), ColorResIds.accent)
                            .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                                @Override
                                public void onButtonClickListener(int which, TipsDialog tipsDialog) {
                                    MethodTrace.enter(25463);
                                    tipsDialog.dismiss();
                                    MethodTrace.exit(25463);
                                }
                            }).show(getSupportFragmentManager(), TAG);

                } else if (errorCode < 0) {
                    showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode));
                } else {
                    // On success, a link is built from the share ID and the platform code. A null
                    // link ends the flow without sharing.
                    String shareId = ShareManagerImpl.Companion.getInstance().generateSocialShareUrl(shareInfo.getShareInfoID(),
                            getPlatformCode(ShareSettingSocialShareActivity.this.platform));
                    if (shareId == null) {
                        MethodTrace.exit(25517);
                        return;
                    }
                    shareHelper.shareWithListener(ShareSettingSocialShareActivity.this.platform, shareId, new TPUMShareListener() {

                        @Override
                        public void onStart(TP_SHARE_MEDIA platform) {
                            MethodTrace.enter(25475);
                            TPLog.d(TAG, "platform start" + platform);
                            //微信及朋友圈分享由onResume返回入口页面
                            platformStarted = platform == TP_SHARE_MEDIA.WEIXIN || platform == TP_SHARE_MEDIA.WEIXIN_CIRCLE;
                            MethodTrace.exit(25475);
                        }

                        @Override
                        public void onResult(TP_SHARE_MEDIA platform) {
                            MethodTrace.enter(25478);
                            TPLog.d(TAG, "platform result" + platform);
                            if (!platformStarted) {
                                scheduleReturn();
                            }
                            MethodTrace.exit(25478);
                        }

                        @Override
                        public void onError(TP_SHARE_MEDIA platform, Throwable t) {
                            MethodTrace.enter(25484);
                            TPLog.d(TAG, "platform error" + platform);
                            // Errors only go to the helper; no return to the entry page is
                            // scheduled.
                            shareHelper.handleShareError(t, ShareSettingSocialShareActivity.this);
                            MethodTrace.exit(25484);
                        }

                        @Override
                        public void onCancel(TP_SHARE_MEDIA platform) {
                            MethodTrace.enter(25492);
                            TPLog.d(TAG, "platform cancel" + platform);
                            if (!platformStarted) {
                                scheduleReturn();
                            }
                            MethodTrace.exit(25492);
                        }
                    });
                }

                MethodTrace.exit(25517);
            }

            @Override
            public void onLoading() {
                MethodTrace.enter(25501);
                showLoading(null);
                MethodTrace.exit(25501);
            }
        });
        MethodTrace.exit(25784);
    }

    @Override
    public void onDestroy() {
        MethodTrace.enter(25862);
        // When restoreActivity returns true, super.onDestroy is skipped. shouldFinish from
        // onCreate decides how it acts.
        if (AppRecoveryUtils.INSTANCE.restoreActivity(this, shouldFinish)) {
            MethodTrace.exit(25862);
            return;
        }
        super.onDestroy();
        MethodTrace.exit(25862);
    }

}
