/*
 * Base screen showing who a single device or channel is shared with, and where shares are added or
 * removed; the smart-home and surveillance subclasses supply data loading and redrawing through
 * refreshData and refreshShareState. onCreate runs parseIntentExtras, then initViews, then
 * refreshData, and that order matters because initViews reads deviceBean from the intent.
 * refreshShareInfos splits the manager's share records into device, enabled, disabled and social
 * lists. The enabled list backs the RecyclerView and the long-press delete. Delete dialogs send
 * cancel requests through ShareManagerImpl and then either refresh the lists or close the screen
 * with result 1. Static launchers pick the subclass from the device bean and pack the intent
 * extras that parseIntentExtras reads back.
 */
package com.jaltatia.tpshareimplmodule.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.tplibcomm.bean.DeviceForCover;
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity;
import com.jaltatia.tpnetworkutil.TPNetworkContext;
import com.jaltatia.tpshareexportmodule.ShareReqCallback;
import com.jaltatia.tpshareexportmodule.bean.DeviceForShare;
import com.jaltatia.tpshareexportmodule.bean.ShareDeviceBeanInfo;
import com.jaltatia.tpshareimplmodule.bean.BaseShareInfoBean;
import com.jaltatia.tpshareimplmodule.bean.ShareDeviceBean;
import com.jaltatia.tpshareimplmodule.bean.ShareInfoDeviceBean;
import com.jaltatia.tpshareimplmodule.bean.ShareInfoSocialBean;
import com.jaltatia.tpshareimplmodule.core.ShareManagerImpl;
import com.jaltatia.uifoundation.button.ProgressButton;
import com.jaltatia.uifoundation.dialog.TipsDialog;
import com.jaltatia.uifoundation.drawable.DivisionDrawable;
import com.jaltatia.uifoundation.list.viewholder.ViewProducer;
import com.jaltatia.uifoundation.popupwindow.FingertipPopupWindow;
import com.jaltatia.uifoundation.progressbar.RoundProgressBar;
import com.jaltatia.uifoundation.view.TitleBar;
import com.jaltatia.util.TPViewUtils;

import androidx.core.view.ViewCompat;

import shareimpl.ButtonStyles;
import shareimpl.ChannelPlayerRatio;
import app.res.ids3.DrawableResources;
import app.res.ids3.ImageResIds;
import res.LayoutIds;
import app.res.ids3.ServiceLocator;
import app.res.ids3.TextResIds;

import app.binding3.ConstraintHeaderBinding;

import app.share.adapter.ShareDeviceAdapter;
import app.share.adapter.SharerAdapter;

import app.devicehelper.AppMarketUtils;
import app.devicehelper.CallType;

import app.track2.TrackProxy;

import tracelog.MethodTrace;

import shareentry.ShareEntryType;

import androidx.core.content.ContextCompat;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Clicks from the header, the share rows and the options popup all go to this activity's onClick.
 * Row long-presses arrive through the ShareDeviceAdapter listener.
 */
public abstract class BaseShareDeviceDetailActivity extends CommonBaseActivity<ConstraintHeaderBinding> implements ShareDeviceAdapter.OnItemActionListener {
    public static final String TAG = BaseShareSelectDeviceActivity.class.getSimpleName();
    /**
     * Passed unchanged to the manage screen when any manage, setting or add control is tapped.
     */
    public int serviceType;
    public ShareEntryType entryType;
    /**
     * Holds the long-press menu so that the delete tap and any list scroll can dismiss it.
     */
    public FingertipPopupWindow fingertipWindow;
    /**
     * Set once in parseIntentExtras. It is only ever true for entry types that ask the device
     * service about multi-sensor or NVR hardware.
     */
    public boolean isMultiSensorOrNvr;
    /**
     * True while the share list is dragging or settling, and false once the scroll state returns
     * to idle.
     */
    public boolean isScrolling;
    /**
     * Expected to hold the options popup whose delete button leads to the whole-device delete
     * dialog; onClick dismisses it before opening that dialog.
     */
    public PopupWindow popupWindow;
    public ShareDeviceBean deviceBean;
    public RecyclerView recyclerView;
    public SharerAdapter shareAdapter;
    /**
     * All device-type shares, enabled and disabled alike. This list, not the enabled subset, is
     * what the manage screen receives.
     */
    public ArrayList<ShareInfoDeviceBean> deviceShareInfos = new ArrayList<>();
    /**
     * The list handed to SharerAdapter. Long-press positions index into it.
     */
    public ArrayList<ShareInfoDeviceBean> enabledShareInfos = new ArrayList<>();
    public ArrayList<ShareInfoDeviceBean> disabledShareInfos = new ArrayList<>();
    /**
     * Shares whose type is not device-type. startShare opens the first of them when it exists.
     */
    public ArrayList<ShareInfoSocialBean> socialShareInfos = new ArrayList<>();
    /**
     * The raw result of the last refreshShareInfos call, kept before it is split into the four
     * lists.
     */
    public ArrayList<BaseShareInfoBean> shareInfoList;
    public TitleBar titleBar;
    public View mainView;
    public ConstraintLayout containerLayout;
    public ImageView deviceImage;
    public TextView nameText;
    public TextView subtitleText;
    public TextView manageText;
    public TextView settingText;
    public View divider;
    public TextView addText;
    public TextView detailText;
    public ProgressButton progressButton;
    public TextView deleteText;
    public TextView tipText;
    public ConstraintLayout shareLayout;
    public ImageView shareIcon;
    public TextView shareText;
    public ConstraintLayout emptyLayout;
    public RoundProgressBar loadingProgress;
    public ImageView retryImage;
    public TextView retryText;

