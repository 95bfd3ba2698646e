/*
 * Lets the user select album pictures in a four-column grid and delete them from the device. In
 * onCreate it takes the device id, list type and shared picture list from the host activity. The
 * grid adapter is given the same selectedPositions list, so toggling an item or using select-all
 * changes what it draws; refreshSelectionState then updates the title, the delete button and the
 * grid. A delete needs a confirmation dialog, then sends the selected picture ids under a request
 * tag. On success the deleted entries are removed from the shared list and the back stack is
 * popped.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui.cameradisplayset;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.deviceinfoliststorage.DevResponse;
import com.jaltatia.tpdevicesettingimplmodule.bean.PicDownloadBean;
import com.jaltatia.tplibcomm.ui.fragment.base.CommonBaseFragment;
import com.jaltatia.uifoundation.dialog.TipsDialog;
import com.jaltatia.uifoundation.view.TitleBar;

import app.res.ColorRes;
import res.LayoutIds;
import app.res.StringRes;
import app.res.ViewIds;

import java.util.ArrayList;

import androidx.viewbinding.ViewBinding;
import databinding.CameraDisplayDelBinding;

import devicesetting.DeviceSettingApi3;
import devicesetting.DevResponseCallback;
import devicesetting.SettingDisplayDevManagerImp;

import app.track2.TrackProxy;
import tracelog.MethodTrace;

/**
 * 相册图片删除页面
 */
