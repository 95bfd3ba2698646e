/*
 * Shows a shared device's details and the list of people it is shared with, and lets the user
 * remove a share or start adding one. The static launchers build a ShareDeviceBean and choose the
 * smart-home or surveillance subclass, passing the entry type and the bean as intent extras.
 * onCreate then reads the extras, wires the views and hands off to the subclass's refreshData.
 * loadShareInfos fetches the device's shares from the share manager and sorts them into device
 * shares (enabled or disabled) and social shares. The enabled list backs the recycler. Delete
 * dialogs call the share manager and then either finish with result 1 or reload the lists. Adding
 * a share first checks the account's security verification.
 */
package com.jaltatia.tpshareimplmodule.ui;

import sharemodule.ShareColors;
import shareimpl.ShareDimens;
import shareimpl.ShareDrawables;
import shareres.ShareIds;
import shareimpl.ShareLayouts;
import shareimpl.ShareServices;
import sharemodule.ShareStrings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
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

import background.BackgroundDrawable;

import com.jaltatia.foundation.ui.dialog.TipsDialog;
import com.jaltatia.foundation.ui.view.RoundProgressBar;
import com.jaltatia.tpaccountexportmodule.bean.SecurityVeriStatusResponseBean;
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity;
import com.jaltatia.tplibcomm.ui.view.ProgressButton;
import com.jaltatia.tplibcomm.ui.view.TitleBar;
import com.jaltatia.tpnetworkutil.TPNetworkContext;
import com.jaltatia.tpshareexportmodule.ShareReqCallback;
import com.jaltatia.tpshareexportmodule.bean.ShareDeviceBeanInfo;
import com.jaltatia.tpshareimplmodule.bean.BaseShareInfoBean;
import com.jaltatia.tpshareimplmodule.bean.ShareDeviceBean;
import com.jaltatia.tpshareimplmodule.bean.ShareInfoDeviceBean;
import com.jaltatia.tpshareimplmodule.bean.ShareInfoSocialBean;
import com.jaltatia.tpshareimplmodule.core.ShareManagerImpl;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

import listitem.ItemViewCreator;
import popup.ItemMenuPopup;
import kotlin.Unit;
import shareadapter.BaseShareInfoAdapter;
import shareadapter.ShareInfoAdapter;
import shareentry.ShareEntryType;
import com.jaltatia.util.TPViewUtils;
import com.jaltatia.phone.screen.TPScreenUtils;
import util.InputMethodUtils;
import androidx.core.view.ViewCompat;

public abstract class ShareDeviceDetailActivity extends CommonBaseActivity implements BaseShareInfoAdapter.OnItemMenuListener {
    /**
     * Passed as the tag to startSecurityVerify in onSecurityVerified. Its value is the simple name
     * of ShareSelectDeviceActivity, not of this class.
     */
    public static final String TAG = ShareSelectDeviceActivity.class.getSimpleName();
    public TitleBar titleBar;
    public View detailView;
    public ConstraintLayout containerLayout;
    public ImageView deviceImage;
    public TextView nameText;
    public TextView infoText;
    public TextView manageText;
    public TextView addShareText;
    public TextView shareText;
    public TextView statusText;
    public View divider;
    public ProgressButton progressButton;
    public TextView unshareText;
    public TextView settingText;
    public ConstraintLayout shareInfoLayout;
    public ImageView avatarImage;
    public TextView nicknameText;
    public RecyclerView recyclerView;

    public ConstraintLayout loadingLayout;
    public RoundProgressBar progressBar;
    public ImageView retryImage;
    public TextView retryText;

    /**
     * Dismissed in onClick when the more-items delete entry is tapped, so it must be set before
     * that click can arrive.
     */
    public PopupWindow popupWindow;