    /**
     * Reads the entry type, device bean and score-dialog flag, then decides whether the device
     * counts as multi-sensor or NVR. Launchers such as startForResult and reopen put no entry type
     * in the intent, so entryType is null. Neither check then matches, getDeviceForShare is never
     * called, and isMultiSensorOrNvr stays false.
     */
    public void parseIntentExtras() {
        this.entryType = (ShareEntryType) getIntent().getSerializableExtra("share_entry_type");
        this.deviceBean = (ShareDeviceBean) getIntent().getParcelableExtra("share_common_device_bean");
        boolean shouldShowScore = getIntent().getBooleanExtra("is_show_app_market_socre_dialog", false);
        ShareEntryType shareEntryType = this.entryType;
        boolean multiSensorOrNvr = true;
        // Only the list-select and preview entries ask whether the device is a strict multi-sensor
        // IPC.
        boolean isMultiSensor = shareEntryType == ShareEntryType.SHARE_DEVICE_LIST_SELECT || shareEntryType == ShareEntryType.SHARE_DEVICE_PREVIEW ? getDeviceForShare().isMultiSensorStrictIPC() : false;
        // Only the general-setting and NVR-setting entries ask whether the device is an NVR.
        boolean isNvr = this.entryType == ShareEntryType.SHARE_GENERAL_SETTING || this.entryType == ShareEntryType.SHARE_NVR_SETTING ? getDeviceForShare().isNVR() : false;
        if (!isMultiSensor && !isNvr) {
            multiSensorOrNvr = false;
        }
        this.isMultiSensorOrNvr = multiSensorOrNvr;
        // The flag is only put in the intent by reopenAfterShare. Without it the extra defaults to
        // false and no score dialog is shown.
        if (shouldShowScore) {
            AppMarketUtils.INSTANCE.showScoreDialog(this, getSupportFragmentManager(), CallType.SHARE_IPC_SUCCESS);
        }
    }

    @Override
    public ConstraintHeaderBinding createBinding() {
        return ConstraintHeaderBinding.inflate(getLayoutInflater());
    }

