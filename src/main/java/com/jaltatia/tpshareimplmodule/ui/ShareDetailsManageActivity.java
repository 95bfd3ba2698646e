/*
 * Shows a set of share records split into an enabled list and a disabled list, and lets the user
 * select records and then re-enable or disable them, remove them, or open time settings for them.
 * onCreate inflates the layout and calls readIntentExtras, which builds the adapters through
 * initAdapters, and then initViews, which attaches those adapters to the two RecyclerViews. The
 * adapters take this activity as their selection listener, so onSelectionChanged can refresh the
 * title, the select-all texts and the bottom buttons from the current checked counts. Submit and
 * remove each go through a TipsDialog and then a ShareManagerImpl request; on error code 0 the
 * activity sets result 1 and finishes. When isDeviceManage is true, a single DeviceShareAdapter
 * covers every record and disabledAdapter stays null.
 */
package com.jaltatia.tpshareimplmodule.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.share.adapter.DeviceShareAdapter;
import app.share.adapter.ShareDeviceAdapter;
import app.share.adapter.SharerAdapter;
import app.binding3.DeviceListBinding;
import shareentry.ShareEntryType;
import app.devicehelper.AppRecoveryUtils;
import app.res.ids3.AttrIds;
import app.res.ids3.ColorResIds;
import app.res.ids3.DrawableResources;
import app.res.ids3.ImageResIds;
import app.res.ids3.ServiceLocator;
import app.res.ids3.TextResIds;
import tracelog.MethodTrace;
import app.track2.TrackProxy;

import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity;
import com.jaltatia.tpnetworkutil.TPNetworkContext;
import com.jaltatia.tpshareexportmodule.ShareReqCallback;
import com.jaltatia.tpshareimplmodule.bean.ShareDeviceBean;
import com.jaltatia.tpshareimplmodule.bean.ShareInfoDeviceBean;
import com.jaltatia.tpshareimplmodule.core.ShareManagerImpl;
import com.jaltatia.uifoundation.dialog.TipsDialog;
import com.jaltatia.uifoundation.view.TitleBar;
import com.jaltatia.util.TPViewUtils;

import java.util.ArrayList;

/**
 * Besides listening for adapter selection changes, the activity's own onClick handles the bottom
 * buttons and the two select-all texts, which register it with setOnClickListener(this).
 */
public class ShareDetailsManageActivity extends CommonBaseActivity implements ShareDeviceAdapter.OnSelectionChangedListener {

    /**
     * Used as the fragment tag when the submit confirmation dialog is shown.
     */
    public static final String simpleClassName;

    static {
        MethodTrace.enter(20270);
        simpleClassName = ShareDetailsManageActivity.class.getSimpleName();
        MethodTrace.exit(20270);
    }

    // 传入的分享信息列表
    public ArrayList<ShareInfoDeviceBean> shareInfoList;
    // 已启用的分享列表
    public ArrayList<ShareInfoDeviceBean> enabledShareInfos;
    // 已禁用的分享列表
    public ArrayList<ShareInfoDeviceBean> disabledShareInfos;
    // 设备信息
    public ShareDeviceBean shareDevice;
    // 分享者名称
    public String sharerName;

    // 顶部显示目前支持最大分享好友数的TextView
    public TextView limitText;

    public View enabledSection; // 启用列表区域
    public View disabledSection; // 禁用列表区域
    public TextView enabledCountText; // 启用列表副标题的TextView
    public TextView disabledCountText; // 禁用列表副标题的TextView
    public TextView enabledToggleText; // 启用列表全选的TextView
    public TextView disabledToggleText; // 禁用列表全选的TextView
    public RecyclerView enabledRecycler; // 已启用的列表
    public RecyclerView disabledRecycler; // 已禁用的列表
    public TextView removeButton; // 移除已分享按钮
    public TextView submitButton; // 提交
    public TextView settingsButton; // 设置按钮：简易时间设置

    public TitleBar titleBar;
    // 是否是设备分享管理
    public boolean isDeviceManage;

