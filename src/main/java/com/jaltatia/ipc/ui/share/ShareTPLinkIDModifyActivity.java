/*
 * Edits an existing share record: its name, the contacts it is shared with, and its devices with
 * their schedules and permissions. It then sends the change and returns the updated record. A
 * clone taken in initData is kept in originalShareInfo so that handleExit can compare against it
 * and ask before discarding edits. Two fragments, found by tag, show the contacts and the devices;
 * child screens report back through onActivityResult, whose handlers update shareInfo or the
 * device adapter and refresh the counts. appEventHandler is registered in initData and removed in
 * onDestroy; it matches each reply to requestId and, on success, finishes with result 1.
 */
package com.jaltatia.ipc.ui.share;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.bean.ShareContactsBean;
import com.jaltatia.ipc.bean.ShareDeviceBean;
import com.jaltatia.ipc.bean.ShareInfoDeviceBean;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.common.TipsDialog;
import com.jaltatia.ipc.common.TitleBar;
import com.jaltatia.ipc.core.IPCAppContext;

import java.util.ArrayList;
import java.util.Iterator;

public class ShareTPLinkIDModifyActivity extends BaseActivity {

    private static final String tag = ShareTPLinkIDModifyActivity.class.getSimpleName();
    private static final String CONTACTS_FRAGMENT_TAG = "contacts_fragment";
    private static final String DEVICE_FRAGMENT_TAG = "device_fragment";

    private TextView shareNameTv;
    private TextView deviceNumTv;
    private TextView tplinkIdNumTv;

    private ShareInfoDeviceBean shareInfo;
    private ShareInfoDeviceBean originalShareInfo;

    /**
     * Holds the id returned by the most recent modify request; events with any other id are
     * ignored by the handler.
     */
    private int requestId;
    protected IPCAppContext ipcAppContext;