public class CameraDisplayDelFragment extends CommonBaseFragment
        implements View.OnClickListener, ThumbPreviewAdapter.OnItemSelectListener {

    /**
     * Used as the fragment tag in the host activity and as the tag of the confirmation dialog.
     */
    public static final String TAG;
    /**
     * Added to the job name list in initData and passed with the delete request; onDestroy hands
     * that list to the device manager.
     */
    public static final String DEL_REQ_TAG;

    static {
        MethodTrace.enter(105448);
        TAG = CameraDisplayDelFragment.class.getSimpleName();
        DEL_REQ_TAG = TAG + "_req_del_tag";
        MethodTrace.exit(105448);
    }

    public CameraDisplayAlbumActivity albumActivity;

    public RecyclerView picRecyclerView;
    public ImageView deleteButton;
    public TitleBar titleBar;

    public ThumbPreviewAdapter picAdapter;
    /**
     * Adapter indices in the order they were tapped; the same list object is given to the adapter.
     */
    public ArrayList<Integer> selectedPositions;
    public DeviceSettingApi3 dataSource;
    public String deviceId;
    public int listType;

    /**
     * The arguments bundle is empty; all data comes from the host activity in initData.
     */
    public static CameraDisplayDelFragment newInstance() {
        MethodTrace.enter(105444);
        CameraDisplayDelFragment instance = new CameraDisplayDelFragment();
        Bundle bundle = new Bundle();
        instance.setArguments(bundle);
        MethodTrace.exit(105444);
        return instance;
    }

    @Override
    public void onItemSelect(int position) {
        MethodTrace.enter(105443);
        if (selectedPositions.contains(position)) {
            // Boxing is needed so the value is removed, not an index: with [3, 0], tapping 0
            // leaves [3], whereas remove(0) as an int would drop 3.
            selectedPositions.remove(Integer.valueOf(position));
        } else {
            selectedPositions.add(position);
        }
        refreshSelectionState();
        MethodTrace.exit(105443);
    }

    private void onDeleteDialogClick(int action, TipsDialog dialog) {
        MethodTrace.enter(105446);
        dialog.dismiss();
        // Action 2 is the delete button added in showDeleteConfirmDialog; action 1 (cancel) only
        // dismisses.
        if (action == 2) {
            deleteSelectedPics();
        }
        MethodTrace.exit(105446);
    }

    public final void onDeleteResult(DevResponse resp) {
        MethodTrace.enter(105442);
        dismissLoading();
        // A non-negative error code counts as success.
        if (resp.getError() >= 0) {
            // Entries are gathered first and then removed by object, because removing by index
            // would shift later ones; with [1, 3], removing index 1 first would make index 3 point
            // to the entry that was at 4.
            ArrayList<PicDownloadBean> toDel = new ArrayList<>();
            for (int pos : selectedPositions) {
                toDel.add(albumActivity.picList.get(pos));
            }
            for (PicDownloadBean bean : toDel) {
                albumActivity.picList.remove(bean);
            }
            // selectedPositions itself is not cleared here; initRecyclerView clears it the next
            // time the view is built.
            albumActivity.selectedCount = selectedPositions.size();
            albumActivity.getSupportFragmentManager().popBackStack();
        } else {
            showToast(getString(StringRes.delete_failed));
        }
        MethodTrace.exit(105442);
    }

    public CameraDisplayDelBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        MethodTrace.enter(105429);
        CameraDisplayDelBinding binding = CameraDisplayDelBinding.inflate(inflater, container, false);
        MethodTrace.exit(105429);
        return binding;
    }

    @Override
    public ViewBinding initVB(LayoutInflater inflater, ViewGroup container) {
        MethodTrace.enter(105445);
        CameraDisplayDelBinding binding = createBinding(inflater, container);
        MethodTrace.exit(105445);
        return binding;
    }

    public final void initViews(View root) {
        MethodTrace.enter(105433);
        initTitleBar(root);
        initRecyclerView(root);
        initDeleteButton(root);
        MethodTrace.exit(105433);
    }

    public final void initDeleteButton(View root) {
        MethodTrace.enter(105436);
        deleteButton = root.findViewById(ViewIds.delete_iv);
        deleteButton.setOnClickListener(this);
        // Stays disabled until refreshSelectionState sees at least one selection.
        deleteButton.setEnabled(false);
        MethodTrace.exit(105436);
    }

    public final void toggleSelectAll() {
        MethodTrace.enter(105438);
        boolean selectAll;
        // If every item is selected, a tap clears all; otherwise all are selected, so 2 of 5
        // becomes [0, 1, 2, 3, 4]. With no items, 0 equals 0 and the list is just cleared.
        if (selectedPositions.size() == picAdapter.items.size()) {
            selectAll = false;
        } else {
            selectAll = true;
        }

        if (!selectAll) {
            selectedPositions.clear();
        } else {
            selectedPositions.clear();
            for (int i = 0; i < picAdapter.items.size(); i++) {
                selectedPositions.add(i);
            }
        }
        refreshSelectionState();
        MethodTrace.exit(105438);
    }

    public final void deleteSelectedPics() {
        MethodTrace.enter(105441);
        // Picture ids follow the order of selectedPositions; the callback shows progress in
        // onLoading and hands the response to onDeleteResult.
        int[] picId = new int[selectedPositions.size()];
        for (int i = 0; i < picId.length; i++) {
            picId[i] = picAdapter.items.get(selectedPositions.get(i)).getPicID();
        }
        SettingDisplayDevManagerImp.INSTANCE.deleteSaverPics(deviceId, listType, picId, new DevResponseCallback() {
            @Override
            public void onLoading() {
                MethodTrace.enter(105426);
                showLoading(getResources().getString(StringRes.deleting));
                MethodTrace.exit(105426);
            }

            @Override
            public void onResponse(DevResponse resp) {
                MethodTrace.enter(105427);
                onDeleteResult(resp);
                MethodTrace.exit(105427);
            }
        }, DEL_REQ_TAG);
        MethodTrace.exit(105441);
    }

    public final void initRecyclerView(View root) {
        MethodTrace.enter(105435);
        // Selections are reset each time the view is built, so the page always opens with nothing
        // selected.
        selectedPositions.clear();
        // 初始化RecyclerView
        picAdapter = new ThumbPreviewAdapter(albumActivity,
                LayoutIds.item_camera_display_pic,
                albumActivity.picList,
                null,
                this,
                selectedPositions,
                deviceId,
                listType);
        picRecyclerView = root.findViewById(ViewIds.pic_recycler_view);
        picRecyclerView.setHasFixedSize(true);
        picRecyclerView.setLayoutManager(new GridLayoutManager(albumActivity,
                4));
        picRecyclerView.setAdapter(picAdapter);
        // 初始化RecyclerView的数据
        picAdapter.notifyDataSetChanged();
        MethodTrace.exit(105435);
    }

    public final void initTitleBar(View root) {
        MethodTrace.enter(105434);
        titleBar = root.findViewById(ViewIds.title_bar);
        titleBar.updateCenterText(getResources().getString(StringRes.select_pics));
        // The left icon is replaced by select-all text; the left and right texts both route to
        // onClick, which tells them apart by their view ids.
        titleBar.updateLeftImage(0, null);
        titleBar.updateLeftText(getString(StringRes.select_all), this);
        titleBar.updateRightText(getString(StringRes.cancel), this);
        MethodTrace.exit(105434);
    }

    public final void showDeleteConfirmDialog() {
        MethodTrace.enter(105440);
        TipsDialog.newInstance(getString(StringRes.delete_pics_confirm), "",
                false, false)
                .addButton(2,
                        getString(StringRes.delete), ColorRes.delete_text_color)
                .addButton(1,
                        getString(StringRes.cancel), ColorRes.cancel_text_color, Typeface.DEFAULT)
                .setOnClickListener((int action, TipsDialog dialog) -> onDeleteDialogClick(action, dialog))
                .show(getChildFragmentManager(), TAG);
        MethodTrace.exit(105440);
    }

    public final void refreshSelectionState() {
        MethodTrace.enter(105439);
        // With an empty list nothing counts as all selected, so the delete button stays disabled.
        boolean selectAll = !selectedPositions.isEmpty()
                && selectedPositions.size() == picAdapter.items.size();
        if (selectAll) {
            titleBar.updateLeftText(getResources().getString(StringRes.deselect_all), this);
            titleBar.updateCenterText(getResources().
                    getString(StringRes.selected_count, selectedPositions.size()));
            deleteButton.setEnabled(true);
        } else {
            titleBar.updateLeftText(getResources().getString(StringRes.select_all), this);
            if (selectedPositions.isEmpty()) {
                titleBar.updateCenterText(getResources().getString(StringRes.select_pics));
                deleteButton.setEnabled(false);
            } else {
                titleBar.updateCenterText(getResources().
                        getString(StringRes.selected_count, selectedPositions.size()));
                deleteButton.setEnabled(true);
            }
        }
        // Redraws every item so each selection mark matches selectedPositions after the title
        // update.
        picAdapter.refreshAll();
        MethodTrace.exit(105439);
    }

    public final void initData() {
        MethodTrace.enter(105432);
        getJobName().add(DEL_REQ_TAG);
        albumActivity = (CameraDisplayAlbumActivity) getActivity();
        // Without a host activity, the id falls back to an empty string and the list type to -1.
        if (albumActivity != null) {
            deviceId = albumActivity.getCloudDeviceId();
            listType = albumActivity.getListType();
        } else {
            deviceId = "";
            listType = -1;
        }
        dataSource = SettingDisplayDevManagerImp.INSTANCE;
        selectedPositions = new ArrayList<>();
        MethodTrace.exit(105432);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MethodTrace.enter(105428);
        super.onCreate(savedInstanceState);
        initData();
        MethodTrace.exit(105428);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MethodTrace.enter(105430);
        View root = super.onCreateView(inflater, container, savedInstanceState);
        if (root != null) {
            initViews(root);
        }
        MethodTrace.exit(105430);
        return root;
    }

    @Override
    public void onDestroy() {
        MethodTrace.enter(105431);
        super.onDestroy();
        // The job names registered in initData are handed to the manager after the base teardown.
        SettingDisplayDevManagerImp.INSTANCE.onEventNames(getJobName());
        MethodTrace.exit(105431);
    }

    /**
     * 点击事件分发
     *
     * @param v view
     */
    @Override
    public void onClick(View v) {
        MethodTrace.enter(105437);
        TrackProxy.instance.onViewClicked(v);
        if (v.getId() == ViewIds.title_bar_left_tv) {
            // titleBar左边选择
            toggleSelectAll();
        } else if (v.getId() == ViewIds.title_bar_right_tv) {
            // titleBar右边取消
            if (getActivity() != null) {
                // Since the delete page is on the back stack, Back returns to the album-set page.
                getActivity().onBackPressed();
            }
        } else if (v.getId() == ViewIds.delete_iv) {
            // 删除
            showDeleteConfirmDialog();
        }
        MethodTrace.exit(105437);
    }
}