    // 已启用的适配器
    public ShareDeviceAdapter<?> enabledAdapter;
    // 已禁用的适配器
    public ShareDeviceAdapter disabledAdapter;
    // 最大的分享好友数量
    public int maxSharerCount;

    /**
     * Holds the value returned by recoverAndFinish in onCreate, and onDestroy passes it back to
     * restoreActivity.
     */
    public boolean isBlocked;

    /**
     * Puts no max_sharer_count extra, so readIntentExtras falls back to 5. sharerName is used only
     * by the removal confirmation text when isDeviceManage is true.
     */
    public static void startWithSharerName(Activity activity, ArrayList<ShareInfoDeviceBean> shareInfos,
                                           boolean isDeviceManage, String sharerName) {
        MethodTrace.enter(20238);
        Intent intent = new Intent(activity, ShareDetailsManageActivity.class);
        intent.putParcelableArrayListExtra("share_common_share_info_bean", shareInfos);
        intent.putExtra("share_is_device_manage", isDeviceManage);
        intent.putExtra("share_sharer_name", sharerName);
        // Starts the activity for a result, so the caller receives result code 1 after a
        // successful update or removal.
        activity.startActivityForResult(intent, 816);
        activity.overridePendingTransition(AttrIds.attrSecondary, AttrIds.attrPrimary);
        MethodTrace.exit(20238);
    }

    /**
     * Puts no share_sharer_name extra, so sharerName is null after readIntentExtras.
     */
    public static void startWithMaxCount(Activity activity, ArrayList<ShareInfoDeviceBean> shareInfos,
                                         boolean isDeviceManage, int maxCount) {
        MethodTrace.enter(20248);
        Intent intent = new Intent(activity, ShareDetailsManageActivity.class);
        intent.putParcelableArrayListExtra("share_common_share_info_bean", shareInfos);
        intent.putExtra("share_is_device_manage", isDeviceManage);
        intent.putExtra("max_sharer_count", maxCount);
        activity.startActivityForResult(intent, 816);
        activity.overridePendingTransition(AttrIds.attrSecondary, AttrIds.attrPrimary);
        MethodTrace.exit(20248);
    }

    public DeviceListBinding inflateBinding() {
        MethodTrace.enter(19761);
        DeviceListBinding binding = DeviceListBinding.inflate(getLayoutInflater());
        MethodTrace.exit(19761);
        return binding;
    }

    /**
     * onCreate casts getBinding() to DeviceListBinding, so this method must keep returning that
     * type.
     */
    @Override
    public ViewBinding createBinding() {
        MethodTrace.enter(20250);
        DeviceListBinding binding = inflateBinding();
        MethodTrace.exit(20250);
        return binding;
    }

    /**
     * 提取传入的参数并解析
     */
    public final void readIntentExtras() {
        MethodTrace.enter(19793);
        // 读取传入参数：被分享好友信息、最大分享好友数、是否是设备分享管理
        shareInfoList = getIntent().getParcelableArrayListExtra("share_common_share_info_bean");
        // If the extra is missing, maxSharerCount is 5. That value caps the number of records
        // opened in showSubmitDialog and is shown in limitText.
        maxSharerCount = getIntent().getIntExtra("max_sharer_count", 5);
        isDeviceManage = getIntent().getBooleanExtra("share_is_device_manage", false);
        sharerName = getIntent().getStringExtra("share_sharer_name");

        // shareDevice is taken from the first record only when isDeviceManage is false.
        // showConfirmDialog reads it only in that case, so an empty list leaves it null and
        // unread.
        if (!isDeviceManage && shareInfoList != null && !shareInfoList.isEmpty()) {
            shareDevice = shareInfoList.get(0).getShareDevice();
        }
        // 初始化 Adapter
        initAdapters();
        MethodTrace.exit(19793);
    }

