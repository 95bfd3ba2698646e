/*
 * Runs a group's settings screen. It reads a group and a display mode from the launching intent,
 * shows the group's cameras in a grid, and lets the user rename the group, change its mode, open
 * the protect mode screen, add or manage cameras, and delete the group. onCreate runs initData,
 * which fills the camera list from DeviceListManager, before initViews, which wires the click
 * handlers and an adapter over that same list. Results from child screens and one broadcast event
 * reload the list in place and notify the adapter. groupChanged records each successful change, so
 * leaving the screen reports result 60201 to the caller.
 */
package com.jaltatia.devmanager.ui.devicegroup;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.async.ResponseCallback;

import app.ui.binding.ListPageBinding;

import com.jaltatia.devicelistmanagerexport.bean.ChannelForList;
import com.jaltatia.devicelistmanagerexport.bean.DeviceForList;
import com.jaltatia.ipc.bean.GroupBean;
import com.jaltatia.ipc.bean.GroupCameraBean;
import com.jaltatia.tplibcomm.app.BaseApplication;
import com.jaltatia.tplibcomm.bean.AppBroadcastEvent;
import com.jaltatia.tplibcomm.bean.ChannelForCover;
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity;
import com.jaltatia.uifoundation.dialog.TipsDialog;
import com.jaltatia.uifoundation.view.TitleBar;
import com.jaltatia.util.TPViewUtils;

import app.devicehelper.AppRecoveryUtils;

import devicelist.DeviceListManager;
import devicelist.DeviceListManagerProvider;

import java.util.ArrayList;
import java.util.List;

import app.motor.DrawableRes;
import app.deviceadd.IdRes;
import app.res.StringRes;

import app.track2.TrackProxy;

import tracelog.MethodTrace;

public class GroupSettingActivity extends CommonBaseActivity {
    /**
     * onActivityResult switches on these request codes, and each branch also checks for a specific
     * result code before it acts.
     */
    private static final int REQUEST_CHANGE_GROUP_NAME = 0x25b;
    private static final int REQUEST_CHANGE_GROUP_PROTECT_MODE = 0x25c;
    private static final int REQUEST_GROUP_CAMERA_UPDATE = 0x25d;

    /**
     * Set once in the constructor and used as the fragment tag of the delete dialog.
     */
    public final String simpleName;
    public DeviceListManager groupManager;
    /**
     * Set to true after a successful rename, mode change, protect mode result or camera update.
     * Back and the title bar's left icon then set result 60201 before finishing.
     */
    public boolean groupChanged;

    public GroupBean group;
    /**
     * Read from the group_sum extra with a default of 1, and passed to GroupCameraAdapter as its
     * mode, where 1 hides the footer tiles.
     */
    public int groupSum;

    public List<DeviceForList> deviceList;
    /**
     * This same list instance is given to the adapter. loadCameraList clears and refills it
     * instead of replacing it, so the adapter always sees the current contents.
     */
    public List<GroupCameraBean> cameraList;

    /**
     * clickedMode is the mode from the last tap and reaches the view only when changeDeviceMode's
     * request succeeds. activeMode is the mode the view currently shows, and it is sent to the
     * protect mode screen.
     */
    public int clickedMode;
    public int activeMode;

    public GroupCameraAdapter cameraAdapter;

    public TitleBar titleBar;

    public RelativeLayout nameLayout;
    public TextView groupNameText;

    public ImageView firstModeView;
    public ImageView secondModeView;

    public TextView cameraCountText;
    public RelativeLayout protectModeLayout;
    public TextView emptyText;
    public RecyclerView cameraRecyclerView;

    // Set in onCreate when the recovery helper has already taken over this launch
    public boolean guardHandled;

    public GroupSettingActivity() {
        MethodTrace.enter(38835);
        simpleName = getClass().getSimpleName();
        MethodTrace.exit(38835);
    }