    IPCAppEvent.AppEventHandler appEventHandler = new IPCAppEvent.AppEventHandler() {
        @Override
        public void onEventMainThread(IPCAppEvent.AppEvent event) {
            if (requestId != event.id)
                return;

            // The loading dialog is dismissed only for this screen's own request.
            dismissLoading();

            // A param0 of 0 means success. The long in lparam is narrowed to an int and stored as
            // the share id before the record is returned. Otherwise param1 is turned into an error
            // message.
            if (event.param0 == 0) {
                shareInfo.setShareInfoID(Long.valueOf(event.lparam).intValue());
                onModifySuccess();
            }
            else {
                showToast(ipcAppContext.getErrorMessage(event.param1));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_tplinkid_modify);
        initData();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the handler so that events arriving after the activity is destroyed no longer
        // reach it.
        ipcAppContext.unregisterEventListener(appEventHandler);
    }

    @Override
    public void onBackPressed() {
        handleExit();
    }

    /**
     * Before comparing, clears each device's delete and expand flags and drops child rows, so
     * shareInfo is in its collapsed state when it is compared with originalShareInfo.
     */
    private void handleExit() {
        // Removing through the iterator keeps the loop valid while child rows are dropped in
        // place.
        for (Iterator<ShareDeviceBean> iterator = shareInfo.getShareDevices().iterator(); iterator.hasNext();) {
            ShareDeviceBean item = iterator.next();
            item.setIsDelete(false);
            item.setIsExpand(false);
            if (item.isChild())
                iterator.remove();
        }
        ((ShareDeviceMultiSelectFragment) getFragmentManager()
                .findFragmentByTag(DEVICE_FRAGMENT_TAG)).getAdapter().notifyDataSetChanged();

        // An unchanged record just finishes with no result. A changed one opens a dialog where
        // button 1 discards and finishes, button 2 saves, and any other id only dismisses the
        // dialog.
        if (shareInfo.equals(originalShareInfo)) {
            finish();
        }
        else {
            final TipsDialog tipsDialog = TipsDialog.newInstance(getString(R.string.share_tplinkid_modify_tips),
                    null, true, true);
            tipsDialog.setButton(1, getString(R.string.common_cancel));
            tipsDialog.setButton(2, getString(R.string.common_confirm));
            tipsDialog.setButtonClickListener(new TipsDialog.ButtonClickListener(){
                        @Override
                        public void onButtonClick(int btnID, TipsDialog dialog) {
                            switch (btnID) {
                                case 1:
                                    tipsDialog.dismiss();
                                    finish();
                                    break;
                                case 2:
                                    tipsDialog.dismiss();
                                    saveShareInfo();
                                    break;
                                default:
                                    tipsDialog.dismiss();
                            }
                        }
                    });
            tipsDialog.show(getFragmentManager(), tag);

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 1 is handled. The codes are 805 for contacts, 808 for devices, 803 for
        // schedule, 804 for permission and 810 for the name.
        if (resultCode == 1)
            switch (requestCode) {
                case 805:
                    onContactsSelected(data);
                    break;
                case 808:
                    onDevicesSelected(data);
                    break;
                case 803:
                    onDeviceScheduleChanged(data);
                    break;
                case 804:
                    onDevicePermissionChanged(data);
                    break;
                case 810:
                    onShareNameModified(data);
                    break;
                default:
                    break;
            }
    }

    private void onModifySuccess() {
        showToast(getString(R.string.share_modify_detail_info_success));
        Intent intent = new Intent();
        // The edited record goes back under the same key it arrived with, together with result
        // code 1.
        intent.putExtra("share_common_share_info_bean", shareInfo);
        setResult(1, intent);
        finish();
    }

    private void initData() {
        ipcAppContext = IPCApplication.INSTANCE.getAppContext();
        ipcAppContext.registerEventListener(appEventHandler);
        shareInfo = getIntent().getParcelableExtra("share_common_share_info_bean");
        // If cloning throws, the exception is only printed and originalShareInfo is not assigned.
        try {
            originalShareInfo = (ShareInfoDeviceBean) shareInfo.clone();
        }
        catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.share_tplink_modify_title);
        titleBar.setLeftImage(R.drawable.selector_titlebar_back_light, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleExit();
                    }
                }).setCenterText(getString(R.string.share_tplink_modify_setting))
                .setRightText(getString(R.string.share_common_save), ContextCompat.getColor(this, R.color.text_blue_dark), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        saveShareInfo();
                    }
                });
        shareNameTv = (TextView) findViewById(R.id.share_tplinkid_modify_share_name_tv);
        deviceNumTv = (TextView) findViewById(R.id.share_tplinkid_modify_device_num_tv);
        tplinkIdNumTv = (TextView) findViewById(R.id.share_tplinkid_modify_tplinkid_num_tv);

        shareNameTv.setText(shareInfo.getShareInfoName());
        // The activity is the click listener; its onClick reacts only to this name view, opening
        // the name editor for a result.
        shareNameTv.setOnClickListener(this);

        // The tags given here are the ones every helper below uses to find these fragments again.
        getFragmentManager().beginTransaction().replace(R.id.share_tplinkid_modify_contacts_fragment,
                ShareOnTPlinkIDListFragment.newInstance(shareInfo, ShareDeviceSelectType.SHARE_INFO_EDIT_TPLINK_LIST), CONTACTS_FRAGMENT_TAG)
                .commit();

        getFragmentManager().beginTransaction().replace(R.id.share_tplinkid_modify_device_fragment,
                ShareDeviceMultiSelectFragment.newInstance(shareInfo.getShareDevices(), DeviceSelectType.SHOW_DEVICE_SELECT_INFO_MODIFY_DEVICE,
                        ShareEntryType.SHARE_DEFAULT_SELECT, ShareEntryType.SHARE_DEFAULT_SELECT),
                DEVICE_FRAGMENT_TAG).commit();
        // Both counts read from shareInfo, so they can be set as soon as the fragments are added.
        updateDeviceCount();
        updateContactsCount();
    }

    public void updateContactsCount() {
        // For example, with 3 sharers the label reads the contacts string followed by "(3)".
        tplinkIdNumTv.setText(getString(R.string.share_common_share_contacts) + "(" + shareInfo.getSharersSize() + ")");
    }

    public void updateDeviceCount() {
        deviceNumTv.setText(getString(R.string.share_common_share_device) + "(" + shareInfo.getModifyShareDevicesSize() + ")");
    }

    private void onShareNameModified(Intent intent) {
        shareInfo.setShareInfoName(intent.getStringExtra("share_modified_string"));
        shareNameTv.setText(shareInfo.getShareInfoName());
    }

    public void refreshContactsFragment() {
        ((ShareOnTPlinkIDListFragment) getFragmentManager()
                .findFragmentByTag(CONTACTS_FRAGMENT_TAG)).enableDeleteButton();
    }

    public void reloadContactsFragment() {
        ((ShareOnTPlinkIDListFragment) getFragmentManager()
                .findFragmentByTag(CONTACTS_FRAGMENT_TAG)).updateDeleteButton();
    }

    public void refreshDeviceFragment() {
        ((ShareDeviceMultiSelectFragment) getFragmentManager()
                .findFragmentByTag(DEVICE_FRAGMENT_TAG)).enableDeleteButton();
    }

    public void reloadDeviceFragment() {
        ((ShareDeviceMultiSelectFragment) getFragmentManager()
                .findFragmentByTag(DEVICE_FRAGMENT_TAG)).refreshDeleteButton();
    }

    /**
     * Appends the returned devices to shareInfo's list. When the list then holds exactly 2 entries
     * with the last one expanded, or exactly 1 entry not expanded, the delete button is left
     * alone. Otherwise refreshDeviceFragment enables it. For example, adding one device to an
     * empty list gives size 1, not expanded, so the button is skipped.
     */
    private void onDevicesSelected(Intent intent) {
        ArrayList<ShareDeviceBean> list = intent.getParcelableArrayListExtra("share_selected_device");
        shareInfo.getShareDevices().addAll(list);
        if (shareInfo.getShareDevices().size() == 2 && shareInfo.getShareDevices().get(shareInfo.getShareDevices().size()-1).isExpand()
                || shareInfo.getShareDevices().size() == 1 && !shareInfo.getShareDevices().get(shareInfo.getShareDevices().size()-1).isExpand())
            ;
        else
            refreshDeviceFragment();
        ((ShareDeviceMultiSelectFragment) getFragmentManager()
                .findFragmentByTag(DEVICE_FRAGMENT_TAG)).getAdapter().notifyDataSetChanged();
        updateDeviceCount();
    }

    /**
     * Replaces the sharers with the returned list rather than merging. The delete button is
     * enabled only when more than one contact remains, and the adapter's list is cleared and
     * refilled with the same contacts.
     */
    private void onContactsSelected(Intent intent) {
        ShareContactsAdapter adapter;
        ArrayList<ShareContactsBean> contactsBeanArrayList = intent.getParcelableArrayListExtra("share_contacts_list");
        shareInfo.getSharers().clear();
        shareInfo.getSharers().addAll(contactsBeanArrayList);
        if (contactsBeanArrayList.size() > 1)
            refreshContactsFragment();
        adapter = ((ShareOnTPlinkIDListFragment)getFragmentManager()
                .findFragmentByTag(CONTACTS_FRAGMENT_TAG)).getAdapter();
        adapter.getContactsList().clear();
        adapter.getContactsList().addAll(contactsBeanArrayList);
        adapter.notifyDataSetChanged();
        updateContactsCount();
    }

    /**
     * Finds the first row whose device id and channel id both match. It copies the new weekdays
     * and periods into that row and into the row at i+1, then stops.
     */
    private void onDeviceScheduleChanged(Intent data) {
        ShareDeviceBean changeDevice = data.getParcelableExtra("share_common_device_bean");
        ShareDeviceAdapter adapter = ((ShareDeviceMultiSelectFragment) getFragmentManager()
                .findFragmentByTag(DEVICE_FRAGMENT_TAG)).getAdapter();
        for (int i = 0; i < adapter.getDeviceList().size(); ++i) {
            ShareDeviceBean device = adapter.getDeviceList().get(i);
            if (device.getDeviceID() == changeDevice.getDeviceID() && device.getChannelID() == changeDevice.getChannelID()) {
                device.setWeekdays(changeDevice.getWeekdays());
                device.setPeriods(changeDevice.getPeriods());
                adapter.getDeviceList().get(i+1).setWeekdays(changeDevice.getWeekdays());
                adapter.getDeviceList().get(i+1).setPeriods(changeDevice.getPeriods());
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Uses the same matching as onDeviceScheduleChanged, but copies only permissions, into the
     * matched row and the row after it.
     */
    private void onDevicePermissionChanged(Intent data) {
        ShareDeviceBean changeDevice = data.getParcelableExtra("share_common_device_bean");
        ShareDeviceAdapter adapter = ((ShareDeviceMultiSelectFragment) getFragmentManager()
                .findFragmentByTag(DEVICE_FRAGMENT_TAG)).getAdapter();
        for (int i = 0; i < adapter.getDeviceList().size(); ++i) {
            ShareDeviceBean device = adapter.getDeviceList().get(i);
            if (device.getDeviceID() == changeDevice.getDeviceID() && device.getChannelID() == changeDevice.getChannelID()) {
                device.setPermissions(changeDevice.getPermissions());
                adapter.getDeviceList().get(i+1).setPermissions(changeDevice.getPermissions());
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_tplinkid_modify_share_name_tv:
                ShareSettingShareNameActivity.startForResult(this, shareInfo, true);
                break;
            default:
                break;
        }
    }

    /**
     * Clears each contact's shouldDelete flag, resets the device flags and drops child rows, so
     * the record sent carries none of the edit state.
     */
    private void saveShareInfo() {
        showLoading(getString(R.string.share_modify_detail_info));
        for (ShareContactsBean item : shareInfo.getSharers())
            item.setShouldDelete(false);
        for (Iterator<ShareDeviceBean> iterator = shareInfo.getShareDevices().iterator(); iterator.hasNext();) {
            ShareDeviceBean item = iterator.next();
            item.setIsDelete(false);
            item.setIsExpand(false);
            if (item.isChild())
                iterator.remove();
        }
        ((ShareDeviceMultiSelectFragment) getFragmentManager()
                .findFragmentByTag(DEVICE_FRAGMENT_TAG)).getAdapter().notifyDataSetChanged();
        // The reply comes back later through appEventHandler, which dismisses the loading dialog
        // when the event id equals this requestId.
        requestId = ipcAppContext.shareReqModifyDeviceShareInfo(shareInfo.getShareInfoID(), shareInfo);
        // A non-positive id means the request was not sent, so no event will dismiss the loading.
        if (requestId <= 0) {
            dismissLoading();
            showToast(ipcAppContext.getErrorMessage(requestId));
        }
    }

    /**
     * Uses request code 811. The record is passed under the key that initData reads.
     */
    public static void startShareTPLinkIDModify(BaseActivity activity, ShareInfoDeviceBean bean) {
        Intent intent = new Intent(activity, ShareTPLinkIDModifyActivity.class);
        intent.putExtra("share_common_share_info_bean", bean);
        activity.startActivityForResult(intent, 811);
    }
}