    /**
     * 初始化 Adapter
     */
    public final void initAdapters() {
        MethodTrace.enter(19811);

        // Both lists are filled in every mode, because showSubmitDialog walks them even when a
        // single adapter shows all records. Example: records A(enabled), B(disabled), C(enabled)
        // give enabled [A, C] and disabled [B].
        enabledShareInfos = new ArrayList<>();
        disabledShareInfos = new ArrayList<>();
        // Needs the intent to carry the list, because the for loop dereferences shareInfoList.
        for (ShareInfoDeviceBean shareInfoDeviceBean : shareInfoList) {
            if (shareInfoDeviceBean.isEnable()) {
                enabledShareInfos.add(shareInfoDeviceBean);
            } else {
                disabledShareInfos.add(shareInfoDeviceBean);
            }
        }

        // In this mode one adapter shows the full shareInfoList and disabledAdapter stays null.
        // Later code either null-checks disabledAdapter or uses it only when isDeviceManage is
        // false.
        if (isDeviceManage) {
            enabledAdapter = new DeviceShareAdapter(true, shareInfoList);
        } else {
            enabledAdapter = new SharerAdapter(true, enabledShareInfos);
            disabledAdapter = new SharerAdapter(true, disabledShareInfos);
        }

        enabledAdapter.setSelectionListener(this);
        if (disabledAdapter != null) {
            disabledAdapter.setSelectionListener(this);
        }
        MethodTrace.exit(19811);
    }

    /**
     * Left empty. onCreate calls initViews after readIntentExtras, so the adapters exist before
     * they are attached.
     */
    @Override
    public void initView() {
    }