    /**
     * Packs the group into a nested bundle under group_bean and the grid status as group_sum, the
     * two keys that initData reads back. The calling fragment receives the result for request 602.
     */
    public static void startForResult(Fragment fragment, GroupBean group, int clickedGridStatus) {
        MethodTrace.enter(38957);
        Intent intent = new Intent(fragment.getActivity(), GroupSettingActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("group_bean", group);
        intent.putExtra("group_bean", bundle);
        intent.putExtra("group_sum", clickedGridStatus);
        fragment.startActivityForResult(intent, 602);
        MethodTrace.exit(38957);
    }

    @Override
    public androidx.viewbinding.ViewBinding createBinding() {
        MethodTrace.enter(39123);
        // Returns the ListPageBinding that onCreate later casts back from getBinding.
        ListPageBinding binding = inflateBinding();
        MethodTrace.exit(39123);
        return binding;
    }

    public final void changeDeviceMode(String groupId, int mode) {
        MethodTrace.enter(38926);
        // The request takes a list of group ids, so the single id is wrapped in a one-element
        // list.
        ArrayList<String> groupIds = new ArrayList<>();
        groupIds.add(groupId);
        // onRequest shows loading, and callback dismisses it first on both success and failure.
        groupManager.queryFirmwareVersions(groupIds, mode, new ResponseCallback<String>() {
            @Override
            public void onRequest() {
                MethodTrace.enter(38361);
                showLoading(null);
                MethodTrace.exit(38361);
            }

            @Override
            public void callback(int responseCode, String originData, String errorMes) {
                MethodTrace.enter(38373);
                dismissLoading();
                if (responseCode == 0) {
                    // The view moves to clickedMode, the field set by onClick, not to the mode
                    // argument. A failed request leaves the mode images unchanged and shows the
                    // error text.
                    updateModeView(clickedMode);
                    groupChanged = true;
                } else {
                    showToast(errorMes);
                }
                MethodTrace.exit(38373);
            }
        });
        MethodTrace.exit(38926);
    }

    public final void requestDeleteGroup(String groupIDString) {
        MethodTrace.enter(39118);
        // Loading is shown here because this request's onRequest does nothing.
        showLoading(getString(StringRes.delete_group_loading));
        groupManager.fetchDeviceInfo(groupIDString, new ResponseCallback<String>() {

            @Override
            public void callback(int responseCode, String result, String errorMes) {
                MethodTrace.enter(38805);
                dismissLoading();
                if (responseCode == 0) {
                    Intent intent = new Intent();
                    // On success, the caller gets result 60201 with the deleted group's id (the
                    // same result code used for ordinary changes) and the screen closes.
                    intent.putExtra("devicelist_delete_groupID", group.getId());
                    setResult(60201, intent);

                    showToast(BaseApplication.instance.getString(StringRes.common_delete_success));
                    finish();
                } else {
                    showToast(errorMes);
                }
                MethodTrace.exit(38805);
            }

            @Override
            public void onRequest() {
            }
        });
        MethodTrace.exit(39118);
    }

    public final void initData() {
        MethodTrace.enter(38977);
        groupManager = DeviceListManagerProvider.getDeviceListManager();

        // These defaults keep the screen usable when the intent lacks its extras: an empty group
        // bean and a group_sum of 1.
        groupChanged = false;
        group = GroupBean.getEmptyBean();
        groupSum = 1;
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getBundleExtra("group_bean");
            if (bundle != null) {
                Object groupObj = bundle.get("group_bean");
                // The parcel is used only if it is a GroupBean; anything else keeps the empty
                // default group.
                if (groupObj instanceof GroupBean) {
                    group = (GroupBean) groupObj;
                }
            }
            groupSum = intent.getIntExtra("group_sum", 1);
        }

        // Placeholder value; initViews overwrites activeMode with the group's own active mode.
        activeMode = 1;

        // Both lists must exist before loadCameraList runs, because it clears and then fills them.
        deviceList = new ArrayList<DeviceForList>();
        cameraList = new ArrayList<GroupCameraBean>();
        loadCameraList();

        MethodTrace.exit(38977);
    }

    public ListPageBinding inflateBinding() {
        MethodTrace.enter(38848);
        ListPageBinding binding = ListPageBinding.inflate(getLayoutInflater());
        MethodTrace.exit(38848);
        return binding;
    }