    /**
     * Filled by loadShareInfos. enabledShareInfos is the same list object handed to the adapter in
     * initViews, so all four lists are cleared and refilled in place rather than replaced; a new
     * list would leave the adapter showing stale data.
     */
    public ArrayList<ShareInfoDeviceBean> deviceShareInfos = new ArrayList<>();
    public ArrayList<ShareInfoDeviceBean> enabledShareInfos = new ArrayList<>();
    public ArrayList<ShareInfoDeviceBean> disabledShareInfos = new ArrayList<>();
    public ArrayList<ShareInfoSocialBean> socialShareInfos = new ArrayList<>();

    /**
     * Raw, unsorted result of the last loadShareInfos call, kept alongside the sorted lists.
     */
    public ArrayList<BaseShareInfoBean> shareInfos;
    /**
     * Read from the intent extras in initIntentData. entryType is null when the launcher did not
     * put share_entry_type, as in startDetailForResult.
     */
    public ShareEntryType entryType;
    public ShareDeviceBean deviceBean;
    public ShareInfoAdapter adapter;
    /**
     * True while the share list is dragging or settling; set back to false once the list goes
     * idle.
     */
    public boolean scrolling;
    public int serviceType;
    /**
     * The item menu most recently created by showItemMenu. It is dismissed when the list scrolls
     * or when its delete entry is tapped.
     */
    public ItemMenuPopup menuPopup;

    /**
     * Converts the exported bean with ShareDeviceBean.buildFrom and picks the smart-home or
     * surveillance subclass from it. A serviceType of -1 leaves the bean's own service type in
     * place. The result returns to the fragment under request code 818.
     */
    public static void startDetailFromFragment(Activity activity, Fragment fragment, ShareEntryType entryType, ShareDeviceBeanInfo deviceBean, int serviceType) {
        ShareDeviceBean commonDeviceBean = ShareDeviceBean.buildFrom(deviceBean);
        Intent intent = new Intent(activity, commonDeviceBean.isSmartHomeDevice() ? ShareSmartHomeDeviceDetailActivity.class : ShareSurveillanceDeviceDetailActivity.class);
        if (serviceType != -1) {
            commonDeviceBean.setServiceType(serviceType);
        }
        intent.putExtra("share_entry_type", entryType);
        intent.putExtra("share_common_device_bean", commonDeviceBean);
        fragment.startActivityForResult(intent, 818);
    }

    /**
     * Launches for a result under request code 818 with no share_entry_type extra, so entryType
     * ends up null in the started screen.
     */
    public static void startDetailForResult(Activity activity, ShareDeviceBean commonDeviceBean) {
        Intent intent = new Intent(activity, commonDeviceBean.isSmartHomeDevice() ? ShareSmartHomeDeviceDetailActivity.class : ShareSurveillanceDeviceDetailActivity.class);
        intent.putExtra("share_common_device_bean", commonDeviceBean);
        activity.startActivityForResult(intent, 818);
    }