    @Override
    public void onItemLongClick(View view, final int position, int x, int y) {
        View popView = LayoutInflater.from(this).inflate(LayoutIds.layoutItemMenu, null);
        popView.findViewById(TextResIds.itemMenuDelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodTrace.enter(17251);
                TrackProxy.INSTANCE.onViewClicked(v);
                // The menu is closed before the confirmation dialog opens, so the two never show
                // together.
                if (BaseShareDeviceDetailActivity.this.fingertipWindow != null && BaseShareDeviceDetailActivity.this.fingertipWindow.isShowing()) {
                    BaseShareDeviceDetailActivity.this.fingertipWindow.dismiss();
                }
                BaseShareDeviceDetailActivity.this.showDeleteShareInfoDialog(BaseShareDeviceDetailActivity.this.enabledShareInfos.get(position));
                MethodTrace.exit(17251);
            }
        });
        this.fingertipWindow = new FingertipPopupWindow(this, popView, view, x, y);
    }

    /**
     * Binds every view, wires clicks to onClick and sets up the share list. It ends in the loading
     * state, so mainView stays hidden until a subclass changes visibility. It calls
     * deviceBean.getName, so parseIntentExtras must already have run.
     */
    public void initViews() {
        TitleBar titleBar = (TitleBar) findViewById(TextResIds.titleBar);
        this.titleBar = titleBar;
        titleBar.getLeftIv().setTag(getString(ImageResIds.titleBarBackTag));
        this.titleBar.updateCenterText(this.deviceBean.getName(), true, 0, null).updateLeftImage(this).updateRightImage(DrawableResources.rightIcon, null);
        // 8 is View.GONE, which hides the title bar's bottom divider.
        this.titleBar.updateDividerVisibility(8);
        this.mainView = findViewById(TextResIds.mainView);
        ConstraintLayout constraintLayout = (ConstraintLayout) findViewById(TextResIds.containerLayout);
        this.containerLayout = constraintLayout;
        // Lifts the container with an elevation taken from a dimension resource.
        ViewCompat.setElevation(constraintLayout, getResources().getDimensionPixelSize(ChannelPlayerRatio.containerTopMargin));
        this.mainView.findViewById(TextResIds.topDividerView).setBackground(new DivisionDrawable());
        this.mainView.findViewById(TextResIds.dividerView).setBackground(new DivisionDrawable());
        this.deviceImage = (ImageView) this.mainView.findViewById(TextResIds.deviceImage);
        this.nameText = (TextView) this.mainView.findViewById(TextResIds.nameText);
        this.subtitleText = (TextView) this.mainView.findViewById(TextResIds.subtitleText);
        // The manage layout, manage text, setting text and add text all share one onClick branch,
        // which opens the manage screen.
        this.mainView.findViewById(TextResIds.manageLayout).setOnClickListener(this);
        this.manageText = (TextView) this.mainView.findViewById(TextResIds.manageText);
        this.manageText.setOnClickListener(this);
        this.settingText = (TextView) this.mainView.findViewById(TextResIds.settingText);
        this.settingText.setOnClickListener(this);
        this.addText = (TextView) this.mainView.findViewById(TextResIds.addText);
        this.addText.setOnClickListener(this);
        this.detailText = (TextView) this.mainView.findViewById(TextResIds.detailText);
        this.divider = this.mainView.findViewById(TextResIds.dividerView);
        this.progressButton = (ProgressButton) this.mainView.findViewById(TextResIds.progressButton);
        this.deleteText = (TextView) this.mainView.findViewById(TextResIds.deleteText);
        this.deleteText.setOnClickListener(this);
        TextView textView = (TextView) this.mainView.findViewById(TextResIds.tipText);
        this.tipText = textView;
        ViewCompat.setElevation(textView, getResources().getDimensionPixelSize(ChannelPlayerRatio.tipTopMargin));
        this.tipText.setOnClickListener(this);
        ConstraintLayout shareLayout = (ConstraintLayout) this.mainView.findViewById(TextResIds.shareLayout);
        this.shareLayout = shareLayout;
        shareLayout.setOnClickListener(this);
        this.shareIcon = (ImageView) this.shareLayout.findViewById(TextResIds.shareIcon);
        this.shareText = (TextView) this.shareLayout.findViewById(TextResIds.shareText);
        this.recyclerView = (RecyclerView) this.mainView.findViewById(TextResIds.recyclerView);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Only enabled device shares are listed. Disabled and social shares are kept in their own
        // lists but are never shown in this RecyclerView.
        this.shareAdapter = new SharerAdapter(false, this.enabledShareInfos);
        this.shareAdapter.setItemListener(this);
        this.shareAdapter.setEmptyViewProducer(new ViewProducer() {
            @Override
            public RecyclerView.ViewHolder onCreateMyViewHolder(ViewGroup parent) {
                MethodTrace.enter(17183);
                // The empty view is inflated without attaching it, and its size is set explicitly
                // below.
                View emptyView = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.layoutEmpty, parent, false);
                // -1 is MATCH_PARENT for both width and height, so the empty view fills the list
                // area.
                emptyView.setLayoutParams(new RecyclerView.LayoutParams(-1, -1));
                ViewProducer.DefaultEmptyViewHolder defaultEmptyViewHolder = new ViewProducer.DefaultEmptyViewHolder(emptyView);
                MethodTrace.exit(17183);
                return defaultEmptyViewHolder;
            }

            @Override
            public void onBindMyViewHolder(RecyclerView.ViewHolder defaultViewHolder) {
            }
        });
        this.shareAdapter.setHeaderViewProducer(new ViewProducer() {
            @Override
            public RecyclerView.ViewHolder onCreateMyViewHolder(ViewGroup parent) {
                MethodTrace.enter(17199);
                LinearLayout headerView = new LinearLayout(parent.getContext());
                // The header is a blank 12 dp spacer above the first row and binds nothing.
                headerView.setLayoutParams(new ViewGroup.LayoutParams(-1, TPScreenUtils.dp2px(12, parent.getContext())));
                ViewProducer.DefaultFootViewHolder defaultFootViewHolder = new ViewProducer.DefaultFootViewHolder(headerView);
                MethodTrace.exit(17199);
                return defaultFootViewHolder;
            }

            @Override
            public void onBindMyViewHolder(RecyclerView.ViewHolder defaultViewHolder) {
            }
        });
        this.shareAdapter.setFooterViewProducer(new ViewProducer() {
            @Override
            public RecyclerView.ViewHolder onCreateMyViewHolder(ViewGroup parent) {
                MethodTrace.enter(17213);
                LinearLayout footerView = new LinearLayout(parent.getContext());
                // The footer is a blank 130 dp spacer after the last row.
                footerView.setLayoutParams(new ViewGroup.LayoutParams(-1, TPScreenUtils.dp2px(130, parent.getContext())));
                ViewProducer.DefaultFootViewHolder defaultFootViewHolder = new ViewProducer.DefaultFootViewHolder(footerView);
                MethodTrace.exit(17213);
                return defaultFootViewHolder;
            }

            @Override
            public void onBindMyViewHolder(RecyclerView.ViewHolder defaultViewHolder) {
            }
        });
        // 1 is DividerItemDecoration.VERTICAL. The custom drawable replaces the default divider
        // only when the resource resolves to a non-null drawable.
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, 1);
        Drawable divider = ContextCompat.getDrawable(this, DrawableResources.dividerDrawable);
        if (divider != null) {
            itemDecoration.setDrawable(divider);
        }
        this.recyclerView.addItemDecoration(itemDecoration);
        this.recyclerView.setAdapter(this.shareAdapter);
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                MethodTrace.enter(17225);
                super.onScrollStateChanged(recyclerView, newState);
                super.onScrollStateChanged(recyclerView, newState);
                // 0 is SCROLL_STATE_IDLE. Dragging and settling both count as scrolling.
                if (newState == 0) {
                    BaseShareDeviceDetailActivity.this.isScrolling = false;
                } else if (!BaseShareDeviceDetailActivity.this.isScrolling) {
                    BaseShareDeviceDetailActivity.this.isScrolling = true;
                }
                MethodTrace.exit(17225);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                MethodTrace.enter(17233);
                super.onScrolled(recyclerView, dx, dy);
                // Any scroll closes an open long-press menu, so the menu is never left over a row
                // that has moved.
                if (BaseShareDeviceDetailActivity.this.fingertipWindow != null && BaseShareDeviceDetailActivity.this.fingertipWindow.isShowing()) {
                    BaseShareDeviceDetailActivity.this.fingertipWindow.dismiss();
                }
                MethodTrace.exit(17233);
            }
        });
        // The loading and retry overlay is looked up from the activity root, not from mainView.
        // The two are toggled against each other by showLoadingView and showErrorView.
        this.emptyLayout = (ConstraintLayout) findViewById(TextResIds.emptyLayout);
        this.loadingProgress = (RoundProgressBar) this.emptyLayout.findViewById(TextResIds.loadingProgress);
        this.retryImage = (ImageView) this.emptyLayout.findViewById(TextResIds.retryImage);
        this.retryText = (TextView) this.emptyLayout.findViewById(TextResIds.retryText);
        // Tapping the retry image routes to onClick, which calls refreshData again.
        this.retryImage.setOnClickListener(this);
        showLoadingView();
    }

    /**
     * Rebuilds all four lists from the manager's current records for this device and channel.
     * Clearing first means repeated calls never duplicate entries. For example, records [enabled
     * device share, disabled device share, social share] give deviceShareInfos two entries,
     * enabled one, disabled one and social one.
     */
    public void refreshShareInfos() {
        this.shareInfoList = ShareManagerImpl.Companion.getInstance().getShareInfoByDeviceID(this.deviceBean.getCloudDeviceID(), this.deviceBean.getChannelID(), true);
        this.deviceShareInfos.clear();
        this.enabledShareInfos.clear();
        this.disabledShareInfos.clear();
        this.socialShareInfos.clear();
        Iterator<BaseShareInfoBean> it = this.shareInfoList.iterator();
        while (it.hasNext()) {
            BaseShareInfoBean baseShareInfoBean = it.next();
            // A record counts as a device share only if its share type is 0 and it is a
            // ShareInfoDeviceBean. Every other record is cast to ShareInfoSocialBean.
            if (baseShareInfoBean.getShareType() == 0 && (baseShareInfoBean instanceof ShareInfoDeviceBean)) {
                ShareInfoDeviceBean shareInfoDeviceBean = (ShareInfoDeviceBean) baseShareInfoBean;
                this.deviceShareInfos.add(shareInfoDeviceBean);
                // For doorbell dual devices, the shared device's display name is overwritten in
                // place with its device name before listing.
                if (shareInfoDeviceBean.getShareDevice().isDoorbellDualDevice()) {
                    shareInfoDeviceBean.getShareDevice().setName(shareInfoDeviceBean.getShareDevice().getDeviceName());
                }
                if (shareInfoDeviceBean.isEnable()) {
                    this.enabledShareInfos.add(shareInfoDeviceBean);
                } else {
                    this.disabledShareInfos.add(shareInfoDeviceBean);
                }
            } else {
                this.socialShareInfos.add((ShareInfoSocialBean) baseShareInfoBean);
            }
        }
    }

    /**
     * True only for a multi-sensor or NVR device that is being viewed as a whole, with channel -1.
     * For example, an NVR entered from NVR settings with channel 2 returns false.
     */
    public boolean isNoChannelDevice() {
        return this.isMultiSensorOrNvr && this.deviceBean.getChannelID() == -1;
    }

    /**
     * Queries the device-info service afresh on each call, using the cloud ID and 0 as the second
     * argument. Nothing is cached.
     */
    public DeviceForShare getDeviceForShare() {
        return ServiceLocator.INSTANCE.getDevInfoShareService().getShareDevice(this.deviceBean.getCloudDeviceID(), 0);
    }

    /**
     * Shows the retry image and text over the hidden main content. Neither this method nor
     * showLoadingView makes mainView visible again.
     */
    public void showErrorView() {
        TPViewUtils.setVisibility(View.VISIBLE, this.emptyLayout, this.retryImage, this.retryText);
        TPViewUtils.setVisibility(View.GONE, this.mainView, this.loadingProgress);
    }

    /**
     * Shows only the spinner inside the overlay. It is called at the end of initViews, so every
     * screen starts in this state.
     */
    public void showLoadingView() {
        TPViewUtils.setVisibility(View.VISIBLE, this.emptyLayout, this.loadingProgress);
        TPViewUtils.setVisibility(View.GONE, this.mainView, this.retryImage, this.retryText);
    }

    /**
     * Chooses one of three share flows. smartHome wins over social when both are true. In the
     * social branch, an existing social share is opened with the setting entry type. Otherwise a
     * new one is started with the device ID and its channel, or -1 for an IPC without channels.
     * Every other case hands off to the manager's generic share flow.
     */
    public void startShare(boolean smartHome, boolean social) {
        if (smartHome) {
            ShareSettingPermissionSmartHomeActivity.launch(this, ShareEntryType.SHARE_DEVICE_DETAIL_ADD_SHARE, this.deviceBean);
        } else if (social) {
            if (this.socialShareInfos != null && !this.socialShareInfos.isEmpty()) {
                ShareSettingSocialShareActivity.startConstruct(this, this.socialShareInfos.get(0), ShareEntryType.SHARE_DEVICE_DETAIL_SETTING_SHARE_INFO);
            } else {
                ShareSettingSocialShareActivity.startModify(this, this.deviceBean.getCloudDeviceID(), this.deviceBean.isIPCWithoutChannel() ? -1 : this.deviceBean.getChannelID(), this.deviceBean.getName(), ShareEntryType.SHARE_DEVICE_DETAIL_ADD_SHARE);
            }
        } else {
            ShareManagerImpl.Companion.getInstance().startShareFlow(ShareEntryType.SHARE_DEVICE_DETAIL_ADD_SHARE, this, null, this.deviceBean, false, -1L);
        }
    }

    /**
     * Defers startShare until the manager's login check invokes the callback. The check runs in
     * this activity's coroutine scope.
     */
    public void checkLoginAndShare(boolean smartHome, boolean social) {
        ShareManagerImpl.Companion.getInstance().checkLoginThen(getCoroutineScope(), this, null, () -> startShareAfterLogin(smartHome, social));
    }

    /**
     * Returns Unit so the method fits the Kotlin function type the login callback expects.
     */
    private Unit startShareAfterLogin(boolean smartHome, boolean social) {
        startShare(smartHome, social);
        return Unit.INSTANCE;
    }

    @Override
    public void onBackPressed() {
        DeviceForCover deviceForCover = ServiceLocator.INSTANCE.getDevInfoShareService().getDeviceForCover(this.deviceBean.getCloudDeviceID(), 0, -1);
        boolean isChannel = deviceForCover != null && deviceForCover.isNVR() && this.deviceBean.getChannelID() != -1;
        if (isChannel && this.entryType == ShareEntryType.SHARE_NVR_SETTING) {
            ServiceLocator.INSTANCE.getDeviceSettingService().returnToSetting(this);
        }
        // Result code 1 is set on every back exit, the same code used after a successful
        // whole-device delete.
        setResult(1);
        super.onBackPressed();
    }

    /**
     * Asks for confirmation, then cancels every share for this device and channel. The message
     * depends on whether a single channel is meant. For example, an NVR with channel 3 gets the
     * channel message, while the same NVR with channel -1, or a plain camera, gets the device
     * message.
     */
    public final void showDeleteDeviceDialog() {
        int msg;
        DeviceForShare deviceForShare = getDeviceForShare();
        if ((deviceForShare.isMultiSensorStrictIPC() || deviceForShare.isNVR()) && this.deviceBean.getChannelID() != -1) {
            msg = ImageResIds.deleteChannelShareMessage;
        } else {
            msg = ImageResIds.deleteDeviceShareMessage;
        }
        // Button id 1 is cancel and id 2 is the danger-styled delete. The dialog tag keeps this
        // dialog apart from the single-share delete dialog.
        TipsDialog.newInstance(getString(ImageResIds.deleteShare), getString(msg), false, false).addButton(1, getString(ImageResIds.dialogCancel)).addButton(2, getString(ImageResIds.deleteShare), ButtonStyles.dangerStyle).setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
            @Override
            public void onButtonClickListener(int id, TipsDialog dialog) {
                MethodTrace.enter(17317);
                dialog.dismiss();
                // The dialog is dismissed for either button, but only id 2 sends the cancel
                // request.
                if (id == 2) {
                    ShareManagerImpl.Companion.getInstance().shareReqCancelShareInfoByDeviceChannel(true, BaseShareDeviceDetailActivity.this.deviceBean.getCloudDeviceID(), BaseShareDeviceDetailActivity.this.deviceBean.getChannelID(), new ShareReqCallback() {
                        @Override
                        public void onLoading() {
                            MethodTrace.enter(17291);
                            BaseShareDeviceDetailActivity.this.showLoading(null);
                            MethodTrace.exit(17291);
                        }

                        @Override
                        public void onFinish(int reqState) {
                            MethodTrace.enter(17298);
                            // A negative state is a failure and shows the network error text. Any
                            // other state ends the screen with result 1 instead of refreshing it.
                            if (reqState < 0) {
                                BaseShareDeviceDetailActivity.this.dismissLoading();
                                BaseShareDeviceDetailActivity.this.showToast(TPNetworkContext.INSTANCE.getErrorMessage(reqState));
                            } else {
                                BaseShareDeviceDetailActivity.this.setResult(1);
                                BaseShareDeviceDetailActivity.this.finish();
                            }
                            MethodTrace.exit(17298);
                        }
                    });
                }
                MethodTrace.exit(17317);
            }
        }).show(getSupportFragmentManager(), "delete_device_share");
    }

    /**
     * Confirms and cancels one device share. The title is formatted with the device name and the
     * dialog has no message. If shareInfoBean is null, the dialog still shows but delete does
     * nothing.
     */
    public final void showDeleteShareInfoDialog(final ShareInfoDeviceBean shareInfoBean) {
        TipsDialog.newInstance(getString(ImageResIds.deleteShareInfoTitle, new Object[]{this.deviceBean.getName()}), null, false, false).addButton(1, getString(ImageResIds.cancel)).addButton(2, getString(ImageResIds.delete), ButtonStyles.dangerStyle).setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
            @Override
            public void onButtonClickListener(int id, TipsDialog dialog) {
                MethodTrace.enter(17286);
                dialog.dismiss();
                if (id == 2 && shareInfoBean != null) {
                    ShareManagerImpl.Companion.getInstance().shareReqCancelDeviceShareInfo(true, new ShareInfoDeviceBean[]{shareInfoBean}, new ShareReqCallback() {
                        @Override
                        public void onLoading() {
                            MethodTrace.enter(17261);
                            BaseShareDeviceDetailActivity.this.showLoading(null);
                            MethodTrace.exit(17261);
                        }

                        @Override
                        public void onFinish(int reqState) {
                            MethodTrace.enter(17268);
                            BaseShareDeviceDetailActivity.this.dismissLoading();
                            // Unlike the whole-device delete, any non-zero state counts as failure
                            // here. On success the lists are rebuilt before
                            // refreshShareState(false), so the subclass redraws from current data.
                            if (reqState != 0) {
                                BaseShareDeviceDetailActivity.this.showToast(TPNetworkContext.INSTANCE.getErrorMessage(reqState));
                            } else {
                                BaseShareDeviceDetailActivity.this.refreshShareInfos();
                                BaseShareDeviceDetailActivity.this.refreshShareState(false);
                            }
                            MethodTrace.exit(17268);
                        }
                    });
                }
                MethodTrace.exit(17286);
            }
        }).show(getSupportFragmentManager(), "delete_one_share_info");
    }

    @Override
    public void initView() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getBinding().getRootLayout());
        parseIntentExtras();
        initViews();
        refreshData();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    public void onClick(View view) {
        TrackProxy.INSTANCE.onViewClicked(view);
        super.onClick(view);
        int id = view.getId();
        if (id == TextResIds.retryImage) {
            refreshData();
        } else if (id == TextResIds.deleteButton) {
            // The delete button lives in OptionsPopupWindow, so popupWindow must already hold the
            // shown popup when this branch runs.
            this.popupWindow.dismiss();
            showDeleteDeviceDialog();
        } else if (id == TextResIds.titleBarLeftImage) {
            onBackPressed();
        } else if (id == TextResIds.manageLayout || id == TextResIds.manageText || id == TextResIds.settingText || id == TextResIds.addText) {
            // The manage screen gets all device shares, enabled and disabled, but no social
            // shares.
            ShareDetailsManageActivity.startWithMaxCount(this, this.deviceShareInfos, false, this.serviceType);
        }
    }

    /**
     * Called on create and on every retry tap. Subclasses load data and choose between the error
     * view and their content.
     */
    public abstract void refreshData();

    /**
     * Called with false after a single share is deleted and the lists are rebuilt.
     */
    public abstract void refreshShareState(boolean refresh);

    /**
     * An inner class, so its add and delete buttons can report clicks to the enclosing activity's
     * onClick.
     */
    public class OptionsPopupWindow extends PopupWindow {
        public TextView addButton;
        public TextView deleteButton;
        public boolean showAdd;

        public OptionsPopupWindow(Context context, boolean shouldShowAdd) {
            // -2 is WRAP_CONTENT for both sizes, and true makes the popup focusable.
            super(LayoutInflater.from(context).inflate(LayoutIds.layoutOptionsPopup, null), -2, -2, true);
            MethodTrace.enter(17331);
            this.showAdd = shouldShowAdd;
            initContent();
            MethodTrace.exit(17331);
        }

        public final void initContent() {
            MethodTrace.enter(17342);
            View contentView = getContentView();
            this.addButton = (TextView) contentView.findViewById(TextResIds.addButton);
            this.addButton.setOnClickListener(BaseShareDeviceDetailActivity.this);
            // The add button is shown only when showAdd is true; the delete button always shows.
            TPViewUtils.setVisibility(this.showAdd ? View.VISIBLE : View.GONE, this.addButton);
            this.deleteButton = (TextView) contentView.findViewById(TextResIds.deleteButton);
            this.deleteButton.setOnClickListener(BaseShareDeviceDetailActivity.this);
            setTouchable(true);
            setOutsideTouchable(true);
            // A background drawable is set together with outside-touchable, so taps outside the
            // popup dismiss it.
            setBackgroundDrawable(ContextCompat.getDrawable(BaseShareDeviceDetailActivity.this.getBaseContext(), DrawableResources.popupBackground));
            MethodTrace.exit(17342);
        }

        @Override
        public void showAsDropDown(View anchor) {
            MethodTrace.enter(17351);
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            int[] screenArray = TPScreenUtils.getScreenSize(anchor.getContext());
            int offset = TPScreenUtils.dp2px(120, anchor.getContext());
            // Gravity.TOP | Gravity.START, right-aligned under the anchor
            showAtLocation(anchor, 8388659, screenArray[0] - offset, (location[1] + anchor.getHeight()) - anchor.getResources().getDimensionPixelOffset(ChannelPlayerRatio.popupYOffset));
            MethodTrace.exit(17351);
        }
    }

    /**
     * Like every launcher here, it opens the smart-home subclass when the bean says so and the
     * surveillance one otherwise. A serviceType of -1 leaves the bean's own value alone. Request
     * code 818 delivers the result to the fragment, not the activity.
     */
    public static void startForResultFromFragment(final Activity activity, Fragment f, final ShareEntryType type, ShareDeviceBeanInfo deviceBeanInfo, int serviceType) {
        ShareDeviceBean shareDeviceModel = ShareDeviceBean.buildFrom(deviceBeanInfo);
        Intent intent = new Intent(activity, shareDeviceModel.isSmartHomeDevice() ? ShareSmartHomeDeviceDetailActivity.class : ShareSurveillanceDeviceDetailActivity.class);
        if (serviceType != -1) {
            shareDeviceModel.setServiceType(serviceType);
        }
        intent.putExtra("share_entry_type", type);
        intent.putExtra("share_common_device_bean", shareDeviceModel);
        f.startActivityForResult(intent, 818);
    }

    /**
     * No entry type is put in the intent, so parseIntentExtras sees null and treats the device as
     * neither multi-sensor nor NVR.
     */
    public static void startForResult(Activity activity, ShareDeviceBean deviceBean) {
        Intent intent = new Intent(activity, deviceBean.isSmartHomeDevice() ? ShareSmartHomeDeviceDetailActivity.class : ShareSurveillanceDeviceDetailActivity.class);
        intent.putExtra("share_common_device_bean", deviceBean);
        activity.startActivityForResult(intent, 818);
    }

    /**
     * Same as startForResultFromFragment, but the result returns to the activity.
     */
    public static void startForResultFromDeviceInfo(Activity activity, final ShareEntryType type, ShareDeviceBeanInfo deviceBeanInfo, int serviceType) {
        ShareDeviceBean shareDeviceModel = ShareDeviceBean.buildFrom(deviceBeanInfo);
        Intent intent = new Intent(activity, shareDeviceModel.isSmartHomeDevice() ? ShareSmartHomeDeviceDetailActivity.class : ShareSurveillanceDeviceDetailActivity.class);
        if (serviceType != -1) {
            shareDeviceModel.setServiceType(serviceType);
        }
        intent.putExtra("share_entry_type", type);
        intent.putExtra("share_common_device_bean", shareDeviceModel);
        activity.startActivityForResult(intent, 818);
    }

    /**
     * Takes a ready ShareDeviceBean, so no serviceType override is applied.
     */
    public static void startForResultWithEntryType(Activity activity, final ShareEntryType entryType, ShareDeviceBean deviceBean) {
        Intent intent = new Intent(activity, deviceBean.isSmartHomeDevice() ? ShareSmartHomeDeviceDetailActivity.class : ShareSurveillanceDeviceDetailActivity.class);
        intent.putExtra("share_entry_type", entryType);
        intent.putExtra("share_common_device_bean", deviceBean);
        activity.startActivityForResult(intent, 818);
    }

    /**
     * Builds the bean from share info and applies serviceType unless it is -1.
     */
    public static void startForResultFromShareInfo(final Activity activity, final ShareEntryType entryType, ShareDeviceBeanInfo deviceBeanInfo, int serviceType) {
        ShareDeviceBean shareDeviceModel = ShareDeviceBean.buildFrom(deviceBeanInfo);
        Intent intent = new Intent(activity, shareDeviceModel.isSmartHomeDevice() ? ShareSmartHomeDeviceDetailActivity.class : ShareSurveillanceDeviceDetailActivity.class);
        if (serviceType != -1) {
            shareDeviceModel.setServiceType(serviceType);
        }
        intent.putExtra("share_entry_type", entryType);
        intent.putExtra("share_common_device_bean", shareDeviceModel);
        activity.startActivityForResult(intent, 818);
    }

    /**
     * Reuses an existing instance through the flags below and marks modify_or_add as 1.
     */
    public static void reopenWithEntryType(Activity activity, final ShareEntryType type, ShareDeviceBean shareDeviceBean) {
        Intent intent = new Intent(activity, shareDeviceBean.isSmartHomeDevice() ? ShareSmartHomeDeviceDetailActivity.class : ShareSurveillanceDeviceDetailActivity.class);
        intent.putExtra("share_entry_type", type);
        intent.putExtra("share_common_device_bean", shareDeviceBean);
        intent.putExtra("modify_or_add", 1);
        // FLAG_ACTIVITY_CLEAR_TOP | FLAG_ACTIVITY_SINGLE_TOP
        intent.setFlags(603979776);
        activity.startActivity(intent);
    }

    /**
     * Like reopenWithEntryType but with no entry type and modify_or_add set to 2.
     */
    public static void reopen(Activity activity, ShareDeviceBean deviceBean) {
        Intent intent = new Intent(activity, deviceBean.isSmartHomeDevice() ? ShareSmartHomeDeviceDetailActivity.class : ShareSurveillanceDeviceDetailActivity.class);
        intent.putExtra("share_common_device_bean", deviceBean);
        intent.putExtra("modify_or_add", 2);
        intent.setFlags(603979776);
        activity.startActivity(intent);
    }

    /**
     * Reopens after a share, carrying the multi-channel success flag and the score-dialog flag
     * read by parseIntentExtras.
     */
    public static void reopenAfterShare(final Activity activity, ShareDeviceBean deviceBean, boolean multiChannelShareSuccess, boolean showAppMarketScoreDialog) {
        Intent intent = new Intent(activity, deviceBean.isSmartHomeDevice() ? ShareSmartHomeDeviceDetailActivity.class : ShareSurveillanceDeviceDetailActivity.class);
        intent.putExtra("share_common_device_bean", deviceBean);
        intent.putExtra("is_multi_channel_share_success", multiChannelShareSuccess);
        intent.putExtra("is_show_app_market_socre_dialog", showAppMarketScoreDialog);
        intent.setFlags(603979776);
        activity.startActivity(intent);
    }
}
