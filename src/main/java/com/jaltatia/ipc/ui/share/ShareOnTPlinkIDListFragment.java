/*
 * Shows contact IDs for device sharing in a RecyclerView, in a selection mode passed through the
 * fragment arguments. newInstance packs the select type, the device's sharers (or an empty list)
 * and the device into a Bundle. onCreateView unpacks them, initData registers an app event
 * listener and fetches every shared ID from the app context, and initViews builds an adapter for
 * the mode. The edit mode lists only the selected contacts and shows the delete/add bar; the other
 * modes list all shared IDs with the selected ones marked and hide the bar. The host activity
 * reads the choice through getSelectedContacts, and its finish text is enabled or disabled as the
 * choice changes.
 */
package com.jaltatia.ipc.ui.share;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.bean.ShareContactsBean;
import com.jaltatia.ipc.bean.ShareInfoDeviceBean;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.common.BaseFragment;
import com.jaltatia.ipc.common.TPSettingCheckBox;
import com.jaltatia.ipc.core.IPCAppContext;
import com.jaltatia.ipc.ui.common.ItemPopupWindow;

import java.util.ArrayList;

public class ShareOnTPlinkIDListFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = ShareOnTPlinkIDListFragment.class.getSimpleName();

    /**
     * Bundle keys written in newInstance and read back in onCreateView; the two sides only need to
     * agree on them.
     */
    private static final String KEY_SELECT_TYPE = "contacts_select_type";
    private static final String KEY_SELECT_IN_SHARE = "contacts_select_in_share";
    private static final String KEY_SHARE_INFO_DEVICE = "share_info_device";

    /*Data field*/
    private IPCAppEvent.AppEventHandler eventHandler;
    private IPCAppContext appContext;
    private ShareContactsAdapter adapter;
    private ArrayList<ShareContactsBean> selectedContacts;  //需要显示在共享列表中处于被选中状态的列表项
    private ArrayList<ShareContactsBean> sharedIds;         //所有好友的列表

    /*View field*/
    private RelativeLayout deleteAddLayout;
    private TextView addButton;
    private TextView deleteButton;
    /**
     * Whether the adapter is in delete mode; every change here is paired with
     * adapter.toggleEditMode so the flag and the adapter stay in step.
     */
    private boolean editMode;
    private ItemPopupWindow deletePopup;
    /**
     * Adapter position of the item last long-pressed, read later by the popup's delete and dismiss
     * callbacks.
     */
    private int selectedPosition;
    /*Attached objects*/
    private ShareInfoDeviceBean shareInfoDevice;
    private ShareDeviceSelectType selectType;
    private boolean selectable;

    /*Initialization*/
    public static ShareOnTPlinkIDListFragment newInstance(ShareInfoDeviceBean shareInfoDevice, ShareDeviceSelectType selectType) {
        Bundle args = new Bundle();
        args.putSerializable(KEY_SELECT_TYPE, selectType);
        // Without a device, KEY_SHARE_INFO_DEVICE is never set, so shareInfoDevice is null in
        // onCreateView and the selection starts as an empty list.
        if (shareInfoDevice == null) {
            args.putParcelableArrayList(KEY_SELECT_IN_SHARE, new ArrayList<ShareContactsBean>());
        } else {
            args.putParcelable(KEY_SHARE_INFO_DEVICE, shareInfoDevice);
            args.putParcelableArrayList(KEY_SELECT_IN_SHARE, shareInfoDevice.getSharers());
        }
        ShareOnTPlinkIDListFragment fragment = new ShareOnTPlinkIDListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_share_for_tplink_id_list, container, false);
        // Arguments are read on every view creation, and before initViews, which needs selectType
        // and selectedContacts to choose and build the adapter.
        selectType = (ShareDeviceSelectType) getArguments().getSerializable(KEY_SELECT_TYPE);
        selectedContacts = getArguments().getParcelableArrayList(KEY_SELECT_IN_SHARE);
        shareInfoDevice = getArguments().getParcelable(KEY_SHARE_INFO_DEVICE);
        initData();
        initViews(inflater, view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the handler registered by the latest initData call.
        appContext.unregisterEventListener(eventHandler);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        appContext = IPCApplication.instance.getAppContext();
        if (eventHandler != null) appContext.unregisterEventListener(eventHandler);
        eventHandler = new IPCAppEvent.AppEventHandler() {
            @Override
            public void onEventMainThread(IPCAppEvent.AppEvent event) {
                handleAppEvent(event);
            }
        };
        // Registered per view creation; the previous handler is released first, the last in onDestroy.
        appContext.registerEventListener(eventHandler);
        // Snapshot of all shared IDs taken at view creation; the non-edit adapters list these.
        sharedIds = appContext.shareGetSharedIDs();
    }

    /**
     * 显示新增按钮、删除按钮的布局，对应显示不同的适配器adapter，分别处理编辑、多选、新增对于的listitem
     */
    private void initViews(LayoutInflater inflater, View view) {

        // Each new view gets a fresh adapter that is not in delete mode, so the flag is reset to
        // match.
        editMode = false;

        deleteAddLayout = (RelativeLayout) view.findViewById(R.id.share_common_delete_add_btn);
        addButton = (TextView) view.findViewById(R.id.share_common_add_btn);
        addButton.setOnClickListener(this);
        deleteButton = (TextView) view.findViewById(R.id.share_common_delete_btn_tv);
        deleteButton.setOnClickListener(this);

        RecyclerView contactsListView = (RecyclerView) view.findViewById(R.id.share_tplink_id_recyclerview);

        if (selectType == ShareDeviceSelectType.SHARE_INFO_EDIT_TPLINK_LIST) {//编辑列表
            contactsListView.setNestedScrollingEnabled(false);
            adapter = new ShareContactsAdapter(inflater, selectedContacts, selectType, getActivity());
            // Here editMode is always false, so updateDeleteButton only greys out the delete
            // button and makes it unclickable.
            if (selectedContacts.size() == 1) updateDeleteButton(); //只有一个号的时候
        } else {
            deleteAddLayout.setVisibility(View.GONE);
            // This adapter gets both the full list and the selected list, so it can mark which
            // shared IDs are already chosen.
            adapter = new ShareContactsAdapter(inflater, sharedIds, selectedContacts, selectType, getActivity());
            // Only the start-share mode gets item callbacks; any other non-edit mode shows the
            // list with no listener set here.
            if (selectType == ShareDeviceSelectType.SHARE_INFO_START_SHARE_TPLINK_LIST) {
                adapter.setItemListener(new ShareContactsItemListener() {
                    @Override
                    public void onItemCheckedChange(View checkBoxView, int position) {   //存在于选择的列表中被check

                        ((TPSettingCheckBox) checkBoxView).toggle();
                        // The box is toggled first and its new state is read afterwards. On
                        // uncheck, the selected entry is found by matching TPLink IDs rather than
                        // object identity. The loop breaks straight after the removal, because
                        // continuing a for-each over a list just changed would throw
                        // ConcurrentModificationException.
                        if (!((TPSettingCheckBox) checkBoxView).isChecked()) {  //取消选择
                            for (ShareContactsBean bean : adapter.getSelectedList()) {
                                if (adapter.getContactsList().get(position).getTPLinkID().equals(bean.getTPLinkID())) {
                                    adapter.getContactsList().get(position).setChecked(false);
                                    adapter.getSelectedList().remove(bean);
                                    break;
                                }
                            }
                        } else {
                            // A newly checked contact is inserted at index 0, so the latest choice
                            // comes first in the selected list.
                            adapter.getSelectedList().add(0, adapter.getContactsList().get(position));
                            adapter.getContactsList().get(position).setChecked(true);
                        }

                        //更新完成按钮状态
                        updateFinishButton();
                    }

                    @Override
                    public void onItemClick(View holder, int position) {

                    }

                    @Override
                    public void onItemLongClick(View holder, int position, int xoff, int yoff) {
                        // The pressed row is flagged as long-clicked and redrawn before the delete
                        // popup is wired up.
                        selectedPosition = position;
                        deletePopup = new ItemPopupWindow(getActivity(), R.layout.dialog_delete_item, holder, xoff, yoff);
                        adapter.getContactsList().get(selectedPosition).setLongClick(true);
                        adapter.notifyItemChanged(selectedPosition);
                        deletePopup.setOnDeleteClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Deletes the ID through the app context, then removes any
                                // matching selected entry and refreshes the finish button. This
                                // cleanup reads the row at selectedPosition, so it must run before
                                // the row is removed.
                                appContext.shareDeleteSharedID(adapter.getContactsList().get(selectedPosition));
                                deletePopup.dismiss();

                                //如果删除的item处于盒子中，则将盒子中的项也删除
                                for (ShareContactsBean bean : adapter.getSelectedList()) {
                                    if (adapter.getContactsList().get(selectedPosition).getTPLinkID().equals(bean.getTPLinkID())) {
                                        adapter.getContactsList().get(selectedPosition).setChecked(false);
                                        adapter.getSelectedList().remove(bean);
                                        break;
                                    }
                                }
                                //更新完成按钮状态
                                updateFinishButton();

                                adapter.getContactsList().remove(selectedPosition);
                                adapter.notifyItemRemoved(selectedPosition);

                            }
                        });
                        // Clears the long-click flag when the popup closes, whether or not the
                        // delete was tapped.
                        deletePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                adapter.getContactsList().get(selectedPosition).setLongClick(false);
                                adapter.notifyItemChanged(selectedPosition);
                            }
                        });
                    }
                });
            }
        }

        RecyclerView.ItemAnimator animator = contactsListView.getItemAnimator();
        animator.d(0);
        contactsListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        contactsListView.setAdapter(adapter);
    }


    /**
     * Undoes the grey, unclickable state that updateDeleteButton sets.
     */
    public void enableDeleteButton() {

        deleteButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_black_87));
        deleteButton.setClickable(true);
    }

    /**
     * Both branches leave the button with the delete label, greyed and unclickable. Only when
     * delete mode is on does it also leave it and toggle the adapter back, keeping the flag and
     * the adapter in step.
     */
    public void updateDeleteButton() {
        if (editMode) {
            editMode = false;
            deleteButton.setText(getString(R.string.common_delete));
            deleteButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_black_28));
            deleteButton.setClickable(false);
            //恢复列表状态
            adapter.toggleEditMode();
        } else {
            deleteButton.setText(getString(R.string.common_delete));
            deleteButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_black_28));
            deleteButton.setClickable(false);
        }
    }

    /**
     * Acts only when the host is ShareForTPlinkIDActivity. Its right text is enabled when at least
     * one contact is selected: with 0 selected it is disabled, with 1 it is enabled.
     */
    private void updateFinishButton() {
        if (getActivity() instanceof ShareForTPlinkIDActivity) {
            if (getSelectedContacts().size() == 0) {
                ((ShareForTPlinkIDActivity) getActivity()).setRightTextEnabled(false);
            } else {
                ((ShareForTPlinkIDActivity) getActivity()).setRightTextEnabled(true);
            }
        }
    }

    /**
     * Valid only after onCreateView has built the adapter; before that the field is null.
     */
    public ArrayList<ShareContactsBean> getSelectedContacts() {
        return adapter.getSelectedList();
    }

    public ShareContactsAdapter getAdapter() {
        return adapter;
    }

    /**
     * Replaces the field only; the RecyclerView keeps the adapter that initViews set on it.
     */
    public void setAdapter(ShareContactsAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * App控制事件处理
     */
    private void handleAppEvent(IPCAppEvent.AppEvent event) {
    }

    /**
     * Routes clicks from the delete and add buttons wired in initViews; other views do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_common_delete_btn_tv:
                toggleDeleteMode();
                break;
            case R.id.share_common_add_btn:
                openAddContacts();
                break;
            default:

                break;
        }
    }

    /**
     * 切换好友分享列表的删除模式
     */
    private void toggleDeleteMode() {
        // Flips delete mode and the adapter together. The label switches between delete and
        // finish-delete, and the text stays dark in both states.
        if (editMode) {
            editMode = false;
            deleteButton.setText(getString(R.string.common_delete));
            deleteButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_black_87));
            adapter.toggleEditMode();
        } else {
            editMode = true;
            deleteButton.setText(getString(R.string.common_finish_delete));
            deleteButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_black_87));
            adapter.toggleEditMode();
        }
    }

    /* 打开添加好友界面
    * */
    private void openAddContacts() {
        // Leaves delete mode first, so the list is back in its normal state, then opens the same
        // activity in the add-list mode for this device.
        if (editMode) {
            toggleDeleteMode();
        }
        ShareForTPlinkIDActivity.start((BaseActivity) getActivity(), shareInfoDevice, ShareDeviceSelectType.SHARE_INFO_EDIT_ADD_TPLINK_LIST);
    }

}