    /**
     * Sets modify_or_add to 1. With CLEAR_TOP and SINGLE_TOP, an existing instance of the chosen
     * subclass already in the task is brought forward with the activities above it cleared. It
     * then receives the intent through onNewIntent instead of being recreated.
     */
    public static void startEditDevice(Activity activity, ShareDeviceBean deviceBean) {
        Intent intent = new Intent(activity, deviceBean.isSmartHomeDevice() ? ShareSmartHomeDeviceDetailActivity.class : ShareSurveillanceDeviceDetailActivity.class);
        intent.putExtra("share_common_device_bean", deviceBean);
        intent.putExtra("modify_or_add", 1);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    /**
     * Same launch as startEditDevice, but sets modify_or_add to 2.
     */
    public static void startAddDevice(Activity activity, ShareDeviceBean deviceBean) {
        Intent intent = new Intent(activity, deviceBean.isSmartHomeDevice() ? ShareSmartHomeDeviceDetailActivity.class : ShareSurveillanceDeviceDetailActivity.class);
        intent.putExtra("share_common_device_bean", deviceBean);
        intent.putExtra("modify_or_add", 2);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    /**
     * Same bean building and subclass choice as startDetailFromFragment, but starts the screen
     * from an activity without asking for a result.
     */
    public static void startDeviceDetail(Activity activity, ShareEntryType entryType, ShareDeviceBeanInfo deviceBean, int serviceType) {
        ShareDeviceBean commonDeviceBean = ShareDeviceBean.buildFrom(deviceBean);
        Intent intent = new Intent(activity, commonDeviceBean.isSmartHomeDevice() ? ShareSmartHomeDeviceDetailActivity.class : ShareSurveillanceDeviceDetailActivity.class);
        if (serviceType != -1) {
            commonDeviceBean.setServiceType(serviceType);
        }
        intent.putExtra("share_entry_type", entryType);
        intent.putExtra("share_common_device_bean", commonDeviceBean);
        activity.startActivity(intent);
    }

    /**
     * Must run before initViews, which reads deviceBean's name for the title bar.
     */
    public void initIntentData() {
        entryType = (ShareEntryType) getIntent().getSerializableExtra("share_entry_type");
        deviceBean = getIntent().getParcelableExtra("share_common_device_bean");
    }

    /**
     * Binds every view, sets most click targets to this activity's onClick, and builds the share
     * list adapter over enabledShareInfos. It ends by showing the loading overlay.
     */
    public void initViews() {
        titleBar = (TitleBar) findViewById(ShareIds.share_common_device_detail_title_bar);
        titleBar.getLeftIv().setTag(getString(ShareStrings.talk_back_back));
        titleBar.setCenterText(deviceBean.getName(), true, 0, null)
                .setLeftClickListener(this)
                .setRightImage(ShareDrawables.detail_option_icon, null);
        titleBar.setDividerVisibility(View.GONE);

        detailView = findViewById(ShareIds.share_common_device_detail_view);
        containerLayout = findViewById(ShareIds.share_common_device_detail_container);
        // On API 21 and later the container gets a shadow through elevation. Older versions get a
        // drawable background instead.
        if (Build.VERSION.SDK_INT >= 21) {
            ViewCompat.setElevation(containerLayout, getResources().getDimensionPixelSize(ShareDimens.detail_container_elevation));
        } else {
            containerLayout.setBackground(ContextCompat.getDrawable(this, ShareDrawables.detail_container_bg));
        }

        detailView.findViewById(ShareIds.share_common_device_detail_layout).setBackground(new BackgroundDrawable(this));
        detailView.findViewById(ShareIds.share_common_device_detail_divider).setBackground(new BackgroundDrawable(this));

        deviceImage = detailView.findViewById(ShareIds.share_common_device_icon_iv);
        nameText = detailView.findViewById(ShareIds.share_common_device_name_tv);
        infoText = detailView.findViewById(ShareIds.share_common_device_info_tv);

        // The doc, manage, add-share and share texts all lead to the same branch in onClick, which
        // opens the share management screen.
        detailView.findViewById(ShareIds.share_common_device_doc_tv).setOnClickListener(this);
        manageText = detailView.findViewById(ShareIds.share_common_device_manage_tv);
        manageText.setOnClickListener(this);
        addShareText = detailView.findViewById(ShareIds.share_common_device_add_share_tv);
        addShareText.setOnClickListener(this);
        shareText = detailView.findViewById(ShareIds.share_common_device_share_tv);
        shareText.setOnClickListener(this);
        statusText = detailView.findViewById(ShareIds.share_common_device_status_tv);
        divider = detailView.findViewById(ShareIds.share_common_device_detail_divider);

        progressButton = detailView.findViewById(ShareIds.share_common_device_action_pb);
        unshareText = detailView.findViewById(ShareIds.share_common_device_unshare_tv);
        unshareText.setOnClickListener(this);
        settingText = detailView.findViewById(ShareIds.share_common_device_setting_tv);
        ViewCompat.setElevation(settingText, getResources().getDimensionPixelSize(ShareDimens.setting_button_elevation));
        settingText.setOnClickListener(this);

        shareInfoLayout = detailView.findViewById(ShareIds.share_info_device_layout);
        shareInfoLayout.setOnClickListener(this);
        avatarImage = shareInfoLayout.findViewById(ShareIds.share_info_device_avatar_iv);
        nicknameText = shareInfoLayout.findViewById(ShareIds.share_info_device_nickname_tv);
        recyclerView = detailView.findViewById(ShareIds.share_device_share_info_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter only displays enabledShareInfos; disabled and social shares are not listed
        // here. The header, footer and footer placeholder below add spacing and a footer layout
        // around the rows.
        adapter = new ShareInfoAdapter(false, enabledShareInfos);
        adapter.setOnItemMenuListener(this);
        ItemViewCreator footerItem = new ItemViewCreator() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
                View footerView = LayoutInflater.from(parent.getContext()).inflate(ShareLayouts.share_info_footer, parent, false);
                // The footer asks for MATCH_PARENT in both directions, so it stretches to fill the
                // recycler's space after the last row.
                RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                footerView.setLayoutParams(layoutParams);
                return new ItemViewCreator.LayoutViewHolder(footerView);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder) {
            }
        };
        adapter.setFooterItem(footerItem);
        ItemViewCreator headerItem = new ItemViewCreator() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
                LinearLayout headerView = new LinearLayout(parent.getContext());
                // Empty 12dp-high spacer placed above the first share row.
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, TPScreenUtils.dp2px(12, parent.getContext()));
                headerView.setLayoutParams(layoutParams);
                return new ItemViewCreator.SpaceViewHolder(headerView);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder) {
            }
        };
        adapter.setHeaderItem(headerItem);
        ItemViewCreator footerPlaceholderItem = new ItemViewCreator() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
                LinearLayout footerPlaceholderView = new LinearLayout(parent.getContext());
                // Empty 130dp-high spacer used as the adapter's footer placeholder item.
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, TPScreenUtils.dp2px(130, parent.getContext()));
                footerPlaceholderView.setLayoutParams(layoutParams);
                return new ItemViewCreator.SpaceViewHolder(footerPlaceholderView);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder) {
            }
        };
        adapter.setFooterPlaceholderItem(footerPlaceholderItem);
        DividerItemDecoration dividingLine = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        Drawable divDrawable = ContextCompat.getDrawable(this, ShareDrawables.share_info_divider);
        // If the divider drawable cannot be loaded, the decoration keeps its default divider.
        if (divDrawable != null)
            dividingLine.setDrawable(divDrawable);

        recyclerView.addItemDecoration(dividingLine);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                super.onScrollStateChanged(recyclerView, newState);
                // Any non-idle state, whether dragging or settling, marks the list as scrolling;
                // only the idle state clears the flag.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    scrolling = false;
                } else if (!scrolling) {
                    scrolling = true;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any scroll movement closes an open item menu, since the menu is positioned at
                // fixed coordinates taken from the row when it opened.
                if (null != menuPopup && menuPopup.isShowing())
                    menuPopup.dismiss();
            }
        });

        loadingLayout = findViewById(ShareIds.share_common_operation_hint_layout);
        progressBar = loadingLayout.findViewById(ShareIds.operating_pb);
        retryImage = loadingLayout.findViewById(ShareIds.operating_info_icon);
        retryText = loadingLayout.findViewById(ShareIds.operating_info_text);
        retryImage.setOnClickListener(this);

        // The screen starts in the loading state, with detailView hidden, until refreshData has
        // something to show.
        showLoadingState();
    }

    @Override
    public void onEmptyAction() {
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only replaces the stored intent so that later getIntent calls see the new extras.
        // entryType and deviceBean keep their values unless initIntentData runs again.
        setIntent(intent);
    }

    @Override
    public void onBackPressed() {
        // Result code 1 is returned to the caller on back. The same code is set after a successful
        // device-share cancel.
        setResult(1);
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters: the layout must exist before views are found, and the extras must be
        // read before initViews uses deviceBean.
        super.onCreate(savedInstanceState);
        setContentView(ShareLayouts.activity_share_device_detail);
        initIntentData();
        initViews();
        refreshData();
    }

    /**
     * Implemented by subclasses. It runs at creation and again when the retry icon is tapped.
     */
    public abstract void refreshData();

    public abstract void refreshShareInfo();

    public void loadShareInfos() {
        // Each entry with share type 0 that is a ShareInfoDeviceBean goes to deviceShareInfos and
        // then to the enabled or disabled list by isEnable. For example, two type-0 beans, one
        // enabled and one not, plus one other entry give device=2, enabled=1, disabled=1,
        // social=1. Every other entry is cast to ShareInfoSocialBean.
        shareInfos = ShareManagerImpl.Companion.getInstance().getDeviceShareInfos(deviceBean.getCloudDeviceID(), deviceBean.getChannelID(), true);
        // Clearing first keeps repeated loads, such as after a deletion, from duplicating entries.
        deviceShareInfos.clear();
        enabledShareInfos.clear();
        disabledShareInfos.clear();
        socialShareInfos.clear();
        for (BaseShareInfoBean shareInfo : shareInfos) {
            if (shareInfo.getShareType() == 0 && shareInfo instanceof ShareInfoDeviceBean) {
                deviceShareInfos.add((ShareInfoDeviceBean) shareInfo);
                if (((ShareInfoDeviceBean) shareInfo).isEnable()) {
                    enabledShareInfos.add((ShareInfoDeviceBean) shareInfo);
                } else {
                    disabledShareInfos.add((ShareInfoDeviceBean) shareInfo);
                }
            } else {
                socialShareInfos.add((ShareInfoSocialBean) shareInfo);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id. The retry icon reloads, the popup delete entry opens the
        // delete-device dialog, and the title bar's back arrow behaves like the back button.
        super.onClick(view);
        int id = view.getId();
        if (id == ShareIds.operating_info_icon) {
            refreshData();
        } else if (id == ShareIds.share_device_more_items_delete) {
            popupWindow.dismiss();
            showDeleteDeviceShareDialog();
        } else if (id == ShareIds.app_title_bar_leftIv) {
            onBackPressed();
        } else if (id == ShareIds.share_common_device_doc_tv || id == ShareIds.share_common_device_manage_tv || id == ShareIds.share_common_device_add_share_tv || id == ShareIds.share_common_device_share_tv) {
            // Passes every device share, both enabled and disabled, to the management screen,
            // along with serviceType.
            ShareDetailsManageActivity.start(this, deviceShareInfos, false, serviceType);
        }
    }

    /**
     * Error and loading states share one overlay. In the error state the retry icon and text are
     * visible and the progress bar is hidden, and tapping the icon calls refreshData.
     */
    public void showErrorState() {
        TPViewUtils.setVisibility(View.VISIBLE, new View[]{loadingLayout, retryImage, retryText});
        TPViewUtils.setVisibility(View.GONE, new View[]{detailView, progressBar});
    }

    /**
     * Mirror of showErrorState: shows the progress bar and hides the retry controls. detailView is
     * hidden in both states.
     */
    public void showLoadingState() {
        TPViewUtils.setVisibility(View.VISIBLE, new View[]{loadingLayout, progressBar});
        TPViewUtils.setVisibility(View.GONE, new View[]{detailView, retryImage, retryText});
    }


    /**
     * Button 1 cancels and button 2 cancels the share of this device and channel. A negative error
     * code hides the loading view and shows the network error message. Any other code sets result
     * 1 and finishes the screen.
     */
    public final void showDeleteDeviceShareDialog() {
        TipsDialog.newInstance(getString(ShareStrings.delete_share), getString(ShareStrings.delete_device_share_hint),
                        false, false).setButton(1, getString(ShareStrings.delete_device_share_cancel))
                .setButtonWithColor(2, getString(ShareStrings.delete_share), ShareColors.delete_button_text)
                .setOnButtonClickListener(new TipsDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClickListener(int i, TipsDialog dialog) {
                        dialog.dismiss();
                        if (i == 2) {
                            ShareManagerImpl.Companion.getInstance().cancelDeviceShare(true, deviceBean.getCloudDeviceID(), deviceBean.getChannelID(), new ShareReqCallback() {
                                @Override
                                public void onFinish(int errorCode) {
                                    if (errorCode < 0) {
                                        dismissLoading();
                                        showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode));
                                    } else {
                                        setResult(1);
                                        finish();
                                    }
                                }

                                @Override
                                public void onLoading() {
                                    showLoading(null);
                                }
                            });
                        }
                    }
                }).show(getSupportFragmentManager(), "delete_device_share");
    }

    /**
     * Button 2 deletes just the given share. Error code 0 reloads the lists and lets the subclass
     * redraw through refreshShareInfo; any other code shows its error message. The loading view is
     * hidden in both cases.
     */
    public final void showDeleteShareInfoDialog(final ShareInfoDeviceBean shareInfo) {
        TipsDialog.newInstance(getString(ShareStrings.delete_share_info_title, deviceBean.getName()),
                        null, false, false).setButton(1, getString(ShareStrings.delete_share_info_cancel))
                .setButtonWithColor(2, getString(ShareStrings.delete_share_info_confirm), ShareColors.delete_button_text)
                .setOnButtonClickListener(new TipsDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClickListener(int i, TipsDialog dialog) {
                        dialog.dismiss();
                        if (i == 2 && shareInfo != null) {
                            ShareManagerImpl.Companion.getInstance().deleteShareInfos(true, new ShareInfoDeviceBean[]{shareInfo}, new ShareReqCallback() {
                                @Override
                                public void onFinish(int errorCode) {
                                    dismissLoading();
                                    if (errorCode == 0) {
                                        loadShareInfos();
                                        refreshShareInfo();
                                    } else {
                                        showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode));
                                    }
                                }

                                @Override
                                public void onLoading() {
                                    showLoading(null);
                                }
                            });
                        }
                    }
                }).show(getSupportFragmentManager(), "delete_one_share_info");
    }

    @Override
    public void showItemMenu(View anchorView, int pos, int x1, int y1) {
        View contentView = LayoutInflater.from(this).inflate(ShareLayouts.share_info_item_menu, null);
        contentView.findViewById(ShareIds.share_info_item_menu_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != menuPopup && menuPopup.isShowing()) {
                    menuPopup.dismiss();
                }
                ShareInfoDeviceBean shareInfo = enabledShareInfos.get(pos);
                showDeleteShareInfoDialog(shareInfo);
            }
        });
        menuPopup = new ItemMenuPopup(this, contentView, anchorView, x1, y1);
    }

    @Override
    public String getDeviceType() {
        // Looks up the device by cloud ID with 0 as the second argument. Type 0 reports "ipc" and
        // any other type reports "nvr".
        return ShareServices.deviceService.getDeviceInfo(deviceBean.getCloudDeviceID(), 0).getType() == 0 ? "ipc" : "nvr";
    }

    /**
     * Focusable wrap-content popup whose setting and delete entries both report clicks to the
     * enclosing activity's onClick. The setting entry is shown only when showSettingOption is
     * true.
     */
    public class SharePopupWindow extends PopupWindow {
        public TextView settingButton;
        public TextView deleteButton;
        public boolean showSettingOption;

        public SharePopupWindow(Context context, boolean showSettingOption) {
            super(LayoutInflater.from(context).inflate(ShareLayouts.share_device_more_items_popup, null), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            this.showSettingOption = showSettingOption;
            initContentView();
        }

        public final void initContentView() {
            View contentView = getContentView();
            settingButton = contentView.findViewById(ShareIds.share_device_more_items_setting);
            settingButton.setOnClickListener(ShareDeviceDetailActivity.this);
            TPViewUtils.setVisibility((showSettingOption ? View.VISIBLE : View.GONE), settingButton);
            deleteButton = contentView.findViewById(ShareIds.share_device_more_items_delete);
            deleteButton.setOnClickListener(ShareDeviceDetailActivity.this);
            setTouchable(true);
            setOutsideTouchable(true);
            // A background drawable is set because, on older platform versions, PopupWindow
            // ignores outside touches without one.
            setBackgroundDrawable(ContextCompat.getDrawable(getBaseContext(), ShareDrawables.popup_window_bg));
        }

        // Shows the popup below the anchor, offset from the right edge of the screen.
        @Override
        public void showAsDropDown(View anchor) {
            // The anchor's own horizontal position is ignored. On a 1080px-wide screen at density
            // 3, 120dp is 360px, so the popup's left edge sits at x=720. Its top sits at the
            // anchor's on-screen top plus its height, which is the anchor's bottom edge.
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            int[] screenSize = InputMethodUtils.getScreenSize(anchor.getContext());
            int offsetX = TPScreenUtils.dp2px(120, anchor.getContext());
            showAtLocation(anchor, Gravity.TOP | Gravity.START, screenSize[0] - offsetX, location[1] + anchor.getHeight());
        }
    }

    /**
     * Shows the loading view before the asynchronous status request. The callback hands the error
     * code and status to onSecurityVerified, which hides the loading view again.
     */
    public void checkSecurityVerify(final boolean isSmartHome, final boolean isSocialShare) {
        showLoading("");
        ShareServices.accountService.getSecurityVerifyStatus(getMainScope(), this,
                (errorCode, status) -> onSecurityVerified(isSmartHome, isSocialShare, errorCode, status));
    }

    /**
     * Smart-home takes precedence over the social flag. For social sharing, an empty social list
     * opens the add flow, with channel -1 for an IPC without channels. Otherwise it opens settings
     * for the first social share. Any remaining case opens share-to-friends.
     */
    public void navigateToAddShare(boolean isSmartHome, boolean isSocialShare) {
        if (isSmartHome) {
            ShareSettingPermissionSmartHomeActivity.start(this,
                    ShareEntryType.SHARE_DEVICE_DETAIL_ADD_SHARE, deviceBean);
        } else if (isSocialShare) {
            if (socialShareInfos == null || socialShareInfos.isEmpty()) {
                ShareSettingSocialShareActivity.startForAdd(this,
                        deviceBean.getCloudDeviceID(),
                        deviceBean.isIPCWithoutChannel() ? -1 : deviceBean.getChannelID(),
                        deviceBean.getName(),
                        ShareEntryType.SHARE_DEVICE_DETAIL_ADD_SHARE);
            } else {
                ShareSettingSocialShareActivity.startForSetting(this,
                        socialShareInfos.get(0),
                        ShareEntryType.SHARE_DEVICE_DETAIL_SETTING_SHARE_INFO);
            }
        } else {
            ShareToFriendsActivity.start(this,
                    ShareEntryType.SHARE_DEVICE_DETAIL_ADD_SHARE,
                    deviceBean);
        }
    }

    /**
     * Returns Unit.INSTANCE because it serves as the body of a Kotlin function-typed callback. A
     * non-zero error code only shows a message. A verified account goes on to the add-share
     * screen, and an unverified one is sent into the account service's verification flow tagged
     * with TAG.
     */
    private Unit onSecurityVerified(boolean isSmartHome, boolean isSocialShare, Integer errorCode, SecurityVeriStatusResponseBean verifyStatus) {
        dismissLoading();
        if (errorCode != 0) {
            showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode));
        } else if (verifyStatus.getHasVerified()) {
            navigateToAddShare(isSmartHome, isSocialShare);
        } else {
            ShareServices.accountService.startSecurityVerify(getMainScope(), this, TAG);
        }
        return Unit.INSTANCE;
    }
}