    public final void initViews() {
        MethodTrace.enter(39069);
        titleBar = findViewById(IdRes.change_group_title_bar);
        titleBar.updateCenterText(getString(StringRes.group_setting_title), true, 0, null);
        titleBar.updateLeftImage(this);
        findViewById(IdRes.title_bar_right_iv).setOnClickListener(this);
        nameLayout = findViewById(IdRes.change_group_name_layout);
        // Only a group whose identity is CUSTOM can be renamed or deleted here. For it, the name
        // row is clickable and the edit arrow and title bar right icon (the delete trigger in
        // onClick) are shown. For any other group the row is disabled and both views are hidden.
        if (TextUtils.equals(group.getIdentity(), "CUSTOM")) {
            nameLayout.setEnabled(true);
            nameLayout.setOnClickListener(this);

            TPViewUtils.setVisibility(View.VISIBLE, findViewById(IdRes.change_group_name_arrow_iv), findViewById(IdRes.title_bar_right_iv));
        } else {
            nameLayout.setEnabled(false);
            nameLayout.setOnClickListener(null);

            TPViewUtils.setVisibility(View.GONE, findViewById(IdRes.change_group_name_arrow_iv), findViewById(IdRes.title_bar_right_iv));
        }

        groupNameText = findViewById(IdRes.change_group_name_text_tv);
        TPViewUtils.setText(groupNameText, group.getName());

        firstModeView = findViewById(IdRes.change_group_auto_mode_iv);
        firstModeView.setOnClickListener(this);
        secondModeView = findViewById(IdRes.change_group_always_mode_iv);
        secondModeView.setOnClickListener(this);
        // The group's stored mode replaces the placeholder from initData and decides which mode
        // image is highlighted.
        activeMode = group.getActiveMode();
        updateModeView(activeMode);

        protectModeLayout = findViewById(IdRes.change_group_protect_layout);
        protectModeLayout.setOnClickListener(this);

        cameraCountText = findViewById(IdRes.change_group_camera_count_tv);
        // The count text reads cameraList, so initData must already have loaded it.
        TPViewUtils.setText(cameraCountText, getString(StringRes.change_group_device_sum, cameraList.size()));
        emptyText = findViewById(IdRes.common_empty_tv);
        cameraRecyclerView = findViewById(IdRes.change_group_camera_rv);
        // A three-column grid whose layout manager refuses vertical scrolling. Together with
        // nested scrolling being disabled below, this keeps the grid from taking scroll gestures
        // of its own.
        cameraRecyclerView.setLayoutManager(new GridLayoutManager(this, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        cameraRecyclerView.setHasFixedSize(true);
        // The adapter gets groupSum as its mode, and it gets the current home from
        // DeviceListManager as accountId. When that home equals the group id, the adapter hides
        // its footers.
        cameraAdapter = new GroupCameraAdapter(cameraList, groupSum, group.getId(), groupManager.getCurrentHome(), new GroupCameraAdapter.GroupCameraActionListener() {
            // onAddClick opens camera selection in add mode for this group, and onRemoveClick
            // opens it in manage mode.
            @Override
            public void onAddClick() {
                MethodTrace.enter(38765);
                GroupSelectCameraActivity.startAddDevices(GroupSettingActivity.this, group.getId());
                MethodTrace.exit(38765);
            }

            @Override
            public void onRemoveClick() {
                MethodTrace.enter(38764);
                GroupSelectCameraActivity.startManageGroup(GroupSettingActivity.this, group.getId());
                MethodTrace.exit(38764);
            }
        });
        cameraRecyclerView.setAdapter(cameraAdapter);
        cameraRecyclerView.setNestedScrollingEnabled(false);
        // Whether the grid or the empty text is shown depends on DeviceListManager having any
        // devices of type 0, not on the size of this group's own camera list.
        if (groupManager.getDevicesByType(0).size() > 0) {
            TPViewUtils.setVisibility(View.VISIBLE, cameraRecyclerView);
            TPViewUtils.setVisibility(View.GONE, emptyText);
        } else {
            TPViewUtils.setVisibility(View.GONE, cameraRecyclerView);
            TPViewUtils.setVisibility(View.VISIBLE, emptyText);
        }
        MethodTrace.exit(39069);
    }

    public final void loadCameraList() {
        MethodTrace.enter(39105);
        deviceList.clear();
        // Devices are fetched with getDevicesByHomeName, using the group id. Clearing both lists
        // first keeps repeated calls from duplicating entries.
        deviceList.addAll(groupManager.getDevicesByHomeName(group.getId()));
        cameraList.clear();
        for (DeviceForList device : deviceList) {
            // An NVR expands into one bean per channel, and each bean carries the NVR's cloud id,
            // sub type and max channel number. For example, an NVR with 4 channels plus one
            // ordinary camera gives 5 beans.
            if (device.isNVR()) {
                for (ChannelForList channel : device.getChannelList()) {
                    GroupCameraBean nvrSub = new GroupCameraBean(device.getCloudDeviceID(), channel.getChannelID(), channel.getAlias(), channel.getCoverUri(), channel.isOnline(), channel.isSupportCorridor(), device.getSubType(), false);
                    nvrSub.setMaxChannelNumber(device.getMaxChannelNumber());
                    cameraList.add(nvrSub);
                }
            } else {
                // Any other device becomes a single bean with channel id -1. A multi-sensor device
                // takes its cover from channel 0 when that channel exists; otherwise the device's
                // own cover is used.
                ChannelForCover channelBean = device.getChannelBeanByID(0);
                String coverUri = device.isSupportMultiSensor() && channelBean != null ? channelBean.getCoverUri() : device.getCoverUri();
                GroupCameraBean withoutSub;
                // The eighth argument is true when the device supports only a 4:3 ratio or
                // supports fisheye, while NVR channels always pass false there.
                withoutSub = new GroupCameraBean(device.getCloudDeviceID(), -1, device.getAlias(), coverUri, device.isOnline(), device.isSupportCorridor(), device.getSubType(), device.isOnlySupport4To3Ratio() || device.isSupportFishEye(), device.getUserIcon(), device.getSmartLightStatus(), device.getSmartRelayStatus());

                cameraList.add(withoutSub);
            }
        }
        MethodTrace.exit(39105);
    }

    public final void refreshCameraList() {
        MethodTrace.enter(39110);
        loadCameraList();
        // Updates the count text and notifies the adapter over the same list. cameraCountText and
        // cameraAdapter are created in initViews, so this must not run before it.
        TPViewUtils.setText(cameraCountText, getString(StringRes.change_group_device_sum, cameraList.size()));
        cameraAdapter.notifyDataSetChanged();
        MethodTrace.exit(39110);
    }

    public final void showDeleteDialog() {
        MethodTrace.enter(39117);
        // Button 2 confirms the deletion, and any other button only dismisses the dialog.
        TipsDialog deleteDialog = TipsDialog.newInstance(this.getString(StringRes.delete_group_dialog_title), null, true, true);
        deleteDialog.addButton(1, this.getString(StringRes.common_cancel));
        deleteDialog.addButton(2, this.getString(StringRes.common_delete));
        deleteDialog.setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
            @Override
            public void onButtonClickListener(int which, TipsDialog tipsDialog) {
                MethodTrace.enter(38775);
                if (which != 2) {
                    deleteDialog.dismiss();
                } else {
                    deleteDialog.dismiss();
                    requestDeleteGroup(group.getId());
                }
                MethodTrace.exit(38775);
            }
        });
        deleteDialog.show(getSupportFragmentManager(), simpleName);
        MethodTrace.exit(39117);
    }