    /**
     * 初始化 UI 视图
     */
    public final void initViews() {
        MethodTrace.enter(19863);
        titleBar = findViewById(TextResIds.titleBar);
        ImageView titleLine = titleBar.findViewById(TextResIds.titleBarLine);
        titleLine.setVisibility(View.INVISIBLE);

        titleBar.updateLeftImage(0, null);
        // This first select-all listener is replaced by onSelectionChanged every time the
        // selection changes, so the left text always matches the current state.
        titleBar.updateLeftText(getResources().getString(ImageResIds.selectAll), ContextCompat.getColor(this, ColorResIds.titleTextColor), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodTrace.enter(19364);
                TrackProxy.INSTANCE.onViewClicked(v);
                // enabledAdapter is never null here, because initAdapters assigns it in both
                // branches.
                enabledAdapter.setAllChecked(true);
                if (disabledAdapter != null) {
                    disabledAdapter.setAllChecked(true);
                }
                MethodTrace.exit(19364);
            }
        });

        titleBar.updateRightText(getResources().getString(ImageResIds.cancel), ContextCompat.getColor(this, ColorResIds.titleTextColor), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MethodTrace.enter(19372);
                TrackProxy.INSTANCE.onViewClicked(view);
                finish();
                MethodTrace.exit(19372);
            }
        });
        titleBar.updateCenterText(getString(ImageResIds.manageTitle), true, 0, null);

        limitText = findViewById(TextResIds.limitText);
        enabledSection = findViewById(TextResIds.enabledSection);
        disabledSection = findViewById(TextResIds.disabledSection);
        disabledRecycler = findViewById(TextResIds.disabledRecycler);
        enabledRecycler = findViewById(TextResIds.enabledRecycler);
        // 初始化启用的列表和禁用的列表的分割线和局部布局
        DividerItemDecoration divider = new DividerItemDecoration(ShareDetailsManageActivity.this, DividerItemDecoration.VERTICAL);
        Drawable dividerDrawable = ContextCompat.getDrawable(ShareDetailsManageActivity.this, DrawableResources.divider);
        if (dividerDrawable != null) {
            divider.setDrawable(dividerDrawable);
        }
        enabledRecycler.setLayoutManager(new LinearLayoutManager(ShareDetailsManageActivity.this));
        enabledRecycler.setAdapter(enabledAdapter);
        enabledRecycler.addItemDecoration(divider);
        enabledRecycler.setNestedScrollingEnabled(false);
        // canScrollVertically returning false stops the disabled list from scrolling vertically on
        // its own.
        disabledRecycler.setLayoutManager(new LinearLayoutManager(ShareDetailsManageActivity.this) {
            @Override
            public boolean canScrollVertically() {
                return false; // 禁用 RecyclerView 的滚动
            }
        });
        // In device-manage mode this sets a null adapter, and the disabled list stays empty.
        disabledRecycler.setAdapter(disabledAdapter);
        disabledRecycler.addItemDecoration(divider);
        disabledRecycler.setNestedScrollingEnabled(false);

        // 底部按钮
        removeButton = findViewById(TextResIds.removeButton);
        removeButton.setOnClickListener(this);
        submitButton = findViewById(TextResIds.submitButton);
        // Stays disabled until onSelectionChanged sees at least one checked record.
        submitButton.setEnabled(false);
        // 简易时间设置
        settingsButton = findViewById(TextResIds.settingsButton);
        settingsButton.setOnClickListener(this);
        // The section headers, limit text and select-all texts are set up only when disabled
        // records exist and isDeviceManage is false. Otherwise enabledToggleText and
        // disabledToggleText stay null, which onSelectionChanged checks for.
        if (hasShareInfos() && !isDeviceManage) {
            showShareLists();
        }
        MethodTrace.exit(19863);
    }

    @Override
    public void finish() {
        MethodTrace.enter(19778);
        // Every finish path, whether cancel, update success or removal success, goes through this
        // override and so gets the same exit transition.
        super.finish();
        overridePendingTransition(AttrIds.attrPrimary, AttrIds.attrTertiary);
        MethodTrace.exit(19778);
    }

    @Override
    public void onClick(View v) {
        MethodTrace.enter(19930);
        TrackProxy.INSTANCE.onViewClicked(v);
        int id = v.getId();
        if (id == TextResIds.removeButton) {
            // 点击【移除已分享】
            showConfirmDialog();
        } else if (id == TextResIds.settingsButton) {
            // 点击【简易时间设置】
            openTimeSettings();
        } else if (id == TextResIds.enabledToggleText) {
            // 点击【启用列表】的【全选】
            if (enabledAdapter != null) {
                // Acts as a toggle: if every record in the list is checked it clears them all,
                // otherwise it checks them all.
                enabledAdapter.setAllChecked(!enabledAdapter.isAllChecked());
            }
        } else if (id == TextResIds.disabledToggleText) {
            // 点击【禁用列表】的【全选】
            if (disabledAdapter != null) {
                disabledAdapter.setAllChecked(!disabledAdapter.isAllChecked());
            }
        } else if (id == TextResIds.submitButton) {
            // 点击【提交】按钮，进行分享更新
            showSubmitDialog();
        }
        MethodTrace.exit(19930);
    }

    /**
     * 显示中间的两个列表
     */
    public final void showShareLists() {
        MethodTrace.enter(19904);
        // 显示分享数量上限，显示中间的两个列表
        limitText.setVisibility(View.VISIBLE);
        limitText.setText(getString(ImageResIds.maxSharerCountTips, maxSharerCount));
        // When there are no enabled records the enabled header is hidden and enabledToggleText
        // stays null.
        if (enabledShareInfos.isEmpty()) {
            enabledRecycler.setVisibility(View.GONE);
            enabledSection.setVisibility(View.GONE);
        } else {
            enabledSection.setVisibility(View.VISIBLE);
            enabledCountText = findViewById(TextResIds.enabledCountText);
            enabledCountText.setText(getString(ImageResIds.enabledCount, enabledShareInfos.size()));
            enabledToggleText = findViewById(TextResIds.enabledToggleText);
            enabledToggleText.setOnClickListener(this);
        }
        // The disabled section is shown without a check, because initViews calls this method only
        // when hasShareInfos() is true.
        disabledSection.setVisibility(View.VISIBLE);
        disabledCountText = findViewById(TextResIds.disabledCountText);
        disabledCountText.setText(getString(ImageResIds.disabledCount, disabledShareInfos.size()));
        disabledToggleText = findViewById(TextResIds.disabledToggleText);
        disabledToggleText.setOnClickListener(this);
        disabledRecycler.setVisibility(View.VISIBLE);

        // 底部按钮的状态
        removeButton.setText(getString(ImageResIds.removeDisabled));
        removeButton.setEnabled(true);

        submitButton.setVisibility(View.VISIBLE);
        // Submit is shown but stays disabled until onSelectionChanged enables it.
        submitButton.setEnabled(false);
        submitButton.setOnClickListener(this);
        MethodTrace.exit(19904);
    }

    /**
     * 显示确认删除选中的分享信息
     */
    public final void showConfirmDialog() {
        MethodTrace.enter(19989);
        String text = "";
        // The confirmation names the sharer in device-manage mode and the device otherwise.
        if (isDeviceManage) {
            text = getString(ImageResIds.removeSharerConfirm, sharerName);
        } else {
            String thingName = "";
            // Smart locks show the device name, while other devices use getName.
            if (shareDevice.isSmartLock()) {
                thingName = shareDevice.getDeviceName();
            } else {
                thingName = shareDevice.getName();
            }
            text = getString(ImageResIds.removeDeviceConfirm, thingName);
        }
        showTipsDialog(text);
        MethodTrace.exit(19989);
    }

    /**
     * 显示提交对话框
     */
    public final void showSubmitDialog() {
        MethodTrace.enter(20011);
        // Builds the full target state: every record goes into exactly one list. Checked records
        // are opened and unchecked ones are shut, whatever their current state. Example: enabled A
        // checked, enabled B unchecked, disabled C checked gives open [C, A] and shut [B].
        ArrayList<String> shutServiceIds = new ArrayList<>(); // 需要关闭的分享信息ID
        ArrayList<String> openServiceIds = new ArrayList<>(); // 需要开启的分享信息ID

        for (ShareInfoDeviceBean disabledShareInfo : disabledShareInfos) {
            if (disabledShareInfo.isChecked()) {
                openServiceIds.add(disabledShareInfo.getShareInfoID());
            } else {
                shutServiceIds.add(disabledShareInfo.getShareInfoID());
            }
        }
        for (ShareInfoDeviceBean enabledShareInfo : enabledShareInfos) {
            if (enabledShareInfo.isChecked()) {
                openServiceIds.add(enabledShareInfo.getShareInfoID());
            } else {
                shutServiceIds.add(enabledShareInfo.getShareInfoID());
            }
        }

        // 检查并显示确认对话框
        if (openServiceIds.size() > maxSharerCount) {
            showToast(getString(ImageResIds.exceedMaxSharerCount, maxSharerCount));
        } else {
            TipsDialog dialog = TipsDialog.newInstance(getString(ImageResIds.updateShareConfirm), null, false, false);
            dialog.addButton(1, getString(ImageResIds.cancel))
                    .addButton(2, getString(ImageResIds.confirm))
                    .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                        @Override
                        public void onButtonClickListener(int i, TipsDialog dialog) {
                            MethodTrace.enter(19412);
                            // Ids 1 and 2 are the cancel and confirm buttons added above. Both
                            // paths dismiss the dialog, and only confirm sends the request.
                            if (i == 2) {
                                dialog.dismiss();
                                requestShareUpdate(openServiceIds, shutServiceIds);
                            } else {
                                dialog.dismiss();
                            }
                            MethodTrace.exit(19412);
                        }
                    })
                    .show(getSupportFragmentManager(), simpleClassName);
        }
        MethodTrace.exit(20011);
    }

    /**
     * 请求更新已分享的列表
     *
     * @param openedIDs 要开启的ID
     * @param closedIDs 要关闭的ID
     */
    public final void requestShareUpdate(ArrayList<String> openedIDs, ArrayList<String> closedIDs) {
        MethodTrace.enter(20030);
        // The lists are copied into arrays because the share manager request takes String arrays.
        String[] closingShareServiceIDs = new String[closedIDs.size()];
        String[] openingShareServiceIDs = new String[openedIDs.size()];

        // 取第一个分享信息的设备
        ShareDeviceBean shareDevice = shareInfoList.get(0).getShareDevice();

        for (int i = 0; i < closingShareServiceIDs.length; i++) {
            closingShareServiceIDs[i] = closedIDs.get(i);
        }
        for (int i = 0; i < openingShareServiceIDs.length; i++) {
            openingShareServiceIDs[i] = openedIDs.get(i);
        }
        ShareManagerImpl.Companion.getInstance().shareReqChangeShareEnableStatus(closingShareServiceIDs, openingShareServiceIDs, shareDevice.getCloudDeviceID(), shareDevice.getChannelID(), new ShareReqCallback() {
            @Override
            public void onLoading() {
                MethodTrace.enter(19421);
                showLoading("");
                MethodTrace.exit(19421);
            }

            @Override
            public void onFinish(int errorCode) {
                MethodTrace.enter(19423);
                // Error code 0 sets result 1 and finishes. Any other code shows the message that
                // TPNetworkContext maps for it. dismissLoading runs after either branch.
                if (errorCode == 0) {
                    setResult(1);
                    finish();
                } else {
                    showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode));
                }
                dismissLoading();
                MethodTrace.exit(19423);
            }
        });
        MethodTrace.exit(20030);
    }

    /**
     * 检查已禁用列表是否有数据
     */
    public final boolean hasShareInfos() {
        MethodTrace.enter(20032);
        // Only the disabled list is checked. A null or empty list gives false, even if enabled
        // records exist.
        boolean result = disabledShareInfos != null && !disabledShareInfos.isEmpty();
        MethodTrace.exit(20032);
        return result;
    }

    /**
     * 获取当前选中的所有分享信息对象
     */
    public final ArrayList<ShareInfoDeviceBean> getAllShareInfos() {
        MethodTrace.enter(20040);
        // Adds checked records from the enabled list first, then from the disabled list. The count
        // guards also skip a null adapter, because both counts return 0 for null.
        ArrayList<ShareInfoDeviceBean> allShareInfos = new ArrayList<>();
        if (getEnabledCount() > 0) {
            allShareInfos.addAll(enabledAdapter.getCheckedDevices());
        }
        if (getDisabledCount() > 0) {
            allShareInfos.addAll(disabledAdapter.getCheckedDevices());
        }
        MethodTrace.exit(20040);
        return allShareInfos;
    }

    /**
     * 获取当前选中的已启用选项的数量
     */
    public final int getEnabledCount() {
        MethodTrace.enter(20042);
        int count = enabledAdapter == null ? 0 : enabledAdapter.getCheckedCount();
        MethodTrace.exit(20042);
        return count;
    }

    /**
     * 获取当前选中的已禁用选项的数量
     */
    public final int getDisabledCount() {
        MethodTrace.enter(20044);
        int count = disabledAdapter == null ? 0 : disabledAdapter.getCheckedCount();
        MethodTrace.exit(20044);
        return count;
    }

    /**
     * 判断两个列表是否都已全选
     */
    public final boolean isAllSelected() {
        MethodTrace.enter(20054);
        // Defaults to true so that a missing adapter does not stop the combined result from being
        // true. In device-manage mode only enabledAdapter decides.
        boolean isEnabledAdapterAllChecked = true; // 加了 && 所以要默认 true
        if (enabledAdapter != null) {
            isEnabledAdapterAllChecked = enabledAdapter.isAllChecked();
        }
        boolean isDisabledAdapterAllChecked = true; // 加了 && 所以要默认 true
        if (disabledAdapter != null) {
            isDisabledAdapterAllChecked = disabledAdapter.isAllChecked();
        }
        boolean result = isEnabledAdapterAllChecked && isDisabledAdapterAllChecked;
        MethodTrace.exit(20054);
        return result;
    }

    @Override
    public void onSelectionChanged() {
        // Called when either adapter's selection changes. Recomputes all selection-dependent UI
        // from the adapters instead of tracking deltas.
        MethodTrace.enter(19972);
        int checkedEnabled = getEnabledCount();// 获取选中的启用项数量
        int checkedDisabled = getDisabledCount();// 获取选中的禁用项数量
        // Only the checked enabled records are scanned for smart home devices.
        boolean shouldSeeDisclaimer = hasSmartHomeDevice(enabledAdapter.getCheckedDevices());

        // The disclaimer shows only when a checked enabled record has a smart home device and
        // limitText is not VISIBLE. limitText is made visible in showShareLists.
        TPViewUtils.setVisibility(shouldSeeDisclaimer && limitText.getVisibility() != View.VISIBLE ? View.VISIBLE : View.GONE, findViewById(TextResIds.smartHomeDisclaimer));
        int checkedCount = checkedEnabled + checkedDisabled; // 选中的项数量
        // 底部按钮的状态
        if (checkedCount == 0) {
            titleBar.updateCenterText(getString(ImageResIds.manageTitle), true, 0, null);
            if (hasShareInfos()) {
                removeButton.setText(getString(ImageResIds.removeDisabled));
            } else {
                removeButton.setText(getString(ImageResIds.remove));
                removeButton.setEnabled(false);
            }
            settingsButton.setEnabled(false);
            submitButton.setEnabled(false);
        } else {
            titleBar.updateCenterText(getString(ImageResIds.selectedCountTitle, checkedCount), true, 0, null);
            removeButton.setText(getString(ImageResIds.remove));
            removeButton.setEnabled(true);

            // With at least one record checked, time settings are blocked while a smart home
            // device is among the checked enabled records.
            settingsButton.setEnabled(!shouldSeeDisclaimer);
            submitButton.setEnabled(true);
        }

        // 更新全选状态
        if (isAllSelected()) {
            titleBar.updateLeftText(getResources().getString(ImageResIds.deselectAll), ContextCompat.getColor(this, ColorResIds.titleTextColor),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MethodTrace.enter(19390);
                            TrackProxy.INSTANCE.onViewClicked(v);
                            enabledAdapter.setAllChecked(false);
                            if (disabledAdapter != null) {
                                disabledAdapter.setAllChecked(false);
                            }
                            MethodTrace.exit(19390);
                        }
                    });
        } else {
            titleBar.updateLeftText(getResources().getString(ImageResIds.selectAll), ContextCompat.getColor(this, ColorResIds.titleTextColor),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MethodTrace.enter(19401);
                            TrackProxy.INSTANCE.onViewClicked(v);
                            enabledAdapter.setAllChecked(true);
                            if (disabledAdapter != null) {
                                disabledAdapter.setAllChecked(true);
                            }
                            MethodTrace.exit(19401);
                        }
                    });
        }

        // 两个列表的全选按钮的显示
        if (enabledAdapter != null) {
            // The toggle texts exist only after showShareLists has found them, so null is possible
            // here.
            if (enabledToggleText != null) {
                enabledToggleText.setText(getString(enabledAdapter.isAllChecked() ? ImageResIds.deselectAll : ImageResIds.selectAll));
            }
        }
        if (disabledAdapter != null) {
            if (disabledToggleText != null) {
                disabledToggleText.setText(getString(disabledAdapter.isAllChecked() ? ImageResIds.deselectAll : ImageResIds.selectAll));
            }
        }
        MethodTrace.exit(19972);
    }

    /**
     * 显示提示对话框
     *
     * @param text   对话框文本提示
     */
    public final void showTipsDialog(String text) {
        MethodTrace.enter(20197);
        TipsDialog dialog = TipsDialog.newInstance(text, null, true, false);
        dialog.addButton(1, getString(ImageResIds.cancel));
        // Button 2 is the remove action and is drawn in the warning colour.
        dialog.addButton(2, getString(ImageResIds.remove), ColorResIds.warningColor);
        dialog.setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
            @Override
            public void onButtonClickListener(int id, TipsDialog tipsDialog) {
                MethodTrace.enter(19433);
                if (id == 2) {
                    // 分享取消
                    if (getDisabledCount() + getEnabledCount() == 0) {
                        // 只根据禁用列表的数据进行移除
                        requestRemoval(disabledShareInfos);
                    } else {
                        // 选中的项请求移除
                        requestRemoval(getAllShareInfos());
                    }
                }
                // Runs for both buttons, so cancel only closes the dialog.
                tipsDialog.dismiss();
                MethodTrace.exit(19433);
            }
        });
        dialog.show(getSupportFragmentManager(), "tips_dialog_tag");
        MethodTrace.exit(20197);
    }

    /**
     * 请求移除选中的项目
     *
     * @param shareInfos 分享信息对象列表
     */
    public final void requestRemoval(ArrayList<ShareInfoDeviceBean> shareInfos) {
        MethodTrace.enter(20207);
        // The IDs keep the order of the given list.
        String[] shareInfoIds = new String[shareInfos.size()];
        for (int i = 0; i < shareInfos.size(); i++) {
            shareInfoIds[i] = shareInfos.get(i).getShareInfoID();
        }

        ShareManagerImpl.Companion.getInstance().shareReqCancelShareInfoByShareID(true, shareInfoIds, new ShareReqCallback() {
            @Override
            public void onLoading() {
                MethodTrace.enter(19442);
                showLoading("");
                MethodTrace.exit(19442);
            }

            @Override
            public void onFinish(int i) {
                MethodTrace.enter(19448);
                // 取消分享成功，成功删除后就结束界面
                dismissLoading();
                if (i == 0) {
                    setResult(1);
                    finish();
                } else {
                    // 取消分享失败，toast错误信息
                    showToast(TPNetworkContext.INSTANCE.getErrorMessage(i));
                }
                MethodTrace.exit(19448);
            }
        });
        MethodTrace.exit(20207);
    }

    /**
     * 打开简易时间设置页面
     */
    public final void openTimeSettings() {
        MethodTrace.enter(20223);
        // Device-manage mode passes only the checked records of the single adapter, under the
        // friend-detail entry type. Otherwise the checked records of both lists, enabled first, go
        // under the device-detail entry type.
        if (isDeviceManage) {
            ShareSettingTimeChooseActivity.startWithShareInfoList(this, ShareEntryType.SHARE_FRIEND_DETAIL_SETTING_SHARE_INFO, enabledAdapter.getCheckedDevices());
        } else {
            // 启用和禁用列表中选中的对象汇总到一起
            ArrayList<ShareInfoDeviceBean> items = new ArrayList<>();
            ArrayList<ShareInfoDeviceBean> enableCheckedDevices = enabledAdapter.getCheckedDevices();
            ArrayList<ShareInfoDeviceBean> disableCheckedDevices = disabledAdapter.getCheckedDevices();
            if (!enableCheckedDevices.isEmpty()) {
                items.addAll(enableCheckedDevices);
            }
            if (!disableCheckedDevices.isEmpty()) {
                items.addAll(disableCheckedDevices);
            }
            ShareSettingTimeChooseActivity.startWithShareInfoList(this, ShareEntryType.SHARE_DEVICE_DETAIL_SETTING_SHARE_INFO, items);
        }
        MethodTrace.exit(20223);
    }

    /**
     * 判断列表中是否有智能家居设备
     */
    public final boolean hasSmartHomeDevice(ArrayList<ShareInfoDeviceBean> items) {
        MethodTrace.enter(20229);
        // Returns at the first record whose device is a smart home device. Records with a null
        // device are skipped, and an empty list gives false.
        for (ShareInfoDeviceBean shareSharerInfoBean : items) {
            ShareDeviceBean deviceBean = shareSharerInfoBean.getShareDevice();
            if (deviceBean != null && deviceBean.isSmartHomeDevice()) {
                MethodTrace.exit(20229);
                return true;
            }
        }
        MethodTrace.exit(20229);
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MethodTrace.enter(19772);
        // When recoverAndFinish returns true, onCreate returns before super.onCreate and before
        // any view setup. The flag is kept for onDestroy.
        isBlocked = AppRecoveryUtils.INSTANCE.recoverAndFinish(this);
        if (isBlocked) {
            MethodTrace.exit(19772);
            return;
        } else {
            super.onCreate(savedInstanceState);
        }
        // The order matters: readIntentExtras builds the adapters and lists that initViews
        // attaches and reads.
        this.setContentView(((DeviceListBinding) this.getBinding()).getLayoutRoot());
        readIntentExtras();
        initViews();
        MethodTrace.exit(19772);
    }

    @Override
    public void onDestroy() {
        MethodTrace.enter(20276);
        // When restoreActivity returns true, super.onDestroy is skipped.
        if (AppRecoveryUtils.INSTANCE.restoreActivity(this, isBlocked)) {
            MethodTrace.exit(20276);
            return;
        } else {
            super.onDestroy();
            MethodTrace.exit(20276);
        }
    }
}
