/*
 * Lets the user choose devices for a device group in one of three modes picked by the launching
 * intent: adding devices to an existing group, creating a custom group, or managing an existing
 * group. initData reads the mode and builds a one-group list, and initViews sets up the title bar
 * for that mode. initViews also links a horizontal tab list and a ViewPager through
 * GroupListAdapter and GroupPagerAdapter, whose listeners keep the two in step and update the
 * title. The right title button then adds devices through groupController, creates the group and
 * adds to it, or opens a menu to copy, move or remove devices. Outcomes go back to the caller
 * through setResult with the result-code constants below.
 */
package com.jaltatia.devmanager.ui.devicegroup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import app.devicelist2.GroupListAdapter;
import app.async.ResponseCallback;
import app.ui.binding.RecyclerPagerBinding;
import app.devicehelper.AppRecoveryUtils;
import app.res.ColorRes;
import app.deviceadd.IdRes;
import app.res.ids4.LayoutRes;
import app.resources.ResourceIds;
import tracelog.MethodTrace;
import app.track2.TrackProxy;

import com.jaltatia.devicelistmanagerexport.bean.DeviceForList;
import com.jaltatia.ipc.bean.GroupBean;
import com.jaltatia.log.TPLog;
import com.jaltatia.tplibcomm.bean.AppBroadcastEvent;
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity;
import com.jaltatia.uifoundation.dialog.BaseCustomLayoutDialog;
import com.jaltatia.uifoundation.dialog.CustomLayoutDialog;
import com.jaltatia.uifoundation.dialog.CustomLayoutDialogViewHolder;
import com.jaltatia.uifoundation.dialog.TipsDialog;
import com.jaltatia.uifoundation.view.TitleBar;
import com.jaltatia.util.TPViewUtils;

import devicelist.DeviceListManager;
import devicelist.DeviceListManagerProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for the title-bar items, since initViews passes this to the title
 * bar, and handles those clicks in onClick.
 */
public class GroupSelectCameraActivity extends CommonBaseActivity {
    private final String tag = getClass().getSimpleName();

    /**
     * Holds FUNC_SELECT, FUNC_CREATE or FUNC_MANAGE, read once in initData and then consulted by
     * the title setup, the count listener, onClick and the result paths.
     */
    private int functionType;
    /**
     * Holds at most one group and is shared by both adapters, so the tab list and the pager index
     * the same items.
     */
    private List<GroupBean> groupList;

    private TitleBar titleBar;
    private RecyclerView recyclerView;
    private GroupListAdapter groupAdapter;
    private ViewPager viewPager;
    private GroupPagerAdapter pagerAdapter;
    /**
     * Only used to post the delayed finish after a failed add in create mode; onDestroy clears it
     * so that finish does not run after the activity is gone.
     */
    private final Handler delayHandler = new Handler(Looper.getMainLooper());;

    /**
     * Intent extra keys written by the static launchers and read back in initData.
     */
    public static final String FUNC_KEY = "function";
    public static final int FUNC_SELECT = 1;
    public static final int FUNC_CREATE = 2;
    public static final int FUNC_MANAGE = 3;
    public static final String GROUP_NAME_KEY = "group_name";
    public static final String GROUP_KEY = "group_id";
    /**
     * Result codes passed to setResult; every launcher uses the same request code, so callers tell
     * outcomes apart only by these values.
     */
    public static final int RESULT_GROUP_SELECT = 60501;
    public static final int RESULT_GROUP_REMOVE = 60502;
    public static final int CREATE_GROUP_SUCCESS = 60503;
    /**
     * Extras carried in result intents that report how many devices were added or removed.
     */
    public static final String GROUP_SELECT_COUNT_KEY = "devicegroup_add_count";
    public static final String GROUP_REMOVE_COUNT_KEY = "devicegroup_remove_count";
    /**
     * groupName is only read in create mode; groupId comes from the intent in select and manage
     * modes, and in create mode it is filled from renameGroup's returned data.
     */
    private String groupName;
    private String groupId;
    private DeviceListManager groupController;
    private int addedCount;