    public final void updateModeView(int mode) {
        MethodTrace.enter(39122);
        // Mode 1 highlights the first image, and every other value highlights the second. In both
        // cases activeMode is updated, so the protect mode screen receives the mode that is shown.
        if (mode == 1) {
            firstModeView.setBackgroundResource(DrawableRes.device_group_setting_protect_select);
            firstModeView.setImageResource(DrawableRes.device_list_group_mode_always);
            secondModeView.setBackgroundResource(DrawableRes.device_group_setting_protect_unselect);
            secondModeView.setImageResource(DrawableRes.device_list_group_mode_auto_gray);
        } else {
            firstModeView.setBackgroundResource(DrawableRes.device_group_setting_protect_unselect);
            firstModeView.setImageResource(DrawableRes.device_list_group_mode_always_gray);
            secondModeView.setBackgroundResource(DrawableRes.device_group_setting_protect_select_second);
            secondModeView.setImageResource(DrawableRes.device_list_group_mode_auto);
        }
        activeMode = mode;
        MethodTrace.exit(39122);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        MethodTrace.enter(38881);
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CHANGE_GROUP_NAME:
                if (resultCode == 60302) {
                    // data is read without a null check, so a 60302 result must come with an
                    // intent that carries group_name.
                    groupNameText.setText(data.getStringExtra("group_name"));
                    groupChanged = true;
                }
                break;
            case REQUEST_CHANGE_GROUP_PROTECT_MODE:
                if (resultCode == 60401) {
                    groupChanged = true;
                }
                break;
            case REQUEST_GROUP_CAMERA_UPDATE:
                if (resultCode == 60501) {
                    // A missing count extra reads as 0. That skips the toast, but the group is
                    // still marked changed and the list is still reloaded.
                    int addSum = data.getIntExtra("devicegroup_add_count", 0);
                    if (addSum > 0)
                        showToast(getString(StringRes.device_group_add_end_sum_toast_showing, addSum));
                    groupChanged = true;
                    refreshCameraList();
                } else if (resultCode == 60502) {
                    // This result shows a generic changed message with no count, then reloads the
                    // list the same way.
                    showToast(getString(StringRes.device_group_devices_changed_toast_showing));
                    groupChanged = true;
                    refreshCameraList();
                }
                break;
            default:

        }
        MethodTrace.exit(38881);
    }

    @Override
    public void onBackPressed() {
        MethodTrace.enter(38885);
        // Finishes directly instead of running the default back handling. Result 60201 is set only
        // when something changed.
        if (groupChanged)
            setResult(60201);
        finish();
        MethodTrace.exit(38885);
    }

    @Override
    public void onClick(View v) {
        MethodTrace.enter(38919);
        TrackProxy.instance.onViewClicked(v);

        int id = v.getId();
        // The same exit rule as onBackPressed.
        if (id == IdRes.title_bar_left_iv) {
            if (groupChanged)
                setResult(60201);
            finish();
        } else if (id == IdRes.change_group_name_layout) {
            // Passes the name currently shown, which already reflects any earlier rename result.
            GroupNameActivity.launchEditGroup(GroupSettingActivity.this, group.getId(), groupNameText.getText().toString(), group.getIdentity());
        } else if (id == IdRes.change_group_auto_mode_iv) {
            // clickedMode is what the view shows once the request succeeds. Each mode image sends
            // its own mode to the request.
            clickedMode = 1;

            changeDeviceMode(group.getId(), 1);

        } else if (id == IdRes.change_group_always_mode_iv) {
            clickedMode = 2;
            changeDeviceMode(group.getId(), 2);
        } else if (id == IdRes.change_group_protect_layout) {
            // activeMode is passed as the group's current mode.
            GroupProtectModeActivity.launch(GroupSettingActivity.this, group.getId(), activeMode);
        } else if (id == IdRes.title_bar_right_iv) {
            // A group that has cameras asks for confirmation first, while an empty group is
            // deleted at once.
            if (!cameraList.isEmpty())
                showDeleteDialog();
            else
                requestDeleteGroup(group.getId());
        }
        MethodTrace.exit(38919);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MethodTrace.enter(38844);
        // The recovery helper runs before super.onCreate. When it takes over, none of the layout
        // or data setup below runs, and the flag is kept for onDestroy.
        guardHandled = AppRecoveryUtils.INSTANCE.recoverAndFinish(this);
        if (guardHandled) {
            MethodTrace.exit(38844);
            return;
        }
        super.onCreate(savedInstanceState);

        // getBinding is cast to ListPageBinding, which matches what createBinding returns.
        setContentView(((ListPageBinding) getBinding()).getRootLayout());

        // initData must run first, because initViews reads group, groupSum, groupManager and
        // cameraList.
        initData();
        initViews();
        MethodTrace.exit(38844);
    }

    @Override
    public void onDestroy() {
        MethodTrace.enter(38854);
        // The launch-time flag is passed back to the helper, and when the helper returns true,
        // super.onDestroy is skipped.
        if (AppRecoveryUtils.INSTANCE.restoreActivity(this, guardHandled)) {
            MethodTrace.exit(38854);
            return;
        }
        super.onDestroy();
        MethodTrace.exit(38854);
    }

    @Override
    public void onBroadcastEvent(AppBroadcastEvent event) {
        MethodTrace.enter(39072);
        super.onBroadcastEvent(event);
        if (event == null) {
            MethodTrace.exit(39072);
            return;
        }
        // Event 10 ends any loading indicator and reloads the camera list. Other event values are
        // ignored here once the base class has handled them.
        switch (event.getParam0()) {
            case 10:
                dismissLoading();
                refreshCameraList();
                break;
        }
        MethodTrace.exit(39072);
    }

    @Override
    public void initView() {
    }
}
