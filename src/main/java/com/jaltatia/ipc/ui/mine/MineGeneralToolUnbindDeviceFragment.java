/*
 * A fragment that lists the user's own devices and lets them unbind them, either one at a time
 * from a row's button or several at once in a select mode. The list comes from the app context
 * with devices marked isOthers removed, and the adapter reads and writes that same list and the
 * selectState field. Each DeviceBean's selected mask (1 for selected, 0 for not) is the per-row
 * selection. An unbind call returns a request id that is kept so handleAppEvent can match the
 * result event, close the loading view, then show an error or reload the list and set an activity
 * result. initData must run before initView, because view setup reads the activity, the list and
 * the adapter that initData creates.
 */
package com.jaltatia.ipc.ui.mine;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.foundation.ui.dialog.TipsDialog;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.common.BaseFragment;
import com.jaltatia.ipc.common.TitleBar;
import com.jaltatia.ipc.core.IPCAppContext;

import java.util.ArrayList;

public class MineGeneralToolUnbindDeviceFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = MineGeneralToolUnbindDeviceFragment.class.getSimpleName();
    // Selection state of the whole device list
    public static final int SELECT_ALL = 1;
    public static final int SELECT_NONE = 0;
    public static final int SELECT_PARTIAL = 2;

    private MineGeneralToolActivity activity;
    private IPCAppContext appContext;

    private RecyclerView recyclerView;
    private MineGeneralToolUnbindRecyclerViewAdapter adapter;
    private ArrayList<DeviceBean> deviceList;
    private TitleBar titleBar;
    private RelativeLayout bottomTab;
    private ImageView allSelectedIv;
    private TextView allSelectedTv, unbindActionTv, rightTitleTv;
    private LinearLayout noneLayout;
    /**
     * True while the list is in multi-select mode: rows show checkboxes instead of unbind buttons,
     * and the bottom tab with select-all and batch unbind is visible.
     */
    private boolean editMode;
    /**
     * Ids returned by the last batch and single remove requests; handleAppEvent compares each
     * incoming event id against them to know which flow finished.
     */
    private int pendingRequestId, pendingSingleRequestId;
    private View rootView;
    /**
     * Holds SELECT_NONE, SELECT_ALL or SELECT_PARTIAL; onBindViewHolder and updateUnbindButton
     * both read it, so it must be updated before notifyDataSetChanged.
     */
    private int selectState;
    private long[] selectedDeviceIds;

    /**
     * The same handler instance is passed to register in initData and to unregister in onDestroy,
     * so it must stay a single field and not be recreated.
     */
    private IPCAppEvent.AppEventHandler appEventHandler = new IPCAppEvent.AppEventHandler() {
        @Override
        public void onEventMainThread(IPCAppEvent.AppEvent event) {
            handleAppEvent(event);
        }
    };
    

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_general_tool_unbind_device, container,false);
        initData();
        initView();

        return rootView;
    }

    private void initData() {
        // The host must be a MineGeneralToolActivity or this cast throws; initView later takes the
        // shared title bar from it.
        activity = (MineGeneralToolActivity) getActivity();
        deviceList = new ArrayList<>();
        selectState = SELECT_NONE;
        adapter = new MineGeneralToolUnbindRecyclerViewAdapter();
        appContext = IPCApplication.INSTANCE.getAppContext();
        // Registration happens here and is undone only in onDestroy, so events keep arriving for
        // as long as the fragment exists.
        appContext.registerEventListener(appEventHandler);
        reloadDeviceList();
    }

    private void initView() {
        titleBar = activity.getTitleBar();

        initTitleBar();
        recyclerView = rootView.findViewById(R.id.mine_general_tool_unbind_device_recyclerview);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        allSelectedIv = rootView.findViewById(R.id.unbind_device_all_selected_iv);
        allSelectedIv.setOnClickListener(this);
        allSelectedTv = rootView.findViewById(R.id.unbind_device_all_selected_tv);
        allSelectedTv.setOnClickListener(this);
        unbindActionTv = rootView.findViewById(R.id.unbind_relationship_action_tv);
        unbindActionTv.setOnClickListener(this);

        bottomTab = rootView.findViewById(R.id.mine_general_tool_unbind_device_bottom_tab);
        noneLayout = rootView.findViewById(R.id.mine_general_tool_unbind_device_none_layout);

        refreshViewState();
    }

    // Loads the device list, leaving out devices shared by others
    private void reloadDeviceList() {
        if (null != deviceList) {
            deviceList.clear();
        }
        // The field is replaced by a new list rather than refilled, and the adapter reads
        // deviceList on every call, so it sees the new list after the next notifyDataSetChanged.
        deviceList = appContext.devGetDeviceList(0);
        for (int i = 0;i<deviceList.size();i++) {
            if (deviceList.get(i).isOthers()) {
                deviceList.remove(i);
                // Removing at i shifts the next element into i, so i steps back to check that slot
                // again; for [own, other, other, own], both others are removed in turn, leaving
                // [own, own].
                i--;
            }
        }
    }

    private void initTitleBar() {
        titleBar.setTitleText(getString(R.string.general_device_unbind));
        titleBar.setLeftButton(R.drawable.titlebar_back_light, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        // This right-hand title text acts as the Select/Cancel toggle and is routed to this
        // fragment's onClick.
        rightTitleTv = titleBar.findViewById(R.id.title_bar_right_tv);
        titleBar.setRightText(getString(R.string.general_select),getResources().getColor(R.color.theme_highlight_on_bright_bg));
        rightTitleTv.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        appContext.unregisterEventListener(appEventHandler);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void setResultForRefresh() {
        Intent intent = new Intent();
        intent.putExtra("setting_need_refresh", true);
        intent.putExtra("devicelist_refresh", true);
        // Result code 1 with both refresh flags set true, so the caller can reload its settings
        // and device list after any successful unbind.
        getActivity().setResult(1, intent);
    }

    private void refreshViewState() {
        // With an empty list, edit mode is forced off, the empty layout replaces the list, the
        // bottom tab hides, and the right title is greyed and made unclickable.
        boolean hasNoDevice = deviceList.size() == 0;
        if (hasNoDevice) {
            editMode = false;
        }
        noneLayout.setVisibility(hasNoDevice ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(hasNoDevice ? View.GONE : View.VISIBLE);
        bottomTab.setVisibility(hasNoDevice || !editMode ? View.GONE : View.VISIBLE);
        rightTitleTv.setTextColor(hasNoDevice ? getResources().getColor(R.color.black_28) : getResources().getColor(R.color.theme_highlight_on_bright_bg));
        rightTitleTv.setText(getString(editMode ? R.string.common_cancel : R.string.general_select));
        rightTitleTv.setClickable(!hasNoDevice);
    }

    /**
     * Flips between all and none; from SELECT_PARTIAL it goes to SELECT_ALL, and every row's mask
     * is set to match.
     */
    private void toggleSelectAll(){
        if (selectState != SELECT_ALL) {
            selectState = SELECT_ALL;
            allSelectedIv.setImageResource(R.drawable.device_setting_checkbox_checked);
        } else {
            selectState = SELECT_NONE;
            allSelectedIv.setImageResource(R.drawable.device_setting_checkbox_unchecked);
        }
        // Masks are written for every device here, not only for rows on screen, so
        // getSelectedCount and unbindSelectedDevices also see rows that were never bound.
        for (DeviceBean device : deviceList) {
            device.setSelectedMask(selectState == SELECT_ALL ? 1 : 0);
        }
        adapter.notifyDataSetChanged();
    }

    private void unbindSelectedDevices(){
        // The array is sized by the same mask == 1 test used to fill it, so i ends exactly at its
        // length; masks [1, 0, 1] give two ids, taken from positions 0 and 2.
        selectedDeviceIds = new long[adapter.getSelectedCount()];
        int i = 0;
        for (int j = 0; j < deviceList.size(); j++) {
            if (deviceList.get(j).getSelectedMask() == 1) {
                selectedDeviceIds[i] = deviceList.get(j).getDeviceID();
                i++;
            }
        }
        // A negative return is an error code: its message is toasted and no loading view appears;
        // otherwise loading stays up until handleAppEvent sees the matching event.
        pendingRequestId = appContext.devReqRemoveDevices(selectedDeviceIds, 0);
        if(pendingRequestId < 0){
            showToast(appContext.getErrorMessage(pendingRequestId));
            return;
        }
        showLoading(null);
    }

    public class MineGeneralToolUnbindRecyclerViewAdapter extends RecyclerView.Adapter<MineGeneralToolUnbindRecyclerViewAdapter.UnbindDeviceViewHolder> {

        @Override
        public UnbindDeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new UnbindDeviceViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_general_tool_unbind_device, parent, false));
        }

        @Override
        public void onBindViewHolder(UnbindDeviceViewHolder holder, int position) {
            loadCoverImage(position, deviceList.get(position).getCoverUri(), holder.coverIv);
            holder.nameTv.setText(deviceList.get(position).getAlias());
            holder.dividerView.setVisibility(position > 0 ? View.VISIBLE : View.GONE);
            // Called on every bind, so after each notifyDataSetChanged the batch unbind button's
            // enabled state follows selectState; it depends only on that field, not on this row.
            updateUnbindButton();
            if(editMode){
                holder.unbindBtn.setVisibility(View.GONE);
                holder.selectedIv.setVisibility(View.VISIBLE);
            } else {
                holder.unbindBtn.setVisibility(View.VISIBLE);
                holder.selectedIv.setVisibility(View.GONE);
            }
            // SELECT_ALL and SELECT_NONE are also applied by writing every bound row's mask;
            // SELECT_PARTIAL leaves masks as the user set them.
            if(selectState == SELECT_ALL){
                holder.selectedIv.setImageResource(R.drawable.device_setting_checkbox_checked);
                deviceList.get(position).setSelectedMask(1);
            } else if(selectState == SELECT_NONE){
                holder.selectedIv.setImageResource(R.drawable.device_setting_checkbox_unchecked);
                deviceList.get(position).setSelectedMask(0);
            } else {
                if(deviceList.get(position).getSelectedMask() == 0){
                    holder.selectedIv.setImageResource(R.drawable.device_setting_checkbox_unchecked);
                } else if(deviceList.get(position).getSelectedMask() == 1){
                    holder.selectedIv.setImageResource(R.drawable.device_setting_checkbox_checked);
                }
            }
            holder.unbindBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read again at click time, because the one passed to
                    // onBindViewHolder can be stale; -1 means the holder no longer has a position
                    // in the adapter.
                    int position = holder.getAdapterPosition();
                    if(position == -1){
                        return;
                    }
                    showUnbindConfirmDialog(deviceList.get(position).getDeviceID(), true);
                }
            });
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();

                    if(position == -1){
                        return;
                    }
                    // A tap flips the mask, then the whole-list state is recomputed: checking the
                    // last unchecked row, as in [1, 1, 0] to [1, 1, 1], yields SELECT_ALL and a
                    // checked header icon, while any uncheck clears the header icon and yields
                    // SELECT_NONE once no mask is 1.
                    if(deviceList.get(position).getSelectedMask() == 0){
                        deviceList.get(position).setSelectedMask(1);
                        if (getSelectAllState() == SELECT_ALL) {
                            selectState = SELECT_ALL;
                            setSelectAllIcon();
                        } else {
                            resetSelectAllIcon();
                            selectState = SELECT_PARTIAL;
                        }
                    } else if(deviceList.get(position).getSelectedMask() == 1){
                        deviceList.get(position).setSelectedMask(0);
                        resetSelectAllIcon();
                        if (getSelectAllState() == SELECT_NONE) {
                            selectState = SELECT_NONE;
                        } else {
                            selectState = SELECT_PARTIAL;
                        }
                    }
                    // Rebinding every row redraws all checkboxes and the batch button from the new
                    // selectState; in the ALL and NONE states the bind also rewrites the masks to
                    // match.
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return deviceList.size();
        }

        class UnbindDeviceViewHolder extends RecyclerView.ViewHolder {
            ImageView coverIv, selectedIv;
            TextView nameTv, unbindBtn;
            View dividerView;
            RelativeLayout itemLayout;
            public UnbindDeviceViewHolder(View itemView) {
                super(itemView);
                coverIv = itemView.findViewById(R.id.recorder_preview_iv);
                selectedIv = itemView.findViewById(R.id.device_selected_iv);
                nameTv = itemView.findViewById(R.id.device_name_tv);
                unbindBtn = itemView.findViewById(R.id.unbind_device_btn);
                dividerView = itemView.findViewById(R.id.divider_view);
                itemLayout = itemView.findViewById(R.id.itemView_relativeLayout);
            }
        }

        private void loadCoverImage(int position, String coverUriString, ImageView coverView) {
            if (TextUtils.isEmpty(coverUriString)) {
                // When the cover is empty, a non-zero type with channel ID -1 picks the nvr
                // default drawable; every other device gets the ipc default.
                if (deviceList.get(position).getType() != 0 && deviceList.get(position).getChannelID() == -1) {
                    coverView.setImageResource(R.drawable.device_cover_nvr_default);
                } else {
                    coverView.setImageResource(R.drawable.device_cover_ipc_default);
                }
            } else {
                // Fish-eye covers get a black background and CENTER_INSIDE scaling before the
                // image is set from the parsed URI.
                if (deviceList.get(position).isSupportFishEye()) {
                    coverView.setBackgroundColor(getResources().getColor(R.color.black));
                    coverView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                }
                coverView.setImageURI(Uri.parse(coverUriString));
            }
        }

        /**
         * Counts only masks equal to 1, the same test unbindSelectedDevices uses, so the two
         * always agree on how many ids to send.
         */
        public int getSelectedCount(){
            int selectedCount = 0;
            for(int i = 0; i < deviceList.size(); i++){
                if(deviceList.get(i).getSelectedMask() == 1){
                    selectedCount++;
                }
            }
            return selectedCount;
        }

        /**
         * Masks 0 and 1 are counted separately, so any other mask value falls into neither count
         * and gives SELECT_PARTIAL. An empty list gives SELECT_NONE, since 0 matches the size
         * first. Masks [1, 1] give SELECT_ALL; [0, 1] give SELECT_PARTIAL.
         */
        public int getSelectAllState(){
            int selectState;
            int selectNoneCnt = 0, selectAllCnt = 0;
            for(int i = 0; i < deviceList.size(); i++){
                if (deviceList.get(i).getSelectedMask() == 0) {
                    selectNoneCnt++;
                }
                if (deviceList.get(i).getSelectedMask() == 1) {
                    selectAllCnt++;
                }
            }
            if (selectNoneCnt == deviceList.size()) {
                selectState = SELECT_NONE;
            } else if (selectAllCnt == deviceList.size()) {
                selectState = SELECT_ALL;
            } else {
                selectState = SELECT_PARTIAL;
            }
            return selectState;
        }
    }

    public void setSelectAllIcon(){
        allSelectedIv.setImageResource(R.drawable.device_setting_checkbox_checked);
    }

    public void resetSelectAllIcon(){
        allSelectedIv.setImageResource(R.drawable.device_setting_checkbox_unchecked);
    }

    public void updateUnbindButton(){
        // Only SELECT_NONE disables the batch button; both SELECT_PARTIAL and SELECT_ALL enable
        // it, with the darker text colour.
        if(selectState == SELECT_NONE){
            unbindActionTv.setClickable(false);
            unbindActionTv.setTextColor(getResources().getColor(R.color.black_28));
        } else {
            unbindActionTv.setClickable(true);
            unbindActionTv.setTextColor(getResources().getColor(R.color.black_87));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_right_tv:
                // On Cancel, the selection is reset and the list reloaded before leaving edit
                // mode, so the rebind below applies SELECT_NONE and clears the mask of each bound
                // row.
                if(editMode){
                    selectState = SELECT_NONE;
                    resetSelectAllIcon();
                    reloadDeviceList();
                }
                setEditMode(!editMode);
                bottomTab.setVisibility(editMode ? View.VISIBLE : View.GONE);
                rightTitleTv.setText(editMode ? getString(R.string.common_cancel) : getString(R.string.general_select));
                // Rebinding swaps each row between its unbind button and its checkbox to match the
                // new mode.
                adapter.notifyDataSetChanged();break;
            case R.id.unbind_device_all_selected_iv:
            case R.id.unbind_device_all_selected_tv:toggleSelectAll();break;
            // The device id is only used for single deletes, so the batch path passes -1L, which
            // unbindSelectedDevices never reads.
            case R.id.unbind_relationship_action_tv:showUnbindConfirmDialog(-1L, false);break;
            default:break;
        }
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    private void handleAppEvent(IPCAppEvent.AppEvent event) {
        // Both branches close the loading view; param0 non-zero marks failure, and param1 then
        // supplies the code passed to getErrorMessage.
        if (pendingRequestId == event.id) {
            dismissLoading();
            if (event.param0 != 0) {
                showToast(appContext.getErrorMessage(event.param1));
            } else {
                reloadDeviceList();
                // After a successful batch unbind, the selection resets to none, so the rebind
                // clears masks on bound rows and the batch button is disabled.
                selectState = SELECT_NONE;
                resetSelectAllIcon();
                adapter.notifyDataSetChanged();
                refreshViewState();
                updateUnbindButton();
                setResultForRefresh();
            }
        } else if (pendingSingleRequestId == event.id) {
            dismissLoading();
            if (event.param0 != 0) {
                // On a failed single unbind the list is still reloaded and rebound before the
                // error toast, so the rows reflect the current device list either way.
                reloadDeviceList();
                adapter.notifyDataSetChanged();
                showToast(appContext.getErrorMessage(event.param1));
            } else {
                reloadDeviceList();
                adapter.notifyDataSetChanged();
                // refreshViewState runs after the reload, so removing the last device switches to
                // the empty layout and leaves edit mode.
                refreshViewState();
                updateUnbindButton();
                setResultForRefresh();
            }
        }
    }

    private void unbindDevice(long deviceId) {
        // Same contract as the batch request: a negative id is an error code shown as a toast, and
        // a valid id waits for its event in handleAppEvent.
        pendingSingleRequestId = appContext.devReqRemoveDevice(deviceId, 0);
        if (pendingSingleRequestId < 0) {
            showToast(appContext.getErrorMessage(pendingSingleRequestId));
            return;
        }
        showLoading(null);
    }

    // Button tags: 1 = cancel, 2 = confirm
    private void showUnbindConfirmDialog(final long deviceId, final boolean isSingleDelete) {
        // The dialog closes on either button, but only the confirm tag starts an unbind, choosing
        // the single or batch path from isSingleDelete.
        TipsDialog.newInstance(getString(R.string.common_hint),
                getString(R.string.general_unbind_devices_tips),
                true, false)
                .addButton(1, getString(R.string.common_cancel))
                .addButton(2, getString(R.string.common_confirm))
                .setOnClickListener(new TipsDialog.OnTipsDialogClickListener() {
                    @Override
                    public void onButtonClickListener(int tag, TipsDialog dialog) {
                        dialog.dismiss();
                        if (tag == 2) {
                            if(isSingleDelete){
                                unbindDevice(deviceId);
                            } else {
                                unbindSelectedDevices();
                            }
                        }
                    }
                })
                .show(getFragmentManager(), TAG);
    }
}