    public GroupSelectCameraActivity() {
        MethodTrace.enter(37530);
        MethodTrace.exit(37530);
    }

    /**
     * Starts select mode for an existing group with request code 605, which all four launchers
     * share.
     */
    public static void startAddDevices(Activity context, String groupId) {
        MethodTrace.enter(37601);
        Intent intent = new Intent(context, GroupSelectCameraActivity.class);
        intent.putExtra(FUNC_KEY, FUNC_SELECT);
        intent.putExtra(GROUP_KEY, groupId);
        context.startActivityForResult(intent, 605);
        MethodTrace.exit(37601);
    }

    /**
     * Same as startAddDevices, but started from the fragment so the result is delivered to that
     * fragment's onActivityResult.
     */
    public static void startAddDevicesFromFragment(Fragment context, String groupId) {
        MethodTrace.enter(37596);
        Intent intent = new Intent(context.getActivity(), GroupSelectCameraActivity.class);
        intent.putExtra(FUNC_KEY, FUNC_SELECT);
        intent.putExtra(GROUP_KEY, groupId);
        context.startActivityForResult(intent, 605);
        MethodTrace.exit(37596);
    }

    /**
     * Starts create mode with only a name, because the group id does not exist until renameGroup
     * succeeds.
     */
    public static void startCustomGroup(Activity context, String mGroupName) {
        MethodTrace.enter(37610);
        Intent intent = new Intent(context, GroupSelectCameraActivity.class);
        intent.putExtra(FUNC_KEY, FUNC_CREATE);
        intent.putExtra(GROUP_NAME_KEY, mGroupName);
        context.startActivityForResult(intent, 605);
        MethodTrace.exit(37610);
    }

    /**
     * Starts manage mode, where the right title button opens the copy, move and remove menu.
     */
    public static void startManageGroup(Activity context, String mGroupID) {
        MethodTrace.enter(37618);
        Intent intent = new Intent(context, GroupSelectCameraActivity.class);
        intent.putExtra(FUNC_KEY, FUNC_MANAGE);
        intent.putExtra(GROUP_KEY, mGroupID);
        context.startActivityForResult(intent, 605);
        MethodTrace.exit(37618);
    }

    /**
     * Sets the result for the two modes that reach it: create returns CREATE_GROUP_SUCCESS with
     * the new id under "devicelist_recent_groupID", and select returns RESULT_GROUP_SELECT with
     * the count. Any other mode finishes without setting a result here.
     */
    private void finishWithResult() {
        MethodTrace.enter(37817);
        if (functionType == FUNC_CREATE) {
            Intent intent = new Intent();
            intent.putExtra("devicelist_recent_groupID", groupId);
            setResult(CREATE_GROUP_SUCCESS, intent);
        } else if (functionType == FUNC_SELECT) {
            Intent intent = new Intent();
            // addedCount holds the number of devices picked when finish was tapped.
            intent.putExtra(GROUP_SELECT_COUNT_KEY, addedCount);
            setResult(RESULT_GROUP_SELECT, intent);
        }
        finish();
        MethodTrace.exit(37817);
    }

    /**
     * Set in onCreate and passed to restoreActivity in onDestroy, so teardown knows whether setup
     * was skipped.
     */
    private boolean isRedirected;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        MethodTrace.enter(37540);
        // Skip the normal setup when recovery has redirected this activity
        if (isRedirected = AppRecoveryUtils.INSTANCE.recoverAndFinish(this)) {
            MethodTrace.exit(37540);
            return;
        }
        // initData must run before initViews, because initViews branches on functionType and hands
        // groupList to both adapters.
        super.onCreate(savedInstanceState);
        setContentView(((RecyclerPagerBinding) getBinding()).getRoot());
        initData();
        initViews();
        MethodTrace.exit(37540);
    }

    @Override
    public ViewBinding createBinding() {
        MethodTrace.enter(37991);
        RecyclerPagerBinding binding = inflateBinding();
        MethodTrace.exit(37991);
        return binding;
    }

    public RecyclerPagerBinding inflateBinding() {
        MethodTrace.enter(37541);
        RecyclerPagerBinding binding = RecyclerPagerBinding.inflate(getLayoutInflater());
        MethodTrace.exit(37541);
        return binding;
    }

    @Override
    public void initView() {}

    @Override
    public void onDestroy() {
        MethodTrace.enter(37547);
        // When restoreActivity reports the activity was redirected, super.onDestroy and the
        // handler cleanup are skipped, so any delayed finish posted to delayHandler is not removed
        // on this path.
        if (AppRecoveryUtils.INSTANCE.restoreActivity(this, isRedirected)) {
            MethodTrace.exit(37547);
            return;
        }
        super.onDestroy();
        delayHandler.removeCallbacksAndMessages(null);
        MethodTrace.exit(37547);
    }

    private void initData() {
        MethodTrace.enter(37659);
        // The same manager is reused for reading groups, adding, removing, renaming and passing
        // devices to the transfer screen.
        groupController = DeviceListManagerProvider.getDeviceListManager();

        Intent intent = getIntent();
        // If the extra is absent, the screen behaves as select mode.
        functionType = intent.getIntExtra(FUNC_KEY, FUNC_SELECT);
        List<GroupBean> mAllGroupList = groupController.getGroups();
        groupList = new ArrayList<>();

        switch (functionType) {
            case FUNC_SELECT:
            case FUNC_MANAGE:
                groupId = intent.getStringExtra(GROUP_KEY);
                // Keeps only the first group whose id equals groupId; if none matches, including
                // when groupId is null, groupList stays empty and both adapters get no items.
                for (int i = 0; i < mAllGroupList.size(); i++) {
                    if (mAllGroupList.get(i).getId().equals(groupId)) {
                        groupList.add(mAllGroupList.get(i));
                        break;
                    }
                }
                break;
            case FUNC_CREATE:
                groupName = intent.getStringExtra(GROUP_NAME_KEY);
                // Create mode has no stored group yet, so a new GroupBean built from literal
                // values fills the single page.
                groupList.add(new GroupBean("", "CUSTOM", "", "", 0, 0, false));
                break;
        }

        TPLog.d(tag, "mFunction: " + functionType + " groupId: " + groupId + " groupName:" + groupName);
        MethodTrace.exit(37659);
    }

    private void initViews() {
        MethodTrace.enter(37762);
        titleBar = findViewById(IdRes.title_bar);
        titleBar.updateDividerVisibility(View.GONE);
        switch (functionType) {
            case FUNC_SELECT:
                // Select mode starts with a count of 0 and Cancel/Finish texts, and disables
                // Finish until the count listener reports a selection.
                titleBar.updateCenterText(getString(ResourceIds.group_select_title, 0), true, 0, null);
                titleBar.updateLeftText(getString(ResourceIds.common_cancel), this);
                titleBar.updateRightText(getString(ResourceIds.common_finish), this);
                titleBar.updateLeftImage(0, null);
                updateRightTextEnabled(false);
                break;
            // Create mode enables Finish from the start, which lets a group be created with no
            // devices; onClick handles that case by finishing without calling addDevicesToGroup.
            case FUNC_CREATE:
                titleBar.updateLeftImage(this);
                titleBar.updateCenterText(getString(ResourceIds.group_select_title, 0), true, 0, null);
                titleBar.updateRightText(getString(ResourceIds.common_finish), this);
                updateRightTextEnabled(true);
                break;
            case FUNC_MANAGE:
                // Manage mode's right text opens the menu and stays disabled until at least one
                // device is selected.
                titleBar.updateCenterText(getString(ResourceIds.group_manage_title, 0), true, 0, null);
                titleBar.updateRightText(getString(ResourceIds.group_manage_action), this);
                titleBar.updateLeftImage(this);
                updateRightTextEnabled(false);
                break;
            default:
                break;
        }

        recyclerView = findViewById(IdRes.group_tab_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        groupAdapter = new GroupListAdapter(groupList);
        recyclerView.setAdapter(groupAdapter);
        // Marks the first tab as selected; with at most one group, index 0 is the only valid
        // position.
        groupAdapter.selectPosition(0);

        viewPager = findViewById(IdRes.group_view_pager);
        // The second argument is true only in manage mode.
        pagerAdapter = new GroupPagerAdapter(groupList, functionType == FUNC_MANAGE);
        // Keeps the tab list in step with the pager: a page change scrolls the list to that index
        // and highlights it.
        pagerAdapter.setPageListener(new GroupPagerAdapter.PageSelectedListener() {
            @Override
            public void onPageSelected(int pos) {
                MethodTrace.enter(37261);
                recyclerView.smoothScrollToPosition(pos);
                groupAdapter.selectPosition(pos);
                MethodTrace.exit(37261);
            }
        });
        // Example: in select mode, picking 3 devices enables the right text and sets the title to
        // group_select_title with 3. Dropping back to 0 disables it again, though create mode
        // keeps it enabled at any count.
        pagerAdapter.setCountListener(new GroupPagerAdapter.SelectedCountListener() {
            @Override
            public void onSelectedCountChanged(int count) {
                MethodTrace.enter(37287);
                updateRightTextEnabled(functionType == FUNC_CREATE || count != 0);
                String centerText;
                if (functionType == FUNC_SELECT || functionType == FUNC_CREATE) {
                    centerText = getString(ResourceIds.group_select_title, count);
                } else {
                    centerText = getString(ResourceIds.group_manage_title, count);
                }
                titleBar.updateCenterText(centerText, true, 0, null);
                MethodTrace.exit(37287);
            }
        });
        // Moves the pager to a tapped tab and animates only when the jump is less than two
        // positions; for example, 0 to 1 slides, while 0 to 3 switches instantly.
        groupAdapter.setSelectListener(new GroupListAdapter.OnItemSelectListener() {
            @Override
            public void onItemSelected(int customPos, int pastPos) {
                MethodTrace.enter(37309);
                recyclerView.scrollToPosition(customPos);
                viewPager.setCurrentItem(customPos, Math.abs(customPos - pastPos) < 2);
                MethodTrace.exit(37309);
            }
        });
        // The adapter also listens for page changes, which is how its onPageSelected callback
        // reaches the listener set above.
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(pagerAdapter); // sync list&page
        recyclerView.setVisibility(View.GONE); // currently always equal one item

        MethodTrace.exit(37762);
    }

    /**
     * Shows loading, then sends the devices and target group id through updateDeviceNames. On
     * success finishWithResult returns the mode's result; on failure a toast shows the message.
     */
    private void addDevicesToGroup(ArrayList<DeviceForList> devices, String groupId, String allName) {
        MethodTrace.enter(37797);
        showLoading("");
        groupController.updateDeviceNames(getCoroutineScope(), devices, groupId, new ResponseCallback() {
            @Override
            public void onRequest() {
            }

            // callback below casts data to String before calling this, so a non-String payload
            // would throw ClassCastException.
            public void onResult(int errCode, String data, String msg) {
                MethodTrace.enter(37350);
                dismissLoading();
                if (errCode == 0) {
                    finishWithResult();
                } else {
                    showToast(msg);
                    // In create mode, renameGroup has already succeeded and set groupId, so even
                    // when adding devices fails the caller still gets CREATE_GROUP_SUCCESS with
                    // the new id, after 1000 ms.
                    if (functionType == FUNC_CREATE) {
                        delayHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                MethodTrace.enter(37324);
                                Intent intent = new Intent();
                                intent.putExtra("devicelist_recent_groupID",
                                        GroupSelectCameraActivity.this.groupId);
                                setResult(CREATE_GROUP_SUCCESS, intent);
                                finish();
                                MethodTrace.exit(37324);
                            }
                        }, 1000);
                    }
                }
                MethodTrace.exit(37350);
            }

            @Override
            public void callback(int errCode, Object data, String msg) {
                MethodTrace.enter(37354);
                onResult(errCode, (String) data, msg);
                MethodTrace.exit(37354);
            }
        });
        MethodTrace.exit(37797);
    }

    /**
     * Sends all of the pager's devices and the group id through queryByList. Unlike
     * addDevicesToGroup, loading is shown in onRequest, not before the call.
     */
    private void removeDevicesFromGroup(String groupId) {
        MethodTrace.enter(37896);
        groupController.queryByList(getCoroutineScope(), pagerAdapter.getAllDevices(), groupId, new ResponseCallback() {
            @Override
            public void onRequest() {
                MethodTrace.enter(37370);
                showLoading("");
                MethodTrace.exit(37370);
            }

            public void onResult(int errCode, String data, String msg) {
                MethodTrace.enter(37384);
                dismissLoading();
                // On success, returns RESULT_GROUP_REMOVE with the pager's selected count. On
                // failure, the screen stays open with a toast.
                if (errCode == 0) {
                    Intent intent = new Intent();
                    intent.putExtra(GROUP_REMOVE_COUNT_KEY, pagerAdapter.getSelectedCount());
                    setResult(RESULT_GROUP_REMOVE, intent);
                    finish();
                } else {
                    showToast(msg);
                }
                MethodTrace.exit(37384);
            }

            @Override
            public void callback(int errCode, Object data, String msg) {
                MethodTrace.enter(37388);
                onResult(errCode, (String) data, msg);
                MethodTrace.exit(37388);
            }
        });
        MethodTrace.exit(37896);
    }

    /**
     * Both the enabled state and the text color are set, so the button's look matches whether it
     * can be tapped.
     */
    private void updateRightTextEnabled(boolean enabled) {
        MethodTrace.enter(37917);
        TextView rightText = (TextView) titleBar.getRightText();
        TPViewUtils.setEnabled(enabled, rightText);
        TPViewUtils.setTextColor(rightText, enabled
                ? ContextCompat.getColor(this, ColorRes.text_enabled)
                : ContextCompat.getColor(this, ColorRes.text_disabled));
        MethodTrace.exit(37917);
    }

    /**
     * Shown when more than one device is picked for copying. The dialog has one button tagged 2,
     * and the listener dismisses only on that tag.
     */
    private void showMultiDeviceTipsDialog() {
        MethodTrace.enter(37952);
        TipsDialog.newInstance(getString(ResourceIds.tips_single_device_only), "",
                        false, false)
                .addButton(2, getString(ResourceIds.common_ok), ColorRes.dialog_button_text)
                .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                    @Override
                    public void onButtonClickListener(int tag, TipsDialog dialog) {
                        MethodTrace.enter(37483);
                        if (tag == 2) {
                            dialog.dismiss();
                        }
                        MethodTrace.exit(37483);
                    }
                }).show(getSupportFragmentManager(), tag);
        MethodTrace.exit(37952);
    }

    /**
     * Builds the manage bottom sheet each time it is opened, so item visibility reflects
     * groupController's current homes and groups. Each item runs its action and then dismisses the
     * sheet.
     */
    private void showBottomMenu() {
        MethodTrace.enter(37934);
        CustomLayoutDialog bottomMenu = CustomLayoutDialog.init();
        bottomMenu.setLayoutId(LayoutRes.dialog_group_manage_menu)
                .setConvertViewHolder(new CustomLayoutDialog.CustomLayoutDialogConvertListener() {
            @Override
            public void convertView(CustomLayoutDialogViewHolder holder, BaseCustomLayoutDialog dialog) {
                MethodTrace.enter(37469);
                // The copy item appears only when there is more than one home.
                if (groupController.getHomeList().size() > 1) {
                    holder.getmConvertView().findViewById(IdRes.menu_copy_item).setVisibility(View.VISIBLE);
                } else {
                    holder.getmConvertView().findViewById(IdRes.menu_copy_item).setVisibility(View.GONE);
                }
                boolean showTransfer;
                // The move item needs more groups when the current group is not a favorite: for
                // example, with 3 groups it shows for a favorite group (3 > 2) but stays hidden
                // otherwise (3 > 3 fails).
                if (groupController.isFavorite(groupId)) {
                    showTransfer = groupController.getGroups().size() > 2;
                } else {
                    showTransfer = groupController.getGroups().size() > 3;
                }
                holder.getmConvertView().findViewById(IdRes.menu_move_item).setVisibility(
                        showTransfer ? View.VISIBLE : View.GONE);
                holder.setOnClickListener(IdRes.menu_copy_item, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MethodTrace.enter(37399);
                        TrackProxy.INSTANCE.onViewClicked(v);
                        handleTransferClick();
                        bottomMenu.dismiss();
                        MethodTrace.exit(37399);
                    }
                });
                holder.setOnClickListener(IdRes.menu_move_item, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MethodTrace.enter(37413);
                        TrackProxy.INSTANCE.onViewClicked(v);
                        // Move starts the transfer screen with mode 0 directly, while copy goes
                        // through handleTransferClick's checks and uses mode 1.
                        startTransferActivity(0);
                        bottomMenu.dismiss();
                        MethodTrace.exit(37413);
                    }
                });
                holder.setOnClickListener(IdRes.menu_remove_item, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MethodTrace.enter(37426);
                        TrackProxy.INSTANCE.onViewClicked(v);
                        removeDevicesFromGroup(groupId);
                        bottomMenu.dismiss();
                        MethodTrace.exit(37426);
                    }
                });
                MethodTrace.exit(37469);
            }
        }).setDimAmount(0.3f)
                .setShowBottom(true);
        bottomMenu.show(getSupportFragmentManager());
        MethodTrace.exit(37934);
    }

    /**
     * Same single-button dialog as showMultiDeviceTipsDialog, but with the NVR channel mismatch
     * message.
     */
    private void showNvrChannelMismatchDialog() {
        MethodTrace.enter(37962);
        TipsDialog.newInstance(getString(ResourceIds.tips_nvr_channel_mismatch), "", false, false)
                .addButton(2, getString(ResourceIds.common_ok), ColorRes.dialog_button_text)
                .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                    @Override
                    public void onButtonClickListener(int tag, TipsDialog dialog) {
                        MethodTrace.enter(37496);
                        if (tag == 2) {
                            dialog.dismiss();
                        }
                        MethodTrace.exit(37496);
                    }
                }).show(getSupportFragmentManager(), tag);
        MethodTrace.exit(37962);
    }

    /**
     * Copy needs exactly one device: none does nothing, and more than one shows the tips dialog.
     * An NVR must also have a channel list of the same size as groupController reports for it in
     * the current home. For example, an NVR listing 4 channels against 3 reported shows the
     * mismatch dialog instead of starting the transfer.
     */
    private void handleTransferClick() {
        MethodTrace.enter(37987);
        ArrayList<DeviceForList> selectedDevices = pagerAdapter.getAllDevices();
        if (selectedDevices.isEmpty()) {
            MethodTrace.exit(37987);
            return;
        }

        if (selectedDevices.size() > 1) {
            showMultiDeviceTipsDialog();
            MethodTrace.exit(37987);
            return;
        }

        DeviceForList device = selectedDevices.get(0);
        int deviceNessNum = groupController.getChannels(device.getCloudDeviceID(), groupController.getCurrentHome()).size();
        if (device.isNVR() && device.getChannelList().size() != deviceNessNum) {
            showNvrChannelMismatchDialog();
            MethodTrace.exit(37987);
            return;
        }

        startTransferActivity(1);
        MethodTrace.exit(37987);
    }

    private void startTransferActivity(int mode) {
        MethodTrace.enter(37943);
        // Stores the pager's devices in groupController before GroupTransferDeviceActivity starts.
        groupController.setDevices(pagerAdapter.getAllDevices());
        GroupTransferDeviceActivity.start(this, groupId, mode);
        MethodTrace.exit(37943);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        MethodTrace.enter(37577);
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request and result pair closes this screen, returning RESULT_GROUP_REMOVE with
        // an empty intent; any other result is ignored.
        if (requestCode == 607 && resultCode == 60504) {
            setResult(RESULT_GROUP_REMOVE, new Intent());
            finish();
        }
        MethodTrace.exit(37577);
    }

    @Override
    public void onClick(View v) {
        MethodTrace.enter(37566);
        TrackProxy.INSTANCE.onViewClicked(v);
        int id = v.getId();
        // The back icon and the cancel text both finish without setting a result.
        if (id == IdRes.title_bar_left_iv || id == IdRes.title_bar_left_tv) {
            finish();
        } else if (id == IdRes.title_bar_right_tv) {
            switch (functionType) {
                case FUNC_SELECT:
                    // The count is captured before the asynchronous add, so finishWithResult
                    // reports what was selected when Finish was tapped.
                    addedCount = pagerAdapter.getSelectedCount();
                    addDevicesToGroup(pagerAdapter.getAllDevices(), groupId, getString(ResourceIds.group_all_name));
                    break;

                case FUNC_CREATE:
                    // On success, data is taken as the new group's id and stored in groupId before
                    // any devices are added.
                    groupController.renameGroup(groupName, groupController.getHomeId(), new ResponseCallback() {
                        @Override
                        public void onRequest() {
                            MethodTrace.enter(37226);
                            showLoading(null);
                            MethodTrace.exit(37226);
                        }

                        public void onResult(int errCode, String data, String msg) {
                            MethodTrace.enter(37244);
                            if (errCode == 0) {
                                groupId = data;
                                // The loading shown in onRequest stays up while addDevicesToGroup
                                // shows its own, and it is cleared in that method's callback; with
                                // nothing selected, the screen finishes at once with the new id.
                                if (pagerAdapter.getSelectedCount() > 0) {
                                    ArrayList<DeviceForList> devices = pagerAdapter.getAllDevices();
                                    addDevicesToGroup(devices, groupId, null);
                                } else {
                                    dismissLoading();
                                    Intent intent = new Intent();
                                    intent.putExtra("devicelist_recent_groupID", groupId);
                                    setResult(CREATE_GROUP_SUCCESS, intent);
                                    finish();
                                }
                            } else {
                                dismissLoading();
                                showToast(msg);
                            }
                            MethodTrace.exit(37244);
                        }

                        @Override
                        public void callback(int errCode, Object data, String msg) {
                            MethodTrace.enter(37247);
                            onResult(errCode, (String) data, msg);
                            MethodTrace.exit(37247);
                        }
                    });
                    break;

                case FUNC_MANAGE:
                    showBottomMenu();
                    break;
            }
        }
        MethodTrace.exit(37566);
    }

    @Override
    public void onBroadcastEvent(AppBroadcastEvent appEvent) {
        MethodTrace.enter(37784);
        super.onBroadcastEvent(appEvent);
        if (appEvent == null) {
            MethodTrace.exit(37784);
            return;
        }
        if (appEvent.getParam0() == 10) {
            dismissLoading();
            pagerAdapter.reset();
        } else if (9 == appEvent.getParam0()) {
            boolean loadingFlag = false;
            // The loop does not stop at the first loading group, so every group's loading flag is
            // cleared before the reset decision.
            for (GroupBean mGroupBean : groupList) {
                if (mGroupBean.isLoading()) {
                    loadingFlag = true;
                }
                mGroupBean.setLoading(false);
            }
            if (loadingFlag) {
                pagerAdapter.reset();
            }
        }
        MethodTrace.exit(37784);
    }
}
